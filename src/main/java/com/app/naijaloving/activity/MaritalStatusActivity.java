/*
 * Runs one step of a profile-setup flow in which the user picks a marital status from five options
 * and saves it for the stored user. onCreate loads the user id from shared preferences and wires
 * every view to a single click handler. That handler highlights the tapped option and records its
 * label. On next, it posts the label with the user id through Retrofit. Skip and previous leave
 * without saving, and every exit to another screen finishes this one.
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

public class MaritalStatusActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The five option views act as one single-choice group: each tap highlights one and resets the
     * other four.
     */
    TextView single, married, separated, divorced, widowed;
    TextView previous, next, skip;
    String Userid;
    /**
     * Holds the visible label of the last tapped option and stays null until one is tapped, which
     * is what the next button checks.
     */
    String MaritalStatus;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marital_status);
        // Loads Userid before any view can be clicked, so the request made from next always sees
        // the stored value, or null if none was saved.
        getSharedPrefdata();
        initviews();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void getSharedPrefdata() {
        // Uses the same "MyPref" file that NotificationList reads, so both screens see the same
        // Userid.
        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE); // 0 - for private mode
        editor = pref.edit();
        Userid = pref.getString("Userid", null);

    }
    private void initviews() {
        single = (TextView) findViewById(R.id.single);
        married = (TextView) findViewById(R.id.married);
        separated = (TextView) findViewById(R.id.separated);
        divorced = (TextView) findViewById(R.id.divorced);
        widowed = (TextView) findViewById(R.id.widowed);

        previous = (TextView) findViewById(R.id.previous);
        next = (TextView) findViewById(R.id.next);
        skip = (TextView) findViewById(R.id.skip);

        // All eight views share this activity's onClick, which dispatches on the view id.
        single.setOnClickListener(this);
        married.setOnClickListener(this);
        separated.setOnClickListener(this);
        divorced.setOnClickListener(this);
        widowed.setOnClickListener(this);
        skip.setOnClickListener(this);
        previous.setOnClickListener(this);
        next.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.single:
                // In each option case the tapped view gets the border_color background with green
                // text, and the other four get greenbutton with white text; adding an option means
                // editing every case.
                single.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color));
                married.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                separated.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                divorced.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                widowed.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                single.setTextColor(getResources().getColor(R.color.green));
                married.setTextColor(getResources().getColor(R.color.white));
                separated.setTextColor(getResources().getColor(R.color.white));
                divorced.setTextColor(getResources().getColor(R.color.white));
                widowed.setTextColor(getResources().getColor(R.color.white));
                // The value sent to the server is the label text as displayed, so changing the
                // layout text changes what gets saved.
                MaritalStatus = single.getText().toString();
                break;
            case R.id.married:
                married.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color));
                single.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                separated.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                divorced.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                widowed.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                married.setTextColor(getResources().getColor(R.color.green));
                single.setTextColor(getResources().getColor(R.color.white));
                separated.setTextColor(getResources().getColor(R.color.white));
                divorced.setTextColor(getResources().getColor(R.color.white));
                widowed.setTextColor(getResources().getColor(R.color.white));
                MaritalStatus = married.getText().toString();
                break;
            case R.id.separated:
                separated.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color));
                married.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                single.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                divorced.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                widowed.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                separated.setTextColor(getResources().getColor(R.color.green));
                married.setTextColor(getResources().getColor(R.color.white));
                single.setTextColor(getResources().getColor(R.color.white));
                divorced.setTextColor(getResources().getColor(R.color.white));
                widowed.setTextColor(getResources().getColor(R.color.white));
                MaritalStatus = separated.getText().toString();
                break;
            case R.id.divorced:
                divorced.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color));
                married.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                separated.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                single.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                widowed.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                divorced.setTextColor(getResources().getColor(R.color.green));
                married.setTextColor(getResources().getColor(R.color.white));
                separated.setTextColor(getResources().getColor(R.color.white));
                single.setTextColor(getResources().getColor(R.color.white));
                widowed.setTextColor(getResources().getColor(R.color.white));
                MaritalStatus = divorced.getText().toString();
                break;
            case R.id.widowed:
                widowed.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color));
                married.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                separated.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                divorced.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                single.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                widowed.setTextColor(getResources().getColor(R.color.green));
                married.setTextColor(getResources().getColor(R.color.white));
                separated.setTextColor(getResources().getColor(R.color.white));
                divorced.setTextColor(getResources().getColor(R.color.white));
                single.setTextColor(getResources().getColor(R.color.white));
                MaritalStatus = widowed.getText().toString();
                break;
            // Skip moves forward without saving and finishes this screen so back does not return
            // here.
            case R.id.skip:
                Intent living = new Intent(MaritalStatusActivity.this,LivingActivity.class);
                startActivity(living);
                finish();
                break;
            case R.id.next:
                // Blocks the request until an option has been chosen; nothing is sent while
                // MaritalStatus is null.
                if (MaritalStatus == null) {
                    Toast.makeText(this, "Please select one option", Toast.LENGTH_SHORT).show();
                } else {
                    getmaritalstatus();
                }
                break;
            // Previous starts HaveChildrenActivity as a new screen and finishes this one rather
            // than returning through the back stack.
            case R.id.previous:
                Intent haschildren = new Intent(MaritalStatusActivity.this,HaveChildrenActivity.class);
                startActivity(haschildren);
                finish();
                break;

        }
    }

    /**
     * Builds a Retrofit call from Userid and the chosen label and runs it asynchronously; the
     * callbacks decide whether the flow advances.
     */
    private void getmaritalstatus() {
        Api apiService = ApiFactory.getClient().create(Api.class);
        Call<ResponseBody> call = apiService.getmaritalstatus(Userid, MaritalStatus);
        Log.e("url   .......", "set  Education: " + call.request().url());

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {

                    // Reads the whole body line by line into one string, adding a newline after
                    // each line; JSON parsing ignores that whitespace.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.body().byteStream()));
                    StringBuilder result = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        result.append(line).append("\n");
                    }
                    String jsonData = result.toString();
                    Log.e("new api === >>>>>>", "onResponse: " + jsonData);

                    JSONObject jsonObject = new JSONObject(jsonData);
                    // The status is compared as text ignoring case, so "true" and "TRUE" both
                    // advance to LivingActivity.
                    if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                        Intent next = new Intent(MaritalStatusActivity.this,LivingActivity.class);
                        startActivity(next);
                        finish();
                    } else if (jsonObject.getString("status").equalsIgnoreCase("false")) {
                        Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    // Any error here falls through to a retry message, including a null body,
                    // unparsable JSON or a missing "status" or "msg" key.
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), " Fail,Please try again ", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a network failure the selection stays set, so tapping next again retries the
                // same request.
                Toast.makeText(getApplicationContext(), " Fail,Please try again ", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
