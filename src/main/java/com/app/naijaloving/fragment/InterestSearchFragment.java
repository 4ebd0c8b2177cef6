/*
 * Shows sixteen fixed interests in a two-column grid, sends the ticked ones as one comma-separated
 * string with the stored user id to the interest search endpoint, and lists the matching profiles
 * in a second grid. Two panels take turns: linearSearch holds the chooser and linearRefine the
 * results; a non-empty result switches to results and the refine button switches back. Which
 * interests are ticked is read from the static InterestSearchAdapter.booleanarr, whose index i is
 * taken to mean SearchList.get(i).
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.app.naijaloving.R;
import com.app.naijaloving.adapter.BasicSearchAdapter;
import com.app.naijaloving.adapter.InterestSearchAdapter;
import com.app.naijaloving.helper.Utils;
import com.app.naijaloving.model.Search;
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

public class InterestSearchFragment extends Fragment {
    View view;
    Context context;
    RecyclerView search_recyclerView,result_recyclerView;
    BasicSearchAdapter result_adapter;
    InterestSearchAdapter search_adapter;
    LinearLayout linearSearch, linearRefine,error_view_layout;
    Button search,refine_search;
    /**
     * Only searchSelected is created here; SearchList gets its list in setSearchList.
     */
    ArrayList<String> SearchList,searchSelected = new ArrayList<>();
    /**
     * Replaced with an empty list on each search click, so results from an earlier search never
     * mix with new ones.
     */
    ArrayList<Search> resultList = new ArrayList<>();
     String Searchdata;
     private Dialog progress_spinner;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
     /**
      * Scratch fields overwritten for each JSON entry while parsing; they hold the last entry
      * afterwards.
      */
     String Userid,Username,Age,Profile,
            online,u_id,favstatus,friendstatus;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view =inflater.inflate(R.layout.fragment_interestsearch2,container,false);
        context= inflater.getContext();
        // Order matters: Userid is read first, initviews finds the views that setSearchList and
        // clickEvents then use, and the listeners attach last.
        getSharedPrefdata();
        initviews();
        setSearchList();
        clickEvents();
        return view;
    }

    /**
     * The search click maps booleanarr index i to SearchList.get(i), so this order decides which
     * name each tick sends.
     */
    private void setSearchList() {
        SearchList=new ArrayList<>();
        SearchList.add("Books");
        SearchList.add("Computer");
        SearchList.add("Cooking");
        SearchList.add("Dining Out");
        SearchList.add("Movies");
        SearchList.add("Music");
        SearchList.add("Partying");
        SearchList.add("Playing Sports");
        SearchList.add("Politics");
        SearchList.add("Religion/Spiritual");
        SearchList.add("Shopping");
        SearchList.add("Show Business");
        SearchList.add("Socializing");
        SearchList.add("Travelling");
        SearchList.add("Video Games");
        SearchList.add("Watching Sports");

        search_adapter=new InterestSearchAdapter(context,SearchList);
        search_recyclerView.setAdapter(search_adapter);
        search_adapter.notifyDataSetChanged();

    }

    private void getSharedPrefdata() {
        pref = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();
        // Null when no "Userid" key is saved; the null is passed straight into the search call.
        Userid = pref.getString("Userid", null);

    }

    private void initviews() {
        search_recyclerView =(RecyclerView)view.findViewById(R.id.search_recyclerView);
        search_recyclerView.setHasFixedSize(true);
        GridLayoutManager grid = new GridLayoutManager(context, 2);
        search_recyclerView.setLayoutManager(grid);

        result_recyclerView =(RecyclerView)view.findViewById(R.id.result_recyclerView);
        result_recyclerView.setHasFixedSize(true);
        GridLayoutManager grid1 = new GridLayoutManager(context, 2);
        result_recyclerView.setLayoutManager(grid1);

        search=(Button)view.findViewById(R.id.search);
        refine_search=(Button)view.findViewById(R.id.refine_search);
        linearSearch =(LinearLayout)view.findViewById(R.id.linearSearch);
        linearRefine =(LinearLayout)view.findViewById(R.id.linearRefine);
        error_view_layout =(LinearLayout)view.findViewById(R.id.error_view_layout);
        error_view_layout.setVisibility(View.GONE);

        // One spinner per view: getsearch shows it, and setList, the "false" branch, the catch and
        // onFailure dismiss it; a status other than "true" or "false" leaves it showing.
        progress_spinner = Utils.LoadingSpinner(context);
    }

    private void clickEvents() {
        refine_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linearSearch.setVisibility(View.VISIBLE);
                linearRefine.setVisibility(View.GONE);
            }
        });
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

               // Walks every slot of the adapter's shared array; each true slot adds the interest
               // at the same position in SearchList.
               boolean[] selected= InterestSearchAdapter.booleanarr;
                    // start from the current selection only
                    searchSelected.clear();
                    for(int i=0;i<selected.length;i++){
                        if(selected[i]){
                        searchSelected.add(SearchList.get(i));}
                    }
                // Example: ticks on Books and Music build "Books,Music," and the trailing comma is
                // cut to give "Books,Music"; with nothing ticked Searchdata is "" and the request
                // is still sent.
                String Result="";
                for(String s : searchSelected){
                   Result += s + ",";
                }
                if(Result.length()>0){
                    Searchdata = Result.substring(0,Result.length()-1); Log.e("oneee","~~~~Searchdata~~~~~~~~~~~"+Searchdata);}
                else Searchdata="";
                resultList =new ArrayList<>();
                getsearch();
            }
        });
    }
    /**
     * Shows the spinner and enqueues the search for Userid and Searchdata. The reply body is read
     * line by line, parsed as JSON, and on status "true" each data element becomes a Search
     * appended to resultList before setList decides what to show. A missing key, a missing body or
     * bad JSON lands in the catch, which dismisses the spinner and shows a retry toast.
     */
    private void getsearch() {
        progress_spinner.show();
        Api userAPIs = ApiFactory.getClient().create(Api.class);
        Call<ResponseBody> call = userAPIs.searchmyinterest(Userid,Searchdata);
        Log.e("url .......","search data: "+call.request().url());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    BufferedReader reader= new BufferedReader(new InputStreamReader(response.body().byteStream()));
                    StringBuilder out = new StringBuilder();
                    String newLine = "\n";
                    String line;
                    while ((line=reader.readLine())!=null){
                        out.append(line+newLine);
                    }
                    String responseStr = out.toString();
                    Log.e("new api === >>>>>>","onResponse: "+responseStr);
                    JSONObject jsonObject = new JSONObject(responseStr);

                    // An empty data array still reaches setList, which then shows the error view
                    // instead of switching panels.
                    if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++){

                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                            Username = jsonObject1.getString("username");
                            Age = jsonObject1.getString("age");
                            Profile = jsonObject1.getString("path");
                            online = jsonObject1.getString("online");
                            u_id = jsonObject1.getString("u_id");
                            favstatus = jsonObject1.getString("favourite");
                            friendstatus = jsonObject1.getString("friend_status");

                            Search data= new Search
                                    (Username,Age,Profile,online,u_id,favstatus,friendstatus);

                            resultList.add(data);
                        }

                        setList();
                   }
                    else if (jsonObject.getString("status").equalsIgnoreCase("false")) {
                        progress_spinner.dismiss();
                        jsonObject.getString("msg");
                        Toast.makeText(context, "No Record Found", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    progress_spinner.dismiss();
                    Toast.makeText(context, " Fail,Please try again ", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progress_spinner.dismiss();
                Toast.makeText(context, " Fail,Please try again ", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Empty results show the error view and leave the chooser panel in place; otherwise the
     * chooser hides, the results panel and a new adapter over resultList appear, and any earlier
     * error view is hidden.
     */
    private void setList() {
        progress_spinner.dismiss();
        if(resultList.isEmpty()){
            error_view_layout.setVisibility(View.VISIBLE); }
        else {
            linearSearch.setVisibility(View.GONE);
            linearRefine.setVisibility(View.VISIBLE);
            error_view_layout.setVisibility(View.GONE);

            result_adapter = new BasicSearchAdapter(resultList, context);
            result_recyclerView.setAdapter(result_adapter);
            result_adapter.notifyDataSetChanged();
        }

    }


}
