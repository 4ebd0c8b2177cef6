/*
 * Collects a free-text self-description and sends it through Api.updatedescribe, together with the
 * user id read from the "MyPref" preferences. onCreate inflates the layout, wires the three
 * buttons to onClick and loads the id. onClick either opens HomeActivity or HobbyActivity, or
 * checks the text and calls updatedescribe. The request runs asynchronously, and only a JSON reply
 * whose status is "true" moves on to HomeActivity. A "false" status shows the server's msg, and
 * network or parsing failures show a retry toast.
 */
package com.app.naijaloving.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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

public class DescribeYourselfActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * This activity is the single listener for all three buttons, and onClick tells them apart by
     * view id.
     */
    TextView next ,previous ,skip;
    EditText et_describe;

    String Userid;
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    String Describe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_describe_yourself);

        initviews();
        getSharedPrefdata();
    }

    @Override
    public void onBackPressed() { super.onBackPressed();
        finish(); }

    private void getSharedPrefdata()
    {
        pref = this.getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = pref.edit();

        // Null when no id has been saved yet; the value is only read later, when the request is
        // built.
        Userid = pref.getString("Userid", null);
    }

    private void initviews() {
        et_describe = (EditText)findViewById(R.id.et_describe);

        skip = (TextView)findViewById(R.id.skip);
        previous = (TextView)findViewById(R.id.previous);
        next = (TextView)findViewById(R.id.next);

        skip.setOnClickListener(this);
        previous.setOnClickListener(this);
        next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.skip:

                Intent home = new Intent(DescribeYourselfActivity.this,HomeActivity.class);
                startActivity(home);
                finish();

                break;

            case R.id.next:

                // Kept in a field so the asynchronous request built in updatedescribe can read it
                // after onClick returns.
                Describe = et_describe.getText().toString().trim();

                // Because the text is trimmed first, input made only of spaces also counts as
                // empty and blocks the request.
                if (Describe.equals(""))
                {
                    Toast.makeText(this,"Please describe yourself",Toast.LENGTH_SHORT).show();
                }
                else
                    {
                    updatedescribe();
                }
                break;

            case R.id.previous:

                Intent hobby = new Intent(DescribeYourselfActivity.this,HobbyActivity.class);
                startActivity(hobby);
                finish();
                break;
        }
    }


    private void updatedescribe()
    {
        Api api = ApiFactory.getClient().create(Api.class);
        // The description goes first and the user id second; this order must match the parameters
        // declared on Api.updatedescribe.
        Call<ResponseBody> call = api.updatedescribe(Describe, Userid);
        // call.request() exposes the URL before the call is enqueued, so the log shows the address
        // actually requested.
        Log.e("url   .......", "set  Describe: " + call.request().url());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(getApplicationContext(), " Fail,Please try again ", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    BufferedReader reader = null;
                    StringBuilder sb = new StringBuilder();
                    // Retrofit gives a null body for non-2xx replies, so such a reply throws here
                    // and ends in the catch's retry toast.
                    reader = new BufferedReader(new InputStreamReader(response.body().byteStream()));
                    String line;
                    while ((line = reader.readLine()) != null)
                    {   sb.append(line + "\n");   }
                    String result = sb.toString();
                    Log.e("new api === >>>>>>", "onResponse: " + result);

                    JSONObject jsonObject = new JSONObject(result);

                    // The comparison ignores case, so "TRUE" also passes; a status that is neither
                    // true nor false leaves the screen unchanged with no message.
                    if (jsonObject.getString("status").equalsIgnoreCase("true"))
                    {
                        Intent home = new Intent(DescribeYourselfActivity.this,HomeActivity.class);
                        startActivity(home);
                        finish();
                    }
                    else if (jsonObject.getString("status").equalsIgnoreCase("false"))
                    {
                        // getString throws if msg is missing, and the catch turns that into the
                        // generic retry toast.
                        String message = jsonObject.getString("msg");
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), " Fail,Please try again ", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
