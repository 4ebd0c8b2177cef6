/*
 * Builds the rate-the-app screen by inflating its layout and keeping references to three of its
 * buttons in fields.
 */
package com.app.naijaloving.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.app.naijaloving.R;

public class PleaseRateOurAppFragment  extends Fragment {
    private View view;
    Button remindmelater,nothanks,ratetheapp,menu;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching to the fragment manager, which adds the view to container
        // itself.
        view = inflater.inflate(R.layout.please_rate_our_app_fragment, container, false);

        // Lookups search the just-inflated view, so they must follow inflation.
        remindmelater = (Button) view.findViewById(R.id.btn_remindmelater);
        nothanks = (Button) view.findViewById(R.id.btn_nothanks);
        ratetheapp = (Button) view.findViewById(R.id.btn_ratetheapp);


        return view;
    }
}
