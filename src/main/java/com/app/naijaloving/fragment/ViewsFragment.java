/*
 * Lists the members who viewed the signed-in user's profile, in a two-column grid. onCreateView
 * reads Userid from the "MyPref" preferences, shows a loading dialog and calls getViewsData. A
 * successful response fills viewList, stores the server's count in Count_constant.VIEWS_COUNT and
 * binds a new ViewsAdapter through setList. Each outcome dismisses the dialog, and every path
 * except a "true" status shows the no_one_view_profile placeholder.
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
import com.app.naijaloving.adapter.ViewsAdapter;
import com.app.naijaloving.helper.Count_constant;
import com.app.naijaloving.helper.Utils;
import com.app.naijaloving.model.Views;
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

public class ViewsFragment extends Fragment {

    View view;
    RecyclerView recyclerView;
    Context context;
    LinearLayout no_one_view_profile;

    /**
     * Scratch fields overwritten for each record of the response before it is turned into a Views
     * item.
     */
    String Userid, username,age,country,city,profile,uid,online;
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    private Dialog progress_spinner;

    ViewsAdapter adapter;
    ArrayList<Views> viewList;

    public ViewsFragment() {
        // Required empty public constructor
    }

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.views_fragment, container, false);
        context=inflater.getContext();

        no_one_view_profile = view.findViewById(R.id.no_one_view_profile);
        // Must run before getViewsData, whose request needs Userid.
        getSharedPrefdata();

        // The spinner stays up until one of the response paths dismisses it.
        progress_spinner = Utils.LoadingSpinner(context);
        progress_spinner.show();


        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        viewList = new ArrayList<>();
        recyclerView.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(gridLayoutManager);



        getViewsData();



        return view;

    }

    private void getSharedPrefdata() {

        pref = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();
        Userid = pref.getString("Userid", null);
    }
    /**
     * Builds a new adapter over the whole viewList each time and attaches it to the grid.
     */
    private void setList() {
        progress_spinner.dismiss();
        adapter = new ViewsAdapter(viewList, context);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
    /**
     * Fetches the viewers of Userid and handles four outcomes: "true", "false", a parse error and
     * a network failure.
     */
    public void getViewsData() {
        Api api = ApiFactory.getClient().create(Api.class);
        Call<ResponseBody> call = api.getViewsData(Userid);
        Log.e("one", "getViewsData---: " + call.request().url());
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
                    Log.e("one", "~~~~~~~~~~~~~onResponse: getViewsData" + output);
                    JSONObject object = new JSONObject(output);
                    if (object.getString("status").equalsIgnoreCase("true")) {

                        JSONArray jsonArray = object.getJSONArray("data");

                        no_one_view_profile.setVisibility(View.GONE);
                        progress_spinner.dismiss();

                        // The count is taken from the server as a string, not from the list, so it
                        // can differ from the number of cells shown.
                        Count_constant.VIEWS_COUNT = object.getString("count");
                        Log.e("one", "~~~~~VIEWS_COUNT~~~"+Count_constant.VIEWS_COUNT);

                        for (int i = 0; i<jsonArray.length();i++){

                            JSONObject item = jsonArray.getJSONObject(i);

                            username=item.getString("username");
                            age=item.getString("age");
                            country = item.getString("country");
                            // The item's "state" value is kept in city and passed in the city
                            // position of Views.
                            city = item.getString("state");
                            profile = item.getString("path");
                            online = item.getString("online");
                            uid = item.getString("u_id");


                            // Only records with a non-empty path become cells; with five records
                            // of which two have an empty path, three cells are shown.
                            if(!item.getString("path").equals("") && !item.getString("path").equals(null)){

                                // Argument order is username, age, city, country, path, online,
                                // u_id.
                                Views views = new Views(username,age,city,country,profile,online,uid);
                                viewList.add(views);

                            }
                        }

                        setList();

                    } else if (object.getString("status").equalsIgnoreCase("false")) {
                        // On a "false" status the server's message is shown as a long toast, the
                        // count is cleared to an empty string and the placeholder appears.
                        String msg = object.getString("msg");
                        Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();

                        no_one_view_profile.setVisibility(View.VISIBLE);
                        Count_constant.VIEWS_COUNT = "";

                        progress_spinner.dismiss();

                    }
                } catch (Exception e) {
                    // A parsing or reading error is handled like "false" but without a toast.
                    e.printStackTrace();

                    Count_constant.VIEWS_COUNT = "";

                    no_one_view_profile.setVisibility(View.VISIBLE);

                    progress_spinner.dismiss();

                }
            }

            // On a network failure VIEWS_COUNT keeps whatever value it held before.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                no_one_view_profile.setVisibility(View.VISIBLE);

                progress_spinner.dismiss();

            }
        });
    }
}
