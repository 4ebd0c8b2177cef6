/*
 * Shows eight occupation choices as single-select buttons and saves the chosen one for the stored
 * user id through Api.getoccupation. Each option tap highlights that button with the border_color
 * background and green text, resets the other seven to greenbutton with white text, and copies the
 * tapped button's label into Occupation. Next sends a request only once an option has been tapped.
 * A "true" status in the JSON reply, or skip, goes on to RelationActivity, while previous returns
 * to MaritalStatusActivity. Network and parsing failures show a retry toast, and a "false" status
 * shows the server's msg.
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

public class LivingActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * These navigation buttons are handled in the same onClick as the options.
     */
    TextView next ,previous ,skip;
    /**
     * The selection is shown only through these buttons' backgrounds and text colours, while
     * Occupation holds the chosen label.
     */
    TextView student ,teacher ,engineer ,healthcare ,business ,civilservant ,trader ,other;

    String Userid;
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    /**
     * Null until an option is tapped; after that it holds the label of the last tapped option,
     * which is what the next check depends on.
     */
    String Occupation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_living);

        initviews();
        // Userid is loaded after the views are wired, which is harmless because it is read only
        // when the request is built.
        getSharedPrefdata();
    }

    @Override
    public void onBackPressed() { super.onBackPressed();
        finish(); }

    private void getSharedPrefdata()
    {
        pref = this.getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = pref.edit();

        // Null if the preferences hold no id.
        Userid = pref.getString("Userid", null);
    }

    private void initviews() {
        student = (TextView)findViewById(R.id.student);
        teacher = (TextView)findViewById(R.id.teacher);
        engineer = (TextView)findViewById(R.id.engineer);
        healthcare = (TextView)findViewById(R.id.healthcare);
        business = (TextView)findViewById(R.id.business);
        civilservant = (TextView)findViewById(R.id.civilservant);
        trader = (TextView)findViewById(R.id.trader);
        other = (TextView)findViewById(R.id.other);

        skip = (TextView)findViewById(R.id.skip);
        previous = (TextView)findViewById(R.id.previous);
        next = (TextView)findViewById(R.id.next);

        // Every option and navigation button shares this activity as its listener, so a new option
        // needs a line here and a case in onClick.
        student.setOnClickListener(this);
        teacher.setOnClickListener(this);
        engineer.setOnClickListener(this);
        healthcare.setOnClickListener(this);
        business.setOnClickListener(this);
        civilservant.setOnClickListener(this);
        trader.setOnClickListener(this);
        other.setOnClickListener(this);
        skip.setOnClickListener(this);
        previous.setOnClickListener(this);
        next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // Each option case follows one pattern: highlight the tapped button, restore the other
            // seven, then record its label. Any new option must therefore also be reset in every
            // existing case.
            case R.id.student:

                // border_color marks the selection, and greenbutton is the unselected look the
                // other buttons get back.
                student.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color));
                teacher.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                engineer.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                healthcare.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                business.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                civilservant.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                trader.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                other.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));

                // Green text goes with the selected background and white text with the unselected
                // one.
                student.setTextColor(getResources().getColor(R.color.green));
                teacher.setTextColor(getResources().getColor(R.color.white));
                engineer.setTextColor(getResources().getColor(R.color.white));
                healthcare.setTextColor(getResources().getColor(R.color.white));
                business.setTextColor(getResources().getColor(R.color.white));
                civilservant.setTextColor(getResources().getColor(R.color.white));
                trader.setTextColor(getResources().getColor(R.color.white));
                other.setTextColor(getResources().getColor(R.color.white));

                // The label shown on the button, not the view id, becomes the value sent to the
                // server.
                Occupation = student.getText().toString();
                break;

            // Tapping another option moves the highlight here, so only one option looks selected
            // at a time.
            case R.id.teacher:

                teacher.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color));
                student.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                engineer.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                healthcare.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                business.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                civilservant.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                trader.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                other.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));

                teacher.setTextColor(getResources().getColor(R.color.green));
                student.setTextColor(getResources().getColor(R.color.white));
                engineer.setTextColor(getResources().getColor(R.color.white));
                healthcare.setTextColor(getResources().getColor(R.color.white));
                business.setTextColor(getResources().getColor(R.color.white));
                civilservant.setTextColor(getResources().getColor(R.color.white));
                trader.setTextColor(getResources().getColor(R.color.white));
                other.setTextColor(getResources().getColor(R.color.white));

                // This overwrites any earlier label, e.g. tapping student then teacher leaves
                // Occupation equal to the teacher button's text.
                Occupation = teacher.getText().toString();
                break;

            // Same pattern, with engineer as the selected button and the other seven reset.
            case R.id.engineer:

                engineer.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color));
                student.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                teacher.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                healthcare.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                business.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                civilservant.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                trader.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                other.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));

                engineer.setTextColor(getResources().getColor(R.color.green));
                student.setTextColor(getResources().getColor(R.color.white));
                teacher.setTextColor(getResources().getColor(R.color.white));
                healthcare.setTextColor(getResources().getColor(R.color.white));
                business.setTextColor(getResources().getColor(R.color.white));
                civilservant.setTextColor(getResources().getColor(R.color.white));
                trader.setTextColor(getResources().getColor(R.color.white));
                other.setTextColor(getResources().getColor(R.color.white));

                Occupation = engineer.getText().toString();
                break;

            // The reset list names every option but this one; leaving one out would keep two
            // options highlighted after a change.
            case R.id.healthcare:

                healthcare.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color));
                student.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                teacher.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                engineer.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                business.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                civilservant.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                trader.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                other.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));

                healthcare.setTextColor(getResources().getColor(R.color.green));
                student.setTextColor(getResources().getColor(R.color.white));
                teacher.setTextColor(getResources().getColor(R.color.white));
                engineer.setTextColor(getResources().getColor(R.color.white));
                business.setTextColor(getResources().getColor(R.color.white));
                civilservant.setTextColor(getResources().getColor(R.color.white));
                trader.setTextColor(getResources().getColor(R.color.white));
                other.setTextColor(getResources().getColor(R.color.white));

                Occupation = healthcare.getText().toString();
                break;

            // Tapping the option that is already selected reapplies the same styles and label, so
            // nothing changes.
            case R.id.business:

                business.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color));
                student.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                teacher.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                engineer.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                healthcare.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                civilservant.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                trader.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                other.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));

                business.setTextColor(getResources().getColor(R.color.green));
                student.setTextColor(getResources().getColor(R.color.white));
                teacher.setTextColor(getResources().getColor(R.color.white));
                engineer.setTextColor(getResources().getColor(R.color.white));
                healthcare.setTextColor(getResources().getColor(R.color.white));
                civilservant.setTextColor(getResources().getColor(R.color.white));
                trader.setTextColor(getResources().getColor(R.color.white));
                other.setTextColor(getResources().getColor(R.color.white));

                Occupation = business.getText().toString();
                break;

            // Tapping an option only changes this screen's state; nothing is sent until next is
            // pressed.
            case R.id.civilservant:

                civilservant.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color));
                student.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                teacher.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                engineer.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                healthcare.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                business.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                trader.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                other.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));

                civilservant.setTextColor(getResources().getColor(R.color.green));
                student.setTextColor(getResources().getColor(R.color.white));
                teacher.setTextColor(getResources().getColor(R.color.white));
                engineer.setTextColor(getResources().getColor(R.color.white));
                healthcare.setTextColor(getResources().getColor(R.color.white));
                business.setTextColor(getResources().getColor(R.color.white));
                trader.setTextColor(getResources().getColor(R.color.white));
                other.setTextColor(getResources().getColor(R.color.white));

                Occupation = civilservant.getText().toString();
                break;

            // The label is read at tap time, so the text set on the button in the layout is what
            // the server receives.
            case R.id.trader:

                trader.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color));
                student.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                teacher.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                engineer.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                healthcare.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                business.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                civilservant.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                other.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));

                trader.setTextColor(getResources().getColor(R.color.green));
                student.setTextColor(getResources().getColor(R.color.white));
                teacher.setTextColor(getResources().getColor(R.color.white));
                engineer.setTextColor(getResources().getColor(R.color.white));
                healthcare.setTextColor(getResources().getColor(R.color.white));
                business.setTextColor(getResources().getColor(R.color.white));
                civilservant.setTextColor(getResources().getColor(R.color.white));
                other.setTextColor(getResources().getColor(R.color.white));

                Occupation = trader.getText().toString();
                break;

            // Picking this option sends its button label like any other choice.
            case R.id.other:

                other.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color));
                student.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                teacher.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                engineer.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                healthcare.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                business.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                civilservant.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                trader.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));

                other.setTextColor(getResources().getColor(R.color.green));
                student.setTextColor(getResources().getColor(R.color.white));
                teacher.setTextColor(getResources().getColor(R.color.white));
                engineer.setTextColor(getResources().getColor(R.color.white));
                healthcare.setTextColor(getResources().getColor(R.color.white));
                business.setTextColor(getResources().getColor(R.color.white));
                civilservant.setTextColor(getResources().getColor(R.color.white));
                trader.setTextColor(getResources().getColor(R.color.white));

                Occupation = other.getText().toString();
                break;

            // Skip leaves without saving and opens the same screen that a successful save opens.
            case R.id.skip:

                // This local variable shadows the skip field only inside this case.
                Intent skip = new Intent(LivingActivity.this,RelationActivity.class);
                startActivity(skip);
                finish();

                break;

            case R.id.next:

                // Null means no option has been tapped on this screen yet.
                if (Occupation == null)
                {
                    Toast.makeText(this,"Please select one option",Toast.LENGTH_SHORT).show();
                }
                else
                    {
                    getoccupation();
                }
                break;

            // Previous opens MaritalStatusActivity and finishes this screen, so if this step is
            // opened again it starts with no option selected.
            case R.id.previous:

                Intent previous = new Intent(LivingActivity.this,MaritalStatusActivity.class);
                startActivity(previous);
                finish();
                break;
        }
    }


    private void getoccupation()
    {
        Api api = ApiFactory.getClient().create(Api.class);
        // Here the user id comes first and the occupation second, the reverse of the description
        // request; the order must match Api.getoccupation's parameters.
        Call<ResponseBody> call = api.getoccupation(Userid, Occupation);
        // call.request() exposes the URL before the call is enqueued, so the log shows the address
        // being requested.
        Log.e("url   .......", "set  Occupation: " + call.request().url());
        // enqueue returns at once, and on Android Retrofit runs both callbacks later on the main
        // thread, which lets them show toasts and start activities.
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
                    // A non-2xx reply has a null body, which throws here and ends in the catch's
                    // toast.
                    reader = new BufferedReader(new InputStreamReader(response.body().byteStream()));
                    String line;
                    // Each line gets a newline back, which JSONObject treats as whitespace while
                    // parsing.
                    while ((line = reader.readLine()) != null)
                    {   sb.append(line + "\n");   }
                    String result = sb.toString();
                    Log.e("new api === >>>>>>", "onResponse: " + result);

                    JSONObject jsonObject = new JSONObject(result);

                    // The status is compared ignoring case; any value other than true or false
                    // leaves the screen as it is with no message.
                    if (jsonObject.getString("status").equalsIgnoreCase("true"))
                    {
                        Intent relation = new Intent(LivingActivity.this,RelationActivity.class);
                        startActivity(relation);
                        // Finishing removes this step from the back stack, so pressing back on
                        // RelationActivity does not return here.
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
                    // IO errors, JSON errors and null bodies all end here with the same message.
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), " Fail,Please try again ", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
