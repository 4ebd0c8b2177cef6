/*
 * Runs the education step of a profile sign-up flow: the user taps one of six degree labels, the
 * choice is sent to the server, and the flow moves on to the ethnicity screen. onCreate loads the
 * stored user id from shared preferences, then wires every label and navigation button to the
 * single onClick handler. onClick repaints the six options so only one looks chosen and keeps its
 * visible text in Education. Next refuses to proceed until Education is set, and only then calls
 * getEducation. The server reply's "status" field decides whether the user advances or sees the
 * server's message.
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

public class EducationActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The six degree labels behave as a single-choice group managed by onClick, while previous,
     * next and skip only navigate.
     */
    TextView bachelor,highschool,diploma,master,doctorate,post_doctorate,previous,next,skip;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    String Userid;
    /**
     * Text of the currently chosen degree label; it stays null until the user taps an option, and
     * that null is what blocks Next.
     */
    String Education;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_education);
        getSharedPrefdata();
        initviews();


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE, and "MyPref" must match the file name the other steps use.
     * Userid is null when the key is absent, and that null is passed unchanged into the request.
     */
    private void getSharedPrefdata() {
        pref = getApplicationContext().getSharedPreferences("MyPref",0);
        editor = pref.edit();
        Userid = pref.getString("Userid",null);
    }

    /**
     * Each view is cast to TextView, so every id here must refer to a TextView (or subclass) in
     * activity_education, or the cast throws at startup.
     */
    private void initviews() {
        bachelor =(TextView)findViewById(R.id.bachlerdegree);
        highschool = (TextView)findViewById(R.id. heightschool);
        diploma = (TextView)findViewById(R.id.deploma);
        master = (TextView)findViewById(R.id.mastersdegree);
        doctorate =(TextView) findViewById(R.id.doctoratedegree);
        post_doctorate = (TextView)findViewById(R.id.postdocdegree);
        previous = (TextView)findViewById(R.id.previous);
        next =(TextView) findViewById(R.id.next);
        skip = (TextView)findViewById(R.id.skip);
        bachelor.setOnClickListener(this);
        highschool.setOnClickListener(this);
        diploma.setOnClickListener(this);
        master.setOnClickListener(this);
        doctorate.setOnClickListener(this);
        post_doctorate.setOnClickListener(this);
        previous.setOnClickListener(this);
        next.setOnClickListener(this);
        skip.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Every degree case repaints all six labels: the tapped one gets border_color with green
        // text and the other five get greenbutton with white text. The result is that exactly one
        // option looks selected, and tapping the same label again just reapplies the same state.
        switch (v.getId()){

            case R.id.bachlerdegree:
                bachelor.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color));
                highschool.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                diploma.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                master.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                doctorate.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                post_doctorate.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                bachelor.setTextColor(getResources().getColor(R.color.green));
                highschool.setTextColor(getResources().getColor(R.color.white));
                diploma.setTextColor(getResources().getColor(R.color.white));
                master.setTextColor(getResources().getColor(R.color.white));
                doctorate.setTextColor(getResources().getColor(R.color.white));
                post_doctorate.setTextColor(getResources().getColor(R.color.white));
                // The saved value is the label's displayed text, so changing the string shown on a
                // button also changes what is sent to the server.
                Education = bachelor.getText().toString();
                break;

            case R.id.heightschool:
                highschool.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color));
                bachelor.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                diploma.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                master.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                doctorate.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                post_doctorate.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                highschool.setTextColor(getResources().getColor(R.color.green));
                bachelor.setTextColor(getResources().getColor(R.color.white));
                diploma.setTextColor(getResources().getColor(R.color.white));
                master.setTextColor(getResources().getColor(R.color.white));
                doctorate.setTextColor(getResources().getColor(R.color.white));
                post_doctorate.setTextColor(getResources().getColor(R.color.white));
                Education = highschool.getText().toString();
                break;

            case R.id.deploma:
                diploma.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color));
                highschool.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                bachelor.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                master.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                doctorate.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                post_doctorate.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                diploma.setTextColor(getResources().getColor(R.color.green));
                highschool.setTextColor(getResources().getColor(R.color.white));
                bachelor.setTextColor(getResources().getColor(R.color.white));
                master.setTextColor(getResources().getColor(R.color.white));
                doctorate.setTextColor(getResources().getColor(R.color.white));
                post_doctorate.setTextColor(getResources().getColor(R.color.white));
                Education = diploma.getText().toString();
                break;

            case R.id.mastersdegree:
                master.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color));
                highschool.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                bachelor.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                diploma.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                doctorate.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                post_doctorate.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                master.setTextColor(getResources().getColor(R.color.green));
                highschool.setTextColor(getResources().getColor(R.color.white));
                bachelor.setTextColor(getResources().getColor(R.color.white));
                diploma.setTextColor(getResources().getColor(R.color.white));
                doctorate.setTextColor(getResources().getColor(R.color.white));
                post_doctorate.setTextColor(getResources().getColor(R.color.white));
                Education = master.getText().toString();
                break;

            case R.id.doctoratedegree:
                doctorate.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color));
                highschool.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                bachelor.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                diploma.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                master.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                post_doctorate.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                doctorate.setTextColor(getResources().getColor(R.color.green));
                highschool.setTextColor(getResources().getColor(R.color.white));
                bachelor.setTextColor(getResources().getColor(R.color.white));
                diploma.setTextColor(getResources().getColor(R.color.white));
                master.setTextColor(getResources().getColor(R.color.white));
                post_doctorate.setTextColor(getResources().getColor(R.color.white));
                Education = doctorate.getText().toString();
                break;

            case R.id.postdocdegree:
                post_doctorate.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color));
                highschool.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                bachelor.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                diploma.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                master.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                doctorate.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                post_doctorate.setTextColor(getResources().getColor(R.color.green));
                highschool.setTextColor(getResources().getColor(R.color.white));
                bachelor.setTextColor(getResources().getColor(R.color.white));
                diploma.setTextColor(getResources().getColor(R.color.white));
                master.setTextColor(getResources().getColor(R.color.white));
                doctorate.setTextColor(getResources().getColor(R.color.white));
                Education = post_doctorate.getText().toString();
                break;

            // Nothing is sent until a degree has been tapped; otherwise a toast is shown and the
            // screen stays put.
            case R.id.next:
                if (Education == null){
                    Toast.makeText(this,"Please select education",Toast.LENGTH_SHORT).show();
                }
                else {
                    getEducation();
                }
                break;

            // Previous opens a new HeightActivity and finishes this one instead of popping the
            // back stack, so the current selection is discarded.
            case R.id.previous:
                Intent intent_previous = new Intent(this,HeightActivity.class); startActivity(intent_previous);
                finish();

                break;

            // Skip moves on to the ethnicity screen without sending any education value.
            case R.id.skip:
                Intent intent_skip = new Intent(this,EthinicityActivity.class); startActivity(intent_skip);
                finish();
                break;

        }
    }

    /**
     * Builds the Retrofit service from ApiFactory's shared client and sends Userid and Education
     * asynchronously. All navigation after Next happens inside the callback, so the user stays on
     * this screen until the server answers.
     */
    private void getEducation() {
        Api service = ApiFactory.getClient().create(Api.class);
        Call<ResponseBody> call = service.geteducation(Userid,Education);
        Log.e("url   .......","set  Education: "+call.request().url());
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Retrofit's body() is null for non-2xx responses; the resulting
                    // NullPointerException lands in the catch below and shows the generic failure
                    // toast.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.body().byteStream()));
                    StringBuilder out = new StringBuilder();
                    String newLine = "\n";
                    String line;
                    // The lines are joined back together with "\n", so the JSON parser sees the
                    // whole body even when the server splits it across lines.
                    while ((line = reader.readLine()) != null) {
                        out.append(line);
                        out.append(newLine);
                    }
                    String result = out.toString();
                    Log.e("new api === >>>>>>","onResponse: "+result);
                    JSONObject jsonObject = new JSONObject(result);

                    // The status is compared ignoring case, so "TRUE" also counts as success. On
                    // success this activity is finished, so Back from the ethnicity screen does
                    // not return here.
                    if (jsonObject.getString("status").equalsIgnoreCase("true")){

                        Intent intent_next = new Intent(EducationActivity.this,EthinicityActivity.class);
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
