/*
 * Lets the user pick a height on a seek bar, shows it in feet and inches, and sends it to the
 * server before moving on to the education screen. The SeekBar listener turns each progress value
 * into inches above four feet and updates both the label and floatheight, the string that
 * setHeight sends. onCreate binds the views and shows a default of 5'4", loads the user id, then
 * attaches the listeners, in that order. On a "true" status from the server, EducationActivity is
 * started and this screen is finished.
 */
package com.app.naijaloving.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;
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

public class HeightActivity extends AppCompatActivity {
    TextView tv_height,previous,next,skip;
    SeekBar seebar;
    /**
     * Display form of the height, for example 5'4'', shown in tv_height.
     */
    String heightvalue;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    String Userid ;
    /**
     * Height sent to the server as "feet.inches" text rather than a decimal: 5'10" becomes "5.10",
     * and 5'1" becomes "5.1".
     */
    String floatheight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_height);
        intviews();
        getSharedPrefdata();
        clickEvents();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void getSharedPrefdata() {
        // Private "MyPref" preferences file shared by the sign-up steps; Userid is null if no id
        // was stored there.
        pref =  getApplicationContext().getSharedPreferences("MyPref",0);
        editor = pref.edit();
        Userid = pref.getString("Userid",null);
    }

    private void intviews() {
        tv_height = (TextView)findViewById(R.id.height);
        previous = (TextView)findViewById(R.id.previous);
        next = (TextView)findViewById(R.id.next);
        skip = (TextView)findViewById(R.id.skip);



        seebar = (SeekBar)findViewById(R.id.seekbar);
        // setProgress runs before clickEvents attaches the listener, so onProgressChanged does not
        // fire for it. The lines below therefore hard-code the matching values: 16 + 48 = 64
        // inches, which is 5 ft 4 in.
        seebar.setProgress(16);
        int h1 = 5;
        int h2 = 4;
        heightvalue = h1 + "'" + h2 + "''" ;
        tv_height.setText("Height " +" "+heightvalue);
        floatheight =  Integer.toString(h1)+"."+Integer.toString(h2);
    }

    private void clickEvents() {
        // Skip and Previous start their targets without calling finish, so this screen stays on
        // the back stack beneath them.
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(HeightActivity.this,EducationActivity.class);
                startActivity(intent);
            }
        });


        // Next sends whatever floatheight holds, which is the 5'4" default if the bar was never
        // moved.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setHeight();
            }
        });

        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HeightActivity.this,BodyTypeActivity.class);
                startActivity(intent);
            }
        });



        seebar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // progress is inches above 4 feet
                int seekbarprogress = progress+48;
                // Worked example: progress 23 gives 71 inches, and 71/12 = 5 with remainder 11, so
                // the label shows 5'11'' and floatheight becomes "5.11".
                int h1 = seekbarprogress/12;
                int h2 = seekbarprogress%12;
                heightvalue = h1 + "'" + h2 + "''" ;
                tv_height.setText("Height " +" "+heightvalue);

                floatheight = Integer.toString(h1)+"."+Integer.toString(h2);


            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    /**
     * Sends floatheight first and Userid second, matching the parameter order of Api.setHeight.
     * The reply is handled asynchronously, and the user only leaves the screen once the server
     * reports success.
     */
    private void setHeight() {
        Api service = ApiFactory.getClient().create(Api.class);
        Call<ResponseBody> call = service.setHeight(floatheight,Userid);
        Log.e("url   .......","set Height: "+call.request().url());
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // body() is null for a non-2xx reply; the resulting exception is caught below
                    // and shown as the generic failure toast.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.body().byteStream()));
                    StringBuilder out = new StringBuilder();
                    String newLine = "\n";
                    String line;
                    while ((line = reader.readLine()) != null) {
                        out.append(line);
                        out.append(newLine);
                    }
                    String result = out.toString();
                    Log.e("new api === >>>>>>","onResponse: "+result);
                    JSONObject jsonObject = new JSONObject(result);

                    if (jsonObject.getString("status").equalsIgnoreCase("true")){

                        Intent intent_next = new Intent(HeightActivity.this,EducationActivity.class);
                        startActivity(intent_next);
                        finish();
                    }
                    else if (jsonObject.getString("status").equalsIgnoreCase("false")){
                        Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();

                    }

                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), " Fail,Please try again ", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(getApplicationContext(), " Fail,Please try again ", Toast.LENGTH_SHORT).show();
            }
        });

    }


}
