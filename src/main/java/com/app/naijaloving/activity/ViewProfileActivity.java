/*
 * Shows another member's profile and the actions a viewer can take on it: report, chat, block,
 * favourite, wink and browse photos. onCreate reads the viewer's and the viewed member's ids from
 * shared preferences, then binds the views, then fires Retrofit requests whose callbacks fill both
 * the views and many String fields. Later actions read those fields, such as the username,
 * picture, e-mail address and report reason. The favourite and wink paths each chain three steps:
 * fetch the member's e-mail address, call the server action, then fill an HTML asset template and
 * send it with SendMail. Every request runs asynchronously, so each field holds its value only
 * after its response has arrived.
 */
package com.app.naijaloving.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.app.naijaloving.R;
import com.app.naijaloving.adapter.ProfileViewInterestAdapter;
import com.app.naijaloving.chatSection.ChatActivity;
import com.app.naijaloving.chatSection.Constants;
import com.app.naijaloving.chatSection.FriendDB;
import com.app.naijaloving.fragment.HomeFragment;
import com.app.naijaloving.fragment.PhotoFragment;
import com.app.naijaloving.smtp.SendMail;
import com.app.naijaloving.webservices.Api;
import com.app.naijaloving.webservices.ApiFactory;
import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;

import okhttp3.ResponseBody;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the spinner selection listener only for the reason spinner in the report dialog; the
 * selected entry is kept in Reason and sent by ApiSendReport.
 */
public class ViewProfileActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    Context context;
    ImageView profileImage, report;
    TextView perfact_age, perfact_bodytype, perfact_drinking, perfact_education, perfact_ethnicity, perfact_country;
    TextView perfact_state, perfact_city, perfact_height, perfact_offspring, perfact_maritalstatus, perfact_smoke, perfact_religion;
    ImageView block_friend, favorites, wink, msg;
    TextView p_onlinetime, p_bodytype, p_height, p_education, p_ethnicity, p_religion, p_smoke, p_drink, p_offspring;
    TextView p_maritalstatus, p_occupation, p_intent;
    TextView username, age, occupation, profileinfo, p_description, tv_aboutme, tv_idealdate, location;
    TextView startchat, photos;
    ImageView onlinestatus;
    SharedPreferences pref;
    /**
     * These String fields are written by the viewProfileData callback and read by preferenceData
     * and setUserData. They stay null until that response arrives, and actions such as blockUser
     * or the report dialog read whatever value they hold at click time.
     */
    String Agerange, Perfact_agerange, Perfact_bodytype, Perfact_drinking, Perfact_education, Perfact_ethnicity;
    String Perfact_country, Perfact_state, Perfact_city, Perfact_height, Perfact_offspring, Perfact_maritalstatus, Perfact_smoke, Perfact_religion, ProfileImage, Profile_onlinestatus, Profile_username;
    String Profile_age, Profile_occupation, Country, State, City, Gender, Lastonline, Profile_bodytype, Profile_height,count;
    String  Profile_education,Profile_ethnicity,Profile_religion,Profile_smoke,Profile_drink,Profile_offspring,Profile_maritalstatus,Profile_intent,Profile_aboutme,Profile_idealdate,Thingsinterestme,favstatus,friendstatus;
    SharedPreferences.Editor editor;
    /**
     * Userid is the signed-in viewer, Whoseid is the member being viewed, and fromUserName is the
     * viewer's name; the e-mail templates insert it as the sender.
     */
    String Userid, Whoseid,fromUserName;
    FriendDB db;
    String Description;
    /**
     * Rebuilt from scratch on every setUserData call, so earlier interests never carry over.
     */
    ArrayList<String> interestlist;
    ProfileViewInterestAdapter adapter;
    RecyclerView recyclerView;
   /**
    * The base of a profile URL; Whoseid is appended to it when the favourite and wink e-mails are
    * filled in.
    */
   String link = "https://heartmatch.example/profile/user-profile?id=";
    String linkWeb = "https://heartmatch.example";
    /**
     * Index 0 is a placeholder label. Because the spinner adapter is built from this same array, a
     * spinner position maps directly to an entry here.
     */
    String Reason_arr[] = {"Reason", "Report Stolen Photos", "Report Inappropriate Photos", "Rude Or Abusive User", "Report Scam", "Fake Profile", "Other"};
    /**
     * Set only in onItemSelected; it stays null until the spinner reports a selection.
     */
    String Reason;
    /**
     * Shared by both e-mail lookups. Each lookup overwrites it just before calling addFavourites
     * or getWink, which read it when sending the mail.
     */
    String whoseEmailaddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_profile);
        // Must come first: it sets context and Whoseid, and initViews then uses context to create
        // the FriendDB and the grid layout manager.
        getSharedPrefdata();
        initViews();
        // The response is handled after onCreate returns, because Retrofit on Android delivers
        // callbacks on the main thread. By then initViews has bound every view the callback writes
        // to.
        viewProfileData();
        clickEvents();
    }

    private void clickEvents() {
        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendReportDialog();
            }
        });
        startchat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAddFriend only enqueues its request, so addFriend opens the chat at once
                // without waiting for the server's reply.
                getAddFriend();
                addFriend(Whoseid);
            }
        });
        block_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                blockUser();
            }
        });
        favorites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFavEmailAddress();
            }
        });
        wink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               getWinkEmailAddress();
            }
        });
        msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        photos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request only checks that the member has photos; on a true status the photo
                // fragment is shown inside this activity.
                getPhotoData(Whoseid);
            }
        });
    }

    /**
     * Looks up the viewed member's e-mail address and, on a true status, stores it in
     * whoseEmailaddress and continues to getWink. On a false status, an unreadable body or a
     * network failure, the chain stops and no wink is sent.
     */
    private void getWinkEmailAddress() {
        Api api = ApiFactory.getClient().create(Api.class);
        Call<ResponseBody> call = api.emailaddress(Whoseid);
        Log.e("url .......", " getWinkEmail : " + call.request().url());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // response.body() is null for a non-2xx response, so reading it throws, and
                    // the catch below ends the callback.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.body().byteStream()));

                    StringBuilder out = new StringBuilder();
                    String newLine = System.getProperty("line.separator");
                    String line;
                    // Rebuilds the whole body as one string, with each line followed by the
                    // platform line separator, before it is parsed as JSON.
                    while ((line = reader.readLine()) != null) {
                        out.append(line).append(newLine);
                    }
                    String responseStr = out.toString();
                    Log.e("new api === >>>>>>", "onResponse: " + response.code());
                    JSONObject jsonObject = new JSONObject(responseStr);
                    // The status comes as a string and is compared ignoring case, so "true" and
                    // "TRUE" both count as success. Any other value matches neither branch and
                    // does nothing.
                    if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                        whoseEmailaddress = jsonObject.getString("email");
                        Log.d("~~getEmailAddress~~", "EMAIL WINK ADDRESS received");
                        getWink();
                    } else if (jsonObject.getString("status").equalsIgnoreCase("false")) {
                        String msg = jsonObject.getString("msg");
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
     * Same lookup as getWinkEmailAddress, but on success it continues to addFavourites. Both
     * methods write the same whoseEmailaddress field before moving on.
     */
    private void getFavEmailAddress() {
        Api api = ApiFactory.getClient().create(Api.class);
        Call<ResponseBody> call = api.emailaddress(Whoseid);
        Log.e("url .......", " getFavEmail : " + call.request().url());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.body().byteStream()));

                    StringBuilder out = new StringBuilder();
                    String newLine = System.getProperty("line.separator");
                    String line;
                    while ((line = reader.readLine()) != null) {
                        out.append(line).append(newLine);
                    }
                    String responseStr = out.toString();
                    Log.e("new api === >>>>>>", "onResponse: " + response.code());
                    JSONObject jsonObject = new JSONObject(responseStr);
                    if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                        whoseEmailaddress = jsonObject.getString("email");
                        Log.d("~~getEmailAddress~~", "EMAIL FAV ADDRESS received");
                        addFavourites();
                    } else if (jsonObject.getString("status").equalsIgnoreCase("false")) {
                        String msg = jsonObject.getString("msg");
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
     * Builds the report dialog each time it is opened. The dialog stays open until close is tapped
     * or ApiSendReport gets a true status, so a failed report can be sent again without retyping.
     */
    private void sendReportDialog() {
        final Dialog dialog = new Dialog(ViewProfileActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        // Back still dismisses the dialog, but a tap outside it does not, so a half-written
        // description is not lost by accident.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.report_dialog);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        // The attributes are copied from the dialog window and only width and height are changed.
        // They are applied after show so the dialog spans the screen width and wraps its content
        // height.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.show();
        dialog.getWindow().setAttributes(layoutParams);
        TextView close = (TextView) dialog.findViewById(R.id.close);
        TextView r_username = (TextView) dialog.findViewById(R.id.r_username);
        TextView btn_report = (TextView) dialog.findViewById(R.id.btn_report);
        Spinner spinner_reason = (Spinner) dialog.findViewById(R.id.spinner_reason);
        final EditText r_description = (EditText) dialog.findViewById(R.id.r_description);
        r_username.setText(Profile_username);
        // Built from Reason_arr, so onItemSelected can index that array with the reported
        // position.
        ArrayAdapter aa = new ArrayAdapter(context, android.R.layout.simple_spinner_item, Reason_arr);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_reason.setAdapter(aa);
        // The activity itself receives the selection callbacks, which is why it implements
        // OnItemSelectedListener.
        spinner_reason.setOnItemSelectedListener(this);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The description is read at tap time and may be empty. The reason used is
                // whatever Reason holds at that moment.
                String description = r_description.getText().toString();
                ApiSendReport(description, dialog);
            }
        });
        dialog.show();
    }

    /**
     * Sends the viewer id, the reported member id, the free text and the chosen reason. The dialog
     * is dismissed only when the status is true, and any other outcome leaves it open.
     */
    private void ApiSendReport(String description, final Dialog dialog) {
        Api api = ApiFactory.getClient().create(Api.class);
        // If the spinner was never changed, Reason carries the placeholder first entry (or null if
        // no selection callback has fired yet).
        Call<ResponseBody> call = api.forReport(Userid, Whoseid, description, Reason);
        Log.e("url .......", " forReport : " + call.request().url());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.body().byteStream()));

                    StringBuilder out = new StringBuilder();
                    String newLine = System.getProperty("line.separator");
                    String line;
                    while ((line = reader.readLine()) != null) {
                        out.append(line).append(newLine);
                    }
                    String responseStr = out.toString();
                    Log.e("new api === >>>>>>", "onResponse: " + responseStr);
                    JSONObject jsonObject = new JSONObject(responseStr);
                    if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                        dialog.dismiss();
                    } else if (jsonObject.getString("status").equalsIgnoreCase("false")) {

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse errors and a missing body are shown to the user as a long toast with
                    // the exception text.
                    Toast.makeText(getApplicationContext(),"Exception-->>"+e,Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(getApplicationContext(), " Fail ", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Makes sure a local chat-room row exists for this viewer and member pair, passes the member's
     * details to the chat screen through static Constants fields, clears the unseen count and
     * starts ChatActivity.
     */
    private void addFriend(String Whoseid) {
        // The room id comes from FriendDB.roomId for the two ids and is turned into a String, so
        // it can be compared with the stored value and parsed back to a long.
        String room_id = String.valueOf(FriendDB.roomId(Userid, Whoseid));
        // Integer.parseInt throws NumberFormatException when Whoseid is null or not a plain
        // integer. The same applies to Userid below, so both ids must be numeric strings.
        int Whoseidinteger = Integer.parseInt(Whoseid);
        // A row is added only when the stored value for this room differs from the room id string.
        // Tapping chat again for the same member therefore does not add a second row.
        if (!room_id.equalsIgnoreCase(db.fetchValueFromFriend(Long.parseLong(room_id)))) {
            db.addFriend(Long.parseLong(room_id), Integer.parseInt(Userid), Whoseidinteger, 0);
        }
        // ChatActivity gets the receiver through these static fields rather than Intent extras, so
        // they must be set before startActivity. ProfileImage and Profile_username are null until
        // the profile response has arrived.
        Constants.Whoseid = Whoseid;
        Constants.Reciever_Avtar = ProfileImage;
        Constants.Recievername = Profile_username;
        // Resets the unseen message count for this room to zero, since opening the chat is treated
        // as reading it.
        db.updateUnseenCount(room_id, 0);
        Intent intent = new Intent(context, ChatActivity.class);
        context.startActivity(intent);
    }

    /**
     * Same endpoint as getPhotoCount. Here only the status is used: the photo list in the response
     * is ignored, and PhotoFragment is created without arguments.
     */
    private void getPhotoData(String whoseid) {
        Api api = ApiFactory.getClient().create(Api.class);
        Call<ResponseBody> call = api.get_Photos(whoseid);
        Log.e("url   .......", "getPhoto  : " + call.request().url());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.body().byteStream()));

                    StringBuilder out = new StringBuilder();
                    String newLine = System.getProperty("line.separator");
                    String line;
                    while ((line = reader.readLine()) != null) {
                        out.append(line).append(newLine);
                    }
                    String responseStr = out.toString();
                    JSONObject jsonObject = new JSONObject(responseStr);
                    if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                        // Clears the static HomeFragment flag before the fragment is created, so
                        // PhotoFragment is entered with the flag set to false.
                        HomeFragment.homeAddPhotosClick = false;
                        changeFragment(new PhotoFragment());
                    } else if (jsonObject.getString("status").equalsIgnoreCase("false")) {
                        String msg = jsonObject.getString("msg");
                        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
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
     * Called from getSharedPrefdata before the views are bound. Its callback still finds photos
     * set, because Retrofit delivers the callback after onCreate has finished on the main thread.
     */
    private void getPhotoCount(String whoseid) {
        Api api = ApiFactory.getClient().create(Api.class);
        Call<ResponseBody> call = api.get_Photos(whoseid);
        Log.e("url   .......", "getPhoto  : " + call.request().url());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.body().byteStream()));

                    StringBuilder out = new StringBuilder();
                    String newLine = System.getProperty("line.separator");
                    String line;
                    while ((line = reader.readLine()) != null) {
                        out.append(line).append(newLine);
                    }
                    String responseStr = out.toString();
                    JSONObject jsonObject = new JSONObject(responseStr);
                    if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                        // The count is shown exactly as the server sends it, for example a count
                        // of "4" gives "Photos(4)".
                        count = jsonObject.getString("count");
                        photos.setText("Photos(" + count + ")");
                    } else if (jsonObject.getString("status").equalsIgnoreCase("false")) {
                        String msg = jsonObject.getString("msg");
                        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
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
     * Replaces whatever is in content_frame and adds the change to the back stack, so the back
     * button returns to the profile screen instead of closing the activity.
     */
    public void changeFragment(Fragment targetFragment) {
        getSupportFragmentManager()
                .beginTransaction()
                .addToBackStack("Some String")
                .replace(R.id.content_frame, targetFragment, "fragment")
                .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit();
    }


    /**
     * The viewed member's id comes from the "whoseid" preference, not from the Intent, so it must
     * be stored before this activity starts. Mode 0 is MODE_PRIVATE.
     */
    private void getSharedPrefdata() {
        // context is set here first because every later step, including the FriendDB and the
        // adapters, uses it.
        context = ViewProfileActivity.this;
        pref = context.getSharedPreferences("MyPref", 0);
        editor = pref.edit();
        Userid = pref.getString("Userid", null);
        Whoseid = pref.getString("whoseid", null);
        fromUserName = pref.getString("username", null);
        // Starts the photo count request as soon as Whoseid is known, in parallel with the profile
        // request sent later in onCreate.
        getPhotoCount(Whoseid);

    }

    /**
     * Binds every view by id and sets up the interest list grid. It must run before any network
     * callback writes to these fields.
     */
    private void initViews() {
        // One FriendDB is created per activity and used by addFriend for the room lookup, the
        // insert and the unseen count reset.
        db = new FriendDB(context);
        perfact_age = (TextView) findViewById(R.id.perfact_age);
        perfact_bodytype = (TextView) findViewById(R.id.perfact_bodytype);
        perfact_drinking = (TextView) findViewById(R.id.perfact_drinking);
        perfact_education = (TextView) findViewById(R.id.perfact_education);
        perfact_ethnicity = (TextView) findViewById(R.id.perfact_ethnicity);
        perfact_country = (TextView) findViewById(R.id.perfact_country);
        perfact_state = (TextView) findViewById(R.id.perfact_state);
        perfact_city = (TextView) findViewById(R.id.perfact_city);
        perfact_offspring = (TextView) findViewById(R.id.perfact_offspring);
        perfact_height = (TextView) findViewById(R.id.perfact_height);
        perfact_maritalstatus = (TextView) findViewById(R.id.perfact_maritalstatus);
        perfact_religion = (TextView) findViewById(R.id.perfact_religion);
        perfact_smoke = (TextView) findViewById(R.id.perfact_smoke);

        block_friend = (ImageView) findViewById(R.id.block_friend);
        favorites = (ImageView) findViewById(R.id.favorites);
        wink = (ImageView) findViewById(R.id.wink);
        msg = (ImageView) findViewById(R.id.msg);
        photos = (TextView) findViewById(R.id.photos);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        // Interests are laid out two per row, for example five interests fill three rows with the
        // last row half full.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(gridLayoutManager);

        p_onlinetime = (TextView) findViewById(R.id.p_online1);
        p_bodytype = (TextView) findViewById(R.id.p_bodytype);
        p_height = (TextView) findViewById(R.id.p_height);
        p_education = (TextView) findViewById(R.id.p_education);
        p_ethnicity = (TextView) findViewById(R.id.p_ethnicity);
        p_religion = (TextView) findViewById(R.id.p_religion);
        p_smoke = (TextView) findViewById(R.id.p_smoke);
        p_drink = (TextView) findViewById(R.id.p_drink);
        p_offspring = (TextView) findViewById(R.id.p_offspring);
        p_maritalstatus = (TextView) findViewById(R.id.p_maritalstatus);
        p_occupation = (TextView) findViewById(R.id.p_occupation);
        p_intent = (TextView) findViewById(R.id.p_intent);

        username = (TextView) findViewById(R.id.username);
        age = (TextView) findViewById(R.id.age);
        occupation = (TextView) findViewById(R.id.occupation);
        profileinfo = (TextView) findViewById(R.id.profileinfo);
        p_description = (TextView) findViewById(R.id.p_description);
        tv_aboutme = (TextView) findViewById(R.id.tv_aboutme);
        tv_idealdate = (TextView) findViewById(R.id.tv_idealdate);

        onlinestatus = (ImageView) findViewById(R.id.onlinestatus);
        profileImage = (ImageView) findViewById(R.id.profileimage);
        location = (TextView) findViewById(R.id.location);
        startchat = (TextView) findViewById(R.id.startchat);
        report = (ImageView) findViewById(R.id.report);
    }

    /**
     * Loads the profile for the viewer and member pair, fills the preference fields, calls
     * preferenceData, then fills the profile fields and calls setUserData. A false status shows
     * the server message; a parse error, a missing key or a network failure shows a generic retry
     * toast.
     */
    private void viewProfileData() {
        Api api = ApiFactory.getClient().create(Api.class);
        Call<ResponseBody> call = api.viewProfile(Userid, Whoseid);
        Log.e("url .......", " viewProfile : " + call.request().url());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.body().byteStream()));

                    StringBuilder out = new StringBuilder();
                    String newLine = System.getProperty("line.separator");
                    String line;
                    while ((line = reader.readLine()) != null) {
                        out.append(line).append(newLine);
                    }
                    String responseStr = out.toString();
                    Log.e("new api === >>>>>>", "onResponse: " + responseStr);
                    JSONObject jsonObject = new JSONObject(responseStr);
                    if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                        Log.e("profile", "~~~~~~~~jsonObject~~~~~~~~" + jsonObject);
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Each element of data overwrites the same fields and refreshes the views,
                        // so with several elements the screen shows the last one.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            // isNull is true both when the key is missing and when it is JSON
                            // null; in that case the preference views are cleared instead of
                            // filled.
                            if (jsonObject1.isNull("preferences")) {
                                perfact_age.setText("");
                                perfact_bodytype.setText("");
                                perfact_drinking.setText("");
                                perfact_ethnicity.setText("");
                                perfact_country.setText("");
                                perfact_state.setText("");
                                perfact_offspring.setText("");
                                perfact_maritalstatus.setText("");
                                perfact_religion.setText("");
                                perfact_smoke.setText("");
                                perfact_education.setText("");
                                perfact_city.setText("");
                                perfact_height.setText("");

                            } else {
                                JSONObject jsonObject2 = jsonObject1.getJSONObject("preferences");
                                Log.e("profile", "~~~~~~~~preferences~~~~~~~~" + jsonObject2);
                                // Only keys present in the object are copied, so a missing key
                                // keeps the field's earlier value. For example
                                // {"age_range":"25-30"} alone shows " : 25-30" for age and " :
                                // null" for the other preference rows on first load.
                                Iterator<String> iter = jsonObject2.keys();
                                while (iter.hasNext()) {
                                    String key = iter.next();
                                    if (key.equalsIgnoreCase("age_range")) {
                                        Perfact_agerange = jsonObject2.getString("age_range");
                                    }
                                    if (key.equalsIgnoreCase("body_type")) {
                                        Perfact_bodytype = jsonObject2.getString("body_type");
                                    }
                                    if (key.equalsIgnoreCase("drinker")) {
                                        Perfact_drinking = jsonObject2.getString("drinker");
                                    }
                                    if (key.equalsIgnoreCase("education")) {
                                        Perfact_education = jsonObject2.getString("education");
                                    }
                                    if (key.equalsIgnoreCase("ethnicity")) {
                                        Perfact_ethnicity = jsonObject2.getString("ethnicity");
                                    }
                                    if (key.equalsIgnoreCase("country")) {
                                        Perfact_country = jsonObject2.getString("country");
                                    }
                                    if (key.equalsIgnoreCase("state")) {
                                        Perfact_state = jsonObject2.getString("state");
                                    }
                                    if (key.equalsIgnoreCase("city")) {
                                        Perfact_city = jsonObject2.getString("city");
                                    }
                                    if (key.equalsIgnoreCase("have_childern")) {
                                        Perfact_offspring = jsonObject2.getString("have_childern");
                                    }
                                    if (key.equalsIgnoreCase("hight")) {
                                        Perfact_height = jsonObject2.getString("hight");
                                    }
                                    if (key.equalsIgnoreCase("marital_status")) {
                                        Perfact_maritalstatus = jsonObject2.getString("marital_status");
                                    }
                                    if (key.equalsIgnoreCase("religion")) {
                                        Perfact_religion = jsonObject2.getString("religion");
                                    }
                                    if (key.equalsIgnoreCase("smoker")) {
                                        Perfact_smoke = jsonObject2.getString("smoker");
                                    }
                                }
                                // Called once after all keys are read, so the views show the full
                                // set of preference fields at once.
                                preferenceData();
                            }

                            // getJSONObject and getString throw JSONException when a key is
                            // missing. Any absent user field therefore sends control to the catch
                            // block, and setUserData is not reached.
                            JSONObject jsonObject3 = jsonObject1.getJSONObject("user");
                            Log.e("profile", "~~~~~~~~user~~~~~~~~" + jsonObject3);
                            ProfileImage = jsonObject3.getString("path");
                            Profile_onlinestatus = jsonObject3.getString("online");
                            Profile_username = jsonObject3.getString("username");
                            Profile_age = jsonObject3.getString("age");
                            Profile_occupation = jsonObject3.getString("occupation");
                            Country = jsonObject3.getString("country");
                            State = jsonObject3.getString("state");
                            City = jsonObject3.getString("city");
                            Gender = jsonObject3.getString("gender");
                            Lastonline = jsonObject3.getString("online_time");
                            Profile_bodytype = jsonObject3.getString("body_type");
                            Profile_height = jsonObject3.getString("hight");
                            Profile_education = jsonObject3.getString("education");
                            Profile_ethnicity = jsonObject3.getString("ethnicity");
                            Profile_religion = jsonObject3.getString("religion");
                            Profile_smoke = jsonObject3.getString("smoker");
                            Profile_drink = jsonObject3.getString("drinker");
                            Profile_offspring = jsonObject3.getString("have_childern");
                            Profile_maritalstatus = jsonObject3.getString("marital_status");
                            Profile_intent = jsonObject3.getString("looking");
                            Profile_aboutme = jsonObject3.getString("describe_your_self");
                            Profile_idealdate = jsonObject3.getString("describe_your_ideal_date");
                            Thingsinterestme = jsonObject3.getString("what_things_interest_you");
                            Agerange = jsonObject3.getString("age_range");
                            favstatus = jsonObject3.getString("favourite");
                            friendstatus = jsonObject3.getString("friend_status");
                            // Runs inside the loop, once for each element, after every field it
                            // reads has been assigned.
                            setUserData();
                        }
                    } else if (jsonObject.getString("status").equalsIgnoreCase("false")) {
                        String msg = jsonObject.getString("msg");
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("one","~~~View Profile exception ~~"+e);
                    Toast.makeText(getApplicationContext(), " Fail,Please try again ", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(getApplicationContext(), " Fail,Please try again ", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Prefixes each stored value with " : ", so a body type of "Slim" shows as " : Slim". A field
     * still null shows as " : null" through string concatenation.
     */
    private void preferenceData() {
        perfact_age.setText(" : " + Perfact_agerange);
        perfact_bodytype.setText(" : " + Perfact_bodytype);
        perfact_drinking.setText(" : " + Perfact_drinking);
        perfact_ethnicity.setText(" : " + Perfact_ethnicity);
        perfact_country.setText(" : " + Perfact_country);
        perfact_state.setText(" : " + Perfact_state);
        perfact_offspring.setText(" : " + Perfact_offspring);
        perfact_maritalstatus.setText(" : " + Perfact_maritalstatus);
        perfact_religion.setText(" : " + Perfact_religion);
        perfact_smoke.setText(" : " + Perfact_smoke);
        perfact_education.setText(" : " + Perfact_education);
        perfact_city.setText(" : " + Perfact_city);
        perfact_height.setText(" : " + Perfact_height);
    }

    /**
     * Copies the profile fields into the views and picks images from the status strings. The
     * online dot and the favourite heart change only for "1" or "0"; any other value leaves the
     * current image in place.
     */
    private void setUserData() {
        // An empty path shows the loading animation as the picture itself, and a non-empty path is
        // loaded with that animation as its thumbnail.
        if(ProfileImage.equals(""))
        {
            Glide.with(context).load(R.drawable.loading_gif)
                    .thumbnail(Glide.with(context).load(R.drawable.loading_gif))
                    .into(profileImage);
        }
        else
        {
            Glide.with(context).load(ProfileImage)
                    .thumbnail(Glide.with(context).load(R.drawable.loading_gif))
                    .into(profileImage);
        }

        if (Profile_onlinestatus.equals("1")) {
            Picasso.with(this)
                    .load(R.drawable.greendot)
                    .error(R.drawable.greendot)
                    .into(onlinestatus);
        }
        if (Profile_onlinestatus.equals("0")) {
            Picasso.with(this)
                    .load(R.drawable.greydot)
                    .error(R.drawable.greydot)
                    .fit()
                    .into(onlinestatus);
        }
        username.setText(Profile_username);
        age.setText(Profile_age);
        occupation.setText(Profile_occupation);
        profileinfo.setText(Profile_aboutme);
        // For example age "28", gender "Female", state "Lagos" and country "Nigeria" give "28 Year
        // old Female from Lagos,Nigeria".
        Description = Profile_age + " Year old " + Gender + " from " + State + "," + Country;
        p_description.setText(Description);
        location.setText(State + "\n" + Country);
        p_onlinetime.setText(Lastonline);
        p_bodytype.setText(Profile_bodytype);
        p_height.setText(Profile_height);
        p_education.setText(Profile_education);
        p_ethnicity.setText(Profile_ethnicity);
        p_religion.setText(Profile_religion);
        p_smoke.setText(Profile_smoke);
        p_drink.setText(Profile_drink);
        p_offspring.setText(Profile_offspring);
        p_maritalstatus.setText(Profile_maritalstatus);
        p_occupation.setText(Profile_occupation);
        p_intent.setText(Profile_intent);
        tv_aboutme.setText(Profile_aboutme);
        tv_idealdate.setText(Profile_idealdate);
        // Splits on bare commas, keeping surrounding spaces. "Music, Travel" gives "Music" and "
        // Travel", trailing empty parts are dropped, and an empty string still yields one empty
        // entry.
        String[] str = Thingsinterestme.split(",");
        interestlist = new ArrayList<String>();
        for (int i = 0; i < str.length; i++) {
            interestlist.add(str[i]);
        }
        // A new adapter is attached on each call, so the grid always shows the current list.
        adapter = new ProfileViewInterestAdapter(interestlist, context);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // favstatus reflects the server's stored favourite state, so the heart shows as filled
        // when the viewer already favourited this member.
        if (favstatus.equals("1")) {
            Picasso.with(this)
                    .load(R.drawable.favorites)
                    .error(R.drawable.favorites)
                    .fit()
                    .into(favorites);
        }
        if (favstatus.equals("0")) {
            Picasso.with(this)
                    .load(R.drawable.green_emptyheart)
                    .error(R.drawable.green_emptyheart)
                    .fit()
                    .into(favorites);
        }
    }


    /**
     * Saves the viewed member as a favourite. On a true status it shows a toast, switches the
     * heart to filled and e-mails the member using whoseEmailaddress, which getFavEmailAddress set
     * just before this call.
     */
    private void addFavourites() {
        Api api = ApiFactory.getClient().create(Api.class);
        Call<ResponseBody> call = api.saveFavourites(Userid, Whoseid);
        Log.e("url .......", " saveFavourites : " + call.request().url());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.body().byteStream()));

                    StringBuilder out = new StringBuilder();
                    String newLine = System.getProperty("line.separator");
                    String line;
                    while ((line = reader.readLine()) != null) {
                        out.append(line).append(newLine);
                    }
                    String responseStr = out.toString();
                    Log.e("new api === >>>>>>", "onResponse: " + responseStr);
                    JSONObject jsonObject = new JSONObject(responseStr);
                    if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                        Toast.makeText(getApplicationContext(), "You added "+Profile_username+"as a Favourites", Toast.LENGTH_SHORT).show();
                        Picasso.with(ViewProfileActivity.this)
                                .load(R.drawable.favorites)
                                .error(R.drawable.favorites)
                                .fit()
                                .into(favorites);
                        String html = null;
                        try {
                            // The template is read from the app assets. If it cannot be read, html
                            // stays null when it is passed to SendMail below.
                            html = IOUtils.toString(context.getAssets().open("favourite_email.html"));
                            // replaceAll treats its first argument as a regex. In ".#user." each
                            // dot matches any one character, so one character on each side of
                            // #user# is replaced as well. The final step strips every apostrophe
                            // from the filled-in page.
                            html = html.replaceAll("#username#", htmlText(Profile_username))
                                    .replaceAll(".#user.",htmlText(fromUserName))
                                    .replaceAll(".#linkWeb.", linkWeb)
                                    .replaceAll(".#link.",(link+Whoseid))
                                    .replaceAll("'","");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // SendMail runs as a task started with execute, so the mail goes out
                        // without blocking this callback.
                        SendMail sm = new SendMail(context, whoseEmailaddress, "Heartmatch Plus",html);
                        sm.execute();

                    } else if (jsonObject.getString("status").equalsIgnoreCase("false")) {
                        String msg = jsonObject.getString("msg");
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(),"Exception-->>"+e,Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(getApplicationContext(), " Fail ", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Records the wink on the server. On a true status it shows the server's message in a dialog
     * together with the member's name, then e-mails the wink template to whoseEmailaddress, which
     * getWinkEmailAddress set just before this call.
     */
    private void getWink() {
        Api api = ApiFactory.getClient().create(Api.class);
        Call<ResponseBody> call = api.getWink(Userid, Whoseid);
        Log.e("url .......", " getWink : " + call.request().url());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.body().byteStream()));

                    StringBuilder out = new StringBuilder();
                    String newLine = System.getProperty("line.separator");
                    String line;
                    while ((line = reader.readLine()) != null) {
                        out.append(line).append(newLine);
                    }
                    String responseStr = out.toString();
                    Log.e("new api === >>>>>>", "onResponse: " + responseStr);
                    JSONObject jsonObject = new JSONObject(responseStr);
                    // The dialog text is taken from the server's msg, so the wording of the
                    // confirmation comes from the server.
                    if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                        String msg = jsonObject.getString("msg");
                        final Dialog dialog = new Dialog(ViewProfileActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setCancelable(true);
                        // Unlike the report dialog, this one also closes on an outside tap, since
                        // there is nothing to lose.
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.setContentView(R.layout.winkpopup);
                        TextView text_winked = (TextView) dialog.findViewById(R.id.text_winked);
                        text_winked.setText(msg);
                        Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok);
                        ImageView cancle = (ImageView) dialog.findViewById(R.id.cancle);
                        TextView tv_username = (TextView) dialog.findViewById(R.id.tv_username);
                        tv_username.setText(Profile_username);
                        btn_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        cancle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();

                        // The dialog is shown first and the e-mail is then filled and sent in the
                        // same callback. The mail step does not wait for the dialog to be closed.
                        String html = null;
                        try {
                            html = IOUtils.toString(context.getAssets().open("wink_email.html"));
                            html = html.replaceAll("#username#", htmlText(Profile_username))
                                    .replaceAll(".#user.",htmlText(fromUserName))
                                    .replaceAll(".#linkWeb.", linkWeb)
                                    .replaceAll(".#link.",(link+Whoseid))
                                    .replaceAll("'","");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        SendMail sm = new SendMail(context, whoseEmailaddress, "Heartmatch Plus",html);
                        sm.execute();



                    } else if (jsonObject.getString("status").equalsIgnoreCase("false")) {
                        String msg = jsonObject.getString("msg");
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(),"Exception-->>"+e,Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(getApplicationContext(), " Fail ", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Blocks by username rather than id: it sends Profile_username, the viewer's id and the fixed
     * flag "1". Profile_username is set only by the profile response.
     */
    private void blockUser() {
        Api api = ApiFactory.getClient().create(Api.class);
        Call<ResponseBody> call = api.blockUserData(Profile_username, Userid, "1");
        Log.e("url.......", "blockUserIcons: " + call.request().url());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.body().byteStream()));
                    StringBuilder out = new StringBuilder();
                    String newLine = System.getProperty("line.separator");
                    String line;
                    while ((line = reader.readLine()) != null) {
                        out.append(line).append(newLine);
                    }
                    String responseStr = out.toString();
                    Log.e("new api===>>>>>>", "onResponse: " + responseStr);
                    JSONObject jsonObject = new JSONObject(responseStr);
                    // Only a true status gives the user feedback; a false status is written to the
                    // log only.
                    if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                        Toast.makeText(getApplicationContext(), "User Blocked",Toast.LENGTH_SHORT).show();
                    } else if (jsonObject.getString("status").equalsIgnoreCase("false")) {
                        String msg = jsonObject.getString("msg");
                        Log.e("status false===>>>>>>", "onResponse: " + msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(getApplicationContext(), " Fail,Please try again ", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends the friend request for the viewer and member pair. Nothing on screen depends on its
     * outcome, and addFriend has already opened the chat by the time the reply arrives.
     */
    private void getAddFriend() {
        Api api = ApiFactory.getClient().create(Api.class);
        Call<ResponseBody> call = api.getAddFriend(Userid, Whoseid);
        Log.e("url .......", " getAddFriend : " + call.request().url());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.body().byteStream()));

                    StringBuilder out = new StringBuilder();
                    String newLine = System.getProperty("line.separator");
                    String line;
                    while ((line = reader.readLine()) != null) {
                        out.append(line).append(newLine);
                    }
                    String responseStr = out.toString();
                    Log.e("new api === >>>>>>", "onResponse: " + responseStr);
                    JSONObject jsonObject = new JSONObject(responseStr);
                    if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                    } else if (jsonObject.getString("status").equalsIgnoreCase("false")) {
                        String msg = jsonObject.getString("msg");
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
     * First HTML-escapes the value, then escapes $ and \ so replaceAll inserts it as plain text.
     * For example "A&B$1" becomes "A&amp;B\$1" and is inserted as "A&amp;B$1". An apostrophe is
     * escaped to &#39;, so it survives the template's later apostrophe removal.
     */
    private static String htmlText(String value) {
        return Matcher.quoteReplacement(TextUtils.htmlEncode(value));
    }

    /**
     * The position indexes Reason_arr directly, because the spinner's adapter was built from that
     * array; choosing the first entry stores the placeholder label itself.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Reason = Reason_arr[position];
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
