/*
 * Fetches the users the server lists as interested in the stored user and shows them in a
 * two-column grid. onCreateView reads Userid from MyPref before it starts the asynchronous
 * request, because the request sends that id. The callback fills contactslist and calls setList to
 * attach the adapter. If status is false, the response cannot be parsed, or the call fails, it
 * shows the no_interested_people layout instead. It also sets the shared
 * Count_constant.PEOPLE_INTERESTED_COUNT to the server's count, or clears it to an empty string.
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
import com.app.naijaloving.adapter.PeopleInterestedInyouAdapter;
import com.app.naijaloving.helper.Count_constant;
import com.app.naijaloving.helper.Utils;
import com.app.naijaloving.model.PeopleInterestedInYou;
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

public class PeopleInterestedInYouFragment extends Fragment {

    RecyclerView recyclerView;
    View view;
    Context context;
    PeopleInterestedInyouAdapter adapter;
    ArrayList<PeopleInterestedInYou> contactslist;
    private Dialog progress_spinner;
    /**
     * Scratch fields overwritten for each response row. Note that city is filled from the row's
     * "state" key, not "city".
     */
    String uid, username, city, age, country, profile, online;
    SharedPreferences pref;
    String Userid;
    LinearLayout no_interested_people;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.people_interested_in_you_fragment, container, false);
        // Reads the activity's private MyPref store, so getActivity() must already be attached
        // when the view is created.
        pref = getActivity().getSharedPreferences("MyPref", getActivity().MODE_PRIVATE);
        context = inflater.getContext();
        no_interested_people = (LinearLayout) view.findViewById(R.id.no_interested_people);
        progress_spinner = Utils.LoadingSpinner(context);
        progress_spinner.show();
        // Null if no "Userid" was stored; the request then goes out with a null id.
        Userid = pref.getString("Userid", null);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        contactslist = new ArrayList<>();
        recyclerView.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);


        // Asynchronous, so onCreateView returns with the spinner still showing.
        getPeopleInterestedInYouData();


        return view;
    }

    private void setList() {
        progress_spinner.dismiss();
        // A fresh adapter is created over the collected list on each call.
        adapter = new PeopleInterestedInyouAdapter(contactslist, context);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }


    private void getPeopleInterestedInYouData() {

        Api getResponse = ApiFactory.getClient().create(Api.class);
        Call<ResponseBody> call = getResponse.getPeopleInterestedInYou(Userid);

        Log.e("url   .......", "getPeopleInterestedInYou: " + call.request().url());

        // Retrofit on Android runs these callbacks on the main thread, so the view and toast calls
        // are allowed here.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    BufferedReader reader = null;
                    StringBuilder sb = null;
                    String line;
                    String parsedData = null;
                    // For an unsuccessful HTTP status the body is null; the resulting exception
                    // goes to the catch block, which clears the count and shows the empty state.
                    reader = new BufferedReader(new InputStreamReader(response.body().byteStream()));
                    sb = new StringBuilder();
                    while ((line = reader.readLine()) != null) {
                        sb.append(line + "\n");
                    }
                    parsedData = sb.toString();
                    Log.e("new api==>>>>>>", "onResponse: getPeopleInterestedInYou" + parsedData);
                    JSONObject jsonObject = new JSONObject(parsedData);

                    // Only "true" and "false" are handled, compared without regard to case;
                    // getString also turns a JSON boolean into that text.
                    String status = jsonObject.getString("status");

                    if (status.equalsIgnoreCase("true")) {
                        no_interested_people.setVisibility(View.GONE);

                        // Stored as the raw text from the server in a static field that other code
                        // can read.
                        Count_constant.PEOPLE_INTERESTED_COUNT = jsonObject.getString("count");

                        JSONArray dataArray = jsonObject.getJSONArray("data");

                        // The spinner is dismissed before the loop; setList dismisses it again
                        // afterwards.
                        progress_spinner.dismiss();
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject obj = dataArray.getJSONObject(i);
                            uid = obj.getString("u_id");
                            username = obj.getString("username");
                            city = obj.getString("state");
                            age = obj.getString("age");
                            country = obj.getString("country");
                            profile = obj.getString("path");
                            online = obj.getString("online");


                            // Only rows whose "path" is not empty are added, so the grid can hold
                            // fewer entries than the server's count.
                            if (!obj.getString("path").equals("") && !obj.getString("path").equals(null)) {
                                // The constructor takes username before age, country and city
                                // (filled from "state"), then profile, uid and online; keep this
                                // order in step with the model's constructor.
                                PeopleInterestedInYou model = new PeopleInterestedInYou(username, age, country, city, profile, uid, online);

                                contactslist.add(model);
                            }

                        }

                        // Runs even when every row was filtered out, leaving an empty grid with no
                        // empty-state message.
                        setList();
                    }

                    if (status.equalsIgnoreCase("false")) {

                        // A response without a "msg" key throws here, and the catch block then
                        // also shows a toast.
                        String mess = jsonObject.getString("msg");
                        Count_constant.PEOPLE_INTERESTED_COUNT = "";
                        progress_spinner.dismiss();
                        no_interested_people.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure to read or parse the reply clears the count, shows the empty
                    // state and shows a toast.
                    Count_constant.PEOPLE_INTERESTED_COUNT = "";

                    no_interested_people.setVisibility(View.VISIBLE);
                    progress_spinner.dismiss();
                    Toast.makeText(context, " Fail,Please try again ", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Unlike a parse failure, a network failure leaves PEOPLE_INTERESTED_COUNT
                // unchanged.
                no_interested_people.setVisibility(View.VISIBLE);
                progress_spinner.dismiss();
                Toast.makeText(context, " Fail,Please try again ", Toast.LENGTH_SHORT).show();
            }
        });

    }
}
