/*
 * Supplies a view pager with two pages, a say-hi page at position 0 and a list of interested
 * people at 1. The second title carries a count read from shared static state each time titles are
 * built.
 */
package com.app.naijaloving.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.app.naijaloving.fragment.PeopleInterestedInYouFragment;
import com.app.naijaloving.fragment.SayHiFragment;
import com.app.naijaloving.helper.Count_constant;

public class SayhiMeanAdapter extends FragmentStatePagerAdapter {
    /**
     * Page count passed in by the caller and returned unchanged by getCount; pages exist only for
     * positions 0 and 1.
     */
    int tabCount;

    public SayhiMeanAdapter(FragmentManager fm, int tabCount) {
        super(fm);
        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                return new SayHiFragment();
            case 1:
                return new PeopleInterestedInYouFragment();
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
                return "Say Hi There!";
            case 1:
                // With PEOPLE_INTERESTED_COUNT at 3 this yields "Interested People(3)".
                return "Interested People("+Count_constant.PEOPLE_INTERESTED_COUNT+")";
            default:
                return null;
        }
    }
}
