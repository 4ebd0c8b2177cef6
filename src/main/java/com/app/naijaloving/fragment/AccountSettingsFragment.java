/*
 * Account settings screen with three tappable text entries. Each tap replaces the content of the
 * host activity's frame_id container with the matching fragment and pushes that change onto the
 * back stack, so Back returns to this screen. onCreateView stores the context before reading
 * preferences, and finds the views before attaching listeners.
 */
package com.app.naijaloving.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.naijaloving.R;

public class AccountSettingsFragment extends Fragment implements View.OnClickListener {
    Context context;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    String Userid;
    TextView changepassword, blockmembers, membership;
    private View view;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_account_settings, container, false);
        // Must be set before getSharedPrefdata, which uses it.
        context = inflater.getContext();
        getSharedPrefdata();
        intviews();
        return view;
    }

    private void getSharedPrefdata() {
        pref = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();
        Userid = pref.getString("Userid", null);
    }

    private void intviews() {
        changepassword = view.findViewById(R.id.tv_changepassword);
        blockmembers = view.findViewById(R.id.tv_blockmembers);
        membership = view.findViewById(R.id.tv_membership);

        // This fragment is the one listener for all three entries; onClick tells them apart by
        // view id.
        changepassword.setOnClickListener(this);
        blockmembers.setOnClickListener(this);
        membership.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids outside the three cases fall through and do nothing.
        switch (v.getId()) {
            case R.id.tv_changepassword:
                openFragment(new ChangePasswordFragment());
                break;

            case R.id.tv_blockmembers:
                openFragment(new BlockMembersFragment());
                break;

            case R.id.tv_membership:
                openFragment(new BillingSubscription());
                break;
        }
    }

    private void openFragment(Fragment fragment) {
        // Requires the fragment to be attached; getActivity() is null otherwise. Committing after
        // the activity has saved its state throws IllegalStateException.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // Replaces whatever fragment sits in frame_id, including this one when it lives there.
        transaction.replace(R.id.frame_id, fragment);
        // The name only labels the back stack entry; the back stack entry is what lets Back undo
        // the replace.
        transaction.addToBackStack("Some String");
        transaction.commit();
    }
}
