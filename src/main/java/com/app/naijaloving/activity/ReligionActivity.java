/*
 * Collects one religion choice from four tappable labels and posts it to the server as one step in
 * a chain of profile screens. onCreate binds the views and then reads the stored Userid. onClick
 * keeps exactly one option highlighted and stores its text in Religion. The next button sends
 * Userid and Religion through the Retrofit Api and moves to SmokeActivity only when the server
 * replies with status "true". Skip jumps to SmokeActivity without sending, previous reopens
 * EthinicityActivity, and each of these exits finishes this activity.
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
import retrofit2.Callback;
import retrofit2.Response;

public class ReligionActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Navigation labels: skip and previous leave without saving, while next saves before moving
     * on.
     */
    TextView next ,previous ,skip;
    /**
     * The four mutually exclusive options; the text of whichever was tapped last becomes Religion.
     */
    TextView christian ,muslim ,traditional ,other;

    /**
     * User id read from the "MyPref" preferences in onCreate; it is null if nothing is stored
     * under "Userid", and in that case null is what getreligion passes to the Api.
     */
    String Userid;
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    /**
     * Visible text of the selected option, or null until the user taps one; next refuses to submit
     * while it is null. Because it is the label's text, changing the layout text changes the value
     * sent.
     */
    String Religion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_religion);

        // Views are bound first and Userid is loaded right after, still inside onCreate, so both
        // are ready before any click can reach onClick.
        initviews();
        getSharedPrefdata();
    }

    @Override
    public void onBackPressed() { super.onBackPressed();
        finish(); }

    private void getSharedPrefdata()
    {
        // Same app-wide "MyPref" file that RelationActivity, SmokeActivity and BlockedListAdapter
        // read Userid from.
        pref = this.getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = pref.edit();

        Userid = pref.getString("Userid", null);
    }

    /**
     * Looks up the four option labels and three navigation labels in activity_religion and routes
     * all seven clicks to this activity's onClick.
     */
    private void initviews() {
        christian = (TextView)findViewById(R.id.christian);
        muslim = (TextView)findViewById(R.id.muslim);
        traditional = (TextView)findViewById(R.id.traditional);
        other = (TextView)findViewById(R.id.other);

        skip = (TextView)findViewById(R.id.skip);
        previous = (TextView)findViewById(R.id.previous);
        next = (TextView)findViewById(R.id.next);

        christian.setOnClickListener(this);
        muslim.setOnClickListener(this);
        traditional.setOnClickListener(this);
        other.setOnClickListener(this);
        skip.setOnClickListener(this);
        previous.setOnClickListener(this);
        next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        // Each option case gives its own label the border_color background with green text and
        // resets the other three to greenbutton with white text, so exactly one option looks
        // selected. For example, tapping christian and then other leaves only other outlined, and
        // Religion then holds other's text.
        switch (v.getId())
        {
            case R.id.christian:

                christian.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color));
                muslim.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                traditional.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                other.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));

                christian.setTextColor(getResources().getColor(R.color.green));
                muslim.setTextColor(getResources().getColor(R.color.white));
                traditional.setTextColor(getResources().getColor(R.color.white));
                other.setTextColor(getResources().getColor(R.color.white));

                // Overwrites any earlier choice, so only the last tap is submitted.
                Religion = christian.getText().toString();
                break;

            case R.id.muslim:

                muslim.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color));
                christian.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                traditional.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                other.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));

                muslim.setTextColor(getResources().getColor(R.color.green));
                christian.setTextColor(getResources().getColor(R.color.white));
                traditional.setTextColor(getResources().getColor(R.color.white));
                other.setTextColor(getResources().getColor(R.color.white));

                Religion = muslim.getText().toString();
                break;

            case R.id.traditional:

                traditional.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color));
                christian.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                muslim.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                other.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));

                traditional.setTextColor(getResources().getColor(R.color.green));
                christian.setTextColor(getResources().getColor(R.color.white));
                muslim.setTextColor(getResources().getColor(R.color.white));
                other.setTextColor(getResources().getColor(R.color.white));

                Religion = traditional.getText().toString();
                break;

            case R.id.other:

                other.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color));
                christian.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                muslim.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                traditional.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));

                other.setTextColor(getResources().getColor(R.color.green));
                christian.setTextColor(getResources().getColor(R.color.white));
                muslim.setTextColor(getResources().getColor(R.color.white));
                traditional.setTextColor(getResources().getColor(R.color.white));

                Religion = other.getText().toString();
                break;

            case R.id.skip:

                // Moves on to SmokeActivity without calling the server, so nothing is saved for
                // this step.
                Intent skip = new Intent(ReligionActivity.this,SmokeActivity.class);
                startActivity(skip);
                finish();

                break;

            case R.id.next:

                // Religion is set only by the four option cases, so this check stops a submit
                // before any option was tapped.
                if (Religion == null)
                {
                    Toast.makeText(this,"Please select one option",Toast.LENGTH_SHORT).show();
                }
                else
                    {
                    getreligion();
                }
                break;

            case R.id.previous:

                // Goes back by starting EthinicityActivity anew and finishing this screen; the
                // current choice is not kept.
                Intent previous = new Intent(ReligionActivity.this,EthinicityActivity.class);
                startActivity(previous);
                finish();
                break;
        }
    }


    private void getreligion()
    {
        // Builds the Api from ApiFactory's client and sends Userid and Religion. The request URL
        // is logged before the asynchronous enqueue, and the screen changes only inside the
        // callback.
        Api api = ApiFactory.getClient().create(Api.class);
        Call<ResponseBody> call = api.getreligion(Userid, Religion);
        Log.e("url   .......", "set  Religion: " + call.request().url());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(getApplicationContext(), " Fail,Please try again ", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Reads the whole body into one string; readLine strips line endings, so a "\n" is
                // appended back after each line. If body() is null, as Retrofit returns for a
                // non-2xx response, the resulting exception is handled by the catch below.
                try {
                    BufferedReader reader = null;
                    StringBuilder sb = new StringBuilder();
                    reader = new BufferedReader(new InputStreamReader(response.body().byteStream()));
                    String line;
                    while ((line = reader.readLine()) != null)
                    {   sb.append(line + "\n");   }
                    String result = sb.toString();
                    Log.e("new api === >>>>>>", "onResponse: " + result);

                    // Expects a JSON object with a "status" field; a non-JSON body or a missing
                    // field throws and ends in the catch.
                    JSONObject jsonObject = new JSONObject(result);

                    // status is compared as text ignoring case, so "true" and "TRUE" both pass.
                    // Any value other than true or false leads to no navigation and no message.
                    if (jsonObject.getString("status").equalsIgnoreCase("true"))
                    {
                        Intent smoke = new Intent(ReligionActivity.this,SmokeActivity.class);
                        startActivity(smoke);
                        finish();
                    }
                    else if (jsonObject.getString("status").equalsIgnoreCase("false"))
                    {
                        // On "false" the server's msg text is shown as is, and the user stays here
                        // to retry or change the choice.
                        String message = jsonObject.getString("msg");
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    }
                }
                catch (Exception e)
                {
                    // Read and parse errors share the same generic retry toast as a network
                    // failure.
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), " Fail,Please try again ", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
