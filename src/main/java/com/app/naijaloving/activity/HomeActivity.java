/*
 * Hosts the signed-in home screen: a side menu whose entries swap fragments into
 * R.id.main_fragment and set the header text. onCreate loads the user id and three
 * profile-completion flags from the "MyPref" preferences, asks the server for the online-now
 * count, starts FriendService if it is not already running, and builds the menu. Before most
 * entries open, onClick re-reads the flags and shows a completion dialog instead if any flag is
 * "0". The online count lives in the static Count_constant.ONLINENOW_COUNT, which the async
 * response writes and the header reads. Logging out calls the server, clears the stored id and
 * returns to LogInActivity.
 */
package com.app.naijaloving.activity;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.naijaloving.R;
import com.app.naijaloving.ResideMenu.ResideMenu;
import com.app.naijaloving.ResideMenu.ResideMenuItem;
import com.app.naijaloving.chatSection.FriendService;
import com.app.naijaloving.fragment.AccountSettingsFragment;
import com.app.naijaloving.fragment.ChatFragment;
import com.app.naijaloving.fragment.FavouritesFragment;
import com.app.naijaloving.fragment.HomeFragment;
import com.app.naijaloving.fragment.MutualMatchFragment;
import com.app.naijaloving.fragment.OnlineNowFragment;
import com.app.naijaloving.fragment.PleaseRateOurAppFragment;
import com.app.naijaloving.fragment.ProfileViewsFragment;
import com.app.naijaloving.fragment.SayHiThereFragment;
import com.app.naijaloving.fragment.SearchFragment;
import com.app.naijaloving.helper.Count_constant;
import com.app.naijaloving.webservices.Api;
import com.app.naijaloving.webservices.ApiFactory;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Built in setUpMenu and used by dispatchTouchEvent, so it must exist before the first touch
     * reaches the activity.
     */
    private ResideMenu resideMenu;

    /**
     * Menu entries are compared by reference in onClick to decide which screen to open.
     */
    private ResideMenuItem itemHome;
    private ResideMenuItem itemSearch;
    private ResideMenuItem itemChat;
    private ResideMenuItem itemMutualmatch;
    private ResideMenuItem itemFavourites;
    private ResideMenuItem itemOnlinenow;
    private ResideMenuItem itemRating;
    private ResideMenuItem itemaccountssettings;
    /**
     * Tapping this header button is the only way the menu opens, because swiping is disabled.
     */
    private RelativeLayout menu_button;
    private ResideMenuItem itemLogout;
    private ResideMenuItem itemPlayhithere;
    private ResideMenuItem itemProfileviews;

    TextView txt_header;
    View view;
    /**
     * Server-side user id from preferences, sent with the logout and online-now requests; null if
     * nothing is stored.
     */
    String Userid;
    /**
     * Completion flags read from preferences; a value of "0" blocks the gated menu entries.
     */
    String profile_status, photos_status, about_me_status;
    Intent sintent;
    /**
     * Both point at the "MyPref" store; editor is used only to clear the login on logout.
     */
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    private FriendService mFriendService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Runs before intviews even though the online-now callback touches txt_header; Retrofit on
        // Android delivers that callback on the main thread after onCreate returns, and by then
        // intviews has assigned the view.
        getSharedPrefdata();
        intviews();
        startFriendService();
        // Must follow intviews, since it attaches a click listener to menu_button.
        setUpMenu();
        // On recreation the fragment manager restores the current fragment, so a fresh
        // HomeFragment is added only on first creation.
        if (savedInstanceState == null) {
            txt_header.setText("HOME");
            changeFragment(new HomeFragment());
        }

    }

    private void startFriendService() {
        // The instance is created only to supply its class for the Intent and the running check.
        mFriendService = new FriendService();
        sintent = new Intent(this, mFriendService.getClass());
        // Skips startService when a service with the same class name is already in the running
        // list.
        if (!isMyServiceRunning(mFriendService.getClass())) {
            startService(sintent);
        }

    }

    /**
     * Scans every running service the system reports and matches on fully qualified class name;
     * returns false if the list has no match, including when it is empty.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                Log.e("one", "isMyServiceRunning?" + true + "");
                return true;
            }
        }
        Log.e("one", "isMyServiceRunning?" + false + "");
        return false;
    }

    @Override
    public void onBackPressed() {
        // changeFragment never adds to the back stack, so after a menu switch the count stays zero
        // and back finishes the activity unless other code pushed entries.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    private void intviews() {
        txt_header=(TextView)findViewById(R.id.textView_header);
        menu_button=(RelativeLayout)findViewById(R.id.menu_button);
    }


    private void getSharedPrefdata() {
        // Missing keys come back as null, so all four fields can be null if the store was never
        // filled.
        pref = getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = pref.edit();
        Userid = pref.getString("Userid", null);
        profile_status = pref.getString("profile_status", null);
        photos_status= pref.getString("photos_status", null);
        about_me_status= pref.getString("about_me_status", null);
        // Fires the online-now request at startup so the count is ready before the user opens that
        // screen.
        getOnlineNowData();

    }


    public void setUpMenu() {
        resideMenu = new ResideMenu(this);
        resideMenu.setBackground(R.color.white);
        resideMenu.attachToActivity(this);
        resideMenu.setMenuListener(menuListener);
        resideMenu.setScaleValue(0.5f);

        itemHome = new ResideMenuItem(this, R.drawable.home, "Home");
        itemSearch = new ResideMenuItem(this, R.drawable.search, "Search");
        itemChat = new ResideMenuItem(this, R.drawable.chat, "Chat");
        itemMutualmatch = new ResideMenuItem(this, R.drawable.couple, "Mutual Matches");
        itemFavourites = new ResideMenuItem(this, R.drawable.favorites, "Favourites");

        itemOnlinenow= new ResideMenuItem(this, R.drawable.dot, "Online Now");
        itemProfileviews= new ResideMenuItem(this, R.drawable.manuser, "Profile views");
        itemPlayhithere= new ResideMenuItem(this, R.drawable.play, "Say Hi");
        itemaccountssettings = new ResideMenuItem(this, R.drawable.settings, "Account  Settings");
        itemRating = new ResideMenuItem(this, R.drawable.rating, "Please Rate Our App");
        // The rating item is hidden and is not passed to addMenuItem below, though it still gets a
        // listener.
        itemRating.setVisibility(View.INVISIBLE);
        itemLogout = new ResideMenuItem(this, R.drawable.logout, "Log Out");
        // Every entry routes to this activity's onClick, which picks the action by comparing the
        // clicked view.
        itemHome.setOnClickListener(this);
        itemSearch.setOnClickListener(this);
        itemChat.setOnClickListener(this);
        itemMutualmatch.setOnClickListener(this);
        itemFavourites.setOnClickListener(this);
        itemOnlinenow.setOnClickListener(this);
        itemProfileviews.setOnClickListener(this);
        itemPlayhithere.setOnClickListener(this);
        itemaccountssettings.setOnClickListener(this);
        itemRating.setOnClickListener(this);
        itemLogout.setOnClickListener(this);
        resideMenu.addMenuItem(itemHome, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(itemSearch, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(itemChat, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(itemMutualmatch, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(itemFavourites, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(itemOnlinenow, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(itemProfileviews, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(itemPlayhithere, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(itemaccountssettings, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(itemLogout, ResideMenu.DIRECTION_LEFT);
        menu_button.setVisibility(View.VISIBLE);
        // Swiping is off in both directions; the menu opens only from the button
        resideMenu.setSwipeDirectionDisable(ResideMenu.DIRECTION_LEFT);
        resideMenu.setSwipeDirectionDisable(ResideMenu.DIRECTION_RIGHT);
        menu_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resideMenu.openMenu(ResideMenu.DIRECTION_LEFT);
            }
        });

        resideMenu.setEnabled(false);
    }

    /**
     * Menu open and close events are received here but trigger no action.
     */
    public ResideMenu.OnMenuListener menuListener = new ResideMenu.OnMenuListener() {
        @Override
        public void openMenu() {
        }

        @Override
        public void closeMenu() {
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch goes to the menu instead of the normal activity dispatch, letting it handle
        // its own gestures and forward the rest.
        return resideMenu.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View view) {
        // The flags are re-read on each click so values saved by other screens after onCreate take
        // effect.
        profile_status = pref.getString("profile_status", null);
        photos_status= pref.getString("photos_status", null);
        about_me_status= pref.getString("about_me_status", null);

        Log.e("onee","~~~profile_status ~~~"+profile_status);
        Log.e("onee","~~~photos_status  ~~~"+photos_status);
        Log.e("onee","~~~about_me_status~~~"+about_me_status);

        // Home, Log Out, Account Settings and Rating open without a check; every other entry goes
        // through the same three-step gate.
        if (view == itemHome) {
            changeFragment(new HomeFragment());
            txt_header.setText("Home");
            resideMenu.closeMenu();
        } else if (view == itemSearch) {
            // Checks run in a fixed order and only the first "0" is reported; for example profile
            // "1", photos "0", about "0" shows only the photos message.
            if (profile_status.equalsIgnoreCase("0")) {
                showIncompleteProfile_dialog(getResources().getString(R.string.incomplete_profile_status_msg));
            }
            else  if (photos_status.equalsIgnoreCase("0")) {
                showIncompleteProfile_dialog(getResources().getString(R.string.incomplete_photos_status));

            }
            else if (about_me_status.equalsIgnoreCase("0")) {
                showIncompleteProfile_dialog(getResources().getString(R.string.incomplete_about_me_status));

            }
            else{
            changeFragment(new SearchFragment());
            txt_header.setText("Search");
            }
            resideMenu.closeMenu();
        } else if (view == itemMutualmatch) {
            if (profile_status.equalsIgnoreCase("0")) {
                showIncompleteProfile_dialog(getResources().getString(R.string.incomplete_profile_status_msg));
            }
            else  if (photos_status.equalsIgnoreCase("0")) {
                showIncompleteProfile_dialog(getResources().getString(R.string.incomplete_photos_status));

            }
            else if (about_me_status.equalsIgnoreCase("0")) {
                showIncompleteProfile_dialog(getResources().getString(R.string.incomplete_about_me_status));

            }
            else{
            changeFragment(new MutualMatchFragment());
            txt_header.setText("Mutual Matches");
            }
            resideMenu.closeMenu();

        } else if (view == itemFavourites) {
            if (profile_status.equalsIgnoreCase("0")) {
                showIncompleteProfile_dialog(getResources().getString(R.string.incomplete_profile_status_msg));
            }
            else  if (photos_status.equalsIgnoreCase("0")) {
                showIncompleteProfile_dialog(getResources().getString(R.string.incomplete_photos_status));

            }
            else if (about_me_status.equalsIgnoreCase("0")) {
                showIncompleteProfile_dialog(getResources().getString(R.string.incomplete_about_me_status));

            }
            else{
            changeFragment(new FavouritesFragment());
            txt_header.setText("Favourites");
            }
            resideMenu.closeMenu();

        } else if (view == itemOnlinenow) {
            if (profile_status.equalsIgnoreCase("0")) {
                showIncompleteProfile_dialog(getResources().getString(R.string.incomplete_profile_status_msg));
            }
            else  if (photos_status.equalsIgnoreCase("0")) {
                showIncompleteProfile_dialog(getResources().getString(R.string.incomplete_photos_status));

            }
            else if (about_me_status.equalsIgnoreCase("0")) {
                showIncompleteProfile_dialog(getResources().getString(R.string.incomplete_about_me_status));

            }
            else{
            // The request is async, so the header built two lines below shows the previous count;
            // if the server later returns a new one, the callback rewrites the header, e.g.
            // "Online Now(5)" then "Online Now(7)".
            getOnlineNowData();
            changeFragment(new OnlineNowFragment());
            txt_header.setText("Online Now("+Count_constant.ONLINENOW_COUNT+")");
            }
            resideMenu.closeMenu();


        }
        else if (view == itemProfileviews) {
            if (profile_status.equalsIgnoreCase("0")) {
                showIncompleteProfile_dialog(getResources().getString(R.string.incomplete_profile_status_msg));
            }
            else  if (photos_status.equalsIgnoreCase("0")) {
                showIncompleteProfile_dialog(getResources().getString(R.string.incomplete_photos_status));

            }
            else if (about_me_status.equalsIgnoreCase("0")) {
                showIncompleteProfile_dialog(getResources().getString(R.string.incomplete_about_me_status));

            }
            else{
            changeFragment(new ProfileViewsFragment());
            txt_header.setText("Profile Views");
            }
            resideMenu.closeMenu();

        } else if (view == itemLogout) {
            // The menu is left open here; the final closeMenu below closes it.
            showLogOutDialog();

        }
        else if (view == itemaccountssettings) {
            changeFragment(new AccountSettingsFragment());
            txt_header.setText("Account Settings");
            resideMenu.closeMenu();

        }
        else if (view == itemRating) {
            changeFragment(new PleaseRateOurAppFragment());
            txt_header.setText("Please Rate Our App");
            resideMenu.closeMenu();

        }
        else if (view == itemChat) {
            if (profile_status.equalsIgnoreCase("0")) {
                showIncompleteProfile_dialog(getResources().getString(R.string.incomplete_profile_status_msg));
            }
            else  if (photos_status.equalsIgnoreCase("0")) {
                showIncompleteProfile_dialog(getResources().getString(R.string.incomplete_photos_status));

            }
            else if (about_me_status.equalsIgnoreCase("0")) {
                showIncompleteProfile_dialog(getResources().getString(R.string.incomplete_about_me_status));

            }
            else {
                changeFragment(new ChatFragment());
                txt_header.setText("CHAT");
            }
            resideMenu.closeMenu();

        }
        else if (view == itemPlayhithere) {
            if (profile_status.equalsIgnoreCase("0")) {
                showIncompleteProfile_dialog(getResources().getString(R.string.incomplete_profile_status_msg));
            }
            else  if (photos_status.equalsIgnoreCase("0")) {
                showIncompleteProfile_dialog(getResources().getString(R.string.incomplete_photos_status));

            }
            else if (about_me_status.equalsIgnoreCase("0")) {
                showIncompleteProfile_dialog(getResources().getString(R.string.incomplete_about_me_status));

            }
            else{
            changeFragment(new SayHiThereFragment());
            txt_header.setText("Say HI There");
            }
            resideMenu.closeMenu();

        }




        // Runs after every branch, so the menu also closes after the logout dialog is shown.
        resideMenu.closeMenu();
    }


    /**
     * Replaces whatever fragment is in the container rather than stacking, and never adds to the
     * back stack; the tag "fragment" is the same for every screen.
     */
    public void changeFragment(Fragment targetFragment) {

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.main_fragment, targetFragment, "fragment")
                .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit();
    }

    private void showLogOutDialog() {
        final Dialog dialog = new Dialog(this);
        // The title bar is removed and the window background made transparent, so only the
        // layout's own content is drawn.
        dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.logout);
        final Button btnyes = (Button) dialog.findViewById(R.id.btn_yes);
        final Button btn_no = (Button) dialog.findViewById(R.id.btn_no);
        btnyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The logout request is async; the dialog closes at once and the screen changes
                // only when the server answers.
                getLogout();
                dialog.dismiss();
            }
        });
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void getLogout() {

        // The request carries the current Userid, which may be null if preferences never held one.
        Call<ResponseBody> get_datacall = ApiFactory.getClient().create(Api.class).getLogout(Userid);
        Log.e("url.......", "getLogin: " + get_datacall.request().url());
        get_datacall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Reads the whole body line by line into one string before JSON parsing; the
                    // added newlines do not affect parsing.
                    BufferedReader readers = new BufferedReader(new InputStreamReader(response.body().byteStream()));
                    StringBuilder getdata = new StringBuilder("");
                    String linedata;
                    while ((linedata = readers.readLine()) != null) {
                        getdata.append(linedata + "\n");
                    }
                    String result = getdata.toString();
                    Log.e("new api===>>>>>>", "onResponse: " + result);
                    JSONObject jsonObj = new JSONObject(result);
                    // Only the literal status "true" (any case) counts as success; "false" shows
                    // the server's msg, and any other value does nothing.
                    if (jsonObj.getString("status").equalsIgnoreCase("true")) {
                        editor.putString("Username", null);
                        editor.putString("Userid", null);
                        // commit writes synchronously, so the cleared id is stored before
                        // LogInActivity starts.
                        editor.commit();
                        Userid = pref.getString("Userid", null);
                        Intent in = new Intent(HomeActivity.this, LogInActivity.class);
                        startActivity(in);
                        // Finishing removes the home screen so back from the login screen does not
                        // return to it.
                        finish();
                    } else if (jsonObj.getString("status").equalsIgnoreCase("false")) {
                        String message = jsonObj.getString("msg");
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), " Fail,Please try again ", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network or conversion failure; the user stays logged in and on this screen.
                Toast.makeText(getApplicationContext(), " Fail,Please try again ", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Fetches the online-now count for Userid and stores it in the shared static field read by the
     * Online Now header.
     */
    private void getOnlineNowData() {

        Call<ResponseBody> get_datacall = ApiFactory.getClient().create(Api.class).getOnlineNowData(Userid);
        Log.e("url   .......", "getOnlineNowData: " + get_datacall.request().url());
        get_datacall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    BufferedReader readers = new BufferedReader(new InputStreamReader(response.body().byteStream()));
                    StringBuilder getdata = new StringBuilder("");
                    String linedata;
                    while ((linedata = readers.readLine()) != null) {
                        getdata.append(linedata + "\n");
                    }
                    String result = getdata.toString();

                    Log.e("new api==>>>>>>", "onResponse: getOnlineNowData" + result);

                    JSONObject jsonObj = new JSONObject(result);
                    if (jsonObj.getString("status").equalsIgnoreCase("true")) {
                        // The count is kept as the raw string the server sent and is shown as is.
                        Count_constant.ONLINENOW_COUNT = jsonObj.getString("count");
                        // Only updates the header when the Online Now screen is showing, so other
                        // screens keep their titles.
                        if (txt_header.getText().toString().startsWith("Online Now")) txt_header.setText("Online Now("+Count_constant.ONLINENOW_COUNT+")");
                    } else if (jsonObj.getString("status").equalsIgnoreCase("false")) {
                        String message = jsonObj.getString("msg");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Failures are silent; the count keeps whatever value it had before.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });

    }


    /**
     * Shows msg with a single OK button; cancelling by back or an outside touch leaves the current
     * fragment unchanged.
     */
    private void showIncompleteProfile_dialog(String msg) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.profileincomplete_dialog);
        final Button btnyes = (Button) dialog.findViewById(R.id.btn_ok);
        final TextView textmsg = (TextView) dialog.findViewById(R.id.textmsg);
        textmsg.setText(msg);

        btnyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming sends the user back to the home fragment, whichever screen was
                // showing before.
                changeFragment(new HomeFragment());
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
