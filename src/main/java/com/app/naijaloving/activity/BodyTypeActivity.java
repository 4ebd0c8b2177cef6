/*
 * Lets the user pick one of seven body-type options, sends the choice with the stored user id to a
 * web service, and moves on to HeightActivity when the server accepts it. onCreate inflates the
 * layout, binds the views, reads the user id from the "MyPref" preferences and only then attaches
 * listeners. The seven option views share this activity as their listener, so onClick highlights
 * the tapped option and records its label. Next refuses to continue until something is picked and
 * then calls getbody_types asynchronously. Skip and Previous navigate away without sending
 * anything.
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

public class BodyTypeActivity extends AppCompatActivity implements View.OnClickListener
{
    /**
     * The seven selectable options; clickEvents routes each of them to this activity's onClick,
     * whose cases match their view ids.
     */
    TextView slim ,average ,skinny ,athletic ,curvy ,overweight ,plussize;

    /**
     * Holds the label of the highlighted option. It is null until an option is tapped, and Next
     * treats null as "nothing selected". Only onClick assigns it, and always to a non-null
     * literal.
     */
    String bodytype = null;

    TextView skip,next ,previous;

    /**
     * Preferences file shared with the other screens through the application context; Userid is
     * read from it once, in getSharedPrefdata.
     */
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * Server-side id of the current user, sent with the body type. It is null if the "Userid" key
     * was never stored, because getString falls back to its null default.
     */
    String Userid;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before intviews, because findViewById only searches the
        // current content view. intviews must also run before clickEvents, otherwise the listener
        // calls would dereference null fields.
        setContentView(R.layout.activity_body_type);
        intviews();
        getSharedPrefdata();
        clickEvents();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        finish();
    }

    private void getSharedPrefdata()
    {
        // MODE_PRIVATE keeps the file readable only by this app. DrinkActivity opens the same
        // "MyPref" name to read the same user id.
        pref = this.getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = pref.edit();

        Userid = pref.getString("Userid", null);
    }

    private void clickEvents()
    {
        slim.setOnClickListener(this);
        average.setOnClickListener(this);
        skinny.setOnClickListener(this);
        athletic.setOnClickListener(this);
        curvy.setOnClickListener(this);
        overweight.setOnClickListener(this);
        plussize.setOnClickListener(this);

        // Skip goes straight to HeightActivity with no request. Calling finish removes this
        // screen, so pressing back on the height screen does not return here.
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent height = new Intent(BodyTypeActivity.this, HeightActivity.class);
                startActivity(height);
                finish();
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // bodytype is only null before the first tap, because every onClick case assigns a
                // literal. A choice therefore stays selected until another option replaces it.
                if (bodytype == null)
                {
                    Toast.makeText(BodyTypeActivity.this, "Please select your body type", Toast.LENGTH_SHORT).show();
                }
                else
                    {
                    // A failed request leaves the user on this screen with the selection kept, so
                    // pressing Next again resends the same value.
                    getbody_types();
                }
            }
        });

        // Opens ImageUpload as a new activity and closes this one; the current selection is
        // discarded without being sent.
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent imageupload = new Intent(BodyTypeActivity.this, ImageUpload.class);
                startActivity(imageupload);
                finish();
            }
        });
    }

    private void intviews()
    {
        slim = (TextView) findViewById(R.id.slim);
        average = (TextView) findViewById(R.id.average);
        skinny = (TextView) findViewById(R.id.skinny);
        athletic = (TextView) findViewById(R.id.athletic);
        curvy = (TextView) findViewById(R.id.curvy);
        overweight = (TextView) findViewById(R.id.overweight);
        plussize = (TextView) findViewById(R.id.plussize);

        next = (TextView) findViewById(R.id.next);
        previous = (TextView) findViewById(R.id.previous);
        skip = (TextView) findViewById(R.id.skip);
    }

    @Override
    public void onClick(View view)
    {
        // Each case gives the tapped view the selected style (border_color background, green text)
        // and resets the other six to greenbutton with white text. It then stores a fixed label
        // rather than the view's text. Example: tapping curvy and then slim runs the slim case,
        // which resets curvy to greenbutton/white, highlights slim, and changes bodytype from
        // "Curvy" to "Slim".
        switch (view.getId())
        {
            case R.id.slim:
                slim.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color));
                slim.setTextColor(getResources().getColor(R.color.green));

                skinny.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                athletic.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                average.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                curvy.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                overweight.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                plussize.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));

                slim.setTextColor(getResources().getColor(R.color.green));
                average.setTextColor(getResources().getColor(R.color.white));
                skinny.setTextColor(getResources().getColor(R.color.white));
                athletic.setTextColor(getResources().getColor(R.color.white));
                curvy.setTextColor(getResources().getColor(R.color.white));
                overweight.setTextColor(getResources().getColor(R.color.white));
                plussize.setTextColor(getResources().getColor(R.color.white));

                // The stored value is a literal, so editing the on-screen text in the layout does
                // not change what the server receives.
                bodytype = "Slim";

                break;

            case R.id.skinny:

                skinny.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color));
                skinny.setTextColor(getResources().getColor(R.color.green));

                slim.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                athletic.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                average.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                curvy.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                overweight.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                plussize.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));

                slim.setTextColor(getResources().getColor(R.color.white));
                average.setTextColor(getResources().getColor(R.color.white));
                athletic.setTextColor(getResources().getColor(R.color.white));
                curvy.setTextColor(getResources().getColor(R.color.white));
                overweight.setTextColor(getResources().getColor(R.color.white));
                plussize.setTextColor(getResources().getColor(R.color.white));

                bodytype = "Skinny";


                break;

            case R.id.athletic:

                athletic.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color));
                athletic.setTextColor(getResources().getColor(R.color.green));

                skinny.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                slim.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                average.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                curvy.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                overweight.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                plussize.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));

                slim.setTextColor(getResources().getColor(R.color.white));
                average.setTextColor(getResources().getColor(R.color.white));
                skinny.setTextColor(getResources().getColor(R.color.white));
                curvy.setTextColor(getResources().getColor(R.color.white));
                overweight.setTextColor(getResources().getColor(R.color.white));
                plussize.setTextColor(getResources().getColor(R.color.white));

                bodytype = "Athletic";

                break;

            case R.id.average:

                average.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color));
                average.setTextColor(getResources().getColor(R.color.green));

                athletic.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                skinny.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                slim.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                curvy.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                overweight.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                plussize.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));

                athletic.setTextColor(getResources().getColor(R.color.white));
                skinny.setTextColor(getResources().getColor(R.color.white));
                slim.setTextColor(getResources().getColor(R.color.white));
                curvy.setTextColor(getResources().getColor(R.color.white));
                overweight.setTextColor(getResources().getColor(R.color.white));
                plussize.setTextColor(getResources().getColor(R.color.white));

                bodytype = "Average";

                break;

            case R.id.curvy:

                curvy.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color));
                curvy.setTextColor(getResources().getColor(R.color.green));

                athletic.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                skinny.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                slim.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                average.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                overweight.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                plussize.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));

                slim.setTextColor(getResources().getColor(R.color.white));
                skinny.setTextColor(getResources().getColor(R.color.white));
                athletic.setTextColor(getResources().getColor(R.color.white));
                average.setTextColor(getResources().getColor(R.color.white));
                overweight.setTextColor(getResources().getColor(R.color.white));
                plussize.setTextColor(getResources().getColor(R.color.white));

                bodytype = "Curvy";

                break;

            case R.id.overweight:

                overweight.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color));
                overweight.setTextColor(getResources().getColor(R.color.green));

                athletic.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                skinny.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                slim.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                average.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                curvy.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                plussize.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));

                slim.setTextColor(getResources().getColor(R.color.white));
                skinny.setTextColor(getResources().getColor(R.color.white));
                athletic.setTextColor(getResources().getColor(R.color.white));
                average.setTextColor(getResources().getColor(R.color.white));
                curvy.setTextColor(getResources().getColor(R.color.white));
                plussize.setTextColor(getResources().getColor(R.color.white));

                bodytype = "Overweight";

                break;

            case R.id.plussize:

                plussize.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color));
                plussize.setTextColor(getResources().getColor(R.color.green));

                athletic.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                skinny.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                slim.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                average.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                curvy.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));
                overweight.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbutton));

                slim.setTextColor(getResources().getColor(R.color.white));
                skinny.setTextColor(getResources().getColor(R.color.white));
                athletic.setTextColor(getResources().getColor(R.color.white));
                average.setTextColor(getResources().getColor(R.color.white));
                overweight.setTextColor(getResources().getColor(R.color.white));
                curvy.setTextColor(getResources().getColor(R.color.white));

                // Contains a space, unlike the other labels, and is passed to the request exactly
                // as written.
                bodytype = "Plus Size";


                break;
        }
    }

    /**
     * Builds the Api interface from the shared client and queues a request carrying Userid and
     * bodytype. Only a server reply whose status is "true" moves the user forward.
     */
    private void getbody_types()
    {
        Api api = ApiFactory.getClient().create(Api.class);
        Call<ResponseBody> call = api.getbody_types(Userid, bodytype);
        // call.request() only builds the HTTP request for logging and does not execute it; the
        // real send happens in enqueue.
        Log.e("url.......", "getLogin: " + call.request().url());
        // enqueue runs the request off the main thread. On Android, Retrofit delivers the
        // callbacks on the main thread, which is why they can show toasts and start activities
        // directly.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Reached on a network or I/O failure before any HTTP response arrives; the user
                // stays on this screen.
                Toast.makeText(getApplicationContext(), " Fail,Please try again ", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    BufferedReader reader = null;
                    StringBuilder sb = new StringBuilder();
                    // Reads the whole body line by line. Each line gets "\n" appended, so result
                    // is the body text with normalised line endings.
                    reader = new BufferedReader(new InputStreamReader(response.body().byteStream()));
                    String line;
                    while ((line = reader.readLine()) != null)
                    { sb.append(line + "\n");   }
                    String result = sb.toString();
                    Log.e("new api===>>>>>>", "onResponse: " + result);

                    // Parsing fails for a body that is not a JSON object, for example an HTML
                    // error page. The resulting exception is caught below and shown as the generic
                    // failure toast.
                    JSONObject jsonObject = new JSONObject(result);

                    // getString turns a boolean true into "true", so both a JSON boolean and the
                    // string "true" or "TRUE" pass here. A missing "status" key throws and lands
                    // in the catch block.
                    if (jsonObject.getString("status").equalsIgnoreCase("true"))
                    {
                        // On success this takes the same path as Skip: it opens the height screen
                        // and finishes this one.
                        Intent height = new Intent(BodyTypeActivity.this, HeightActivity.class);
                        startActivity(height);
                        finish();
                    }
                    else if (jsonObject.getString("status").equalsIgnoreCase("false"))
                    {
                        // The server's "msg" text is shown as given. Any status other than "true"
                        // or "false" falls through both branches, so no message appears and the
                        // screen stays as it is.
                        String message = jsonObject.getString("msg");
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    }
                }
                catch (Exception e)
                {
                    // Any failure while reading or parsing the reply ends here, so the user sees
                    // the same message as for a network failure.
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), " Fail,Please try again ", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
