/*
 * Asks a yes/no question about having children, sends the answer to the server, and then advances
 * to the marital status screen. onClick handles both answer labels and the three navigation
 * buttons: tapping an answer restyles the pair and records its text in Havechildren. Next sends
 * that value with the stored user id through havechildern, and the server's "status" field decides
 * between moving on and showing the server message. Skip and Previous navigate directly without
 * contacting the server.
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

public class HaveChildrenActivity extends AppCompatActivity implements View.OnClickListener {
     TextView no,yes,skip,previous,next;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    String Userid;
    /**
     * Displayed text of the chosen answer; it is null until either label is tapped, which is what
     * makes Next show a prompt instead of sending.
     */
    String Havechildren;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_havechildren);
        // Views are bound before the preferences are read; the order does not matter because
        // Userid is only read after a tap.
        initviews();
        getSharedPrefdata();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void getSharedPrefdata() {

        // Reads the user id from the same "MyPref" private preferences file as the other steps;
        // the result is null if the key was never stored.
        pref = getApplicationContext().getSharedPreferences("MyPref",0);
        editor = pref.edit();
        Userid = pref.getString("Userid",null);
    }

    private void initviews() {
        no = (TextView)findViewById(R.id.no);
        yes = (TextView)findViewById(R.id.yes);
        skip = (TextView)findViewById(R.id.skip);
        previous = (TextView)findViewById(R.id.previous);
        next = (TextView)findViewById(R.id.next);

        no.setOnClickListener(this);
        yes.setOnClickListener(this);
        skip.setOnClickListener(this);
        previous.setOnClickListener(this);
        next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The two answers form a toggle: the tapped label gets border_color and green text,
            // the other gets greenbutton and white text.
            case R.id.no:
                no.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color));
                yes.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                no.setTextColor(getResources().getColor(R.color.green));
                yes.setTextColor(getResources().getColor(R.color.white));
                Havechildren = no.getText().toString();
                break;
            case R.id.yes:
                yes.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color));
                no.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                yes.setTextColor(getResources().getColor(R.color.green));
                no.setTextColor(getResources().getColor(R.color.white));
                Havechildren = yes.getText().toString();
                break;

            // Skip jumps to the marital status screen and finishes this one without sending an
            // answer.
            case R.id.skip:
                Intent skip = new Intent(this,MaritalStatusActivity.class);
                startActivity(skip);
                finish();
                break;
            case R.id.next:
                if (Havechildren == null){
                    Toast.makeText(this,"Please select one option",Toast.LENGTH_SHORT).show();
                }
                else {
                    havechildern();

                }
                break;
            // Previous opens DrinkActivity and finishes this screen, so the chosen answer is not
            // kept.
            case R.id.previous:
                Intent previous = new Intent(this,DrinkActivity.class);
                startActivity(previous);
                finish();
                break;
        }
    }

    /**
     * Sends Userid and Havechildren asynchronously. Only a "status" of "true" (in any case)
     * advances to MaritalStatusActivity and closes this screen.
     */
    private void havechildern() {
        Api service = ApiFactory.getClient().create(Api.class);
        Call<ResponseBody> call = service.havechildern(Userid,Havechildren);
        Log.e("url   .......","set  Education: "+call.request().url());
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // For a non-2xx reply body() is null, and the NullPointerException ends in the
                    // catch with the generic retry toast.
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

                        Intent intent_next = new Intent(HaveChildrenActivity.this,MaritalStatusActivity.class);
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
