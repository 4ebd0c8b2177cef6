/*
 * Collects whether the user drinks by offering four options, sends the choice with the stored user
 * id to a web service, and moves to HaveChildrenActivity when the server accepts it. initviews
 * binds every view and points all seven listeners at this activity, so one onClick switch handles
 * option selection, Skip, Next and Previous. Unlike the body-type screen, the value sent is the
 * tapped view's displayed text. Skip and a successful save both lead to the children screen, while
 * Previous returns to SmokeActivity.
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

public class DrinkActivity extends AppCompatActivity implements View.OnClickListener {

    TextView next ,previous ,skip;
    /**
     * The view ids differ from these field names: occassionally is yesoc, frequently is yfreq and
     * trying is ytrytoquit, and the onClick cases use those ids.
     */
    TextView no ,occassionally ,frequently,trying;

    String Userid;
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    /**
     * Text of the highlighted option. It is null until an option is tapped, and Next uses null to
     * mean nothing was chosen.
     */
    String Drink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drink);

        initviews();
        // Userid is read after the listeners are attached. That order works because Next cannot be
        // tapped before onCreate returns.
        getSharedPrefdata();
    }

    @Override
    public void onBackPressed() { super.onBackPressed();
        finish(); }

    private void getSharedPrefdata()
    {
        pref = this.getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = pref.edit();

        // Same preferences file and key as the body-type screen. The value is null if no user id
        // was saved.
        Userid = pref.getString("Userid", null);
    }

    private void initviews() {
        no = (TextView)findViewById(R.id.no);
        occassionally = (TextView)findViewById(R.id.yesoc);
        frequently = (TextView)findViewById(R.id.yfreq);
        trying = (TextView)findViewById(R.id.ytrytoquit);

        skip = (TextView)findViewById(R.id.skip);
        previous = (TextView)findViewById(R.id.previous);
        next = (TextView)findViewById(R.id.next);

        no.setOnClickListener(this);
        occassionally.setOnClickListener(this);
        frequently.setOnClickListener(this);
        trying.setOnClickListener(this);
        skip.setOnClickListener(this);
        previous.setOnClickListener(this);
        next.setOnClickListener(this);
    }

    /**
     * Each option case gives the tapped view border_color with green text and the other three
     * greenbutton with white text. Example: tapping no and then yfreq highlights frequently,
     * resets no to greenbutton/white, and replaces Drink with frequently's text.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.no:

                no.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color));
                occassionally.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                frequently.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                trying.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));

                no.setTextColor(getResources().getColor(R.color.green));
                occassionally.setTextColor(getResources().getColor(R.color.white));
                frequently.setTextColor(getResources().getColor(R.color.white));
                trying.setTextColor(getResources().getColor(R.color.white));

                // The value comes from the view's current text, so changing the option's wording
                // in the layout or translations changes what the server receives.
                Drink = no.getText().toString();
                break;

            case R.id.yesoc:

                occassionally.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color));
                no.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                frequently.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                trying.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));

                occassionally.setTextColor(getResources().getColor(R.color.green));
                no.setTextColor(getResources().getColor(R.color.white));
                frequently.setTextColor(getResources().getColor(R.color.white));
                trying.setTextColor(getResources().getColor(R.color.white));

                Drink = occassionally.getText().toString();
                break;

            case R.id.yfreq:

                frequently.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color));
                occassionally.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                no.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                trying.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));

                frequently.setTextColor(getResources().getColor(R.color.green));
                occassionally.setTextColor(getResources().getColor(R.color.white));
                no.setTextColor(getResources().getColor(R.color.white));
                trying.setTextColor(getResources().getColor(R.color.white));

                Drink = frequently.getText().toString();

                break;

            case R.id.ytrytoquit:

                trying.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color));
                occassionally.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                frequently.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                no.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));

                trying.setTextColor(getResources().getColor(R.color.green));
                occassionally.setTextColor(getResources().getColor(R.color.white));
                frequently.setTextColor(getResources().getColor(R.color.white));
                no.setTextColor(getResources().getColor(R.color.white));

                Drink = trying.getText().toString();

                break;

            // Skips this step without sending anything and finishes this screen, so pressing back
            // on the next screen does not return here.
            case R.id.skip:

                Intent haschildren = new Intent(DrinkActivity.this,HaveChildrenActivity.class);
                startActivity(haschildren);
                finish();

                break;

            case R.id.next:

                // Drink is only null before the first option tap; after that, Next always sends
                // the latest choice.
                if (Drink == null)
                {
                    Toast.makeText(this,"Please select one option",Toast.LENGTH_SHORT).show();
                }
                else
                    {
                    getdrinker();
                }
                break;

            case R.id.previous:

                // Opens SmokeActivity as a new activity and closes this one; the current choice is
                // not sent.
                Intent smoke = new Intent(DrinkActivity.this,SmokeActivity.class);
                startActivity(smoke);
                finish();
                break;
        }
    }


    /**
     * Sends Userid and Drink through the shared Api client. Only a reply whose status is "true"
     * advances the user to the children screen.
     */
    private void getdrinker()
    {
        Api api = ApiFactory.getClient().create(Api.class);
        Call<ResponseBody> call = api.getdrinker(Userid, Drink);
        // Logs the built request URL without executing the call.
        Log.e("url   .......", "set  Education: " + call.request().url());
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
                    // Collects the whole body into one string, appending "\n" after each line,
                    // before parsing it as a single JSON object.
                    reader = new BufferedReader(new InputStreamReader(response.body().byteStream()));
                    String line;
                    while ((line = reader.readLine()) != null)
                    {   sb.append(line + "\n");   }
                    String result = sb.toString();
                    Log.e("new api === >>>>>>", "onResponse: " + result);

                    JSONObject jsonObject = new JSONObject(result);

                    // Compared case-insensitively as text, so a JSON boolean true also matches. A
                    // missing "status" key throws and is reported by the catch block.
                    if (jsonObject.getString("status").equalsIgnoreCase("true"))
                    {
                        Intent children = new Intent(DrinkActivity.this,HaveChildrenActivity.class);
                        startActivity(children);
                        finish();
                    }
                    else if (jsonObject.getString("status").equalsIgnoreCase("false"))
                    {
                        // Shows the server's "msg" text. A status that is neither "true" nor
                        // "false" produces no feedback and leaves the screen unchanged.
                        String message = jsonObject.getString("msg");
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    }
                }
                catch (Exception e)
                {
                    // A failure to read or parse the reply is reported with the same toast as a
                    // network failure, and the user can press Next again.
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), " Fail,Please try again ", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
