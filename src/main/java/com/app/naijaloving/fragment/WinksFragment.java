/*
 * Lists the members who winked at the signed-in user, in a two-column grid. onCreateView reads
 * Userid from the "MyPref" preferences, shows a loading dialog and calls getWinkData. A successful
 * response fills winksList, stores the server's count in Count_constant.WINK_COUNT and binds a new
 * WinksAdapter through setList. Each outcome dismisses the dialog, and every path except a "true"
 * status shows the no_one_wink_profile placeholder.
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

import com.app.naijaloving.R;
import com.app.naijaloving.adapter.WinksAdapter;
import com.app.naijaloving.helper.Count_constant;
import com.app.naijaloving.helper.Utils;
import com.app.naijaloving.model.Winks;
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

public class WinksFragment extends Fragment {
    View view;

    RecyclerView recyclerView;
    Context context;
    WinksAdapter adapter;
    ArrayList<Winks> winksList;
    LinearLayout no_one_wink_profile;

    /**
     * Scratch fields overwritten for each record of the response; Userid comes from preferences
     * instead.
     */
    public String Userid, username,age,country,city,profile,uid,favourites,online;
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    private Dialog progress_spinner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.winks_fragment, container, false);

        context = inflater.getContext();

        no_one_wink_profile = view.findViewById(R.id.no_one_wink_profile);

        // Must run before getWinkData, whose request needs Userid.
        getSharedPrefdata();

        // The spinner stays up until one of the response paths dismisses it.
        progress_spinner = Utils.LoadingSpinner(context);
        progress_spinner.show();


        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        winksList = new ArrayList<>();
        recyclerView.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(gridLayoutManager);



        getWinkData();


        return view;
    }

    private void getSharedPrefdata() {

        pref = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();
        Userid = pref.getString("Userid", null);
    }

    /**
     * Builds a new adapter over the whole winksList each time and attaches it to the grid.
     */
    void setList() {
        progress_spinner.dismiss();
        adapter = new WinksAdapter(winksList, context);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    /**
     * Fetches the winks for Userid and handles four outcomes: "true", "false", a parse error and a
     * network failure.
     */
    public void getWinkData() {
        Api api = ApiFactory.getClient().create(Api.class);
        Call<ResponseBody> call = api.getWinkData(Userid);
        Log.e("url   .......", "getWinkData: " + call.request().url());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.body().byteStream()));
                    StringBuilder sb = new StringBuilder();
                    for (String line; (line = reader.readLine()) != null; ) {
                        sb.append(line + "\n");
                    }
                    String output = sb.toString();
                    Log.e("new api ===>>>>>>", "onResponse: collectionlist" + output);
                    JSONObject object = new JSONObject(output);

                    if (object.getString("status").equalsIgnoreCase("true")) {

                        no_one_wink_profile.setVisibility(View.GONE);

                        progress_spinner.dismiss();

                        JSONArray jsonArray = object.getJSONArray("data");


                        // The count is taken from the server as a string, not from the list, so it
                        // can differ from the number of cells shown.
                        Count_constant.WINK_COUNT = object.getString("count");


                        for (int i = 0; i<jsonArray.length();i++){

                            JSONObject item = jsonArray.getJSONObject(i);

                            username=item.getString("username");
                            age=item.getString("age");
                            country = item.getString("country");
                            // The item's "state" value is kept in city and passed in the city
                            // position of Winks.
                            city = item.getString("state");
                            profile = item.getString("path");
                            uid = item.getString("u_id");
                            online = item.getString("online");
                            // Each record must carry a "favourite" field; getString throws if it
                            // is absent, sending the whole response to the catch branch.
                            favourites = item.getString("favourite");


                            // Only records with a non-empty path become cells; with four records
                            // of which one has an empty path, three cells are shown.
                            if(!item.getString("path").equals("") && !item.getString("path").equals(null)){

                                // Unlike Views, the order here puts u_id before online and ends
                                // with the favourite flag.
                                Winks winks = new Winks(username,age,city,country,profile,uid,online,favourites);
                                winksList.add(winks);

                            }
                        }
                        Log.e("ttt", "~~~~~~~~~~~~~~~~~~~~winksList~~~~~size~~~~~~~~~~~~~~"+winksList.size());
                        setList();


                    } else if (object.getString("status").equalsIgnoreCase("false")) {
                        // On a "false" status the server's message is read but not shown; the
                        // count is cleared and the placeholder appears.
                        String msg = object.getString("msg");

                        progress_spinner.dismiss();

                        Count_constant.WINK_COUNT = "";

                        no_one_wink_profile.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    // A parsing or reading error, including a missing field, is handled like
                    // "false".
                    e.printStackTrace();

                    progress_spinner.dismiss();

                    Count_constant.WINK_COUNT = "";

                    no_one_wink_profile.setVisibility(View.VISIBLE);

                }
            }

            // On a network failure WINK_COUNT keeps whatever value it held before.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                no_one_wink_profile.setVisibility(View.VISIBLE);

                progress_spinner.dismiss();

            }
        });
    }
}
