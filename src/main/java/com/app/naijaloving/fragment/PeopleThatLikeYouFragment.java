/*
 * Fetches the users the server lists as liking the stored user and shows them in a two-column
 * grid. onCreateView shows a spinner, then getSharedPrefdata loads Userid before
 * getThatLikeYouData sends it, so that order must stay. The callback turns each row into a
 * PeopleThatLikeYou model carrying friend and favourite status, then setList attaches a new
 * adapter. When status is false or parsing fails it shows no_people_that_you_like_layout instead
 * and clears the shared Count_constant.PEOPLE_THAT_LIKE_YOU_COUNT to an empty string. A network
 * failure shows the empty state and a toast but leaves the count unchanged.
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
import android.widget.LinearLayout;
import android.widget.Toast;

import com.app.naijaloving.R;
import com.app.naijaloving.adapter.PeopleThatLikeYouAdapter;
import com.app.naijaloving.helper.Count_constant;
import com.app.naijaloving.helper.Utils;
import com.app.naijaloving.model.PeopleThatLikeYou;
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

public class PeopleThatLikeYouFragment extends Fragment {

    
    RecyclerView recyclerView;
    View view;
    Context context;
    PeopleThatLikeYouAdapter adapter;
    ArrayList<PeopleThatLikeYou> PeopleThatLikeYoulist;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    String Userid;
    private Dialog progress_spinner;
    /**
     * Scratch fields overwritten for every row of the response; they live only long enough to
     * build each model.
     */
    String username, city, age, country, profile, online, uid,favstatus,friendstatus;
    LinearLayout no_people_that_you_like_layout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.peoplethatlikeyou_fragment, container, false);
        context = inflater.getContext();
        no_people_that_you_like_layout = (LinearLayout) view.findViewById(R.id.no_people_that_you_like_layout);


        progress_spinner = Utils.LoadingSpinner(context);
        // Dismissed later by the loop, setList, the false branch, the catch block or onFailure.
        progress_spinner.show();
        getSharedPrefdata();
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        PeopleThatLikeYoulist = new ArrayList<>();
        recyclerView.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);


        // The request is asynchronous; the grid stays empty until the callback calls setList.
        getThatLikeYouData();


        return view;
    }

    private void getSharedPrefdata() {
        pref = context.getSharedPreferences("MyPref", context.MODE_PRIVATE);
        editor = pref.edit();
        // Userid is null if nothing was stored under "Userid".
        Userid = pref.getString("Userid", null);
    }

    private void setList() {
        progress_spinner.dismiss();
        // Creates a new adapter each time it is called, pointing at the list filled by the
        // callback.
        adapter = new PeopleThatLikeYouAdapter(PeopleThatLikeYoulist, context);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void getThatLikeYouData() {

        Api getResponse = ApiFactory.getClient().create(Api.class);
        Call<ResponseBody> call = getResponse.getThatLikeYouData(Userid);

        Log.e("url   .......", "getThatLikeYouData: " + call.request().url());

        // Retrofit on Android delivers these callbacks on the main thread, so they can update
        // views directly.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    BufferedReader reader = null;
                    StringBuilder sb = null;
                    String line;
                    String parsedData = null;
                    // A null body from an unsuccessful response throws here and is handled by the
                    // catch block.
                    reader = new BufferedReader(new InputStreamReader(response.body().byteStream()));
                    sb = new StringBuilder();
                    while ((line = reader.readLine()) != null) {
                        sb.append(line + "\n");
                    }
                    parsedData = sb.toString();
                    Log.e("new api ===>>>>>>", "onResponse: collectionlist" + parsedData);
                    JSONObject jsonObject = new JSONObject(parsedData);

                    String status = jsonObject.getString("status");

                    // getString returns a JSON boolean as text, so true and "true" both match,
                    // ignoring case.
                    if (status.equalsIgnoreCase("true")) {
                        no_people_that_you_like_layout.setVisibility(View.GONE);

                        // The raw count text goes into a static field shared with other screens;
                        // it is not checked against the rows that are actually kept.
                        Count_constant.PEOPLE_THAT_LIKE_YOU_COUNT = jsonObject.getString("count");

                        JSONArray dataArray = jsonObject.getJSONArray("data");

                        for (int i = 0; i < dataArray.length(); i++) {
                            // The dismiss is repeated for every row; with an empty data array the
                            // spinner is closed only by setList.
                            progress_spinner.dismiss();
                            JSONObject obj = dataArray.getJSONObject(i);

                            username = obj.getString("username");
                            age = obj.getString("age");
                            city = obj.getString("city");
                            country = obj.getString("country");
                            profile = obj.getString("path");
                            online = obj.getString("online");
                            uid= obj.getString("u_id");
                            favstatus= obj.getString("favourite");
                            // Every row must contain all nine keys, including "friend_status" and
                            // "favourite"; one missing key sends the whole response to the catch
                            // block.
                            friendstatus= obj.getString("friend_status");


                            // Rows with an empty "path" are dropped. For example, if two of five
                            // rows have path "", four… rather, three cards appear while the count
                            // stays at the server's value.
                            if (!obj.getString("path").equals("") && !obj.getString("path").equals(null)) {
                                // The argument order here (profile, online, uid, friendstatus,
                                // favstatus) differs from the other list screens and must match
                                // the model's constructor.
                                PeopleThatLikeYou model = new PeopleThatLikeYou(username, age, country, city, profile,online,uid,friendstatus,favstatus);
                                PeopleThatLikeYoulist.add(model);
                            }

                        }

                        // Called even when every row was filtered out, which leaves an empty grid
                        // with the empty-state layout hidden.
                        setList();
                    }

                    // For a false status the stale count is cleared and the empty-state layout is
                    // shown.
                    if (status.equalsIgnoreCase("false")) {
                        progress_spinner.dismiss();
                        Count_constant.PEOPLE_THAT_LIKE_YOU_COUNT = "";
                        no_people_that_you_like_layout.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    // Covers a missing body, malformed JSON or a missing key; no toast is shown on
                    // this path.
                    e.printStackTrace();
                    Count_constant.PEOPLE_THAT_LIKE_YOU_COUNT = "";
                    no_people_that_you_like_layout.setVisibility(View.VISIBLE);
                    progress_spinner.dismiss();
                    Log.e("one", "~~~~~~~~~~~People that like you exception~~~~~~~~~~~" + e);

                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Shows the empty state and a retry toast; PEOPLE_THAT_LIKE_YOU_COUNT keeps its
                // previous value.
                no_people_that_you_like_layout.setVisibility(View.VISIBLE);
                progress_spinner.dismiss();
                Toast.makeText(context, " Fail,Please try again ", Toast.LENGTH_SHORT).show();
            }
        });

    }




}
