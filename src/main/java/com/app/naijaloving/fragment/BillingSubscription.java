/*
 * Shows subscription plans in a spinner and starts a Google Play subscription purchase through the
 * anjlab BillingProcessor when the pay image is tapped. onCreateView sets up the screen in order:
 * it inflates the layout, reads the stored user id, binds the views, fills the spinner, wires the
 * click listeners and creates the billing processor. Picking a spinner row stores that plan's
 * label and price. A tap then maps the stored price to a product id and calls subscribe. Billing
 * callbacks report the outcome back to this fragment with toasts.
 */
package com.app.naijaloving.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.app.naijaloving.R;

public class BillingSubscription extends Fragment implements AdapterView.OnItemSelectedListener,BillingProcessor.IBillingHandler {
    TextView membershipstatus;
    Spinner plansspinner;
    ImageView googlepay;
    Context context;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    String Userid;
    FrameLayout frame_id;
    /**
     * plans and planAmount are parallel arrays, so the spinner position indexes both. Reordering
     * one requires reordering the other.
     */
    String [] plans={"1 month   @ $5.99 USD","3 months  @ $4.99 USD","6 months  @ $3.99 USD", "12 months @ $2.99 USD"};
    String[] planAmount={"5.99","4.99","3.99","2.99"};
    String SelectedPlan,SelectedPlan_amount;
    /**
     * Created once in InitBilling and reused for every subscribe call.
     */
    public BillingProcessor bp ;
    private View view;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // view and context must be set first, because the helper calls below read them.
        view=inflater.inflate(R.layout.fragment_billing, container, false);
        context=getContext();
        getSharedPrefdata();
        initviews();
        setSpinner();
        clickEvents();
        InitBilling();
        return view;
    }




    /**
     * The null check means repeated calls keep the existing processor. Passing this as the handler
     * routes all billing callbacks to this fragment.
     */
    public void InitBilling(){

        if(bp==null) {
            bp = new BillingProcessor(context, context.getString(R.string.google_licence_key), this);
            bp.initialize();
            // The toast in the else branch appears only when the Play billing service is not
            // available on the device.
            if (BillingProcessor.isIabServiceAvailable(context)) {
            }
            else
            {
                Toast.makeText(context, "YESSSSSSSSs", Toast.LENGTH_LONG).show();
            }

        }
    }

    @Override
    public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {
        Toast.makeText(context, "SUCess", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPurchaseHistoryRestored() {
    }

    @Override
    public void onBillingError(int errorCode, @Nullable Throwable error) {
        Toast.makeText(context, "FAIl", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBillingInitialized() {

    }

    private void initviews() {
        membershipstatus=view.findViewById(R.id.membershipstatus);
        plansspinner=view.findViewById(R.id.plansspinner);
        googlepay=view.findViewById(R.id.googlepay);
        frame_id=view.findViewById(R.id.frame_id);
    }

    private void getSharedPrefdata() {
        pref=context.getSharedPreferences("MyPref",Context.MODE_PRIVATE);
        editor=pref.edit();
        // Userid stays null if no "Userid" entry has been stored.
        Userid=pref.getString("Userid",null);

    }

    private void setSpinner() {
        plansspinner.setOnItemSelectedListener(this);
        // The adapter shows the plans labels, and the dropdown uses the platform dropdown row
        // layout.
        ArrayAdapter adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item,plans);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        plansspinner.setAdapter(adapter);
    }

    private void clickEvents() {
        googlepay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               OnSubsCribed();
            }
        });

        frame_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

    }



    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // For example, choosing the second row gives i = 1, so the label is "3 months  @ $4.99
        // USD" and the amount is "4.99".
        SelectedPlan=plans[i];
        SelectedPlan_amount=planAmount[i];

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    public void OnSubsCribed(){
        Log.d("  OnSubsCribed()   ","  "+this);
        // Prices map to product ids: 5.99 to afprime101, 4.99 to afprime102, 3.99 to afprime103
        // and 2.99 to afprime104. The context is cast to Activity because subscribe takes an
        // Activity to launch the purchase flow.
        if(SelectedPlan_amount.equalsIgnoreCase("5.99"))
        {
            bp.subscribe((Activity) context,"afprime101");
        }

        else if(SelectedPlan_amount.equalsIgnoreCase("4.99"))
        {
            bp.subscribe((Activity) context,"afprime102");

        }
        else if(SelectedPlan_amount.equalsIgnoreCase("3.99"))
        {
            bp.subscribe((Activity) context,"afprime103");

        }

        if(SelectedPlan_amount.equalsIgnoreCase("2.99"))
        {
            bp.subscribe((Activity) context,"afprime104");

        }
    }
}
