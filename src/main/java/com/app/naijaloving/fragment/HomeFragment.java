/*
 * Shows and edits the signed-in user's own profile: a header with photo, age, occupation and
 * self-description, a bio block, about-me and ideal-date texts, an interest grid and the
 * preferences for a perfect match. onCreateView reads the user id from shared preferences, binds
 * the views, then starts independent Retrofit calls whose callbacks parse the JSON body by hand
 * and write into both fields and views, so every view must be bound before the calls start. Each
 * section toggles between a read layout and an edit layout; edits are collected into the P_ and
 * Perfact_ fields and sent back, and the read layout is refilled from those fields when the server
 * answers with status true. Country, state and city pickers are dialogs chained through
 * country_name and state_id, the camera icon runs an image crop and uploads the result, and static
 * methods store visitor counts into Count_constant fields.
 */
package com.app.naijaloving.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.naijaloving.R;
import com.app.naijaloving.adapter.CityAdapter;
import com.app.naijaloving.adapter.CountryAdapter;
import com.app.naijaloving.adapter.MyInterestAdapter;
import com.app.naijaloving.adapter.StateAdapter;
import com.app.naijaloving.chatSection.Constants;
import com.app.naijaloving.helper.Count_constant;
import com.app.naijaloving.model.Country;
import com.app.naijaloving.model.State;
import com.app.naijaloving.webservices.Api;
import com.app.naijaloving.webservices.ApiFactory;
import com.bumptech.glide.Glide;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends Fragment {
    /**
     * Root of the inflated layout; initViews and both seek-bar setups look every widget up from
     * it, so it must be set before they run.
     */
    View view;
    /**
     * Static so the static visitor-count methods and all callbacks can reach it; set from the
     * inflater in onCreateView and used for preferences, Glide, Picasso, adapters and toasts.
     */
    public static Context context;
    TextView username, occupation, profileinfo, tv_aboutme, p_occupation, p_online1;
    CheckBox chkslimid, ckskinnyid, ckathletic, ckavg, ckcurvy, ckover, ckplsize, ckno, ckyesoccas, ckyesfreq, ckyestry, ckbach, ckhigh, ckdiploma, ckmaster, ckdoct, ckpostdoct, cksingle, ckmarry, cksep, ckdiv, ckwid, ckhausa, ckchristn, ckmuslim, ckibo, ckother, ckofyes, ckofno, cksmno, cksmyes, ckfrequently, ckyesquit, ckyor, ckoyother, mCkafrican, mCkafricanafrican;
    LinearLayout linearcheckfordrink, linearcheckforeducation, linearchkmaritalstatus, linearchkreligion, linearchksmoke, linearoffspring, linearchkbodytype, linearchkforethinicity;
    TextView addphotoes;
    ImageView camera, edit_aboutme, edit_idealdate;
    ImageView onlinestatus;
    ImageView profileimage;
    TextView age, p_description, p_age;
    CrystalRangeSeekbar perfact_agerangeseekbarr, rangeSeekbar2h;
    EditText spinner_city, et_perfactage, p_edit_occupation, et_perfectheight;
    LinearLayout linear_profile, linear_edit_profile;
    TextView p_bodytype, p_drinking, p_education, p_ethnicity, p_offspring, p_height, p_maritalstatus, p_religion, p_smoke;
    TextView p_edit_bodytype, p_edit_height, p_edit_educatn, p_edit_ethinicity, p_edit_religion, p_edit_smoke, p_edit_drink, p_edit_offspring, p_edit_maritlstatus, p_edit_intent, p_intent;
    TextView perfact_age, perfact_bodytype, perfact_drinking, perfact_education, perfact_ethnicity, perfact_country, perfact_state, perfact_city, perfact_offspring, perfact_height, perfact_single, perfact_religion, perfact_smoke;
    TextView spinner_country, spinner_state;
    EditText et_aboutme, et_idealdate;
    LinearLayout linear_edit_aboutme, linear_edit_idealdate;
    TextView save_perfectmatch, save_idealdate, save_aboutme, save_bio, tv_idealdate, save_intrest;
    ImageView edit_bio, edit_myinterest, edit_perfectmatch;
    LinearLayout linear_edit_perfectmatch, linear_edit_intrest, linear_myperfectmatch;
    /**
     * Static user id read from shared preferences in getSharedPrefdata and sent with every
     * request, including those of the static count methods; it stays null if no "Userid" entry has
     * been stored.
     */
    static String Userid;


    /**
     * Backing lists for the picker dialogs; each one is replaced by a fresh list every time its
     * dialog opens, so repeated opens do not stack up entries, and the adapter click listeners
     * read from them by position.
     */
    ArrayList<Country> CountryList = new ArrayList<Country>();
    ArrayList<State> StateList = new ArrayList<State>();
    ArrayList<String> CityList = new ArrayList<String>();

    /**
     * country_name starts empty and is set only when a country is picked in the dialog;
     * getStateList sends it as it stands, so opening the state picker before any pick sends the
     * empty value.
     */
    String country_name = "", state_name = "", city_name;
    MyInterestAdapter adapter;
    /**
     * Static list of interests shown in the grid; fetch_myinterest replaces it with a new list,
     * the interest dialog appends to it before saving, and setHobbies drops the last entry again
     * if the save does not succeed.
     */
    public static ArrayList<String> interestlist;

    /**
     * Picker dialogs are kept as fields so the adapter click listeners in setCountryList,
     * setStateList and setCityList can dismiss whichever one is open.
     */
    Dialog dialogcountry, dialogstate, dialogcity;
    CountryAdapter countryadapter;
    StateAdapter stateadapter;
    CityAdapter cityadapter;

    RecyclerView.LayoutManager countrylayoutManager;
    RecyclerView recyclerViewCountry, recyclerViewState, recyclerViewCity;
    /**
     * country_id is set together with country_name on a country pick; state_id is set on a state
     * pick and is what getCityList sends, so it is null until a state has been chosen.
     */
    String country_id;
    String state_id;
    String P_username, Profile_image, Profile_info, Ideal, AboutMe, Online;
    RecyclerView recyclerView;
    /**
     * Preferences file "MyPref" and its editor, opened in getSharedPrefdata; the fetch callbacks
     * commit profile values through this same editor.
     */
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * Values of the user's own bio. fetch_bio fills them, the popup menus in editBioInfo and
     * save_profileinfoone overwrite them, and setBioInformation copies them to both the read and
     * edit views. Age, country, state and gender are not editable here but are resent by
     * save_profileinfoone, so they must have been loaded first to be sent non-empty.
     */
    String P_description = "", P_Age = "", P_Gender = "", P_Occupation = "", P_BodyType = "", P_Drinking = "", P_Education = "",
            P_Intent = "", P_Ethnicity = "", P_Country = "", P_State = "", P_City = "", P_Offspring = "",
            P_Height = "", P_MaritalStatus = "", P_Religion = "", P_Smoke = "", P_Online = "";

    /**
     * Perfect-match preferences kept as comma-joined strings, such as "A,B" for two ticked boxes.
     * fetch_perfectmatch and savePerfectMatchdata fill them; setPerfectMatchdata turns them back
     * into summary text and ticked checkboxes.
     */
    String Perfact_Age = "", Perfact_BodyType = "", Perfact_Drinking = "", Perfact_Education = "",
            Perfact_Ethnicity = "", Perfact_Country = "", Perfact_State = "", Perfact_City = "", Perfact_Offspring = "",
            Perfact_Height = "", Perfact_MaritalStatus = "", Perfact_Religion = "", Perfact_Smoke = "";
    /**
     * Static flag set to true just before the add-photos tap opens PhotoFragment; nothing in this
     * class reads or resets it.
     */
    public static boolean homeAddPhotosClick;

    /**
     * Full-screen ad requested in onCreateView and shown from its listener as soon as it has
     * loaded.
     */
    InterstitialAd mInterstitialAd;

    /**
     * Order matters here: getSharedPrefdata sets Userid and the preference editor before any
     * request is built, initViews binds every widget before the asynchronous callbacks can write
     * into them, and the listener setup follows binding. The fetch calls are independent and may
     * answer in any order; each one fills only its own section of the screen.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_main_home, container, false);
        context = inflater.getContext();

        getSharedPrefdata();

        initViews();

        getPhotoCount(Userid);

        fetch_profile();

        fetch_bio();

        fetch_aboutme();

        fetch_idealdate();

        fetch_myinterest();

        fetch_perfectmatch();

        editSaveClickEvents();

        editBioInfo();

        perfactmatchclick();

        seekBar_perfectage();

        seekbar_perfectheight();

        cameraClick();


        // These five static requests only fill the visitor counters in Count_constant; nothing in
        // this class reads those counters or shows them.
        getWinkData();
        getViewsData();
        getYouLikeData();
        getThatLikeYouData();
        getPeopleInterestedInYouData();

        // The listener calls showInterstitial from onAdLoaded, so the ad appears whenever loading
        // finishes, which may be some time after the screen is already in use.
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                showInterstitial();
            }
        });

        return view;
    }

    //Load Advertise
    private void showInterstitial() {
        // Guarding show() with isLoaded makes a call before the ad is ready do nothing.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }
    //Shared PReference Data
    private void getSharedPrefdata() {
        // Reads the stored user id and mirrors it into Constants.Userid so code that uses
        // Constants sees the same id as this fragment; this must run before initViews and before
        // every fetch.
        pref = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();
        Userid = pref.getString("Userid", null);
        Constants.Userid = Userid;
    }

    //Initialize of all ids
    private void initViews() {
        // Binds every widget from the inflated layout. Several fields have names that differ from
        // their layout ids, for example p_edit_bodytype is R.id.btn_bodytype and p_age is
        // R.id.age, so search by id rather than by field name when changing the layout.
        et_aboutme = (EditText) view.findViewById(R.id.et_aboutme);
        et_idealdate = (EditText) view.findViewById(R.id.et_idealdate);
        et_perfactage = (EditText) view.findViewById(R.id.et_perfactage);
        et_perfectheight = (EditText) view.findViewById(R.id.et_perfectheight);
//seekbar
        perfact_agerangeseekbarr = (CrystalRangeSeekbar) view.findViewById(R.id.perfact_agerangeseekbarr);
        rangeSeekbar2h = (CrystalRangeSeekbar) view.findViewById(R.id.rangeSeekbar2h);
        username = (TextView) view.findViewById(R.id.username);
        occupation = (TextView) view.findViewById(R.id.occupation);
        profileinfo = (TextView) view.findViewById(R.id.profileinfo);
        tv_idealdate = (TextView) view.findViewById(R.id.tv_idealdate);
        p_age = (TextView) view.findViewById(R.id.age);
        p_bodytype = (TextView) view.findViewById(R.id.p_bodytype);
        p_drinking = (TextView) view.findViewById(R.id.p_drink);
        p_education = (TextView) view.findViewById(R.id.p_education);
        p_ethnicity = (TextView) view.findViewById(R.id.p_ethnicity);
        p_offspring = (TextView) view.findViewById(R.id.p_offspring);
        p_height = (TextView) view.findViewById(R.id.p_height);
        p_maritalstatus = (TextView) view.findViewById(R.id.p_maritalstatus);
        p_religion = (TextView) view.findViewById(R.id.p_religion);
        p_smoke = (TextView) view.findViewById(R.id.p_smoke);
        tv_aboutme = (TextView) view.findViewById(R.id.tv_aboutme);
        save_aboutme = (TextView) view.findViewById(R.id.save_aboutme);
        save_idealdate = (TextView) view.findViewById(R.id.save_idealdate);
        perfact_age = (TextView) view.findViewById(R.id.perfact_age);
        perfact_bodytype = (TextView) view.findViewById(R.id.perfact_bodytype);
        perfact_drinking = (TextView) view.findViewById(R.id.perfact_drinking);
        perfact_education = (TextView) view.findViewById(R.id.perfact_education);
        perfact_ethnicity = (TextView) view.findViewById(R.id.perfact_ethnicity);
        perfact_country = (TextView) view.findViewById(R.id.perfact_country);
        perfact_state = (TextView) view.findViewById(R.id.perfact_state);
        perfact_city = (TextView) view.findViewById(R.id.perfact_city);
        perfact_offspring = (TextView) view.findViewById(R.id.perfact_offspring);
        perfact_height = (TextView) view.findViewById(R.id.perfact_height);
        perfact_single = (TextView) view.findViewById(R.id.perfact_single);
        perfact_religion = (TextView) view.findViewById(R.id.perfact_religion);
        perfact_smoke = (TextView) view.findViewById(R.id.perfact_smoke);
        onlinestatus = (ImageView) view.findViewById(R.id.onlinestatus);
        camera = (ImageView) view.findViewById(R.id.camera);
        edit_aboutme = (ImageView) view.findViewById(R.id.edit_aboutme);
        edit_idealdate = (ImageView) view.findViewById(R.id.edit_idealdate);
        linear_edit_aboutme = (LinearLayout) view.findViewById(R.id.linear_edit_aboutme);
        linear_edit_perfectmatch = view.findViewById(R.id.linear_edit_perfectmatch);
        linearchkforethinicity = view.findViewById(R.id.linearchkforethinicity);
        linear_edit_intrest = view.findViewById(R.id.linear_edit_intrest);
        linearchkreligion = view.findViewById(R.id.linearchkreligion);
        linearchksmoke = view.findViewById(R.id.linearchksmoke);
        linearoffspring = view.findViewById(R.id.linearoffspring);
        addphotoes = (TextView) view.findViewById(R.id.addphotoes);
        save_bio = (TextView) view.findViewById(R.id.save_bio);
        edit_bio = (ImageView) view.findViewById(R.id.edit_bio);
        edit_myinterest = (ImageView) view.findViewById(R.id.edit_myinterest);
        linear_profile = (LinearLayout) view.findViewById(R.id.linear_profile);
        linear_edit_profile = (LinearLayout) view.findViewById(R.id.linear_edit_profile);
        save_perfectmatch = view.findViewById(R.id.save_perfectmatch);
        save_intrest = view.findViewById(R.id.save_intrest);
        edit_perfectmatch = view.findViewById(R.id.edit_perfectmatch);
        linear_edit_idealdate = (LinearLayout) view.findViewById(R.id.linear_edit_idealdate);
        linear_myperfectmatch = view.findViewById(R.id.linear_myperfectmatch);
        linearcheckfordrink = view.findViewById(R.id.linearcheckfordrink);
        linearchkbodytype = view.findViewById(R.id.linearchkbodytype);

        p_edit_bodytype = view.findViewById(R.id.btn_bodytype);
        p_edit_height = view.findViewById(R.id.btn_height);
        p_edit_educatn = view.findViewById(R.id.btn_education);
        p_edit_ethinicity = view.findViewById(R.id.btn_ethnicity);
        p_edit_religion = view.findViewById(R.id.btn_religion);
        p_edit_smoke = view.findViewById(R.id.btn_smoker);
        p_edit_drink = view.findViewById(R.id.btn_drinker);
        p_edit_offspring = view.findViewById(R.id.btn_offspring);
        p_edit_maritlstatus = view.findViewById(R.id.btn_maritalstatus);
        p_edit_intent = view.findViewById(R.id.btn_intent);
        p_edit_occupation = view.findViewById(R.id.edit_occupation);

        spinner_country = (TextView) view.findViewById(R.id.spinner_country);
        spinner_state = (TextView) view.findViewById(R.id.spinner_state);
        spinner_city = (EditText) view.findViewById(R.id.spinner_city);
        p_description = (TextView) view.findViewById(R.id.p_description);

        profileimage = (ImageView) view.findViewById(R.id.profileimage);
        p_occupation = (TextView) view.findViewById(R.id.p_occupation);
        p_online1 = view.findViewById(R.id.p_online1);

        recyclerView = view.findViewById(R.id.recyclerView);
        p_intent = view.findViewById(R.id.p_intent);
        // Interests are shown in a two-column grid; the fixed-size flag lets the RecyclerView skip
        // measuring itself again when the adapter content changes.
        recyclerView.setHasFixedSize(true);
        GridLayoutManager mLayoutManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(mLayoutManager);

        // These checkbox fields are bound, but setPerfectMatchdata and savePerfectMatchdata work
        // through the children of the group LinearLayouts instead, matching boxes by their label
        // text.
        chkslimid = view.findViewById(R.id.chkslimid);
        ckskinnyid = view.findViewById(R.id.ckskinnyid);
        ckathletic = view.findViewById(R.id.ckathletic);
        ckavg = view.findViewById(R.id.ckavg);
        ckcurvy = view.findViewById(R.id.ckcurvy);
        ckover = view.findViewById(R.id.ckover);
        ckplsize = view.findViewById(R.id.ckplsize);
        ckno = view.findViewById(R.id.ckno);
        linearcheckforeducation = view.findViewById(R.id.linearcheckforeducation);
        linearchkmaritalstatus = view.findViewById(R.id.linearchkmaritalstatus);
        ckyesoccas = view.findViewById(R.id.ckyesoccas);
        ckyesfreq = view.findViewById(R.id.ckyesfreq);
        ckyestry = view.findViewById(R.id.ckyestry);
        ckbach = view.findViewById(R.id.ckbach);
        ckhigh = view.findViewById(R.id.ckhigh);
        ckdiploma = view.findViewById(R.id.ckdiploma);
        ckmaster = view.findViewById(R.id.ckmaster);
        ckdoct = view.findViewById(R.id.ckdoct);
        ckpostdoct = view.findViewById(R.id.ckpostdoct);
        cksingle = view.findViewById(R.id.cksingle);
        ckmarry = view.findViewById(R.id.ckmarry);
        cksep = view.findViewById(R.id.cksep);
        ckdiv = view.findViewById(R.id.ckdiv);
        ckwid = view.findViewById(R.id.ckwid);
        ckchristn = view.findViewById(R.id.ckchristn);
        ckmuslim = view.findViewById(R.id.ckmuslim);
        ckother = view.findViewById(R.id.ckother);
        ckofyes = view.findViewById(R.id.ckofyes);
        ckofno = view.findViewById(R.id.ckofno);
        cksmno = view.findViewById(R.id.cksmno);
        cksmyes = view.findViewById(R.id.cksmyes);
        ckfrequently = view.findViewById(R.id.ckfrequently);
        ckyesquit = view.findViewById(R.id.ckyesquit);
    }

    /**
     * Tapping the camera icon starts the crop flow; the cropped result comes back through
     * onActivityResult.
     */
    private void cameraClick() {

        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImageFromCamera();
            }
        });
    }

    /**
     * Loads the header: age, occupation, username, self-description and photo. Each element of the
     * data array overwrites the same fields, so with several elements the last one is what stays
     * on screen.
     */
    private void fetch_profile() {

        Api apiService = ApiFactory.getClient().create(Api.class);
        final Call<ResponseBody> call = apiService.selectprofileinfo(Userid);

        Log.e("one", "fetch_profile: " + call.request().url());

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    /*....getting IN-STREEM and converting to BufferedReader.....*/
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.body().byteStream()));
                    // The whole body is read line by line, re-adding the newline that readLine
                    // strips, then parsed as one JSON object; the same pattern appears in every
                    // callback in the class. A missing body or non-JSON text throws here and ends
                    // in the catch, leaving the views unchanged.
                    StringBuilder builder = new StringBuilder();
                    String inputString;
                    while ((inputString = reader.readLine()) != null) {
                        builder.append(inputString + "\n");
                    }
                    String stringdata = builder.toString();
                    Log.e("one", "onResponse: fetch_profile" + stringdata);

                    /*.... get JSONOBJECT from JSON file ....*/
                    JSONObject obj = new JSONObject(stringdata);
                    /*... fetch JSONOBJECT data ....*/
                    String status = obj.getString("status");
                    // Only a "true" status, in any letter case, updates the screen; for "false"
                    // the msg is read and nothing else happens, and any other status is ignored.
                    if (status.equalsIgnoreCase("true")) {

                        JSONArray data = obj.getJSONArray("data");

                        for (int i = 0; i < data.length(); i++) {
                            JSONObject collection_info = data.getJSONObject(i);

                            P_Age = collection_info.getString("age");
                            P_Occupation = collection_info.getString("occupation");
                            P_username = collection_info.getString("username");
                            Profile_image = collection_info.getString("path");
                            Profile_info = collection_info.getString("describe_your_self");
                            Online = collection_info.getString("online");

                            // The photo path is also published to Constants.Sender_Avtar and the
                            // username is stored under "username" in preferences, so other code
                            // can read both without a new request.
                            Constants.Sender_Avtar = Profile_image;
                            //-----Push information to SharedPrefrence--------
                            editor.putString("username", P_username);
                            editor.commit();

                            p_age.setText(P_Age);
                            p_occupation.setText(P_Occupation);
                            username.setText(P_username);
                            profileinfo.setText(Profile_info);


                            ImageView imageView = view.findViewById(R.id.profileimage);
                            // Makes the photo square with each side equal to the screen width, for
                            // example 1080 by 1080 pixels on a 1080 by 1920 screen; the height
                            // from the display metrics is computed, but the width is used for both
                            // sides.
                            DisplayMetrics displaymetrics = new DisplayMetrics();
                            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displaymetrics);
                            int height = Math.round(displaymetrics.heightPixels);
                            int width = Math.round(displaymetrics.widthPixels);
                            ViewGroup.LayoutParams params = imageView.getLayoutParams();
                            params.height = width;
                            params.width = width;

                            // An empty path shows the loading animation in place of a photo;
                            // otherwise Glide loads the path and shows the same animation as its
                            // thumbnail while the image downloads.
                            if (Profile_image.equals("")) {
                                Glide.with(context)
                                        .load(R.drawable.loading_gif)
                                        .thumbnail(Glide.with(context).load(R.drawable.loading_gif))
                                        .into(profileimage);
                            } else {
                                Glide.with(context)
                                        .load(Profile_image)
                                        .thumbnail(Glide.with(context).load(R.drawable.loading_gif))
                                        .into(profileimage);
                            }

                        }
                    } else if (status.equalsIgnoreCase("false")) {
                        String msg = obj.getString("msg");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });

    }

    /**
     * Loads the bio block plus account values kept in preferences, then calls setBioInformation;
     * unlike fetch_profile, data here is a single object rather than an array.
     */
    private void fetch_bio()
    {
        Api apiService = ApiFactory.getClient().create(Api.class);
        final Call<ResponseBody> call = apiService.fetchbioinfo(Userid);

        Log.e("one", "fetch_bio: " + call.request().url());

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    /*....getting IN-STREEM and converting to BufferedReader.....*/
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.body().byteStream()));
                    StringBuilder builder = new StringBuilder();
                    String inputString;
                    while ((inputString = reader.readLine()) != null) {
                        builder.append(inputString + "\n");
                    }
                    String stringdata = builder.toString();
                    Log.e("one", "onResponse: fetch_bio" + stringdata);

                    /*.... get JSONOBJECT from JSON file ....*/
                    JSONObject obj = new JSONObject(stringdata);

                    /*... fetch JSONOBJECT data ....*/
                    String status = obj.getString("status");
                    if (status.equalsIgnoreCase("true")) {

                        // online_time and the three status flags come from the top level of the
                        // response, while the bio fields come from its data object.
                        P_Online = obj.getString("online_time");

                        JSONObject data = obj.getJSONObject("data");

                        P_BodyType = data.getString("body_type");
                        P_Height = data.getString("hight");
                        P_Education = data.getString("education");
                        P_Ethnicity = data.getString("ethnicity");
                        P_Religion = data.getString("religion");
                        P_Smoke = data.getString("smoker");
                        P_Drinking = data.getString("drinker");
                        P_Offspring = data.getString("have_childern");
                        P_MaritalStatus = data.getString("marital_status");
                        P_Occupation = data.getString("occupation");
                        P_Intent = data.getString("looking");

                        P_Gender = data.getString("gender");
                        P_Country = data.getString("country");
                        P_State = data.getString("state");
                        P_Age = data.getString("age");

                        // Birthday, age range and city are not shown on this screen; they are only
                        // saved to preferences under the _account_ keys.
                        String dateofbirth = data.getString("bday");
                        String ageRangeStatus = data.getString("age_range");
                        String city = data.getString("city");
                        editor.putString("_account_age_range", ageRangeStatus);
                        editor.putString("_account_bday", dateofbirth);
                        editor.putString("_account_city", city);
                        editor.commit();

                        String profile_status = obj.getString("profile_status");
                        String photos_status = obj.getString("photos_status");
                        String about_me_status = obj.getString("about_me_status");

                        // The user's own gender is stored under the key "_account_seeking_gender",
                        // next to the country and state values.
                        String gender = data.getString("gender");

                        //-----Push information to SharedPrefrence--------
                        editor.putString("profile_status", profile_status);
                        editor.putString("photos_status", photos_status);
                        editor.putString("about_me_status", about_me_status);
                        editor.putString("_account_seeking_gender", gender);
                        editor.putString("_account_county_value", P_Country);
                        editor.putString("_account_state_value", P_State);
                        editor.commit();

                        setBioInformation();

                    } else if (status.equalsIgnoreCase("false")) {
                        String msg = obj.getString("msg");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }


    /**
     * Copies the P_ fields into the read-only views and the edit-form labels so both show the same
     * values; it runs after fetch_bio and after a successful bio save. The description joins age,
     * gender, state and country, so P_Age "28", P_Gender "Male", P_State "Texas" and P_Country
     * "USA" give "28 Year old, Male from Texas,USA", with no space after the last comma.
     */
    private void setBioInformation() {

        P_description = P_Age + " Year old, " + P_Gender + " from " + P_State + "," + P_Country;

        p_description.setText(P_description);
        p_bodytype.setText(P_BodyType);
        p_drinking.setText(P_Drinking);
        p_education.setText(P_Education);
        p_ethnicity.setText(P_Ethnicity);
        p_offspring.setText(P_Offspring);
        p_height.setText(P_Height);
        p_maritalstatus.setText(P_MaritalStatus);
        p_religion.setText(P_Religion);
        p_smoke.setText(P_Smoke);
        p_occupation.setText(P_Occupation);
        p_intent.setText(P_Intent);
        p_age.setText(P_Age);
        p_online1.setText(P_Online);
        occupation.setText(P_Occupation);

        p_edit_bodytype.setText(P_BodyType);
        p_edit_height.setText(P_Height);
        p_edit_educatn.setText(P_Education);
        p_edit_ethinicity.setText(P_Ethnicity);
        p_edit_religion.setText(P_Religion);
        p_edit_smoke.setText(P_Smoke);
        p_edit_drink.setText(P_Drinking);
        p_edit_offspring.setText(P_Offspring);
        p_edit_maritlstatus.setText(P_MaritalStatus);
        p_edit_intent.setText(P_Intent);
        p_edit_occupation.setText(P_Occupation);

    }

    /**
     * Loads the self-description into both the read text and the edit box so editing starts from
     * the saved text; about_me_status is taken from the top-level object once per data element and
     * stored in preferences.
     */
    private void fetch_aboutme() {

        Api apiService = ApiFactory.getClient().create(Api.class);
        final Call<ResponseBody> call = apiService.getdescribe(Userid);

        Log.e("one", "fetch_aboutme: " + call.request().url());

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    /*....getting IN-STREEM and converting to BufferedReader.....*/
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.body().byteStream()));
                    StringBuilder builder = new StringBuilder();
                    String inputString;
                    while ((inputString = reader.readLine()) != null) {
                        builder.append(inputString + "\n");
                    }
                    String stringdata = builder.toString();
                    Log.e("one", "onResponse: fetch_aboutme" + stringdata);

                    /*.... get JSONOBJECT from JSON file ....*/
                    JSONObject obj = new JSONObject(stringdata);
                    /*... fetch JSONOBJECT data ....*/
                    String status = obj.getString("status");
                    if (status.equalsIgnoreCase("true")) {

                        JSONArray data = obj.getJSONArray("data");

                        for (int i = 0; i < data.length(); i++) {
                            JSONObject object = data.getJSONObject(i);

                            AboutMe = object.getString("describe_your_self");
                            tv_aboutme.setText(AboutMe);
                            et_aboutme.setText(AboutMe);

                            String about_me_status = obj.getString("about_me_status");

                            //-----Push information to SharedPrefrence--------
                            editor.putString("about_me_status", about_me_status);
                            editor.commit();

                        }
                    } else if (status.equalsIgnoreCase("false")) {
                        String msg = obj.getString("msg");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });

    }

    /**
     * Loads the ideal-date text into both the read view and the edit box so editing starts from
     * the saved text; with several data elements the last one wins.
     */
    private void fetch_idealdate() {

        Api apiService = ApiFactory.getClient().create(Api.class);
        final Call<ResponseBody> call = apiService.getdescribeideal(Userid);

        Log.e("one", "fetch_idealdate: " + call.request().url());

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    /*....getting IN-STREEM and converting to BufferedReader.....*/
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.body().byteStream()));
                    StringBuilder builder = new StringBuilder();
                    String inputString;
                    while ((inputString = reader.readLine()) != null) {
                        builder.append(inputString + "\n");
                    }
                    String stringdata = builder.toString();
                    Log.e("new api==>>>>>>", "onResponse: fetch_idealdate" + stringdata);

                    /*.... get JSONOBJECT from JSON file ....*/
                    JSONObject obj = new JSONObject(stringdata);
                    /*... fetch JSONOBJECT data ....*/
                    String status = obj.getString("status");
                    if (status.equalsIgnoreCase("true")) {

                        JSONArray data = obj.getJSONArray("data");

                        for (int i = 0; i < data.length(); i++) {
                            JSONObject object = data.getJSONObject(i);
                            Ideal = object.getString("describe_your_ideal_date");
                            tv_idealdate.setText(Ideal);
                            et_idealdate.setText(Ideal);
                        }
                    } else if (status.equalsIgnoreCase("false")) {
                        String msg = obj.getString("msg");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });

    }

    /**
     * Replaces interestlist with a new empty list before the request, so every load starts from
     * nothing and a false or failed response leaves it empty. Each element's
     * what_things_interest_you is a comma-joined string split into separate entries, so
     * "music,travel" gives two entries; entries keep any surrounding spaces, and an empty string
     * yields one empty entry.
     */
    private void fetch_myinterest() {

        interestlist = new ArrayList<String>();

        Api apiService = ApiFactory.getClient().create(Api.class);
        final Call<ResponseBody> call = apiService.fetchmyinterest(Userid);

        Log.e("url   .......", "fetch_myinterest: " + call.request().url());

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    /*....getting IN-STREEM and converting to BufferedReader.....*/
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.body().byteStream()));
                    StringBuilder builder = new StringBuilder();
                    String inputString;
                    while ((inputString = reader.readLine()) != null) {
                        builder.append(inputString + "\n");
                    }
                    String stringdata = builder.toString();
                    Log.e("new api ===>>>>>>", "onResponse: fetch_myinterest" + stringdata);

                    /*.... get JSONOBJECT from JSON file ....*/
                    JSONObject obj = new JSONObject(stringdata);
                    /*... fetch JSONOBJECT data ....*/
                    String status = obj.getString("status");
                    if (status.equalsIgnoreCase("true")) {

                        JSONArray data = obj.getJSONArray("data");

                        for (int i = 0; i < data.length(); i++) {

                            JSONObject object = data.getJSONObject(i);
                            String what_things_interest_you = object.getString("what_things_interest_you");

                            String[] arrOfStr = what_things_interest_you.split(",");
                            for (int j = 0; j < arrOfStr.length; j++) {

                                System.out.println(arrOfStr[j]);
                                interestlist.add(arrOfStr[j]);
                            }
                        }

                        // The adapter is built only after every entry has been added, so the grid
                        // appears once with the full list.
                        setInterestlist();

                    } else if (status.equalsIgnoreCase("false")) {
                        String msg = obj.getString("msg");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });

    }

    /**
     * Loads the perfect-match preferences by walking every key of the data object and copying the
     * ones it knows into the Perfact_ fields; unknown keys are skipped, and known keys that are
     * absent keep their earlier values. setPerfectMatchdata then updates the views. A false status
     * shows msg as a toast.
     */
    private void fetch_perfectmatch() {

        Api apiService = ApiFactory.getClient().create(Api.class);
        final Call<ResponseBody> call = apiService.selectperfectmetch(Userid);

        Log.e("url   .......", "fetch_perfectmatch: " + call.request().url());

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    /*....getting IN-STREEM and converting to BufferedReader.....*/
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.body().byteStream()));
                    StringBuilder builder = new StringBuilder();
                    String inputString;
                    while ((inputString = reader.readLine()) != null) {
                        builder.append(inputString + "\n");
                    }
                    String stringdata = builder.toString();
                    Log.e("new api==>>>>>>", "onResponse: getContactsData" + stringdata);

                    /*.... get JSONOBJECT from JSON file ....*/
                    JSONObject obj = new JSONObject(stringdata);
                    /*... fetch JSONOBJECT data ....*/
                    String status = obj.getString("status");
                    if (status.equalsIgnoreCase("true")) {


                        JSONObject data = obj.getJSONObject("data");

                        Iterator<String> iter = data.keys();
                        while (iter.hasNext()) {

                            String key = iter.next();

                            if (key.equalsIgnoreCase("age_range")) {
                                Perfact_Age = data.getString("age_range");
                            }
                            if (key.equalsIgnoreCase("body_type")) {
                                Perfact_BodyType = data.getString("body_type");
                            }
                            if (key.equalsIgnoreCase("drinker")) {
                                Perfact_Drinking = data.getString("drinker");
                            }
                            if (key.equalsIgnoreCase("education")) {
                                Perfact_Education = data.getString("education");
                            }
                            if (key.equalsIgnoreCase("ethnicity")) {
                                Perfact_Ethnicity = data.getString("ethnicity");
                            }
                            if (key.equalsIgnoreCase("country")) {
                                Perfact_Country = data.getString("country");
                            }
                            if (key.equalsIgnoreCase("state")) {
                                Perfact_State = data.getString("state");
                            }
                            if (key.equalsIgnoreCase("city")) {
                                Perfact_City = data.getString("city");
                            }
                            if (key.equalsIgnoreCase("have_childern")) {
                                Perfact_Offspring = data.getString("have_childern");
                            }
                            // A height sent as JSON null comes back from getString as the text
                            // "null" and is stored as an empty string, so the height shows blank
                            // instead of that word.
                            if (key.equalsIgnoreCase("hight")) {
                                if (!data.getString("hight").equals("null") && !data.getString("hight").equals(null)) {
                                    Perfact_Height = data.getString("hight");
                                } else {
                                    Perfact_Height = "";
                                }
                            }
                            if (key.equalsIgnoreCase("marital_status")) {
                                Perfact_MaritalStatus = data.getString("marital_status");
                            }
                            if (key.equalsIgnoreCase("religion")) {
                                Perfact_Religion = data.getString("religion");
                            }
                            if (key.equalsIgnoreCase("smoker")) {
                                Perfact_Smoke = data.getString("smoker");
                            }

                        }
                        setPerfectMatchdata();

                    } else if (status.equalsIgnoreCase("false")) {
                        String msg = obj.getString("msg");
                        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });

    }

    /**
     * Pushes the Perfact_ strings into the summary views and the editable fields, then ticks
     * checkboxes. Each group splits its comma-joined string and ticks every child whose label
     * equals one of the parts, ignoring case, so "A,B" ticks the boxes labelled a and B. Boxes are
     * only ever ticked here, never cleared, so a box ticked earlier stays ticked. Every child of
     * each group layout is cast to CheckBox, so those layouts must hold nothing else.
     */
    private void setPerfectMatchdata() {

        perfact_age.setText(Perfact_Age);
        perfact_bodytype.setText(Perfact_BodyType);
        perfact_drinking.setText(Perfact_Drinking);
        perfact_education.setText(Perfact_Education);
        perfact_ethnicity.setText(Perfact_Ethnicity);
        perfact_country.setText(Perfact_Country);
        perfact_state.setText(Perfact_State);
        perfact_city.setText(Perfact_City);
        perfact_offspring.setText(Perfact_Offspring);
        perfact_height.setText(Perfact_Height);
        // The marital-status preference is shown in the view named perfact_single.
        perfact_single.setText(Perfact_MaritalStatus);
        perfact_religion.setText(Perfact_Religion);
        perfact_smoke.setText(Perfact_Smoke);

        et_perfactage.setText(Perfact_Age);
        spinner_country.setText(Perfact_Country);
        spinner_state.setText(Perfact_State);
        spinner_city.setText(Perfact_City);
        et_perfectheight.setText(Perfact_Height);

        //..................................................
        String[] bodytypeStr = Perfact_BodyType.split(",");

        // Body type, education, ethnicity, marital status, religion and offspring all use this
        // same split-and-match loop with no extra handling.
        int count = linearchkbodytype.getChildCount();
        for (int i = 0; i < count; i++) {
            CheckBox textview = (CheckBox) linearchkbodytype.getChildAt(i);
            String clickedName = textview.getText().toString();

            for (int j = 0; j < bodytypeStr.length; j++) {
                if (bodytypeStr[j].equalsIgnoreCase(clickedName)) {
                    textview.setChecked(true);
                }
            }
        }
        //..................................................
        String[] drinkingStr = Perfact_Drinking.replace("Yes,", "Yes").replace("yes,", "yes").split(",");

        // Drinking labels may contain "Yes," which the split would otherwise cut at that comma, so
        // the comma after Yes is removed from both the stored string and any label containing
        // "Yes," before comparing. A label "Yes,often" with stored "No,Yes,often" becomes
        // "Yesoften" against "No,Yesoften", which splits to No and Yesoften, and that box is
        // ticked.
        int count1 = linearcheckfordrink.getChildCount();
        for (int i = 0; i < count1; i++) {
            CheckBox textview = (CheckBox) linearcheckfordrink.getChildAt(i);
                String clickedName = textview.getText().toString();
            if (clickedName.contains("Yes,")) {
                clickedName = clickedName.replaceAll("Yes,", "Yes");
                clickedName = clickedName.replace("yes,", "yes");
            }
            for (int j = 0; j < drinkingStr.length; j++) {
                if (drinkingStr[j].equalsIgnoreCase(clickedName)) {
                    textview.setChecked(true);
                }
            }
        }
        //..................................................
        String[] educationStr = Perfact_Education.split(",");

        int count2 = linearcheckforeducation.getChildCount();
        for (int i = 0; i < count2; i++) {
            CheckBox textview = (CheckBox) linearcheckforeducation.getChildAt(i);
            String clickedName = textview.getText().toString();

            for (int j = 0; j < educationStr.length; j++) {
                if (educationStr[j].equalsIgnoreCase(clickedName)) {
                    textview.setChecked(true);
                }
            }
        }
        //..................................................
        String[] ethnicityStr = Perfact_Ethnicity.split(",");

        int count3 = linearchkforethinicity.getChildCount();
        for (int i = 0; i < count3; i++) {
            CheckBox textview = (CheckBox) linearchkforethinicity.getChildAt(i);
            String clickedName = textview.getText().toString();

            for (int j = 0; j < ethnicityStr.length; j++) {
                if (ethnicityStr[j].equalsIgnoreCase(clickedName)) {
                    textview.setChecked(true);
                }
            }
        }
        //..................................................
        String[] maritalStr = Perfact_MaritalStatus.split(",");

        int count4 = linearchkmaritalstatus.getChildCount();
        for (int i = 0; i < count4; i++) {
            CheckBox textview = (CheckBox) linearchkmaritalstatus.getChildAt(i);
            String clickedName = textview.getText().toString();

            for (int j = 0; j < maritalStr.length; j++) {
                if (maritalStr[j].equalsIgnoreCase(clickedName)) {
                    textview.setChecked(true);
                }
            }
        }

        //..................................................
        String[] religionStr = Perfact_Religion.split(",");

        int count5 = linearchkreligion.getChildCount();
        for (int i = 0; i < count5; i++) {
            CheckBox textview = (CheckBox) linearchkreligion.getChildAt(i);
            String clickedName = textview.getText().toString();

            for (int j = 0; j < religionStr.length; j++) {
                if (religionStr[j].equalsIgnoreCase(clickedName)) {
                    textview.setChecked(true);
                }
            }
        }
        //..................................................
        String[] smokeStr = Perfact_Smoke.replace("Yes,", "Yes").replace("yes,", "yes").split(",");

        // Same "Yes," handling as the drinking group, so a smoking label containing "Yes," is
        // compared without that comma.
        int count6 = linearchksmoke.getChildCount();
        for (int i = 0; i < count6; i++) {
            CheckBox textview = (CheckBox) linearchksmoke.getChildAt(i);
            String clickedName = textview.getText().toString();
            if (clickedName.contains("Yes,")) {
                clickedName = clickedName.replaceAll("Yes,", "Yes");
                clickedName = clickedName.replace("yes,", "yes");
            }
            for (int j = 0; j < smokeStr.length; j++) {
                if (smokeStr[j].equalsIgnoreCase(clickedName)) {
                    textview.setChecked(true);
                }
            }
        }
        //..................................................
        String[] offspringStr = Perfact_Offspring.split(",");

        int count7 = linearoffspring.getChildCount();
        for (int i = 0; i < count7; i++) {
            CheckBox textview = (CheckBox) linearoffspring.getChildAt(i);
            String clickedName = textview.getText().toString();

            for (int j = 0; j < offspringStr.length; j++) {
                if (offspringStr[j].equalsIgnoreCase(clickedName)) {
                    textview.setChecked(true);
                }
            }
        }


    }

    //--------------------------....Get Photo Count....------------------------------------------------------------------------------------------------>>>>
    private void getPhotoCount(String userId) {

        // Fetches the number of uploaded photos and shows it in the add-photos label, so a count
        // of 3 gives "Add Photos(3)"; the count is inserted as the server sent it, without
        // parsing.
        Api apiService = ApiFactory.getClient().create(Api.class);
        final Call<ResponseBody> call = apiService.get_Photos(userId);

        Log.e("url   .......", "getPhoto  : " + call.request().url());

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    /*....getting IN-STREEM and converting to BufferedReader.....*/
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.body().byteStream()));
                    StringBuilder builder = new StringBuilder();
                    String inputString;
                    while ((inputString = reader.readLine()) != null) {
                        builder.append(inputString + "\n");
                    }
                    String stringdata = builder.toString();

                    /*.... get JSONOBJECT from JSON file ....*/
                    JSONObject obj = new JSONObject(stringdata);

                    /*... fetch JSONOBJECT data ....*/
                    String status = obj.getString("status");
                    if (status.equalsIgnoreCase("true")) {
                        String count = obj.getString("count");
                        addphotoes.setText("Add Photos(" + count + ")");
                    } else if (status.equalsIgnoreCase("false")) {
                        String msg = obj.getString("msg");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }


    /**
     * Wires the edit, save and navigation taps. Every edit tap swaps a section's read views for
     * its edit views. The about-me and ideal-date saves swap back at once and then send, while the
     * bio and perfect-match saves swap back only in their callbacks after a true status, so a
     * failed save there leaves the form open.
     */
    private void editSaveClickEvents() {

        addphotoes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets the static flag before replacing the frame_id container with PhotoFragment;
                // adding the transaction to the back stack lets Back return to this screen.
                homeAddPhotosClick=true;
                PhotoFragment allFragment = new PhotoFragment();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.frame_id, allFragment);
                transaction.addToBackStack("Some String");
                transaction.commit();
            }
        });

        // Shows the bio edit form and hides the edit icon; save_bio brings the read view and the
        // icon back only after a successful save.
        edit_bio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linear_profile.setVisibility(View.GONE);
                linear_edit_profile.setVisibility(View.VISIBLE);
                edit_bio.setVisibility(View.GONE);


            }
        });
        //..................bioinfo..........
        save_bio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                save_profileinfoone();

            }
        });

        edit_aboutme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linear_edit_aboutme.setVisibility(View.VISIBLE);
                edit_aboutme.setVisibility(View.GONE);
                tv_aboutme.setVisibility(View.GONE);
            }
        });

        //.....................updateaboutme.............//

        save_aboutme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linear_edit_aboutme.setVisibility(View.GONE);
                edit_aboutme.setVisibility(View.VISIBLE);
                tv_aboutme.setVisibility(View.VISIBLE);
                // The about-me text is sent after the views are switched back; the read text
                // changes only when the server confirms the save.
                getupdatedescribe();
            }
        });

        edit_idealdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edit_idealdate.setVisibility(View.GONE);
                tv_idealdate.setVisibility(View.GONE);
                linear_edit_idealdate.setVisibility(View.VISIBLE);
                save_idealdate.setVisibility(View.VISIBLE);
            }
        });

        //----------------------.....ideal date........---------------------------------------
        save_idealdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edit_idealdate.setVisibility(View.VISIBLE);
                tv_idealdate.setVisibility(View.VISIBLE);
                linear_edit_idealdate.setVisibility(View.GONE);
                save_idealdate.setVisibility(View.GONE);
                getupdatedescribeideal();

            }
        });

        // Opens the perfect-match edit form with its save button; savePerfectMatch restores the
        // summary only after a true response.
        edit_perfectmatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save_perfectmatch.setVisibility(View.VISIBLE);
                linear_edit_perfectmatch.setVisibility(View.VISIBLE);
                edit_perfectmatch.setVisibility(View.GONE);
                linear_myperfectmatch.setVisibility(View.GONE);

            }
        });
        save_perfectmatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                savePerfectMatchdata();

            }
        });

        //................myinterest......................
        edit_myinterest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Builds a dialog for adding one interest that back presses and outside taps
                // cannot close, so only its cancel and save buttons dismiss it. The window
                // attributes are copied, widened to match the parent and applied after show.
                final Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.edit_myinterest_popup);

                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.copyFrom(dialog.getWindow().getAttributes());
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                dialog.show();

                dialog.getWindow().setAttributes(layoutParams);

                //text
                final EditText interest_text = (EditText) dialog.findViewById(R.id.interest_text);
                //button
                TextView save = (TextView) dialog.findViewById(R.id.save);
                final TextView cancle = (TextView) dialog.findViewById(R.id.cancle);

                cancle.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                save.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        String interestdata = interest_text.getText().toString();

                        // Empty input closes the dialog without a request. Otherwise the new entry
                        // is appended and the whole list is sent as one comma-joined string, so
                        // music and travel plus chess give "music,travel,chess"; the loop adds a
                        // comma after each entry and substring drops the final one, and the list
                        // is never empty here since an entry was just added.
                        if (interestdata.length() > 0) {

                            interestlist.add(interestdata);

                            String interest_values = "";
                            for (String conv : interestlist) {
                                interest_values = interest_values + conv + ",";
                            }
                            interest_values = interest_values.substring(0, interest_values.length() - 1);
                            setHobbies(interest_values);
                        }

                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });

    }


    //SeekBar Method

    private void seekbar_perfectheight() {

        // While the height range slider moves, both ends are rounded to one decimal and written to
        // et_perfectheight as "min-max", so 5.25 and 6.0 give "5.3-6.0"; that text is what
        // savePerfectMatchdata later sends. The final-value listener does nothing.
        final CrystalRangeSeekbar range_seekbar = (CrystalRangeSeekbar) view.findViewById(R.id.rangeSeekbar2h);
        range_seekbar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
            @Override
            public void valueChanged(Number minValue, Number maxValue) {

                float myvalue1 = round((Float) minValue, 1);
                float myvalue2 = round((Float) maxValue, 1);
                et_perfectheight.setText(myvalue1 + "-" + myvalue2);


            }
        });
        range_seekbar.setOnRangeSeekbarFinalValueListener(new OnRangeSeekbarFinalValueListener() {
            @Override
            public void finalValue(Number minValue, Number maxValue) {

            }
        });


    }

    /**
     * Each picker tap builds a new dialog and list and starts its request; the list fills the
     * dialog only when the response arrives. The pickers are chained: the state request uses
     * country_name from the country pick and the city request uses state_id from the state pick,
     * so picking out of order sends the empty or null value left in those fields. Picking a new
     * country does not clear the state or city already shown.
     */
    private void perfactmatchclick() {

        spinner_country.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogcountry = new Dialog(getActivity());
                dialogcountry.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Unlike the interest dialog, the picker dialogs close on back or on a tap outside
                // them.
                dialogcountry.setCancelable(true);
                dialogcountry.setCanceledOnTouchOutside(true);
                dialogcountry.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialogcountry.setContentView(R.layout.country_dropdown);

                // Replacing the list before the request keeps entries from an earlier opening out
                // of this dialog.
                CountryList = new ArrayList<Country>();
                recyclerViewCountry = (RecyclerView) dialogcountry.findViewById(R.id.recyclerView);
                recyclerViewCountry.setHasFixedSize(true);

                // use a linear layout manager
                countrylayoutManager = new LinearLayoutManager(getActivity());
                recyclerViewCountry.setLayoutManager(countrylayoutManager);

                getCountryList();

                dialogcountry.show();
            }

        });

        spinner_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialogstate = new Dialog(getActivity());
                dialogstate.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogstate.setCancelable(true);
                dialogstate.setCanceledOnTouchOutside(true);
                dialogstate.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialogstate.setContentView(R.layout.country_dropdown);

                StateList = new ArrayList<State>();
                recyclerViewState = (RecyclerView) dialogstate.findViewById(R.id.recyclerView);
                recyclerViewState.setHasFixedSize(true);

                // use a linear layout manager
                countrylayoutManager = new LinearLayoutManager(getActivity());
                recyclerViewState.setLayoutManager(countrylayoutManager);

                getStateList();

                dialogstate.show();
            }
        });

        spinner_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialogcity = new Dialog(getActivity());
                dialogcity.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogcity.setCancelable(true);
                dialogcity.setCanceledOnTouchOutside(true);
                dialogcity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialogcity.setContentView(R.layout.country_dropdown);

                CityList = new ArrayList<String>();
                recyclerViewCity = (RecyclerView) dialogcity.findViewById(R.id.recyclerView);
                recyclerViewCity.setLayoutManager(new LinearLayoutManager(getActivity()));

                getCityList();

                dialogcity.show();
            }
        });
    }

    /**
     * Collects the edited preferences into the Perfact_ fields and then sends them. Text fields
     * are read as typed; each checkbox group becomes its ticked labels in layout order joined by
     * commas, and a group with nothing ticked becomes an empty string. The fields are overwritten
     * before the request, so they hold the new values even if the save then fails.
     */
    private void savePerfectMatchdata() {

        Perfact_Age = et_perfactage.getText().toString();
        Perfact_Country = spinner_country.getText().toString();
        Perfact_State = spinner_state.getText().toString();
        Perfact_City = spinner_city.getText().toString();
        Perfact_Height = et_perfectheight.getText().toString();

        //..................................................
        ArrayList<String> bodytypelist = new ArrayList<String>();

        int count = linearchkbodytype.getChildCount();
        for (int i = 0; i < count; i++) {
            CheckBox textview = (CheckBox) linearchkbodytype.getChildAt(i);

            if (textview.isChecked()) {
                String clickedName = textview.getText().toString();
                bodytypelist.add(clickedName);
            }
        }
        // Joining adds a comma after every label and the substring removes the last character, so
        // ticked A and B give "A,B," and then "A,B"; the length check covers the no-tick case,
        // where substring would fail on an empty string.
        String bodytypevalue = "";
        for (String valnw : bodytypelist) {
            bodytypevalue = bodytypevalue + valnw + ",";
        }
        if (bodytypevalue.length() > 0) {
            Perfact_BodyType = bodytypevalue.substring(0, bodytypevalue.length() - 1);
        } else {
            Perfact_BodyType = "";
        }
        //..................................................
        ArrayList<String> drinklist = new ArrayList<String>();

        int count1 = linearcheckfordrink.getChildCount();
        for (int i = 0; i < count1; i++) {
            CheckBox textview = (CheckBox) linearcheckfordrink.getChildAt(i);

            if (textview.isChecked()) {
                String clickedName = textview.getText().toString();
                drinklist.add(clickedName);
            }
        }
        String drinkval = "";
        for (String valnw : drinklist) {
            drinkval = drinkval + valnw + ",";
        }
        Log.e("yy", "~~~~~~~~~drink before~~~~~~~~~~~" + drinkval);
        // Each "Yes," in the joined drinking string becomes "Yes " so that comma is no longer a
        // separator: ticked No and Yes,often give "No,Yes,often," then "No,Yes often," and after
        // the trim "No,Yes often". If the last ticked label is plain Yes, its trailing comma turns
        // into a space and that space is what the trim removes.
        drinkval = drinkval.replaceAll("Yes,", "Yes ");

        Log.e("yy", "~~~~~~~~~drink after~~~~~~~~~~~" + drinkval);
        if (drinkval.length() > 0) {
            Perfact_Drinking = drinkval.substring(0, drinkval.length() - 1);
        } else {
            Perfact_Drinking = "";
        }
        //..................................................
        ArrayList<String> educationlist = new ArrayList<String>();

        int count2 = linearcheckforeducation.getChildCount();
        for (int i = 0; i < count2; i++) {
            CheckBox textview = (CheckBox) linearcheckforeducation.getChildAt(i);

            if (textview.isChecked()) {
                String clickedName = textview.getText().toString();
                educationlist.add(clickedName);
            }
        }
        String educationval = "";
        for (String valnw : educationlist) {
            educationval = educationval + valnw + ",";
        }

        if (educationval.length() > 0) {
            Perfact_Education = educationval.substring(0, educationval.length() - 1);
        } else {
            Perfact_Education = "";
        }
        //..................................................
        ArrayList<String> ethicitylist = new ArrayList<String>();

        int count3 = linearchkforethinicity.getChildCount();
        for (int i = 0; i < count3; i++) {
            CheckBox textview = (CheckBox) linearchkforethinicity.getChildAt(i);

            if (textview.isChecked()) {
                String clickedName = textview.getText().toString();
                ethicitylist.add(clickedName);
            }
        }
        String ehicityval = "";
        for (String valnw : ethicitylist) {
            ehicityval = ehicityval + valnw + ",";
        }
        if (ehicityval.length() > 0) {
            Perfact_Ethnicity = ehicityval.substring(0, ehicityval.length() - 1);
        } else {
            Perfact_Ethnicity = "";
        }
        //..................................................
        ArrayList<String> maritallist = new ArrayList<String>();

        int count4 = linearchkmaritalstatus.getChildCount();
        for (int i = 0; i < count4; i++) {
            CheckBox textview = (CheckBox) linearchkmaritalstatus.getChildAt(i);

            if (textview.isChecked()) {
                String clickedName = textview.getText().toString();
                maritallist.add(clickedName);
            }
        }
        String maritalval = "";
        for (String valnw : maritallist) {
            maritalval = maritalval + valnw + ",";
        }
        if (maritalval.length() > 0) {
            Perfact_MaritalStatus = maritalval.substring(0, maritalval.length() - 1);
        } else {
            Perfact_MaritalStatus = "";
        }
        //..................................................
        ArrayList<String> religionlist = new ArrayList<String>();

        int count5 = linearchkreligion.getChildCount();
        for (int i = 0; i < count5; i++) {
            CheckBox textview = (CheckBox) linearchkreligion.getChildAt(i);

            if (textview.isChecked()) {
                String clickedName = textview.getText().toString();
                religionlist.add(clickedName);
            }
        }
        String religionval = "";
        for (String valnw : religionlist) {
            religionval = religionval + valnw + ",";
        }
        if (religionval.length() > 0) {
            Perfact_Religion = religionval.substring(0, religionval.length() - 1);
        } else {
            Perfact_Religion = "";
        }
        //..................................................
        ArrayList<String> offpringlist = new ArrayList<String>();

        int count7 = linearoffspring.getChildCount();
        for (int i = 0; i < count7; i++) {
            CheckBox textview = (CheckBox) linearoffspring.getChildAt(i);

            if (textview.isChecked()) {
                String clickedName = textview.getText().toString();
                offpringlist.add(clickedName);
            }
        }
        String offpringval = "";
        for (String valnw : offpringlist) {
            offpringval = offpringval + valnw + ",";
        }
        if (offpringval.length() > 0) {
            Perfact_Offspring = offpringval.substring(0, offpringval.length() - 1);
        } else {
            Perfact_Offspring = "";
        }
        //..................................................
        ArrayList<String> smokelist = new ArrayList<String>();

        int count6 = linearchksmoke.getChildCount();
        for (int i = 0; i < count6; i++) {
            CheckBox textview = (CheckBox) linearchksmoke.getChildAt(i);

            if (textview.isChecked()) {
                String clickedName = textview.getText().toString();
                smokelist.add(clickedName);
            }
        }
        String smokeval = "";
        for (String valnw : smokelist) {
            smokeval = smokeval + valnw + ",";
        }
        Log.e("yy", "~~~~~~~~~smoke before~~~~~~~~~~~" + smokeval);
        // Same "Yes," replacement as the drinking group, applied to the joined smoking labels.
        smokeval = smokeval.replaceAll("Yes,", "Yes ");

        Log.e("yy", "~~~~~~~~~smoke after~~~~~~~~~~~" + smokeval);
        if (smokeval.length() > 0) {
            Perfact_Smoke = smokeval.substring(0, smokeval.length() - 1);
        } else {
            Perfact_Smoke = "";
        }
        // Sends the collected values; the switch back to the summary view happens only on a true
        // response.
        savePerfectMatch();

    }

    /**
     * Posts the thirteen preference strings and the user id in the positional order
     * newperfectmetch takes, so reordering these arguments would send values under the wrong
     * parameters. On true it closes the edit form and reapplies the fields to the views; a false
     * status or a network failure leaves the form open and shows nothing.
     */
    private void savePerfectMatch() {

        Api apiService = ApiFactory.getClient().create(Api.class);
        final Call<ResponseBody> call = apiService.newperfectmetch(Perfact_Age
                , Perfact_BodyType
                , Perfact_Drinking
                , Perfact_Ethnicity
                , Perfact_Country
                , Perfact_State
                , Perfact_City
                , Perfact_Education
                , Perfact_Height
                , Perfact_MaritalStatus
                , Perfact_Smoke
                , Perfact_Offspring
                , Perfact_Religion
                , Userid);

        Log.e("url   .......", "fetch_perfectmatch: " + call.request().url());

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    /*....getting IN-STREEM and converting to BufferedReader.....*/
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.body().byteStream()));
                    StringBuilder builder = new StringBuilder();
                    String inputString;
                    while ((inputString = reader.readLine()) != null) {
                        builder.append(inputString + "\n");
                    }
                    String stringdata = builder.toString();
                    Log.e("new api==>>>>>>", "onResponse: getContactsData" + stringdata);

                    /*.... get JSONOBJECT from JSON file ....*/
                    JSONObject obj = new JSONObject(stringdata);
                    /*... fetch JSONOBJECT data ....*/
                    String status = obj.getString("status");
                    if (status.equalsIgnoreCase("true")) {

                        save_perfectmatch.setVisibility(View.GONE);
                        linear_edit_perfectmatch.setVisibility(View.GONE);
                        edit_perfectmatch.setVisibility(View.VISIBLE);
                        linear_myperfectmatch.setVisibility(View.VISIBLE);
                        setPerfectMatchdata();

                    } else if (status.equalsIgnoreCase("false")) {
                        String msg = obj.getString("msg");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });

    }

    //............................profileinfo_one.........................
    private void save_profileinfoone() {

        // Reads the edit-form labels into the P_ fields; the popup menus have already set most of
        // these, and occupation comes from its EditText.
        P_Smoke = p_edit_smoke.getText().toString();
        P_BodyType = p_edit_bodytype.getText().toString();
        P_Height = p_edit_height.getText().toString();
        P_Education = p_edit_educatn.getText().toString();
        P_Ethnicity = p_edit_ethinicity.getText().toString();
        P_Religion = p_edit_religion.getText().toString();
        P_Intent = p_edit_intent.getText().toString();
        P_Drinking = p_edit_drink.getText().toString();
        P_Offspring = p_edit_offspring.getText().toString();
        P_MaritalStatus = p_edit_maritlstatus.getText().toString();
        P_Occupation = p_edit_occupation.getText().toString();

        // Age, country, state and gender are resent from the last fetch_bio; if that response has
        // not arrived they are still empty strings. On true the profile section switches back to
        // read mode and is refilled; on false msg is shown as a toast and the form stays open.
        Api apiService = ApiFactory.getClient().create(Api.class);
        final Call<ResponseBody> call = apiService.bioinfoone(P_Smoke
                ,P_BodyType
                ,P_Height
                ,P_Education
                ,P_Ethnicity
                ,P_Religion
                ,P_Intent
                ,P_Drinking
                ,P_Offspring
                ,P_MaritalStatus
                ,P_Occupation
                ,P_Age
                ,P_Country
                ,P_State
                ,P_Gender
                ,Userid);

        Log.e("url   .......", "save_profileinfoone: " + call.request().url());

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    /*....getting IN-STREEM and converting to BufferedReader.....*/
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.body().byteStream()));
                    StringBuilder builder = new StringBuilder();
                    String inputString;
                    while ((inputString = reader.readLine()) != null) {
                        builder.append(inputString + "\n");
                    }
                    String stringdata = builder.toString();
                    Log.e("new api==>>>>>>", "onResponse: getContactsData" + stringdata);

                    /*.... get JSONOBJECT from JSON file ....*/
                    JSONObject obj = new JSONObject(stringdata);
                    /*... fetch JSONOBJECT data ....*/
                    String status = obj.getString("status");
                    if (status.equalsIgnoreCase("true")) {
                        linear_profile.setVisibility(View.VISIBLE);
                        linear_edit_profile.setVisibility(View.GONE);
                        edit_bio.setVisibility(View.VISIBLE);
                        setBioInformation();

                    } else if (status.equalsIgnoreCase("false")) {
                        String msg = obj.getString("msg");
                        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });

    }

    /**
     * Same as the height slider but for age: both ends are rounded to one decimal and written to
     * et_perfactage as "min-max", so 18.0 and 35.0 give "18.0-35.0".
     */
    private void seekBar_perfectage() {

        final CrystalRangeSeekbar range_seekbar = (CrystalRangeSeekbar) view.findViewById(R.id.perfact_agerangeseekbarr);
        range_seekbar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
            @Override
            public void valueChanged(Number minValue, Number maxValue) {

                float myvalue1 = round((Float) minValue, 1);
                float myvalue2 = round((Float) maxValue, 1);
                et_perfactage.setText(myvalue1 + "-" + myvalue2);
            }
        });
        range_seekbar.setOnRangeSeekbarFinalValueListener(new OnRangeSeekbarFinalValueListener() {
            @Override
            public void finalValue(Number minValue, Number maxValue) {

            }
        });
    }

    /**
     * Rounds half up to the given number of decimals by going through the float's shortest decimal
     * text rather than its exact binary value, so 2.45f becomes "2.45" and then 2.5. The result is
     * turned back into a float, so 30.04 gives 30.0, which prints as "30.0", and even zero
     * decimals still print one.
     */
    public static float round(float d, int decimal) {
        BigDecimal bd = new BigDecimal(Float.toString(d));
        bd = bd.setScale(decimal, BigDecimal.ROUND_HALF_UP);
        return bd.floatValue();
    }

    //...............................update ideal date.........start

    private void getupdatedescribeideal() {
        // Sends the edited ideal-date text with the user id; on true the read view takes the edit
        // box's current text, while on false or failure the read view keeps its old text.
        Api apiService = ApiFactory.getClient().create(Api.class);
        final Call<ResponseBody> call = apiService.getupdatedescribeideal(Userid, et_idealdate.getText().toString());

        Log.e("url   .......", "blockList: " + call.request().url());

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    /*....getting IN-STREEM and converting to BufferedReader.....*/
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.body().byteStream()));
                    StringBuilder builder = new StringBuilder();
                    String inputString;
                    while ((inputString = reader.readLine()) != null) {
                        builder.append(inputString + "\n");
                    }
                    String stringdata = builder.toString();
                    Log.e("new api==>>>>>>", "onResponse: getContactsData" + stringdata);

                    /*.... get JSONOBJECT from JSON file ....*/
                    JSONObject obj = new JSONObject(stringdata);
                    /*... fetch JSONOBJECT data ....*/
                    String status = obj.getString("status");
                    if (status.equalsIgnoreCase("true")) {

                        tv_idealdate.setText(et_idealdate.getText().toString());

                    } else if (status.equalsIgnoreCase("false")) {
                        String msg = obj.getString("msg");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });

    }

    //.........................................end..................................................

    private void getupdatedescribe() {

        // Sends the edited self-description; updatedescribe takes the text first and the user id
        // second, the reverse of getupdatedescribeideal. On true the read text is updated and
        // fetch_profile runs again so the header's profileinfo, which fetch_profile fills from the
        // same describe_your_self value, is refreshed too.
        Api apiService = ApiFactory.getClient().create(Api.class);
        final Call<ResponseBody> call = apiService.updatedescribe(et_aboutme.getText().toString(), Userid);

        Log.e("url   .......", "blockList: " + call.request().url());

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    /*....getting IN-STREEM and converting to BufferedReader.....*/
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.body().byteStream()));
                    StringBuilder builder = new StringBuilder();
                    String inputString;
                    while ((inputString = reader.readLine()) != null) {
                        builder.append(inputString + "\n");
                    }
                    String stringdata = builder.toString();
                    Log.e("new api==>>>>>>", "onResponse: getContactsData" + stringdata);

                    /*.... get JSONOBJECT from JSON file ....*/
                    JSONObject obj = new JSONObject(stringdata);
                    /*... fetch JSONOBJECT data ....*/
                    String status = obj.getString("status");
                    if (status.equalsIgnoreCase("true")) {
                        tv_aboutme.setText(et_aboutme.getText().toString());
                        fetch_profile();

                    } else if (status.equalsIgnoreCase("false")) {
                        String msg = obj.getString("msg");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });

    }


    /**
     * Builds a new adapter over the shared interestlist each time rather than updating the old
     * one; notifyDataSetChanged after setAdapter forces a full redraw.
     */
    private void setInterestlist() {

        adapter = new MyInterestAdapter(interestlist, context);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }


    /**
     * Gives each of the ten bio choice labels a popup menu from its own menu resource; picking an
     * item stores its title in the matching P_ field and shows it on the label. Nothing is sent
     * until save_bio is tapped, and occupation is typed into an EditText instead.
     */
    private void editBioInfo() {

        //p_edit_bodytype
        p_edit_bodytype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A new popup is created on every tap and anchored to the tapped label; the
                // listener returns true to mark the click handled. The other nine labels repeat
                // this shape with their own menu and field.
                PopupMenu popup = new PopupMenu(getActivity(), p_edit_bodytype);
                //Inflating the Popup using xml file
                popup.getMenuInflater().inflate(R.menu.bodytype_dropdown, popup.getMenu());

                //registering popup with OnMenuItemClickListener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {

                        P_BodyType = (String) item.getTitle();
                        p_edit_bodytype.setText(P_BodyType);

                        return true;
                    }
                });

                popup.show();//showing popup menu
            }
        });



        //P Height
        p_edit_height.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PopupMenu popup = new PopupMenu(getActivity(), p_edit_height);
                //Inflating the Popup using xml file
                popup.getMenuInflater().inflate(R.menu.height_dropdown, popup.getMenu());

                //registering popup with OnMenuItemClickListener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {

                        P_Height = (String) item.getTitle();
                        p_edit_height.setText(P_Height);

                        return true;
                    }
                });

                popup.show();//showing popup menu
            }
        });


        //Education
        p_edit_educatn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PopupMenu popup = new PopupMenu(getActivity(), p_edit_educatn);
                //Inflating the Popup using xml file
                popup.getMenuInflater().inflate(R.menu.education_dropdown, popup.getMenu());

                //registering popup with OnMenuItemClickListener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {

                        P_Education = (String) item.getTitle();
                        p_edit_educatn.setText(P_Education);

                        return true;
                    }
                });

                popup.show();//showing popup menu
            }
        });

//p_edit_ethinicity
        p_edit_ethinicity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PopupMenu popup = new PopupMenu(getActivity(), p_edit_ethinicity);
                //Inflating the Popup using xml file
                popup.getMenuInflater().inflate(R.menu.ethnicity_dropdown, popup.getMenu());

                //registering popup with OnMenuItemClickListener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {

                        P_Ethnicity = (String) item.getTitle();
                        p_edit_ethinicity.setText(P_Ethnicity);

                        return true;
                    }
                });

                popup.show();//showing popup menu
            }
        });


        p_edit_religion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PopupMenu popup = new PopupMenu(getActivity(), p_edit_religion);
                //Inflating the Popup using xml file
                popup.getMenuInflater().inflate(R.menu.religion_dropdown, popup.getMenu());

                //registering popup with OnMenuItemClickListener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {

                        P_Religion = (String) item.getTitle();
                        p_edit_religion.setText(P_Religion);

                        return true;
                    }
                });

                popup.show();//showing popup menu
            }
        });


        p_edit_smoke.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PopupMenu popup = new PopupMenu(getActivity(), p_edit_smoke);
                //Inflating the Popup using xml file
                popup.getMenuInflater().inflate(R.menu.smoker_dropdown, popup.getMenu());

                //registering popup with OnMenuItemClickListener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {

                        P_Smoke = (String) item.getTitle();
                        p_edit_smoke.setText(P_Smoke);

                        return true;
                    }
                });

                popup.show();//showing popup menu
            }
        });


        p_edit_drink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PopupMenu popup = new PopupMenu(getActivity(), p_edit_drink);
                //Inflating the Popup using xml file
                popup.getMenuInflater().inflate(R.menu.drinker_dropdown, popup.getMenu());

                //registering popup with OnMenuItemClickListener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {

                        P_Drinking = (String) item.getTitle();
                        p_edit_drink.setText(P_Drinking);

                        return true;
                    }
                });

                popup.show();//showing popup menu
            }
        });


        p_edit_offspring.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PopupMenu popup = new PopupMenu(getActivity(), p_edit_offspring);
                //Inflating the Popup using xml file
                popup.getMenuInflater().inflate(R.menu.children_dropdown, popup.getMenu());

                //registering popup with OnMenuItemClickListener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {

                        P_Offspring = (String) item.getTitle();
                        p_edit_offspring.setText(P_Offspring);

                        return true;
                    }
                });

                popup.show();//showing popup menu
            }
        });


        p_edit_maritlstatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PopupMenu popup = new PopupMenu(getActivity(), p_edit_maritlstatus);
                //Inflating the Popup using xml file
                popup.getMenuInflater().inflate(R.menu.marital_status_dropdown, popup.getMenu());

                //registering popup with OnMenuItemClickListener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {

                        P_MaritalStatus = (String) item.getTitle();
                        p_edit_maritlstatus.setText(P_MaritalStatus);

                        return true;
                    }
                });

                popup.show();//showing popup menu
            }
        });


        p_edit_intent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PopupMenu popup = new PopupMenu(getActivity(), p_edit_intent);
                //Inflating the Popup using xml file
                popup.getMenuInflater().inflate(R.menu.looking_dropdown, popup.getMenu());

                //registering popup with OnMenuItemClickListener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {

                        P_Intent = (String) item.getTitle();
                        p_edit_intent.setText(P_Intent);

                        return true;
                    }
                });

                popup.show();//showing popup menu
            }
        });

    }

    /**
     * Saves the full comma-joined interest string. On true the grid is rebuilt from interestlist,
     * which already holds the new entry. A false status, an unreadable response or a network
     * failure removes the last entry, the one the dialog just appended, and shows a toast.
     */
    private void setHobbies(String interest_values) {
        Api apiService = ApiFactory.getClient().create(Api.class);
        final Call<ResponseBody> call = apiService.setMyinterest(interest_values, Userid);

        Log.e("url   .......", "set hobby-: " + call.request().url());

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    /*....getting IN-STREEM and converting to BufferedReader.....*/
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.body().byteStream()));
                    StringBuilder builder = new StringBuilder();
                    String inputString;
                    while ((inputString = reader.readLine()) != null) {
                        builder.append(inputString + "\n");
                    }
                    String stringdata = builder.toString();
                    Log.e("new api === >>>>>>", "onResponse: " + stringdata);

                    /*.... get JSONOBJECT from JSON file ....*/
                    JSONObject obj = new JSONObject(stringdata);
                    /*... fetch JSONOBJECT data ....*/
                    String status = obj.getString("status");

                    if (status.equalsIgnoreCase("true")) {

                        setInterestlist();

                    } else if (status.equalsIgnoreCase("false")) {
                        String msg = obj.getString("msg");
                        // the interest just added is not saved
                        interestlist.remove(interestlist.size() - 1);
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    interestlist.remove(interestlist.size() - 1);
                    Toast.makeText(context, " Fail,Please try again ", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                interestlist.remove(interestlist.size() - 1);
                Toast.makeText(context, " Fail,Please try again ", Toast.LENGTH_SHORT).show();
            }
        });
    }


    //--------------------------------------SET CITY LIST---------------------------------->>>>
    private void getCityList() {

        // Requests the cities of the picked state by state_id, which is null if no state has been
        // picked, plus the user id; data is an array of plain strings, added to CityList in order
        // before setCityList binds them.
        Api apiService = ApiFactory.getClient().create(Api.class);
        final Call<ResponseBody> call = apiService.getcitylist(state_id,Userid);

        Log.e("url   .......", "getCountries: " + call.request().url());

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    /*....getting IN-STREEM and converting to BufferedReader.....*/
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.body().byteStream()));
                    StringBuilder builder = new StringBuilder();
                    String inputString;
                    while ((inputString = reader.readLine()) != null) {
                        builder.append(inputString + "\n");
                    }
                    String stringdata = builder.toString();
                    Log.e("new api ===>>>>>>", "onResponse: collectionlist" + stringdata);

                    /*.... get JSONOBJECT from JSON file ....*/
                    JSONObject obj = new JSONObject(stringdata);
                    /*... fetch JSONOBJECT data ....*/
                    String status = obj.getString("status");

                    if (status.equalsIgnoreCase("true")) {

                        JSONArray data = obj.getJSONArray("data");

                        for (int i = 0; i < data.length(); i++) {
                            String collection_info = data.getString(i);
                            CityList.add(collection_info);
                        }


                        setCityList();

                    } else if (status.equalsIgnoreCase("false")) {
                        String msg = obj.getString("msg");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });

    }


    /**
     * Binds the city names to the dialog's list. A tap counts only when the clicked view has id
     * city; it writes the name into spinner_city, which savePerfectMatchdata later reads, and
     * closes the dialog.
     */
    private void setCityList() {

        cityadapter = new CityAdapter(context, CityList);//Linear ViewHolderAdapter
        recyclerViewCity.setAdapter(cityadapter);
        cityadapter.notifyDataSetChanged();

        //it is use for click event

        cityadapter.setListner(new CityAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                switch (view.getId()) {

                    case R.id.city:

                        city_name = CityList.get(position);
                        spinner_city.setText(city_name);
                        dialogcity.dismiss();
                        break;
                }


            }
        });

    }

    //-----------------------------------------SET STATE----------------------------------------------------
    private void getStateList() {

        // Requests states by country name rather than id; each element becomes a State of name and
        // id in server order, and the list is bound once it is complete.
        Api apiService = ApiFactory.getClient().create(Api.class);
        final Call<ResponseBody> call = apiService.getState(country_name);

        Log.e("url   .......", "getState: " + call.request().url());

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    /*....getting IN-STREEM and converting to BufferedReader.....*/
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.body().byteStream()));
                    StringBuilder builder = new StringBuilder();
                    String inputString;
                    while ((inputString = reader.readLine()) != null) {
                        builder.append(inputString + "\n");
                    }
                    String stringdata = builder.toString();
                    Log.e("new api ===>>>>>>", "onResponse: collectionlist" + stringdata);

                    /*.... get JSONOBJECT from JSON file ....*/
                    JSONObject obj = new JSONObject(stringdata);
                    /*... fetch JSONOBJECT data ....*/
                    String status = obj.getString("status");

                    if (status.equalsIgnoreCase("true")) {

                        JSONArray data = obj.getJSONArray("data");

                        for (int i = 0; i < data.length(); i++) {
                            JSONObject collection_info = data.getJSONObject(i);

                            String stateName = collection_info.getString("state");
                            String stateId = collection_info.getString("id");

                            State state = new State(stateName, stateId);
                            StateList.add(state);

                        }


                        setStateList();

                    } else if (status.equalsIgnoreCase("false")) {
                        String msg = obj.getString("msg");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });

    }


    /**
     * A tap on a view with id state records both the name and the id; state_id is what the city
     * picker sends next.
     */
    private void setStateList() {

        stateadapter = new StateAdapter(context, StateList);//Linear ViewHolderAdapter
        recyclerViewState.setAdapter(stateadapter);

        //it is use for click event

        stateadapter.setListner(new StateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                switch (view.getId()) {

                    case R.id.state:

                        state_name = StateList.get(position).getState_name();
                        state_id = StateList.get(position).getState_id();
                        spinner_state.setText(state_name);
                        dialogstate.dismiss();
                        break;
                }


            }
        });

    }

    //-----------------------------------------SET COUNTRY LIST-----------------------------------------------------
    private void getCountryList() {

        // Loads every country with no parameters and, unlike the other requests, logs no URL; each
        // element becomes a Country of name and id.
        Api apiService = ApiFactory.getClient().create(Api.class);
        final Call<ResponseBody> call = apiService.getCountries();

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    /*....getting IN-STREEM and converting to BufferedReader.....*/
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.body().byteStream()));
                    StringBuilder builder = new StringBuilder();
                    String inputString;
                    while ((inputString = reader.readLine()) != null) {
                        builder.append(inputString + "\n");
                    }
                    String stringdata = builder.toString();
                    Log.e("new api ===>>>>>>", "onResponse: collectionlist" + stringdata);

                    /*.... get JSONOBJECT from JSON file ....*/
                    JSONObject obj = new JSONObject(stringdata);
                    /*... fetch JSONOBJECT data ....*/
                    String status = obj.getString("status");

                    if (status.equalsIgnoreCase("true")) {

                        JSONArray data = obj.getJSONArray("data");


                        for (int i = 0; i < data.length(); i++) {

                            JSONObject collection_info = data.getJSONObject(i);

                            // local names so the picked country is not overwritten while loading the list
                            String countryName = collection_info.getString("country");
                            String countryId = collection_info.getString("id");

                            Country country = new Country(countryName, countryId);
                            CountryList.add(country);

                        }


                        setCountryList();

                    } else if (status.equalsIgnoreCase("false")) {
                        String msg = obj.getString("msg");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });

    }

    /**
     * A tap on a view with id tv_country records the country's id and name; country_name is what
     * the state picker sends next.
     */
    private void setCountryList() {

        countryadapter = new CountryAdapter(context, CountryList);//Linear ViewHolderAdapter
        recyclerViewCountry.setAdapter(countryadapter);

        //it is use for click event

        countryadapter.setListner(new CountryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                switch (view.getId()) {

                    case R.id.tv_country:

                        country_id = CountryList.get(position).getUid();
                        country_name = CountryList.get(position).getCountry();
                        spinner_country.setText(country_name);
                        dialogcountry.dismiss();
                        break;
                }
            }
        });
    }

    /*..........................Camera.......start..........*/

    private String FileName = "";
    /**
     * FileName and imageUri are set by pickImageFromCamera before the crop starts; the upload
     * itself uses mFile from the crop result.
     */
    Uri imageUri;

    /**
     * Names a file after the current time in milliseconds with a .png ending and resolves it in
     * app storage, then starts the crop activity with guidelines shown. Passing this fragment as
     * the target delivers the result to its own onActivityResult rather than only the activity's.
     */
    private void pickImageFromCamera() {
        FileName = System.currentTimeMillis() + ".png";
        imageUri = getPhotoFileUri(FileName);

        CropImage.activity().setGuidelines(CropImageView.Guidelines.ON).start(context, this);
    }


    /**
     * Returns a file URI under the app's external pictures folder, creating the folder first if
     * needed, or null when external storage is not mounted. Only the URI is built; no file is
     * written here.
     */
    public Uri getPhotoFileUri(String fileName) {
        if (isExternalStorageAvailable()) {
            File mediaStorageDir = new File(
                    context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "");

            if (!mediaStorageDir.exists()) {
                mediaStorageDir.mkdirs();
            }
            return Uri.fromFile(new File(mediaStorageDir.getPath() + File.separator + fileName));
        } else {
            return null;
        }
    }

    /**
     * Handles only the crop request code. On success the cropped image's path becomes the file to
     * upload and updateImage runs at once; the super call keeps default handling for every other
     * result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                Uri resultUri = result.getUri();

                File file = new File(resultUri.getPath()); // initialize file here
                setfile(file);

                updateImage();
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
            }
        }
    }

    /**
     * File chosen by the last successful crop; set through setfile and read by updateImage, which
     * adds no image part while it is null.
     */
    private File mFile;

    public void setfile(File this_file) {
        mFile = this_file;
    }

    public File getFile() {
        return mFile;
    }


    /**
     * True only when external storage is mounted for reading and writing; read-only media counts
     * as unavailable.
     */
    private boolean isExternalStorageAvailable() {
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Uploads the cropped file as a multipart request together with the user id. The part's media
     * type comes from the file extension, so .jpg gives image/jpeg. The key is written as image, a
     * closing quote and a filename attribute, so once it sits inside the part's name quotes the
     * header also carries the file's name. With no file only the user-id part is sent. On true
     * Picasso shows the local file without reloading it from the server.
     */
    private void updateImage() {

        Api apiService = ApiFactory.getClient().create(Api.class);
        Map<String, RequestBody> map = new HashMap<>();

        if (getFile() != null) {
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(getFile()).toString());
            RequestBody requestBody = RequestBody.create(MediaType.parse(MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension)), getFile());
            RequestBody body = RequestBody.create(MediaType.parse(""), getFile());
            map.put("image\"; filename=\"" + getFile().getName() + "\"", requestBody);

            Log.e("url   .......", "IMAGE: " + map);
        }

        final Call<ResponseBody> call = apiService.getUploadImage(RequestBody.create(MediaType.parse("multipart/form-data"), Userid), map);

        Log.e("url   .......", "getUploadImage: " + call.request().url());

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    /*....getting IN-STREEM and converting to BufferedReader.....*/
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.body().byteStream()));
                    StringBuilder builder = new StringBuilder();
                    String inputString;
                    while ((inputString = reader.readLine()) != null) {
                        builder.append(inputString + "\n");
                    }
                    String stringdata = builder.toString();
                    Log.e("new api ===>>>>>>", "onResponse: " + stringdata);

                    /*.... get JSONOBJECT from JSON file ....*/
                    JSONObject obj = new JSONObject(stringdata);
                    /*... fetch JSONOBJECT data ....*/
                    String status = obj.getString("status");
                    if (status.equalsIgnoreCase("true")) {

                        Picasso.with(context).load(getFile()).error(R.mipmap.ic_launcher).fit().into(profileimage);

                    } else if (status.equalsIgnoreCase("false")) {
                        String msg = obj.getString("msg");
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any parse or view error is shown to the user as a toast containing the
                    // exception text.
                    Toast.makeText(context, "Exception is-->>" + e, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });

    }

    /**
     * Encodes a bitmap as PNG, which is lossless so the quality value has no effect, writes it to
     * the private file mdroid.png in internal storage, replacing any earlier one, and returns that
     * file, or null if writing fails.
     */
    public File bitmapToFile(Bitmap bitmap) {
        File f = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            byte[] bitmapdata = bos.toByteArray();
            //write the bytes in file
            bos.flush();
            bos.close();
            FileOutputStream fos = context.openFileOutput("mdroid.png", Context.MODE_PRIVATE);
            fos.write(bitmapdata);
            fos.flush();
            fos.close();

            String filepath = context.getFilesDir().getAbsolutePath();
            f = new File(filepath, "mdroid.png");
        } catch (FileNotFoundException f1) {
            f1.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return f;
    }


    /*...............Camera.......end...........*/

    //-----------------------------------VISITORS---------------------------------------------------------------------

    public static void getWinkData() {

        // Static, so it can be called without a fragment instance; it uses the static Userid,
        // which is null until getSharedPrefdata has run. On true the count is stored, as the
        // server's text, in Count_constant.WINK_COUNT; on false or failure the earlier value
        // stays.
        Api apiService = ApiFactory.getClient().create(Api.class);
        final Call<ResponseBody> call = apiService.getWinkData(Userid);

        Log.e("url   .......", "getWinkData: " + call.request().url());

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    /*....getting IN-STREEM and converting to BufferedReader.....*/
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.body().byteStream()));
                    StringBuilder builder = new StringBuilder();
                    String inputString;
                    while ((inputString = reader.readLine()) != null) {
                        builder.append(inputString + "\n");
                    }
                    String stringdata = builder.toString();
                    Log.e("new api ===>>>>>>", "onResponse: collectionlist" + stringdata);

                    /*.... get JSONOBJECT from JSON file ....*/
                    JSONObject obj = new JSONObject(stringdata);
                    /*... fetch JSONOBJECT data ....*/
                    String status = obj.getString("status");

                    if (status.equalsIgnoreCase("true")) {
                        Count_constant.WINK_COUNT = obj.getString("count");

                    } else if (status.equalsIgnoreCase("false")) {
                        String msg = obj.getString("msg");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });

    }

    /**
     * Same flow as getWinkData, storing the count in Count_constant.VIEWS_COUNT; its log lines
     * reuse the wink label.
     */
    public static void getViewsData() {

        Api apiService = ApiFactory.getClient().create(Api.class);
        final Call<ResponseBody> call = apiService.getViewsData(Userid);

        Log.e("one", "getWinkData---: " + call.request().url());

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    /*....getting IN-STREEM and converting to BufferedReader.....*/
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.body().byteStream()));
                    StringBuilder builder = new StringBuilder();
                    String inputString;
                    while ((inputString = reader.readLine()) != null) {
                        builder.append(inputString + "\n");
                    }
                    String stringdata = builder.toString();

                    Log.e("one", "~~~~~~~~~~~~~onResponse: getWinkData" + stringdata);

                    /*.... get JSONOBJECT from JSON file ....*/
                    JSONObject obj = new JSONObject(stringdata);
                    /*... fetch JSONOBJECT data ....*/
                    String status = obj.getString("status");

                    if (status.equalsIgnoreCase("true")) {
                        Count_constant.VIEWS_COUNT = obj.getString("count");

                    } else if (status.equalsIgnoreCase("false")) {
                        String msg = obj.getString("msg");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });

    }

    /**
     * Stores the count in Count_constant.PEOPLE_YOU_LIKE_COUNT. The data array is read first, so a
     * true response without a data array throws and the count is not stored.
     */
    public static void getYouLikeData() {

        Api apiService = ApiFactory.getClient().create(Api.class);
        final Call<ResponseBody> call = apiService.getYouLikeData(Userid);

        Log.e("url   .......", "getYouLikeData: " + call.request().url());

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    /*....getting IN-STREEM and converting to BufferedReader.....*/
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.body().byteStream()));
                    StringBuilder builder = new StringBuilder();
                    String inputString;
                    while ((inputString = reader.readLine()) != null) {
                        builder.append(inputString + "\n");
                    }
                    String stringdata = builder.toString();
                    Log.e("new api ===>>>>>>", "onResponse: collectionlist" + stringdata);

                    /*.... get JSONOBJECT from JSON file ....*/
                    JSONObject obj = new JSONObject(stringdata);
                    /*... fetch JSONOBJECT data ....*/
                    String status = obj.getString("status");

                    if (status.equalsIgnoreCase("true")) {

                        JSONArray data = obj.getJSONArray("data");


                        Count_constant.PEOPLE_YOU_LIKE_COUNT = obj.getString("count");

                    } else if (status.equalsIgnoreCase("false")) {
                        String msg = obj.getString("msg");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });

    }

    /**
     * Same flow as getWinkData, storing the count in Count_constant.PEOPLE_THAT_LIKE_YOU_COUNT.
     */
    public static void getThatLikeYouData() {

        Api apiService = ApiFactory.getClient().create(Api.class);
        final Call<ResponseBody> call = apiService.getThatLikeYouData(Userid);

        Log.e("url   .......", "getThatLikeYouData: " + call.request().url());

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    /*....getting IN-STREEM and converting to BufferedReader.....*/
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.body().byteStream()));
                    StringBuilder builder = new StringBuilder();
                    String inputString;
                    while ((inputString = reader.readLine()) != null) {
                        builder.append(inputString + "\n");
                    }
                    String stringdata = builder.toString();
                    Log.e("new api ===>>>>>>", "onResponse: collectionlist" + stringdata);

                    /*.... get JSONOBJECT from JSON file ....*/
                    JSONObject obj = new JSONObject(stringdata);
                    /*... fetch JSONOBJECT data ....*/
                    String status = obj.getString("status");

                    if (status.equalsIgnoreCase("true")) {

                        Count_constant.PEOPLE_THAT_LIKE_YOU_COUNT = obj.getString("count");


                    } else if (status.equalsIgnoreCase("false")) {
                        String msg = obj.getString("msg");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });

    }

    /**
     * Same flow as getWinkData, storing the count in Count_constant.PEOPLE_INTERESTED_COUNT.
     */
    public static void getPeopleInterestedInYouData() {

        Api apiService = ApiFactory.getClient().create(Api.class);
        final Call<ResponseBody> call = apiService.getPeopleInterestedInYou(Userid);

        Log.e("url   .......", "getPeopleInterestedInYou: " + call.request().url());

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    /*....getting IN-STREEM and converting to BufferedReader.....*/
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.body().byteStream()));
                    StringBuilder builder = new StringBuilder();
                    String inputString;
                    while ((inputString = reader.readLine()) != null) {
                        builder.append(inputString + "\n");
                    }
                    String stringdata = builder.toString();
                    Log.e("new api==>>>>>>", "onResponse: getPeopleInterestedInYou" + stringdata);

                    /*.... get JSONOBJECT from JSON file ....*/
                    JSONObject obj = new JSONObject(stringdata);
                    /*... fetch JSONOBJECT data ....*/
                    String status = obj.getString("status");

                    if (status.equalsIgnoreCase("true")) {

                        Count_constant.PEOPLE_INTERESTED_COUNT = obj.getString("count");


                    } else if (status.equalsIgnoreCase("false")) {
                        String msg = obj.getString("msg");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });

    }

}
