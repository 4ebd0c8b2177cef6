/*
 * Shows a two-column grid of the people the signed-in user has liked, loaded from the server once
 * when the view is created. onCreateView reads the user id from the "MyPref" preferences, shows a
 * loading dialog, sets up the grid and starts an asynchronous request. The callback turns the JSON
 * reply into PeopleYouLike items and stores the reply's count in a static field. setList then
 * attaches a new adapter over the collected list. A "false" status, a parse error or a network
 * failure shows the empty-state layout.
 */
package com.app.naijaloving.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.app.naijaloving.R;
import com.app.naijaloving.adapter.PeopleYouLikeAdapter;
import com.app.naijaloving.helper.Count_constant;
import com.app.naijaloving.helper.Utils;
import com.app.naijaloving.model.PeopleYouLike;
import com.app.naijaloving.webservices.Api;
import com.app.naijaloving.webservices.ApiFactory;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PeopleYouLikeFragment extends Fragment {
    View view;
    Context context;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * username through uid are scratch fields: the parse loop overwrites them with each entry's
     * values before building that entry's item.
     */
    String Userid,username, city, age,country,profile, online, uid;
    RecyclerView recyclerView;
    /**
     * Filled by the response callback and then handed to the adapter in setList.
     */
    ArrayList<PeopleYouLike> PeopleYouLikelist;
    PeopleYouLikeAdapter adapter;
    LinearLayout no_people_you_like_layout;
    private Dialog progress_spinner;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.people_you_like_fragment, container, false);
        context = inflater.getContext();
        // Must run before getYouLikeData, because Userid is the request parameter; it also needs
        // context, which is set on the line above.
        getSharedPrefdata();
        no_people_you_like_layout = (LinearLayout)view.findViewById(R.id.no_people_you_like_layout);
        progress_spinner = Utils.LoadingSpinner(context);
        // The spinner is dismissed by the reply branches, the catch block and onFailure; a status
        // that is neither "true" nor "false" reaches none of these.
        progress_spinner.show();
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        PeopleYouLikelist = new ArrayList<>();
        recyclerView.setHasFixedSize(true);
        // Span count 2 gives two cards per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);

        // The request is asynchronous, so the view returns at once and the grid fills later.
        getYouLikeData();


        return view;
    }

    private void getSharedPrefdata() {
        pref = context.getSharedPreferences("MyPref", 0); // 0 - for private mode
        editor = pref.edit();
        Userid = pref.getString("Userid", null);
    }

    /**
     * Builds a new adapter over the current list each time rather than updating an existing one.
     */
    private void setList() {
         progress_spinner.dismiss();
        adapter = new PeopleYouLikeAdapter(PeopleYouLikelist, context);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }



    private void getYouLikeData() {

        Api api = ApiFactory.getClient().create((Api.class));
        Call<ResponseBody> call = api.getYouLikeData(Userid);

        Log.e("url   .......", "getYouLikeData: " + call.request().url());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Reads the body line by line into one string, adding the platform line
                    // separator after each line. For a non-2xx reply Retrofit's body() is null, so
                    // the resulting exception goes to the catch block below.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.body().byteStream()));
                    StringBuilder out = new StringBuilder();
                    String newLine = System.getProperty("line.separator");
                    String line;
                    while ((line = reader.readLine()) != null) {
                        out.append(line);
                        out.append(newLine);
                    }
                    String json = out.toString();
                    Log.e("new api ===>>>>>>", "onResponse: collectionlist" + json);
                    JSONObject jsonObject = new JSONObject(json);
                    // The status is compared case-insensitively, so "TRUE" also matches.
                    if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                        no_people_you_like_layout.setVisibility(View.GONE);
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // The raw count string goes into a static field, so it outlives this
                        // fragment.
                        Count_constant.PEOPLE_YOU_LIKE_COUNT = jsonObject.getString("count");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            progress_spinner.dismiss();
                            progress_spinner.dismiss();
                            JSONObject object = jsonArray.getJSONObject(i);

                                 // Every key read here is required: a missing one makes getString
                                 // throw, which sends the whole reply to the catch block and drops
                                 // all entries.
                                 username = object.getString("username");
                                 city = object.getString("city");
                                 age = object.getString("age");
                                 country = object.getString("country");
                                 profile = object.getString("path");
                                 online = object.getString("online");
                                 uid = object.getString("u_id");

                            // Entries with an empty "path" are skipped, so 5 entries with 2 empty
                            // paths give 3 cards.
                            if (!object.getString("path").equals("") && !object.getString("path").equals(null)) {

                                // The constructor takes age, country and city in a different order
                                // than they are read above.
                                PeopleYouLike addcollectionlist = new PeopleYouLike(username, age, country, city, profile, uid, online);
                                PeopleYouLikelist.add(addcollectionlist);
                            }
                        }
                        // Runs even when no entry passed the filter, which leaves an empty grid
                        // with the empty-state layout hidden.
                        setList();
                    } else if (jsonObject.getString("status").equalsIgnoreCase("false")) {
                        progress_spinner.dismiss();
                        Count_constant.PEOPLE_YOU_LIKE_COUNT =  "";
                        no_people_you_like_layout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    // Any parse or read error clears the count and shows the empty-state layout,
                    // like a "false" status.
                    e.printStackTrace();
                    progress_spinner.dismiss();
                    Count_constant.PEOPLE_YOU_LIKE_COUNT =  "";
                    no_people_you_like_layout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Unlike the other failure paths, this one leaves the stored count unchanged.
                progress_spinner.dismiss();
                no_people_you_like_layout.setVisibility(View.VISIBLE);

            }
        });

    }
}
