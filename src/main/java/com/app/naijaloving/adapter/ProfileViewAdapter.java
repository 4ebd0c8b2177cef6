/*
 * Supplies a view pager with two pages, a views list at position 0 and a winks list at 1. Each tab
 * title carries a count read from shared static values at the moment the title is asked for.
 */
package com.app.naijaloving.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.app.naijaloving.fragment.ViewsFragment;
import com.app.naijaloving.fragment.WinksFragment;
import com.app.naijaloving.helper.Count_constant;

public class ProfileViewAdapter extends FragmentStatePagerAdapter {
    /**
     * Number of pages the pager reports, as given by the caller; getItem builds pages only for
     * positions 0 and 1.
     */
    int tabCount;

    public ProfileViewAdapter(FragmentManager fm, int tabCount) {
        super(fm);
        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                return new ViewsFragment();
            case 1:
                return new WinksFragment();
            default:
                return null;
        }

    }

    @Override
    public int getCount() {
        return tabCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                // The count is read at call time, so a VIEWS_COUNT of 5 gives "Views(5)".
                return "Views("+Count_constant.VIEWS_COUNT+")";
            case 1:
                return "Winks("+ Count_constant.WINK_COUNT+")";
            default:
                return null;
        }
    }
}
