/*
 * Loads the users the server reports as online for the stored user id and shows them in a
 * two-column grid, and also loads a full-screen interstitial ad that shows as soon as it is ready.
 * onCreateView shows a loading spinner, reads Userid from preferences, sets up the grid and then
 * starts the asynchronous request. The callback parses the JSON into contactslist and calls
 * setList to attach the adapter, or shows the no_online_frnd layout instead. It also writes the
 * server's count into the shared Count_constant.ONLINENOW_COUNT, or clears it to an empty string
 * when status is false or parsing fails.
 */
package com.app.naijaloving.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.app.naijaloving.R;
import com.app.naijaloving.adapter.OnlineNowAdapter;
import com.app.naijaloving.helper.Count_constant;
import com.app.naijaloving.helper.Utils;
import com.app.naijaloving.model.OnlineNow;
import com.app.naijaloving.webservices.Api;
import com.app.naijaloving.webservices.ApiFactory;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OnlineNowFragment extends Fragment {


    RecyclerView recyclerView;
    View view;
    Context context;
    OnlineNowAdapter adapter;
    ArrayList<OnlineNow> contactslist;
    /**
     * Scratch fields that hold one row's values while the response loop runs; each pass overwrites
     * them before building a model.
     */
    private String  profile, online, favstatus,uid,name,age,country,city;
    private Dialog progress_spinner;
    ProgressDialog progressBar;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    String Userid;
    LinearLayout no_online_frnd;
    InterstitialAd mInterstitialAd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.online_now_fragment, container, false);
        context = inflater.getContext();

        // The spinner stays up until setList, the false branch, the catch block or onFailure
        // dismisses it.
        progress_spinner = Utils.LoadingSpinner(context);
        progress_spinner.show();

        no_online_frnd = (LinearLayout) view.findViewById(R.id.no_online_frnd);
        // Must run before getOnlineNowData, because the request sends Userid.
        getSharedPrefdata();

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        contactslist = new ArrayList<>();
        recyclerView.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);

        // The request is asynchronous, so the view is returned before any rows arrive.
        getOnlineNowData();


        ///////////////////ADS//////////////

        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        // When the ad finishes loading, the listener shows it right away without waiting for any
        // user action.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d("!!!!!","%%%%inn%%%");
                showInterstitial();
            }
        });

        return view;
    }


    private void showInterstitial() {
        // Guards against calling show before an ad has loaded; otherwise this does nothing.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    private void getSharedPrefdata() {
        pref = context.getSharedPreferences("MyPref", context.MODE_PRIVATE);
        editor = pref.edit();
        // Userid is null if the "Userid" key was never written to MyPref.
        Userid = pref.getString("Userid", null);

    }

    private void setList() {
        progress_spinner.dismiss();
        // Builds a new adapter over contactslist each time it is called, rather than updating an
        // existing one.
        adapter = new OnlineNowAdapter(contactslist, context);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void getOnlineNowData() {

        Api getResponse = ApiFactory.getClient().create(Api.class);
        Call<ResponseBody> call = getResponse.getOnlineNowData(Userid);

        Log.e("url   .......", "getOnlineNowData: " + call.request().url());

        // Retrofit on Android runs these callbacks on the main thread, which is why they can touch
        // views and show toasts directly.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    BufferedReader reader = null;
                    StringBuilder sb = null;
                    String line;
                    String parsedData = null;
                    // Retrofit returns a null body for non-2xx responses, so the
                    // NullPointerException thrown here lands in the catch block, which shows the
                    // empty state.
                    reader = new BufferedReader(new InputStreamReader(response.body().byteStream()));
                    sb = new StringBuilder();
                    while ((line = reader.readLine()) != null) {
                        sb.append(line + "\n");
                    }
                    parsedData = sb.toString();
                    Log.e("new api==>>>>>>", "onResponse: getOnlineNowData" + parsedData);
                    JSONObject jsonObject = new JSONObject(parsedData);

                    // getString coerces a JSON boolean to text, so both true and "true" match the
                    // case-insensitive checks below.
                    String status = jsonObject.getString("status");

                    if (status.equalsIgnoreCase("true")) {
                        no_online_frnd.setVisibility(View.GONE);
                        Count_constant.ONLINENOW_COUNT = jsonObject.getString("count");

                        JSONArray dataArray = jsonObject.getJSONArray("data");

                        // Each row must carry all eight keys; a single missing key throws a
                        // JSONException, and the catch block then discards the whole list.
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject obj = dataArray.getJSONObject(i);
                            uid=obj.getString("u_id");
                            name=obj.getString("username");
                            city=obj.getString("city");
                            age=obj.getString("age");
                            country=obj.getString("country");
                            profile=obj.getString("path");
                            online=obj.getString("online");
                            favstatus=obj.getString("favourite");

                            // Rows with an empty "path" are skipped, so the grid can be shorter
                            // than count. For example, with three rows of which one has path "",
                            // the grid shows two while ONLINENOW_COUNT keeps the server's value.
                            if (!obj.getString("path").equals("") && !obj.getString("path").equals(null)) {
                                OnlineNow model = new OnlineNow(name, age, country, city,  profile,uid,online,favstatus);

                                contactslist.add(model);
                            }

                        }

                        // Called once after the loop, even if every row was skipped, which leaves
                        // an empty grid with the empty-state layout hidden.
                        setList();
                    }

                    if (status.equalsIgnoreCase("false")) {
                        Count_constant.ONLINENOW_COUNT="";
                        no_online_frnd.setVisibility(View.VISIBLE);
                        progress_spinner.dismiss();
                    }

                } catch (Exception e) {
                    // Reached when the body is missing, is not valid JSON, or lacks an expected
                    // key.
                    e.printStackTrace();
                    no_online_frnd.setVisibility(View.VISIBLE);
                    Count_constant.ONLINENOW_COUNT="";
                    progress_spinner.dismiss();
                    Log.e("one", "~~~~~~~~~~Exception~~~~~~" + e);


                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On network failure only a toast is shown, and ONLINENOW_COUNT keeps whatever
                // value it held before.
                progress_spinner.dismiss();
                Toast.makeText(context, " Fail,Please try again ", Toast.LENGTH_SHORT).show();
            }
        });

    }




}
