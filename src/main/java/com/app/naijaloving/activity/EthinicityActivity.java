/*
 * Profile-setup screen where the user picks one ethnicity label from eleven tappable text views
 * and sends it to the server. onCreate loads the stored user id from shared preferences, then
 * binds every view to the single onClick handler. Tapping an option restyles all eleven so only
 * the tapped one looks selected, and copies its visible text into the Ethinicity field. Next sends
 * the user id and that field through the Retrofit Api and moves on to ReligionActivity only when
 * the JSON reply reports success. Skip and previous navigate away without any request.
 */
package com.app.naijaloving.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.app.naijaloving.R;
import com.app.naijaloving.webservices.Api;
import com.app.naijaloving.webservices.ApiFactory;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Acts as its own click listener, so every view wired in initviews lands in onClick, where the
 * views are told apart by id.
 */
public class EthinicityActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Eleven of these are ethnicity options that behave like a radio group; skip, previous and
     * next are navigation controls. Adding an option needs a field here, a findViewById and
     * listener in initviews, its own case in onClick, and a reset line in every other option case.
     */
    TextView african, africanamerican, asian, caucasian, hispanic, other, skip, previous, next,
            yoruba, mixed, lbo, hausa, latino;

    /**
     * Holds the label of the last tapped option and stays null until one is tapped; in that case
     * null is what getethnicity passes to the request. It is not saved to the instance-state
     * Bundle, so a recreated activity starts again at null.
     */
    String Ethinicity = null;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * Server-side user id, read once in onCreate and sent unchanged as the first argument of the
     * ethnicity call.
     */
    String Userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ethinicity);
        // Runs before initviews so Userid is set before any listener is attached; initviews must
        // follow setContentView, because it looks views up in that layout.
        getSharedPrefdata();
        initviews();

    }

    /**
     * Lets the default back handling run, and the finish() call then makes sure this screen is
     * closed once back is pressed.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    /**
     * Reads the user id from the app's "MyPref" preferences; getString yields null when no
     * "Userid" entry has been written.
     */
    private void getSharedPrefdata() {
        // MODE_PRIVATE limits the file to this app, and the application context opens the same
        // file whichever activity asks.
        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE); // 0 - for private mode
        editor = pref.edit();

        Userid = pref.getString("Userid", null);
    }

    /**
     * Looks up all fourteen text views in activity_ethinicity and attaches this activity as their
     * listener. If an id is missing from the layout, findViewById returns null and the matching
     * setOnClickListener call below throws.
     */
    private void initviews() {
        african = findViewById(R.id.african);
        africanamerican = findViewById(R.id.africanamerican);
        asian = findViewById(R.id.asian);
        caucasian = findViewById(R.id.caucasian);
        hispanic = findViewById(R.id.hispanic);
        other = findViewById(R.id.other);
        skip = findViewById(R.id.skip);
        previous = findViewById(R.id.previous);
        next = findViewById(R.id.next);
        yoruba = findViewById(R.id.yoruba);
        mixed = findViewById(R.id.mixed);
        lbo = findViewById(R.id.lbo);
        hausa = findViewById(R.id.hausa);
        latino = findViewById(R.id.latino);

        // Options, skip, previous and next all share one listener; a view left out here is still
        // drawn, but taps on it do nothing.
        african.setOnClickListener(this);
        africanamerican.setOnClickListener(this);
        asian.setOnClickListener(this);
        caucasian.setOnClickListener(this);
        hispanic.setOnClickListener(this);
        other.setOnClickListener(this);
        skip.setOnClickListener(this);
        previous.setOnClickListener(this);
        next.setOnClickListener(this);
        yoruba.setOnClickListener(this);
        mixed.setOnClickListener(this);
        lbo.setOnClickListener(this);
        hausa.setOnClickListener(this);
        latino.setOnClickListener(this);
    }


    /**
     * Dispatches on the tapped view's id. Each of the eleven option cases does three things: it
     * gives the tapped view the border_color background and green text, resets the other ten to
     * greenbutton with white text, and stores the tapped view's text in Ethinicity. Resetting all
     * the others every time keeps only the last tapped option highlighted. Example: tapping asian
     * after african turns african back to greenbutton and white, turns asian border_color and
     * green, and sets Ethinicity to asian's label.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping an already selected option just reapplies the same styles and value; nothing
            // here clears a choice back to null.
            case R.id.african:
                african.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color));
                africanamerican.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                asian.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                caucasian.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                hispanic.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                other.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                yoruba.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                mixed.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                lbo.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                hausa.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                latino.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));

                // Text colour flips with the background, green on the selected option and white on
                // the rest, so both sets of calls must stay in step.
                african.setTextColor(getResources().getColor(R.color.green));
                africanamerican.setTextColor(getResources().getColor(R.color.white));
                asian.setTextColor(getResources().getColor(R.color.white));
                caucasian.setTextColor(getResources().getColor(R.color.white));
                hispanic.setTextColor(getResources().getColor(R.color.white));
                other.setTextColor(getResources().getColor(R.color.white));
                yoruba.setTextColor(getResources().getColor(R.color.white));
                mixed.setTextColor(getResources().getColor(R.color.white));
                lbo.setTextColor(getResources().getColor(R.color.white));
                hausa.setTextColor(getResources().getColor(R.color.white));
                latino.setTextColor(getResources().getColor(R.color.white));


                // The submitted value is the label shown on screen, so changing an option's text
                // in the layout also changes what the server receives.
                Ethinicity = african.getText().toString();
                break;

            case R.id.africanamerican:
                africanamerican.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color));
                african.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                asian.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                caucasian.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                hispanic.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                other.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                yoruba.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                mixed.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                lbo.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                hausa.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                latino.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));

                africanamerican.setTextColor(getResources().getColor(R.color.green));
                african.setTextColor(getResources().getColor(R.color.white));
                asian.setTextColor(getResources().getColor(R.color.white));
                caucasian.setTextColor(getResources().getColor(R.color.white));
                hispanic.setTextColor(getResources().getColor(R.color.white));
                other.setTextColor(getResources().getColor(R.color.white));
                yoruba.setTextColor(getResources().getColor(R.color.white));
                mixed.setTextColor(getResources().getColor(R.color.white));
                lbo.setTextColor(getResources().getColor(R.color.white));
                hausa.setTextColor(getResources().getColor(R.color.white));
                latino.setTextColor(getResources().getColor(R.color.white));

                Ethinicity = africanamerican.getText().toString();
                break;

            case R.id.asian:
                asian.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color));
                africanamerican.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                african.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                caucasian.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                hispanic.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                other.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                yoruba.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                mixed.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                lbo.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                hausa.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                latino.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));

                asian.setTextColor(getResources().getColor(R.color.green));
                africanamerican.setTextColor(getResources().getColor(R.color.white));
                african.setTextColor(getResources().getColor(R.color.white));
                caucasian.setTextColor(getResources().getColor(R.color.white));
                hispanic.setTextColor(getResources().getColor(R.color.white));
                other.setTextColor(getResources().getColor(R.color.white));
                yoruba.setTextColor(getResources().getColor(R.color.white));
                mixed.setTextColor(getResources().getColor(R.color.white));
                lbo.setTextColor(getResources().getColor(R.color.white));
                hausa.setTextColor(getResources().getColor(R.color.white));
                latino.setTextColor(getResources().getColor(R.color.white));

                Ethinicity = asian.getText().toString();
                break;

            case R.id.caucasian:
                caucasian.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color));
                africanamerican.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                african.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                asian.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                hispanic.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                other.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                yoruba.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                mixed.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                lbo.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                hausa.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                latino.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));

                caucasian.setTextColor(getResources().getColor(R.color.green));
                africanamerican.setTextColor(getResources().getColor(R.color.white));
                african.setTextColor(getResources().getColor(R.color.white));
                asian.setTextColor(getResources().getColor(R.color.white));
                hispanic.setTextColor(getResources().getColor(R.color.white));
                other.setTextColor(getResources().getColor(R.color.white));
                yoruba.setTextColor(getResources().getColor(R.color.white));
                mixed.setTextColor(getResources().getColor(R.color.white));
                lbo.setTextColor(getResources().getColor(R.color.white));
                hausa.setTextColor(getResources().getColor(R.color.white));
                latino.setTextColor(getResources().getColor(R.color.white));

                Ethinicity = caucasian.getText().toString();
                break;

            case R.id.hispanic:
                hispanic.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color));
                africanamerican.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                african.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                asian.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                caucasian.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                other.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                yoruba.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                mixed.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                lbo.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                hausa.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                latino.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));

                hispanic.setTextColor(getResources().getColor(R.color.green));
                africanamerican.setTextColor(getResources().getColor(R.color.white));
                african.setTextColor(getResources().getColor(R.color.white));
                asian.setTextColor(getResources().getColor(R.color.white));
                caucasian.setTextColor(getResources().getColor(R.color.white));
                other.setTextColor(getResources().getColor(R.color.white));
                yoruba.setTextColor(getResources().getColor(R.color.white));
                mixed.setTextColor(getResources().getColor(R.color.white));
                lbo.setTextColor(getResources().getColor(R.color.white));
                hausa.setTextColor(getResources().getColor(R.color.white));
                latino.setTextColor(getResources().getColor(R.color.white));

                Ethinicity = hispanic.getText().toString();
                break;

            case R.id.other:
                other.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color));
                africanamerican.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                african.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                asian.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                caucasian.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                hispanic.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                yoruba.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                mixed.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                lbo.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                hausa.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                latino.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));

                other.setTextColor(getResources().getColor(R.color.green));
                africanamerican.setTextColor(getResources().getColor(R.color.white));
                african.setTextColor(getResources().getColor(R.color.white));
                asian.setTextColor(getResources().getColor(R.color.white));
                caucasian.setTextColor(getResources().getColor(R.color.white));
                hispanic.setTextColor(getResources().getColor(R.color.white));
                yoruba.setTextColor(getResources().getColor(R.color.white));
                mixed.setTextColor(getResources().getColor(R.color.white));
                lbo.setTextColor(getResources().getColor(R.color.white));
                hausa.setTextColor(getResources().getColor(R.color.white));
                latino.setTextColor(getResources().getColor(R.color.white));

                Ethinicity = other.getText().toString();
                break;

            // The yoruba, lbo, hausa, latino and mixed cases list the other views in a different
            // order from the first six cases. They still reset the same ten views, so the result
            // is the same pattern.
            case R.id.yoruba:
                yoruba.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color));
                african.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                asian.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                caucasian.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                hispanic.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                other.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                africanamerican.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                mixed.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                lbo.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                hausa.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                latino.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));

                yoruba.setTextColor(getResources().getColor(R.color.green));
                african.setTextColor(getResources().getColor(R.color.white));
                asian.setTextColor(getResources().getColor(R.color.white));
                caucasian.setTextColor(getResources().getColor(R.color.white));
                hispanic.setTextColor(getResources().getColor(R.color.white));
                other.setTextColor(getResources().getColor(R.color.white));
                africanamerican.setTextColor(getResources().getColor(R.color.white));
                mixed.setTextColor(getResources().getColor(R.color.white));
                lbo.setTextColor(getResources().getColor(R.color.white));
                hausa.setTextColor(getResources().getColor(R.color.white));
                latino.setTextColor(getResources().getColor(R.color.white));

                Ethinicity = yoruba.getText().toString();
                break;

            case R.id.lbo:
                lbo.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color));
                african.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                asian.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                caucasian.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                hispanic.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                other.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                africanamerican.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                mixed.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                yoruba.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                hausa.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                latino.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));

                lbo.setTextColor(getResources().getColor(R.color.green));
                african.setTextColor(getResources().getColor(R.color.white));
                asian.setTextColor(getResources().getColor(R.color.white));
                caucasian.setTextColor(getResources().getColor(R.color.white));
                hispanic.setTextColor(getResources().getColor(R.color.white));
                other.setTextColor(getResources().getColor(R.color.white));
                africanamerican.setTextColor(getResources().getColor(R.color.white));
                mixed.setTextColor(getResources().getColor(R.color.white));
                yoruba.setTextColor(getResources().getColor(R.color.white));
                hausa.setTextColor(getResources().getColor(R.color.white));
                latino.setTextColor(getResources().getColor(R.color.white));
                Ethinicity = lbo.getText().toString();
                break;


            case R.id.hausa:
                hausa.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color));
                african.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                asian.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                caucasian.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                hispanic.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                other.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                africanamerican.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                mixed.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                lbo.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                yoruba.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                latino.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));

                hausa.setTextColor(getResources().getColor(R.color.green));
                african.setTextColor(getResources().getColor(R.color.white));
                asian.setTextColor(getResources().getColor(R.color.white));
                caucasian.setTextColor(getResources().getColor(R.color.white));
                hispanic.setTextColor(getResources().getColor(R.color.white));
                other.setTextColor(getResources().getColor(R.color.white));
                africanamerican.setTextColor(getResources().getColor(R.color.white));
                mixed.setTextColor(getResources().getColor(R.color.white));
                lbo.setTextColor(getResources().getColor(R.color.white));
                yoruba.setTextColor(getResources().getColor(R.color.white));
                latino.setTextColor(getResources().getColor(R.color.white));
                Ethinicity = hausa.getText().toString();
                break;

            case R.id.latino:
                latino.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color));
                african.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                asian.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                caucasian.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                hispanic.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                other.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                africanamerican.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                mixed.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                lbo.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                hausa.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                yoruba.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));

                latino.setTextColor(getResources().getColor(R.color.green));
                african.setTextColor(getResources().getColor(R.color.white));
                asian.setTextColor(getResources().getColor(R.color.white));
                caucasian.setTextColor(getResources().getColor(R.color.white));
                hispanic.setTextColor(getResources().getColor(R.color.white));
                other.setTextColor(getResources().getColor(R.color.white));
                africanamerican.setTextColor(getResources().getColor(R.color.white));
                mixed.setTextColor(getResources().getColor(R.color.white));
                lbo.setTextColor(getResources().getColor(R.color.white));
                hausa.setTextColor(getResources().getColor(R.color.white));
                yoruba.setTextColor(getResources().getColor(R.color.white));
                Ethinicity = latino.getText().toString();
                break;

            case R.id.mixed:
                mixed.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color));
                african.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                asian.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                caucasian.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                hispanic.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                other.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                africanamerican.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                yoruba.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                lbo.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                hausa.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                latino.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));

                mixed.setTextColor(getResources().getColor(R.color.green));
                african.setTextColor(getResources().getColor(R.color.white));
                asian.setTextColor(getResources().getColor(R.color.white));
                caucasian.setTextColor(getResources().getColor(R.color.white));
                hispanic.setTextColor(getResources().getColor(R.color.white));
                other.setTextColor(getResources().getColor(R.color.white));
                africanamerican.setTextColor(getResources().getColor(R.color.white));
                yoruba.setTextColor(getResources().getColor(R.color.white));
                lbo.setTextColor(getResources().getColor(R.color.white));
                hausa.setTextColor(getResources().getColor(R.color.white));
                latino.setTextColor(getResources().getColor(R.color.white));

                Ethinicity = mixed.getText().toString();
                break;

            // Skip goes to ReligionActivity without contacting the server, so any picked value is
            // dropped; finish() ensures this screen is not left underneath.
            case R.id.skip:
                Intent intent = new Intent(EthinicityActivity.this, ReligionActivity.class);
                startActivity(intent);
                finish();
                break;

            // Next always sends a request, even when nothing was picked; whether the screen
            // changes then depends entirely on the server's reply in getethnicity.
            case R.id.next:
                getethnicity();
                break;

            // Previous starts a new EducationActivity rather than popping the back stack, and
            // closes this one.
            case R.id.previous:
                Intent intent2 = new Intent(EthinicityActivity.this, EducationActivity.class);
                startActivity(intent2);
                finish();
                break;
        }
    }

    /**
     * Sends Userid and Ethinicity through the Api interface and handles the reply asynchronously.
     * The method returns as soon as the call is queued, so each tap on next queues its own
     * request.
     */
    private void getethnicity() {
        // A new Api proxy is made on every call from the client ApiFactory returns; the base URL
        // and call setup come from there.
        Api api = ApiFactory.getClient().create(Api.class);
        // The arguments go in this order, user id then ethnicity. Either may be null: Userid when
        // the preferences hold none, Ethinicity when no option was tapped.
        Call<ResponseBody> call = api.getethnicity(Userid, Ethinicity);

        // Logs the request URL Retrofit built, before the call is queued.
        Log.e("url.......", "getLogin: " + call.request().url());
        // enqueue runs the call off the calling thread and reports through exactly one of
        // onResponse or onFailure.
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            // Called for any HTTP reply, including error codes. For a non-success code Retrofit's
            // body() is null, so the byteStream call throws and control lands in the catch with
            // the generic failure toast.
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Reads the whole body as text before parsing, because JSONObject needs a
                    // complete string rather than a stream.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.body().byteStream()));
                    StringBuilder out = new StringBuilder();
                    String newLine = "\n";
                    String line;
                    // Rejoins the lines with "\n", so the text always ends with a newline, which
                    // the JSON parser skips as whitespace. Example: a body of {"status":"true"}
                    // becomes the same text plus one trailing newline.
                    while ((line = reader.readLine()) != null) {
                        out.append(line);
                        out.append(newLine);
                    }
                    // The raw reply is logged before parsing, so a malformed reply can still be
                    // inspected in logcat while the user sees only the generic toast.
                    String data = out.toString();
                    Log.e("new api===>>>>>>", "onResponse: " + data);

                    // Throws JSONException when the body is not a JSON object, for example an HTML
                    // error page; that also ends in the catch.
                    JSONObject jsonObject = new JSONObject(data);
                    //parsing json data
                    if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                        // Reached when status matches "true" ignoring case. getString turns a JSON
                        // boolean true into the string "true", so both forms pass, and a missing
                        // status key throws into the catch. This is the only path that leaves the
                        // screen after a request, and finish() keeps the screen off the back
                        // stack.
                        Intent i = new Intent(EthinicityActivity.this, ReligionActivity.class);
                        startActivity(i);
                        finish();

                    } else if (jsonObject.getString("status").equalsIgnoreCase("false")) {
                        // On a "false" status the server's msg is shown and the user stays here to
                        // choose again; a missing msg key throws into the catch. A status that is
                        // neither true nor false matches neither branch, so nothing visible
                        // happens.
                        String msg = jsonObject.getString("msg");
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    // Any exception from a null body, an unreadable stream, bad JSON or a missing
                    // key is printed and reduced to one generic toast. The screen and the current
                    // selection are left as they were.
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), " Fail,Please try again ", Toast.LENGTH_SHORT).show();
                }
            }

            // Called when no HTTP reply was obtained, for example with no network or on a timeout.
            // It shows the same generic toast without logging the Throwable, and the user can tap
            // next again to retry.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(getApplicationContext(), " Fail,Please try again ", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
