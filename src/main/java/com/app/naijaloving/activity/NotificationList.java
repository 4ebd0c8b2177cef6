/*
 * Lists notifications stored locally in FriendDB. Tapping a favourite, wink or say-hi notification
 * reports that type as seen for the current user. On success it saves the sender's id to
 * preferences, opens ViewProfileActivity and clears the stored notifications.
 */
package com.app.naijaloving.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.app.naijaloving.R;
import com.app.naijaloving.adapter.NotificationAdapter;
import com.app.naijaloving.chatSection.FriendDB;
import com.app.naijaloving.model.Notification;
import com.app.naijaloving.webservices.Api;
import com.app.naijaloving.webservices.ApiFactory;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationList extends AppCompatActivity {

    RecyclerView recyclerView;
    NotificationAdapter adapter;
    ArrayList<Notification> notificationlist;
    FriendDB db;
    String Userid;
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_list);

        // Same "MyPref" file as the other setup screens, so Userid is the id saved there, or null
        // if none was stored.
        pref = getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = pref.edit();
        Userid = pref.getString("Userid", null);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        notificationlist = new ArrayList<>();
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(NotificationList.this);
        recyclerView.setLayoutManager(layoutManager);
        db = new FriendDB(this);
        // Replaces the empty list created above; the adapter and the click handler both use this
        // instance, so a click position indexes the rows shown.
        notificationlist = db.fetchAllNotification();
        adapter = new NotificationAdapter(notificationlist, NotificationList.this);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // setListner is called on the class, not on this adapter instance, so the listener is held
        // at class level.
        NotificationAdapter.setListner(new NotificationAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                switch (v.getId()) {
                    case R.id.notificationlinear:
                        Notification obj = notificationlist.get(position);
                        // Maps each stored type to the short name the server expects, for example
                        // "wink_notification" to "wink"; any other type sends no request.
                        if (obj.getNotification_type().equalsIgnoreCase("fav_notification")) {
                            updateNotification("fav", obj.getWhoseid());
                        } else if (obj.getNotification_type().equalsIgnoreCase("wink_notification")) {
                            updateNotification("wink", obj.getWhoseid());
                        } else if (obj.getNotification_type().equalsIgnoreCase("sayhi_notification")) {
                            updateNotification("sayhi", obj.getWhoseid());
                        }
                        break;

                }
            }
        });
    }


    private void updateNotification(String type, final String whoseid) {
        Api apiService = ApiFactory.getClient().create(Api.class);
        // Only the user id and type are sent; whoseid is kept by the callback for use after the
        // server answers.
        Call<ResponseBody> call = apiService.forUpdateNotification(Userid, type);
        Log.e("url .......", " forReport : "+call.request().url());

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {

                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.body().byteStream()));
                    StringBuilder result = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        result.append(line).append("\n");
                    }
                    String jsonData = result.toString();
                    Log.e("new api === >>>>>>", "onResponse: " + jsonData);

                    JSONObject jsonObject = new JSONObject(jsonData);
                    if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                        Log.e("one","~~~~~~~~~~~~whoseid~~~~~~~~~~~~~"+whoseid);
                        // Saves the sender's id before starting the profile screen; commit writes
                        // it synchronously, so the value is stored by the time the next screen
                        // opens.
                        editor.putString("whoseid", whoseid);
                        editor.commit();
                        Intent next = new Intent(NotificationList.this, ViewProfileActivity.class);
                        startActivity(next);
                        // Clears every stored notification, not only the tapped one; the list on
                        // screen is not reloaded here.
                        db.clearAllNotification();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), " Fail,Please try again ", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }
}
