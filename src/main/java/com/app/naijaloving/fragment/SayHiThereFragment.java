/*
 * Hosts a two-page ViewPager filled by SayhiMeanAdapter, created with this fragment's child
 * fragment manager and a page count of 2. onCreateView stores the context, loads the "MyPref"
 * preferences, finds the pager, then attaches the adapter and selects the first page.
 */
package com.app.naijaloving.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.naijaloving.R;
import com.app.naijaloving.adapter.SayhiMeanAdapter;

public class SayHiThereFragment extends Fragment {
    Context context;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    String Userid;
    ViewPager viewPager;
    SayhiMeanAdapter adapter;
    private View view;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_say_hi_there, container, false);
        // Needed before getSharedPrefdata, which reads preferences through it.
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
        // The child fragment manager nests the pages inside this fragment, so they are managed
        // with it rather than with the activity.
        adapter = new SayhiMeanAdapter(getChildFragmentManager(), 2);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
    }
}
