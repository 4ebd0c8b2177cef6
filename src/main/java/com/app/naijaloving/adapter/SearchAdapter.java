/*
 * Supplies a search view pager with two pages, a basic search at position 0 and an interest search
 * at 1, each with a fixed tab title.
 */
package com.app.naijaloving.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.app.naijaloving.fragment.BasicSearchFragment;
import com.app.naijaloving.fragment.InterestSearchFragment;

public class SearchAdapter extends FragmentStatePagerAdapter {
    /**
     * Page count as passed in by the caller, returned unchanged by getCount.
     */
    int tabCount;

    public SearchAdapter(FragmentManager fm, int tabCount) {
        super(fm);
        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                // A new fragment instance is created on every call, so no page object is reused
                // here.
                return new BasicSearchFragment();
            case 1:
                return new InterestSearchFragment();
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
                return "Basic";
            case 1:
                return "Interest";


            default:
                return null;
        }
    }
}
