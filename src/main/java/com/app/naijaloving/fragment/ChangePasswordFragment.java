/*
 * Fragment that changes the password of the user whose id is stored in the "MyPref" preferences.
 * intviews loads that id and binds the three password fields and the submit button. The click
 * handler checks the input and then calls changePassword, which sends the new password, the
 * current password and the id asynchronously through Retrofit. A "true" status opens
 * LogInActivity, a "false" status shows the server's "msg", and a network failure or any exception
 * while reading the reply shows a generic toast.
 */
package com.app.naijaloving.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.app.naijaloving.R;
import com.app.naijaloving.activity.LogInActivity;
import com.app.naijaloving.webservices.Api;
import com.app.naijaloving.webservices.ApiFactory;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePasswordFragment extends Fragment {
    Context context;
    Button submit;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    String Userid,Currentpassword,Newpassword,Confirmnewpassword;
    EditText currentpassword,newpassword,confirmnewpassword;
    private View view;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.change_password_fragment, container, false);
        context=inflater.getContext();
        intviews();
        clickEvents();
        return view;
    }


    private void getSharedPrefdata() {
        pref=context.getSharedPreferences("MyPref",Context.MODE_PRIVATE);
        editor=pref.edit();
        Userid=pref.getString("Userid",null);
    }

    private void intviews() {
        // Preferences are loaded here, before the click listener exists, so Userid is already set
        // whenever changePassword runs.
        getSharedPrefdata();
        currentpassword=view.findViewById(R.id.et_currentpassword);
        newpassword=view.findViewById(R.id.et_newpassword);
        confirmnewpassword=view.findViewById(R.id.et_confirmpassword);
        submit=view.findViewById(R.id.btn_submit);
    }


    private void clickEvents()
    {
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Currentpassword=currentpassword.getText().toString();
                Newpassword=newpassword.getText().toString();
                Confirmnewpassword=confirmnewpassword.getText().toString();

                // An empty current password makes the click do nothing and shows no message.
                if (Currentpassword.equals(""))
                {
                }
                else if (!Newpassword.equals(Confirmnewpassword))
                {
                    // On a mismatch both new-password fields are cleared and the current password
                    // is kept; two empty new fields count as equal, so they pass this check and an
                    // empty new password is sent.
                    newpassword.setText("");
                    confirmnewpassword.setText("");

                }
                else
                {
                    // Reached only when the current password is non-empty and the new password
                    // matches its confirmation.
                    changePassword();

                }
            }
        });
    }


    private void changePassword()
    {
        // Argument order is new password, current password, user id, matching the parameter order
        // of Api.changePassword.
        final Call<ResponseBody> call = ApiFactory.getClient().create(Api.class).changePassword(Newpassword,Currentpassword,Userid);
        // encodedPath leaves out the query string, so this log shows only the endpoint path and
        // not the values in the query.
        Log.e("url.......", " change Password: "+call.request().url().encodedPath());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try
                {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.body().byteStream()));
                    StringBuilder out = new StringBuilder();
                    String newLine = System.getProperty("line.separator");
                    String line;
                    while ((line = reader.readLine()) != null) {
                        out.append(line);
                        out.append(newLine);
                    }
                    String result = out.toString();
                    Log.e("new api ===>>>>>>", "onResponse: "+result );

                    JSONObject obj=new JSONObject(result);

                    if(obj.getString("status").equalsIgnoreCase("true"))
                    {
                        // After a successful change the login screen is opened through the stored
                        // context; no flags are set on the intent.
                        Intent intent=new Intent(getContext(),LogInActivity.class);
                        context.startActivity(intent);

                    }
                    else if(obj.getString("status").equalsIgnoreCase("false"))
                    {
                        String msg=obj.getString("msg");
                        // The server's "msg" text is shown exactly as it was received.
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A null body from a non-2xx response, unreadable JSON or a missing "status"
                    // key all end here with the same toast that onFailure shows.
                    Toast.makeText(context, " Fail,Please try again ", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(context, " Fail,Please try again ", Toast.LENGTH_SHORT).show();
            }
        });

    }




}
