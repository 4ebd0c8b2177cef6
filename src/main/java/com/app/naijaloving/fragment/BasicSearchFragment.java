/*
 * A dating-profile search screen: the user picks filter values from dropdown buttons, then submit
 * sends them to a remote search call and the JSON result is shown as a two-column grid of
 * profiles. The selected values live in string fields shared by the click listeners that fill them
 * and by search(), which reads them all at once. Location is picked in a dialog whose country list
 * is fetched asynchronously by getCountryList() and shown by setCountryList(). onCreateView must
 * run getSharedPrefdata(), intviews() and clickEvents() in that order, because the listeners use
 * views and the spinner created in intviews(). An interstitial ad is also requested and shown as
 * soon as it finishes loading.
 */
package com.app.naijaloving.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.app.naijaloving.R;
import com.app.naijaloving.adapter.BasicSearchAdapter;
import com.app.naijaloving.adapter.CountryAdapter;
import com.app.naijaloving.helper.Utils;
import com.app.naijaloving.model.Country;
import com.app.naijaloving.model.Search;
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

public class BasicSearchFragment extends Fragment {

    /**
     * Set from the inflater at creation and set again to getContext() on each submit; the
     * adapters, toasts and spinner all use whichever value is current.
     */
    Context context;
    View view;
    /**
     * Each of these buttons opens a popup menu and then shows the chosen item's title as its own
     * text, except submit and refineyoursearch, which switch between the form and the results.
     */
    Button wantkids, maritalstatus, religion, ethnicity, education;
    Button age, drinker, refineyoursearch, location, looking;
    Button bodytype, race, havechildren, smoke, submit;
    EditText occupation;

    /**
     * Every filter starts as an empty string, so a dropdown the user never touches is still sent
     * to searchData as "" rather than null.
     */
    String ethnicity_id = "";
    String education_id = "";
    String maritalstatus_id = "";
    String religion_id = "";
    String location_id = "";
    String drinker_id = "";
    String age_id = "";
    String wantkids_id = "";
    String havechildren_id = "";
    String smoke_id = "";
    /**
     * favstatus, friendstatus and the Username..u_id fields below are scratch values, overwritten
     * for each result row before being copied into a Search object.
     */
    String favstatus = "";
    String friendstatus = "";
    String bodytype_id = "";
    String relation_id = "";
    String race_id = "";
    String occupation_id = "";
    String Username;
    String Profile;
    String online;
    String Age;
    String u_id;
    /**
     * linearlayout holds the filter form and linearRefine holds the results; the two click
     * handlers show one and hide the other.
     */
    LinearLayout linearlayout, linearRefine, error_view_layout;
    RecyclerView recyclerView;
    private Dialog progress_spinner;
    BasicSearchAdapter adapter;
    /**
     * Null until the first submit, which creates a fresh list; search() appends to it and
     * setList() reads it.
     */
    ArrayList<Search> searchList;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * Read from preferences with a null default, so it is null when no user id has been stored,
     * and it is passed as-is to searchData.
     */
    String Userid;
    /**
     * Country-picker state: the dialog, its list and its recycler are rebuilt on each location
     * click and filled later by the async country call.
     */
    Dialog dialogcountry;
    String countryid;
    ArrayList<Country> CountryList = new ArrayList<>();
    CountryAdapter countryadapter;
    RecyclerView recyclerViewCountry;
    RecyclerView.LayoutManager countrylayoutManager;

    InterstitialAd mInterstitialAd;

    /**
     * Builds the screen, wires the form and starts loading the full-screen ad; the steps run in a
     * fixed order because clickEvents() attaches listeners to views that intviews() looks up.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_search, container, false);
        // The context is taken before the helpers run, because getSharedPrefdata() and the spinner
        // both need it.
        context = inflater.getContext();

        getSharedPrefdata();
        intviews();
        clickEvents();


        // The ad loads asynchronously; the listener below shows it from onAdLoaded, so it appears
        // once, as soon as loading ends, without any user action.
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));

        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);

        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                Log.d("!!!!!", "%%%%inn%%%");
                showInterstitial();
            }
        });
        return view;
    }

    /**
     * isLoaded() guards show(), so a call made before loading has finished does nothing.
     */
    private void showInterstitial() {
        // Show the ad if it's ready
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    private void getSharedPrefdata() {
        // Mode 0 is private mode, so only this app reads "MyPref"; the same file is expected to
        // hold "Userid" under that exact key.
        pref = context.getSharedPreferences("MyPref", 0); // 0 - for private mode
        editor = pref.edit();
        Userid = pref.getString("Userid", null);

        Log.e("one","~~~~~~~basic search ~~~~~~~~Userid~~~`" +Userid);
    }

    /**
     * Looks up every widget and sets the starting state: form visible, results and the
     * empty-result message hidden.
     */
    private void intviews() {

        bodytype = view.findViewById(R.id .btn_bodytype);
        age = view.findViewById(R.id . btn_age);
        looking = view.findViewById(R.id . btn_Looking);
        race = view.findViewById(R.id . btn_race);
        education = view.findViewById(R.id . btn_education);
        location = view.findViewById(R.id . btn_location);
        religion = view.findViewById(R.id . btn_religion);
        ethnicity = view.findViewById(R.id . btn_ethnicity);
        maritalstatus = view.findViewById(R.id . btn_maritalstatus);
        occupation = view.findViewById(R.id. btn_occupation);
        havechildren = view.findViewById(R.id . btn_havechildren);
        smoke = view.findViewById(R.id . btn_smoker);
        drinker = view.findViewById(R.id . btn_drinker);
        submit = view.findViewById(R.id . btn_submit);
        linearlayout = view.findViewById(R.id . layout);
        refineyoursearch = view.findViewById(R.id .btn_search);
        linearRefine = view.findViewById(R.id . linearRefine);
        recyclerView = view.findViewById(R.id . recyclerView);

        linearRefine.setVisibility(View.GONE);
        error_view_layout = (LinearLayout)view.findViewById(R.id . error_view_layout);
        error_view_layout.setVisibility(View.GONE);

        // The spinner is created once here and shown on submit; each path of search() that ends
        // the request dismisses it.
        progress_spinner = Utils.LoadingSpinner(context);
    }

    /**
     * Runs only after a successful search: it hides the spinner, then shows the empty-result
     * layout when nothing matched, or binds a new adapter over searchList.
     */
    private void setList() {
        progress_spinner.dismiss();
        if (searchList.isEmpty()){
            error_view_layout.setVisibility(View.VISIBLE);
        }else {
            error_view_layout.setVisibility(View.GONE);
            adapter = new BasicSearchAdapter(searchList, context);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Each dropdown listener follows the same pattern: inflate a menu resource, store the tapped
     * item's title in the matching *_id field and copy it onto the button.
     */
    private void clickEvents() {
        refineyoursearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back to the form keeps every chosen filter, so the next submit repeats the
                // search with whatever the user changes.
                linearlayout.setVisibility(View.VISIBLE);
                linearRefine.setVisibility(View.GONE);
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner is shown and the results panel revealed before the request is sent;
                // the grid stays empty until setList() runs.
                progress_spinner.show();
                linearlayout.setVisibility(View.GONE);
                linearRefine.setVisibility(View.VISIBLE);
                context = getContext();
                // A new list on each submit keeps rows from an earlier search from piling up in
                // the grid.
                searchList = new ArrayList<>();
                recyclerView.setHasFixedSize(true);
                // Two columns, so results fill the grid two profiles per row.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(context,2);
                recyclerView.setLayoutManager(gridLayoutManager);
                search();
            }
        });


        bodytype.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //creating a popup menu
                PopupMenu popup = new PopupMenu(getActivity(), bodytype);
                //inflating menu from xml resource
                popup.getMenuInflater().inflate(R.menu.bodytype_dropdown, popup.getMenu());
                //adding click listener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // The value sent to the server is the menu item's visible title, so the
                        // button text and the filter value are always the same string.
                        bodytype_id = (String) item.getTitle();
                        bodytype.setText(bodytype_id);
                        return true;
                    }
                });
//displaying the popup
                popup.show();

            }
        });


        age.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //creating a popup menu
                PopupMenu popup = new PopupMenu(getActivity(), age);
                //inflating menu from xml resource
                popup.getMenuInflater().inflate(R.menu.age_dropdown, popup.getMenu());
                //adding click listener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        age_id = (String) item.getTitle();
                        age.setText(age_id);
                        return true;
                    }
                });
//displaying the popup
                popup.show();

            }
        });


        education.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //creating a popup menu
                PopupMenu popup = new PopupMenu(getActivity(), education);
                //inflating menu from xml resource
                popup.getMenuInflater().inflate(R.menu.education_dropdown, popup.getMenu());
                //adding click listener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        education_id = (String) item.getTitle();
                        education.setText(education_id);
                        return true;
                    }
                });
                //displaying the popup
                popup.show();
            }
        });


        location.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A new dialog is built on each tap rather than reused, so its recycler and layout
                // manager are fresh each time.
                dialogcountry = new Dialog(getActivity());
                dialogcountry.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogcountry.setCancelable(true);
                dialogcountry.setCanceledOnTouchOutside(true);
                dialogcountry.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialogcountry.setContentView(R.layout.country_dropdown);
                // Resetting the list before the fetch stops a second opening from showing every
                // country twice.
                CountryList = new ArrayList<>();

                recyclerViewCountry = dialogcountry.findViewById(R.id.recyclerView);
                recyclerViewCountry.setHasFixedSize(true);
                countrylayoutManager = new LinearLayoutManager(getActivity());
                recyclerViewCountry.setLayoutManager(countrylayoutManager);
                // The fetch is asynchronous, so the dialog is shown empty first and its adapter is
                // attached later by setCountryList().
                getCountryList();

                dialogcountry.show();
            }
        });


        looking.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //creating a popup menu
                PopupMenu popup = new PopupMenu(getActivity(), looking);
                //inflating menu from xml resource
                popup.getMenuInflater().inflate(R.menu.looking_dropdown, popup.getMenu());
                //adding click listener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // The "looking" choice is stored in relation_id, which search() sends in
                        // the relation position of searchData.
                        relation_id = (String) item.getTitle();
                        looking.setText(relation_id);
                        return true;
                    }
                });

//displaying the popup
                popup.show();

            }
        });


        race.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //creating a popup menu
                PopupMenu popup = new PopupMenu(getActivity(), race);
                //inflating menu from xml resource
                popup.getMenuInflater().inflate(R.menu.race_dropdown, popup.getMenu());
                //adding click listener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        race_id = (String) item.getTitle();
                        race.setText(race_id);
                        return true;
                    }
                });

//displaying the popup
                popup.show();

            }
        });


        religion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //creating a popup menu
                PopupMenu popup = new PopupMenu(getActivity(), religion);
                //inflating menu from xml resource
                popup.getMenuInflater().inflate(R.menu.religion_dropdown, popup.getMenu());
                //adding click listener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        religion_id = (String) item.getTitle();
                        religion.setText(religion_id);
                        return true;
                    }
                });
//displaying the popup
                popup.show();

            }
        });


        ethnicity.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //creating a popup menu
                PopupMenu popup = new PopupMenu(getActivity(), ethnicity);
                //inflating menu from xml resource
                popup.getMenuInflater().inflate(R.menu.ethnicity_dropdown, popup.getMenu());
                //adding click listener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        ethnicity_id = (String) item.getTitle();
                        ethnicity.setText(ethnicity_id);
                        return true;
                    }
                });
//displaying the popup
                popup.show();

            }
        });


        maritalstatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //creating a popup menu
                PopupMenu popup = new PopupMenu(getActivity(), maritalstatus);
                //inflating menu from xml resource
                popup.getMenuInflater().inflate(R.menu.marital_status_dropdown, popup.getMenu());
                //adding click listener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        maritalstatus_id = (String) item.getTitle();
                        maritalstatus.setText(maritalstatus_id);
                        return true;
                    }
                });
//displaying the popup
                popup.show();

            }
        });


        // Tapping the field captures its current text, but search() reads the field again anyway,
        // so text typed after the tap is still sent.
        occupation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // keep what the user typed
                occupation_id = occupation.getText().toString();
            }
        });


        havechildren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //creating a popup menu
                PopupMenu popup = new PopupMenu(getActivity(), havechildren);
                //inflating menu from xml resource
                popup.getMenuInflater().inflate(R.menu.children_dropdown, popup.getMenu());
                //adding click listener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        havechildren_id = (String) item.getTitle();
                        havechildren.setText(havechildren_id);
                        return true;
                    }
                });
//displaying the popup
                popup.show();

            }
        });


        smoke.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //creating a popup menu
                PopupMenu popup = new PopupMenu(getActivity(), smoke);
                //inflating menu from xml resource
                popup.getMenuInflater().inflate(R.menu.smoker_dropdown, popup.getMenu());
                //adding click listener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        smoke_id = (String) item.getTitle();
                        smoke.setText(smoke_id);
                        return true;
                    }
                });
//displaying the popup
                popup.show();

            }
        });


        drinker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //creating a popup menu
                PopupMenu popup = new PopupMenu(getActivity(), drinker);
                //inflating menu from xml resource
                popup.getMenuInflater().inflate(R.menu.drinker_dropdown, popup.getMenu());
                //adding click listener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        drinker_id = (String) item.getTitle();
                        drinker.setText(drinker_id);
                        return true;
                    }
                });
//displaying the popup
                popup.show();

            }
        });

    }

    /**
     * Sends every filter plus the user id in one asynchronous call, then turns the JSON reply into
     * Search rows and hands them to setList().
     */
    private void search() {

        occupation_id = occupation.getText().toString();
        final Api requestInterface = ApiFactory.getClient().create(Api.class);
        // Arguments are positional, so their order must match the parameter order of
        // Api.searchData exactly; a swapped pair would send one filter's value under another's
        // name.
        Call<ResponseBody> responseBodyCall = requestInterface.searchData(age_id,bodytype_id,relation_id,race_id,
                occupation_id,maritalstatus_id,education_id,ethnicity_id,religion_id,havechildren_id,location_id,drinker_id,smoke_id,Userid);

        Log.e("url ......." ,
                "search data: "+ responseBodyCall.request().url());
        // enqueue returns at once; only the callbacks below end the spinner.
        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    // Retrofit gives a null body for an unsuccessful HTTP status, so that case
                    // fails here and ends in the catch block with the retry toast.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.body().byteStream()));
                    StringBuilder out = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        out.append(line);
                        out.append("\n");
                    }
                    String dashboardData = out.toString();
                    Log.e("new api === >>>>>>", "onResponse: " + dashboardData);

                    JSONObject jsonObject = new JSONObject(dashboardData);
                    // The status is compared as text, ignoring case, so both "true" and "TRUE"
                    // lead to the list branch.
                    if (jsonObject.getString("status").equalsIgnoreCase("true")){

                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Every element must carry all seven keys; one missing key throws, which
                        // stops the loop and skips setList(), leaving any rows already added
                        // undisplayed.
                        for (int i =0;i < jsonArray.length();i ++){
                            JSONObject objectdata = jsonArray.getJSONObject(i);
                            Username = objectdata.getString("username");
                            Age = objectdata.getString("age");
                            Profile = objectdata.getString("path");
                            online = objectdata.getString("online");
                            u_id = objectdata.getString("u_id");
                            favstatus = objectdata.getString("favourite");
                            friendstatus = objectdata.getString("friend_status");

                            Search _search = new Search(Username, Age, Profile,online,u_id,favstatus,friendstatus);
                            searchList.add(_search);
                        }
                        // Called once, after the loop, so the grid is built from the complete
                        // list.
                        setList();
                    }else if (jsonObject.getString("status").equalsIgnoreCase("false")){
                        progress_spinner.dismiss();
                        String error_message = jsonObject.getString("msg");
                    }


                } catch (Exception e) {
                    // Any read or JSON error ends here, dismissing the spinner and asking the user
                    // to retry.
                    e.printStackTrace();
                    progress_spinner.dismiss();
                    Toast.makeText(context, " Fail,Please try again ", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Reached on network or conversion failure, with the same dismissal and toast as a
                // parse error.
                progress_spinner.dismiss();
                Toast.makeText(context, " Fail,Please try again ", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches every country and appends each as a Country to CountryList, then binds the dialog's
     * recycler through setCountryList().
     */
    private void getCountryList() {

        final Api api = ApiFactory.getClient().create(Api.class);
        Call<ResponseBody> responseBodyCall = api.getCountries();

        Log.e("url   .......",
                "getCountries: "+ responseBodyCall.request().url());
        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.body().byteStream()));
                    StringBuilder out = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        out.append(line);
                        out.append("\n");
                    }
                    String country = out.toString();
                    Log.e("new api ===>>>>>>", "onResponse: collectionlist" + country);

                    // The reply must be a JSON object with a "status" string and, on success, a
                    // "data" array of objects holding "country" and "id".
                    JSONObject jsonObject = new JSONObject(country);
                    String status = jsonObject.getString("status");

                    if (status.equalsIgnoreCase("true")) {

                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject object = jsonArray.getJSONObject(i);
                            // local name so the selected location filter is not overwritten while loading the list
                            String countryName = object.getString("country");
                            // The shared countryid field is overwritten on every row, so after the
                            // loop it holds the last country's id.
                            countryid = object.getString("id");

                            Country _Country = new Country(countryName,countryid);
                            CountryList.add(_Country);
                        }
                        // The adapter is attached only after the whole array is read, so the
                        // dialog never shows a partial list.
                        setCountryList();

                    } else if (status.equalsIgnoreCase("false")) {
                        // On a "false" status nothing updates, so the dialog stays open with an
                        // empty list.
                        String error_message = jsonObject.getString("msg");
                    }    } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A failed request leaves the dialog open and empty, with no message to the user.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    /**
     * Binds the fetched countries to the dialog and, on a tap, stores the chosen country as the
     * location filter and closes the dialog.
     */
    private void setCountryList() {

        countryadapter = new CountryAdapter(getActivity(), CountryList);
        recyclerViewCountry.setAdapter(countryadapter);
        countryadapter.setListner(new CountryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {

                // Only taps on the country name view are handled; taps elsewhere in the row leave
                // the dialog open.
                if (v.getId() == R.id.tv_country) {
                    // The stored filter is the country name, not its id, so searchData receives
                    // the same text shown on the location button.
                    location_id = CountryList.get(position).getCountry();
                    location.setText(location_id);
                // Dismissing here closes the picker only after a valid choice has been written to
                // location_id.
                dialogcountry.dismiss();

                }
            }
        });
    }
}
