/*
 * Collects one relationship-goal choice from four tappable labels and posts it to the server as
 * one step in a chain of profile screens. onCreate binds the views and then reads the stored
 * Userid. onClick keeps exactly one option highlighted and stores its text in Looking. The next
 * button sends Userid and Looking through the Retrofit Api and moves to HobbyActivity only when
 * the server replies with status "true". Skip jumps to HobbyActivity without sending, previous
 * reopens LivingActivity, and each of these exits finishes this activity.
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

public class RelationActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Navigation labels: skip and previous leave without saving, while next saves before moving
     * on.
     */
    TextView next ,previous ,skip;
    /**
     * The four mutually exclusive options; the text of whichever was tapped last becomes Looking.
     */
    TextView friendship ,dating ,serious ,marriage;

    /**
     * User id read from the "MyPref" preferences in onCreate; it is null if nothing is stored
     * under "Userid", and in that case null is what getlooking passes to the Api.
     */
    String Userid;
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    /**
     * Visible text of the selected option, or null until the user taps one; next refuses to submit
     * while it is null. Because it is the label's text, changing the layout text changes the value
     * sent.
     */
    String Looking;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relation);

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
        // Same app-wide "MyPref" file that ReligionActivity, SmokeActivity and BlockedListAdapter
        // read Userid from.
        pref = this.getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = pref.edit();

        Userid = pref.getString("Userid", null);
    }

    /**
     * Looks up the four option labels and three navigation labels in activity_relation and routes
     * all seven clicks to this activity's onClick.
     */
    private void initviews() {
        friendship = (TextView)findViewById(R.id.friendship);
        dating = (TextView)findViewById(R.id.dating);
        serious = (TextView)findViewById(R.id.serious);
        marriage = (TextView)findViewById(R.id.marriage);

        skip = (TextView)findViewById(R.id.skip);
        previous = (TextView)findViewById(R.id.previous);
        next = (TextView)findViewById(R.id.next);

        friendship.setOnClickListener(this);
        dating.setOnClickListener(this);
        serious.setOnClickListener(this);
        marriage.setOnClickListener(this);
        skip.setOnClickListener(this);
        previous.setOnClickListener(this);
        next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        // Each option case gives its own label the border_color background with green text and
        // resets the other three to greenbutton with white text, so exactly one option looks
        // selected. For example, tapping friendship and then serious leaves only serious outlined,
        // and Looking then holds serious's text.
        switch (v.getId())
        {
            case R.id.friendship:

                friendship.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color));
                dating.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                serious.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                marriage.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));

                friendship.setTextColor(getResources().getColor(R.color.green));
                dating.setTextColor(getResources().getColor(R.color.white));
                serious.setTextColor(getResources().getColor(R.color.white));
                marriage.setTextColor(getResources().getColor(R.color.white));

                // Overwrites any earlier choice, so only the last tap is submitted.
                Looking = friendship.getText().toString();
                break;

            case R.id.dating:

                dating.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color));
                friendship.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                serious.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                marriage.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));

                dating.setTextColor(getResources().getColor(R.color.green));
                friendship.setTextColor(getResources().getColor(R.color.white));
                serious.setTextColor(getResources().getColor(R.color.white));
                marriage.setTextColor(getResources().getColor(R.color.white));

                Looking = dating.getText().toString();
                break;

            case R.id.serious:

                serious.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color));
                friendship.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                dating.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                marriage.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));

                serious.setTextColor(getResources().getColor(R.color.green));
                friendship.setTextColor(getResources().getColor(R.color.white));
                dating.setTextColor(getResources().getColor(R.color.white));
                marriage.setTextColor(getResources().getColor(R.color.white));

                Looking = serious.getText().toString();
                break;

            case R.id.marriage:

                marriage.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color));
                friendship.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                dating.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                serious.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));

                marriage.setTextColor(getResources().getColor(R.color.green));
                friendship.setTextColor(getResources().getColor(R.color.white));
                dating.setTextColor(getResources().getColor(R.color.white));
                serious.setTextColor(getResources().getColor(R.color.white));

                Looking = marriage.getText().toString();
                break;

            case R.id.skip:

                // Moves on to HobbyActivity without calling the server, so nothing is saved for
                // this step.
                Intent skip = new Intent(RelationActivity.this,HobbyActivity.class);
                startActivity(skip);
                finish();

                break;

            case R.id.next:

                // Looking is set only by the four option cases, so this check stops a submit
                // before any option was tapped.
                if (Looking == null)
                {
                    Toast.makeText(this,"Please select one option",Toast.LENGTH_SHORT).show();
                }
                else
                    {
                    getlooking();
                }
                break;

            case R.id.previous:

                // Goes back by starting LivingActivity anew and finishing this screen; the current
                // choice is not kept.
                Intent previous = new Intent(RelationActivity.this,LivingActivity.class);
                startActivity(previous);
                finish();
                break;
        }
    }


    private void getlooking()
    {
        // Builds the Api from ApiFactory's client and sends Userid and Looking. The request URL is
        // logged before the asynchronous enqueue, and the screen changes only inside the callback.
        Api api = ApiFactory.getClient().create(Api.class);
        Call<ResponseBody> call = api.getlooking(Userid, Looking);
        Log.e("url   .......", "set  Looking: " + call.request().url());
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
                        Intent hobby = new Intent(RelationActivity.this,HobbyActivity.class);
                        startActivity(hobby);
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
