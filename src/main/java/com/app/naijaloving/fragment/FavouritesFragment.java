/*
 * Two-page screen showing the people the user likes and the people who like the user, nested
 * through the child fragment manager. Page titles read the Count_constant strings whenever the
 * pager asks for them, so a count changed elsewhere appears once the titles are requested again.
 * Setup runs in a fixed order in onCreateView: context, then preferences, then the pager view,
 * then its adapter.
 */
package com.app.naijaloving.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.naijaloving.R;
import com.app.naijaloving.helper.Count_constant;

public class FavouritesFragment extends Fragment {
    Context context;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    String Userid;
    ViewPager viewPager;
    FavouritesAdapter adapter;
    private View view;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_favourites, container, false);
        // Must precede getSharedPrefdata, which uses it.
        context = inflater.getContext();
        getSharedPrefdata();
        intviews();
        setTabs();
        return view;
    }

    private void getSharedPrefdata() {
        pref = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();
        Userid = pref.getString("Userid", null);
    }

    private void intviews() {
        viewPager = (ViewPager) view.findViewById(R.id.pager);
    }

    private void setTabs() {
        // The child fragment manager keeps the page fragments nested in this one. The count of 2
        // must match the cases in getItem.
        adapter = new FavouritesAdapter(getChildFragmentManager(), 2);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
    }

    /**
     * FragmentStatePagerAdapter keeps only nearby pages alive and saves the state of the others.
     * getItem creates a new fragment each time it is called.
     */
    public static class FavouritesAdapter extends FragmentStatePagerAdapter {
        int tabCount;

        public FavouritesAdapter(FragmentManager fm, int tabCount) {
            super(fm);
            this.tabCount = tabCount;
        }

        @Override
        public Fragment getItem(int position) {

            switch (position) {
                case 0:
                    return new PeopleYouLikeFragment();
                case 1:
                    return new PeopleThatLikeYouFragment();
                default:
                    // Positions above 1 return null, which is why getCount must not exceed 2.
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
                    // Example: with PEOPLE_YOU_LIKE_COUNT equal to "5", the title reads "People
                    // you like(5)".
                    return "People you like(" + Count_constant.PEOPLE_YOU_LIKE_COUNT + ")";
                case 1:
                    return "People that like you(" + Count_constant.PEOPLE_THAT_LIKE_YOU_COUNT + ")";
                default:
                    return null;
            }
        }
    }
}
