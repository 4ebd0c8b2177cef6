/*
 * Loads the signed-in user's mutual matches when the view is created, showing a loading spinner
 * meanwhile, and lists in a two-column grid only the matches that have a non-empty photo path. A
 * "false" status, a parse error or a network failure hides the spinner and shows the no-match
 * layout. A full-screen interstitial ad is requested at the same time and shown as soon as it
 * loads.
 */
package com.app.naijaloving.fragment;

import android.app.Dialog;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.app.naijaloving.R;
import com.app.naijaloving.adapter.MutualMatchAdapter;
import com.app.naijaloving.helper.Utils;
import com.app.naijaloving.model.MutualMatch;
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

public class MutualMatchFragment extends Fragment {
    Context context;
    View view;
    MutualMatchAdapter adapter;
    ArrayList<MutualMatch> mutualmatchlist;
    RecyclerView recyclerView;
    ImageView img;
    RelativeLayout relativeLayout;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * Scratch fields overwritten for each JSON entry while parsing.
     */
    String Userid,uid,username,age,profile,online,city,country;
    private Dialog progress_spinner;
    InterstitialAd mInterstitialAd;
    LinearLayout no_mutual_layout;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_mutual_match, container, false);
        // The spinner is built from the hosting activity; the context is then replaced by the
        // inflater's, which the preferences, adapter, ad and toasts use.
        context = getActivity();
        progress_spinner = Utils.LoadingSpinner(context);
        // Shown before the request starts; the "true", "false", exception and failure paths each
        // dismiss it.
        progress_spinner.show();
        context = inflater.getContext();
        // Must run before getMutualMatchData because the request sends Userid, which stays null
        // when no "Userid" preference is saved.
        getSharedPrefdata();

        recyclerView=(RecyclerView)view.findViewById(R.id.recyclerView);
        relativeLayout=(RelativeLayout) view.findViewById(R.id.relativeLayout);
        // Created once per view and only appended to, so the grid holds one load's results.
        mutualmatchlist=new ArrayList<>();
        no_mutual_layout =(LinearLayout)view.findViewById(R.id.no_mutual_layout);

        recyclerView.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager=new GridLayoutManager(getContext(),2);
        recyclerView.setLayoutManager(gridLayoutManager);
        getMutualMatchData();

        //Ads
        mInterstitialAd = new InterstitialAd(context);

        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));

        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        // The listener shows the ad as soon as it loads, so it can appear over the grid without
        // any user action.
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
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    private void getSharedPrefdata() {
        pref = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();
        Userid = pref.getString("Userid", null);

    }

    /**
     * Dismisses the spinner again after the "true" branch already did, and binds a new adapter
     * over mutualmatchlist.
     */
    private void setList() {
        progress_spinner.dismiss();
        adapter = new MutualMatchAdapter(mutualmatchlist, context);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }
    /**
     * Enqueues the mutual-match request and handles the reply asynchronously: the body is read
     * line by line into one string and parsed as JSON; on status "true" the no-match layout hides
     * and the kept entries are bound through setList.
     */
    private void getMutualMatchData() {

        Api uploadAPIs = ApiFactory.getClient().create(Api.class);
        Call<ResponseBody> call = uploadAPIs.getMutualMatchData(Userid);
        Log.e("url   .......", "getMutualMatchData: " + call.request().url());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.body().byteStream()));
                    StringBuilder out = new StringBuilder();
                    String newLine = "\n";
                    String line;
                    while ((line = reader.readLine()) != null) {
                        out.append(line + newLine);
                    }
                    String responseStr = out.toString();
                    Log.e("new api==>>>>>>", "onResponse: getContactsData" + responseStr);

                    JSONObject jsonObject = new JSONObject(responseStr);
                    if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        no_mutual_layout.setVisibility(View.GONE);
                        progress_spinner.dismiss();
                        for (int i = 0; i < jsonArray.length(); i++){
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                            uid = jsonObject1.getString("u_id");
                            username = jsonObject1.getString("username");
                            age= jsonObject1.getString("age");
                            profile= jsonObject1.getString("path");
                            online = jsonObject1.getString("online");
                            city = jsonObject1.getString("city");
                            country = jsonObject1.getString("country");

                            // All seven keys are read before this check, so any missing key throws
                            // for the whole response. Entries whose path is the empty string are
                            // skipped: for three entries where one has path "", two cards are
                            // shown. If every entry is skipped the grid is empty while the
                            // no-match layout stays hidden.
                            if(!jsonObject1.getString("path").equals("")&&!jsonObject1.getString("path").equals(null)){
                                MutualMatch data= new MutualMatch(username,age,profile,online,uid,country,city);
                                mutualmatchlist.add(data);
                            }
                        }

                        setList();

                    } else if (jsonObject.getString("status").equalsIgnoreCase("false")) {
                        // Status "false" shows the no-match layout without a toast.
                        jsonObject.getString("msg");
                        progress_spinner.dismiss();
                        no_mutual_layout.setVisibility(View.VISIBLE);


                    }

                } catch (Exception e) {
                    // Any exception, including a missing body, ends in the no-match layout without
                    // a toast; only onFailure also shows one.
                    e.printStackTrace();
                    progress_spinner.dismiss();
                    no_mutual_layout.setVisibility(View.VISIBLE);
                    Log.e("one", "~~~~~~~~~~~~~~~~~~Mutual match exception~~~~~~~~"+e);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progress_spinner.dismiss();
                no_mutual_layout.setVisibility(View.VISIBLE);
                Toast.makeText(context, " Fail,Please try again ", Toast.LENGTH_SHORT).show();
            }
        });

    }


}
