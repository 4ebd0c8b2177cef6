/*
 * Shows one suggested member at a time and lets the signed-in user greet, skip, befriend or open
 * that member. getplayhithere fetches a suggestion for the Userid read from the "MyPref"
 * preferences, copies the record into shared fields and paints them through setAllData. Yes runs a
 * chain: getSayHiEmail fetches the shown member's email, getsayhiyes records the greeting, fills
 * an HTML template and hands it to SendMail, then loads the next suggestion. No only loads the
 * next suggestion. All four network methods enqueue Retrofit calls and read the raw body as JSON
 * with a "status" field.
 */
package com.app.naijaloving.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.naijaloving.R;
import com.app.naijaloving.activity.ViewProfileActivity;
import com.app.naijaloving.smtp.SendMail;
import com.app.naijaloving.webservices.Api;
import com.app.naijaloving.webservices.ApiFactory;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;

import okhttp3.ResponseBody;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SayHiFragment extends Fragment {

    View view;
    private Context context;

    Button yes, no;
    ImageView profile, online, addfriend;
    TextView username, name, age, country, state,username1;
    ScrollView scrollView;


    SharedPreferences pref;
    SharedPreferences.Editor editor;

    /**
     * Uid and whoseid both hold the u_id of the member on screen; whoseid feeds the email lookup,
     * while Uid feeds the say-hi, add-friend and profile actions.
     */
    String Uid;
    String Userid;
    /**
     * Filled by getSayHiEmail just before it calls getsayhiyes, which reads it as the recipient
     * address.
     */
    String whoseEmailaddress;
    String whoseid;
    /**
     * Path through Country describe the displayed member; each getplayhithere response overwrites
     * them and setAllData reads them.
     */
    String Path;
    String Username;
    String Name;
    String Online;
    String Age;
    String State;
    String Country;

    InterstitialAd mInterstitialAd;
    /**
     * whosUserName and fromUserName fill the greeting's name placeholders; link gets the member's
     * id appended to form a profile address, and linkWeb fills the site placeholder.
     */
    String whosUserName, fromUserName, link = "https://datingsite.example/profile/user-profile?id=", linkWeb="https://datingsite.example";


    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.say_hi_adapter, container, false);
        context = inflater.getContext();

        // initviews must run before clickEvents, which attaches listeners to the views it finds,
        // and getSharedData before getplayhithere, whose request needs Userid.
        initviews();
        getSharedData();
        getplayhithere();
        clickEvents();


        mInterstitialAd = new InterstitialAd(context);

        // set the ad unit ID
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Load ads into Interstitial Ads
        mInterstitialAd.loadAd(adRequest);

        // The listener shows the ad as soon as it finishes loading, so it appears without any user
        // action once this fragment is created.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d("!!!!!","%%%%inn%%%");

                showInterstitial();
            }
        });

        return view;
    }
    /**
     * show() is called only once the ad reports loaded; otherwise nothing happens.
     */
    private void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }
    /**
     * Userid and the signed-in username are null if they were never stored under these keys.
     */
    private void getSharedData() {
        pref = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();
        Userid = pref.getString("Userid", null);
        fromUserName = pref.getString("username", null);
    }


    private void initviews() {

        profile = (ImageView) view.findViewById(R.id.image);
        online = (ImageView) view.findViewById(R.id.online);
        addfriend = view.findViewById(R.id.addfriend);
        username1= view.findViewById(R.id.tv_username1);

        username = (TextView) view.findViewById(R.id.tv_username);
        age = (TextView) view.findViewById(R.id.tv_age);
        name = (TextView) view.findViewById(R.id.tv_name);
        country = (TextView) view.findViewById(R.id.tv_country);
        state = (TextView) view.findViewById(R.id.tv_state);


        yes = view.findViewById(R.id.btn_yes);
        no = view.findViewById(R.id.btn_no);

        scrollView = view.findViewById(R.id.scrollView);



    }

    private void clickEvents() {
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getSayHiEmail();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getplayhithere();
            }
        });


        addfriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getAddFriend();
            }
        });
        // The member id is committed synchronously to the "whoseid" preference before
        // ViewProfileActivity starts, so it is already stored when that activity opens.
        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                editor.putString("whoseid", Uid);
                editor.commit();

                Intent intent = new Intent(context, ViewProfileActivity.class);
                context.startActivity(intent);
            }
        });
    }

    /**
     * First step of a greeting: asks the server for the email of the member in whoseid and, only
     * when status is "true", stores it and continues with getsayhiyes.
     */
    private void getSayHiEmail() {

        Api api = ApiFactory.getClient().create(Api.class);
        Call<ResponseBody> call = api.emailaddress(whoseid);
        Log.e("url .......", " getSayHiEmail : " + call.request().url());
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
                    Log.e("new api === >>>>>>", "onResponse: " + response.code());
                    JSONObject object = new JSONObject(output);
                    // Status is compared case-insensitively; any value other than "true" stops the
                    // chain, and parsing or I/O errors are only printed.
                    if (object.getString("status").equalsIgnoreCase("true")) {

                        whoseEmailaddress = object.getString("email");
                        Log.d("~~getEmailAddress~~", "SayHi EMAIL ADDRESS received");

                        getsayhiyes();


                    } else if (object.getString("status").equalsIgnoreCase("false")) {
                        String msg = object.getString("msg");

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A network failure leaves the screen and fields unchanged, so the greeting is not
            // sent.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    /**
     * Paints the current member: an empty path shows the loading GIF alone, otherwise the URL
     * loads with the GIF as a thumbnail until the image arrives.
     */
    private void setAllData() {

        if (Path.equals("")) {
            Glide.with(context).load(R.drawable.loading_gif)
                    .thumbnail(Glide.with(context).load(R.drawable.loading_gif)).into(profile);
        } else {
            Glide.with(context).load(Path)
                    .thumbnail(Glide.with(context).load(R.drawable.loading_gif)).into(profile);
        }
        username.setText(Username);
        username1.setText(Username);
        age.setText(Age);
        name.setText(Name);
        state.setText(State);
        country.setText(Country);

        // Online "0" shows a grey dot and "1" a green one; any other value leaves the indicator
        // showing whatever it held before.
        if (Online.equals("0")) {
            Picasso.with(context).load(R.drawable.greydot)
                    .error(R.drawable.greydot)
                    .fit().into(online);
        }
        if (Online.equals("1")) {
            Picasso.with(context).load(R.drawable.greendot)
                    .error(R.drawable.greendot)
                    .fit().into(online);
        }
    }

    /**
     * Loads a suggestion for the signed-in user; used at creation, by the No button and after a
     * greeting succeeds.
     */
    private void getplayhithere() {
        Api api = ApiFactory.getClient().create(Api.class);
        Call<ResponseBody> call = api.getplayhithere(Userid);
        Log.e("url   .......", "getSayHiData: " + call.request().url());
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
                    Log.e("new api" + "==>>>>>>", "onResponse: getContactsData" + output);
                    JSONObject object = new JSONObject(output);
                    if (object.getString("status").equalsIgnoreCase("true")) {


                        JSONArray jsonArray = object.getJSONArray("data");

                        // Each record overwrites the shared fields and repaints, so with three
                        // records the third stays on screen and is the one the buttons act on.
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject item = jsonArray.getJSONObject(i);


                            Uid = item.getString("u_id");
                            whoseid = Uid;

                            Username = item.getString("username");
                            whosUserName = Username;

                            State = item.getString("state");
                            Age = item.getString("age");
                            Country = item.getString("country");
                            Path = item.getString("path");
                            Online = item.getString("online");

                            setAllData();
                        }

                    } else if (object.getString("status").equalsIgnoreCase("false")) {
                        String msg = object.getString("msg");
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
     * Second step of a greeting: records it on the server for Userid and Uid, then emails the
     * member and loads the next suggestion.
     */
    private void getsayhiyes() {
        Api api = ApiFactory.getClient().create(Api.class);
        Call<ResponseBody> call = api.getsayhiyes(Userid, Uid);
        Log.e("url   .......", "getSayHiDatayessss: " + call.request().url());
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
                    Log.e("new api" + "==>>>>>>", "onResponse: getContactsData" + output);
                    JSONObject object = new JSONObject(output);
                    if (object.getString("status").equalsIgnoreCase("true")) {


                        String email;

                        String msg = null;
                        try {
                            // The template comes from the app's assets; if reading it throws, msg
                            // stays null and is still passed to SendMail.
                            msg = IOUtils.toString(context.getAssets().open("say_hi_there_email.html"));
                            // replaceAll treats the first argument as a regex, and each dot in
                            // ".#user." matches any character, so "#username#" is replaced first,
                            // before ".#user." could match inside it.
                            msg = msg.replaceAll("#username#", htmlText(whosUserName));
                            msg = msg.replaceAll(".#user.", htmlText(fromUserName));
                            // ".#linkWeb." is replaced before ".#link.", because ".#link." would
                            // also match the start of "#linkWeb" with its last dot matching "W".
                            msg = msg.replaceAll(".#linkWeb.", linkWeb);
                            // The link is quoted as a replacement and the id is HTML-encoded
                            // before being appended, so the inserted text is taken literally.
                            msg = msg.replaceAll(".#link.", Matcher.quoteReplacement(link) + htmlText(whoseid));
                            // Removes every apostrophe from the finished message, including any
                            // inside the inserted names.
                            msg= msg.replaceAll("'", "");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        email = whoseEmailaddress;



                        //Creating SendMail object
                        SendMail sm = new SendMail(context, email, "Sunny Hearts Club", msg);


                        //Executing sendmail to send email
                        sm.execute();

                        // After the email is queued, a new suggestion replaces the greeted member.
                        getplayhithere();



                    } else if (object.getString("status").equalsIgnoreCase("false")) {
                        String msg = object.getString("msg");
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
     * HTML-encodes the value, then quotes it for replaceAll so "$" and "\" are not read as group
     * references; for example "Ann & $Jo" becomes "Ann &amp; $Jo" in the output.
     */
    private static String htmlText(String value) {
        return Matcher.quoteReplacement(TextUtils.htmlEncode(value));
    }

    /**
     * Sends an add-friend request from Userid to the displayed Uid; the response is parsed, but
     * neither status changes the screen.
     */
    private void getAddFriend() {
        Api api = ApiFactory.getClient().create(Api.class);
        Call<ResponseBody> call = api.getAddFriend(Userid, Uid);
        Log.e("url .......", " getAddFriend : " + call.request().url());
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
                    Log.e("new api === >>>>>>", "onResponse: " + output);
                    JSONObject object = new JSONObject(output);
                    if (object.getString("status").equalsIgnoreCase("true")) {


                    } else if (object.getString("status").equalsIgnoreCase("false")) {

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
