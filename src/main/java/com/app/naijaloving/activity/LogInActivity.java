/*
 * Signs the user in, or skips sign-in when a user id is already stored in "MyPref". onCreate reads
 * the stored id first and goes straight to HomeActivity if one exists; otherwise it shows the
 * form. The login button checks both fields and enqueues Api.getLogin. On a "true" status it saves
 * the user's id, username and three status flags, then opens ImageUpload when profile_status is
 * "0" and HomeActivity otherwise. A "false" status shows the server's msg.
 */
package com.app.naijaloving.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

public class LogInActivity extends AppCompatActivity implements View.OnClickListener {

    EditText et_email, et_password;
    Button btn_login;

    String Userid;
    String Email, Password;
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences are read before any layout is set, so a signed-in user is forwarded without
        // the form being inflated.
        getSharedPrefdata();

        if (Userid != null) {
            Intent home = new Intent(LogInActivity.this, HomeActivity.class);
            startActivity(home);
            finish();
            // Returning here skips setContentView and initviews for an activity that is already
            // finishing.
            return;
        }

        setContentView(R.layout.activity_login);
        initviews();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void getSharedPrefdata() {
        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = pref.edit();
        Userid = pref.getString("Userid", null);
    }

    private void initviews() {
        et_email = (EditText) findViewById(R.id.et_email);
        et_password = (EditText) findViewById(R.id.et_password);
        btn_login = (Button) findViewById(R.id.btn_login);

        btn_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:

                // The email is trimmed, but the password is kept as typed, so spaces around it are
                // sent unchanged.
                Email = et_email.getText().toString().trim();
                Password = et_password.getText().toString();

                // Either field being empty blocks the request; a password made only of spaces
                // still passes because it is not trimmed.
                if (Email.equals("") || Password.equals("")) {
                    Toast.makeText(this, "Please enter email and password", Toast.LENGTH_SHORT).show();
                } else {
                    getLogin();
                }
                break;
        }
    }

    private void getLogin() {
        Api api = ApiFactory.getClient().create(Api.class);
        Call<ResponseBody> call = api.getLogin(Email, Password);
        Log.e("url.......", "getLogin: " + call.request().url());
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
                    // A non-2xx reply has a null body, which throws here and lands in the catch.
                    reader = new BufferedReader(new InputStreamReader(response.body().byteStream()));
                    String line;
                    while ((line = reader.readLine()) != null)
                    {   sb.append(line + "\n");   }
                    String result = sb.toString();
                    Log.e("new api===>>>>>>", "onResponse: " + result);

                    JSONObject jsonObject = new JSONObject(result);

                    if (jsonObject.getString("status").equalsIgnoreCase("true"))
                    {
                        JSONObject data = jsonObject.getJSONObject("data");

                        // getString throws if id or username is missing, which jumps to the catch
                        // before commit is reached.
                        editor.putString("Userid", data.getString("id"));
                        editor.putString("Username", data.getString("username"));
                        // optString falls back to "0" when a flag is absent, e.g. a reply with no
                        // profile_status stores "0", and the user is then sent to ImageUpload.
                        editor.putString("profile_status", data.optString("profile_status", "0"));
                        editor.putString("photos_status", data.optString("photos_status", "0"));
                        editor.putString("about_me_status", data.optString("about_me_status", "0"));
                        // commit writes synchronously, so the values are stored before the next
                        // activity reads them.
                        editor.commit();

                        Userid = pref.getString("Userid", null);

                        // Only "0", in any letter case, opens ImageUpload; any other stored value,
                        // e.g. "1", opens HomeActivity.
                        if (pref.getString("profile_status", "1").equalsIgnoreCase("0"))
                        {
                            Intent wizard = new Intent(LogInActivity.this, ImageUpload.class);
                            startActivity(wizard);
                        }
                        else
                        {
                            Intent home = new Intent(LogInActivity.this, HomeActivity.class);
                            startActivity(home);
                        }
                        // Finishing removes the login screen, so pressing back on the next screen
                        // does not return to it.
                        finish();
                    }
                    else if (jsonObject.getString("status").equalsIgnoreCase("false"))
                    {
                        String message = jsonObject.getString("msg");
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    }
                }
                catch (Exception e)
                {
                    // Failures here are only logged; the user sees no toast, unlike the
                    // network-failure path.
                    e.printStackTrace();
                }
            }
        });
    }
}
