/*
 * Runs as a started service that polls the server every 6 seconds through a Handler. Each poll
 * sends the user id and the saved last_chat_time to forUnseenStatus and parses the JSON reply. New
 * chat messages are saved to FriendDB, added to the open chat screen and counted as unread for
 * rooms not on screen. Favourite, wink and say-hi entries are saved as notifications and raise one
 * system notification per category. It shares state with the UI through static fields: Constants
 * flags, ChatActivity's list, ChatFragment's adapter and HomeFragment.context. When the task is
 * removed it schedules its own restart.
 */
package com.app.naijaloving.chatSection;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.app.naijaloving.R;
import com.app.naijaloving.activity.NotificationList;
import com.app.naijaloving.fragment.ChatFragment;
import com.app.naijaloving.fragment.HomeFragment;
import com.app.naijaloving.live.HyperTrackLiveService;
import com.app.naijaloving.live.HyperTrackLiveServiceGenerator;
import com.app.naijaloving.webservices.Api;
import com.app.naijaloving.webservices.ApiFactory;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FriendService extends Service {
    /**
     * Hold the chat message being handled in the loop; checkCountStatus reads sender_id and
     * reciever_id, and sendChatNotification reads textmsg, so both depend on the loop having set
     * them first.
     */
    String room_id, sender_id, reciever_id, textmsg, timestamp, datetime;
    FriendDB db;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * One channel id serves both chat and social notifications.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "10001";
    public static final String FAV_NOTI_KEY = "fav_notification";
    public static final String SAYHI_NOTI_KEY = "sayhi_notification";
    public static final String WINK_NOTI_KEY = "wink_notification";
    /**
     * Created in onStartCommand, which runs on the main thread, so every poll and its posting run
     * on the main looper.
     */
    Handler handler;

    public FriendService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("db", "~~~~~~~db~522~~~~~");
        // Built from the static HomeFragment.context, which must already be set before the service
        // is started.
        db = new FriendDB(HomeFragment.context);
        Log.e("db", "~~~~~~~db~~~~~~" + db);
        getSharedPrefdata();
        if (handler != null) handler.removeCallbacksAndMessages(null);//one polling loop, however often started
        handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                checkLogin();
                Log.e("~~~~~ONE~~~","~~~~~~~~~~~Sercvie running~~~~~~~~~~~~");
                handler.postDelayed(this, 6000);//polls again every 6 seconds
            }
        };

        // The first poll runs 10 ms after start. START_STICKY asks the system to recreate the
        // service after it is killed; the intent is not read, so a null one on restart does no
        // harm.
        handler.postDelayed(runnable, 10);//Call for the first time
        return START_STICKY;

    }

    private void getSharedPrefdata() {
        pref = getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = pref.edit();
    }

    /**
     * Same reply handling as checkLogin, but built via ApiFactory, without a check on the response
     * code, and it writes to ChatActivity's list whether or not the chat screen is active.
     */
    private void getMessages() {
        try {
            // Null until a chat message has been saved once.
            String currentTime = pref.getString("last_chat_time", null);
            Api service = ApiFactory.getClient().create(Api.class);
            Call<ResponseBody> call = service.forUnseenStatus(Constants.Userid, currentTime);
            Log.e("one", "forUnseenStatus: " + call.request().url());
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    try {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(
                                response.body().byteStream()));
                        StringBuilder out = new StringBuilder();
                        String line;
                        while ((line = reader.readLine()) != null) {
                            out.append(line + "\n");
                        }
                        String strResponse = out.toString();
                        Log.e("one", "onResponse: forUnseenStatus" + strResponse);

                        JSONObject jObj = new JSONObject(strResponse);
                        String status = jObj.getString("status");
                        if (status.equalsIgnoreCase("true")) {
                            try {
                                if (!jObj.isNull("chatdata")) {
                                    JSONArray jsonArray = jObj.getJSONArray("chatdata");

                                    for (int j = 0; j < jsonArray.length(); j++) {
                                        JSONObject obj = jsonArray.getJSONObject(j);
                                        sender_id = obj.getString("sender_id");
                                        reciever_id = obj.getString("receiver_id");
                                        // Argument order is receiver first, then sender.
                                        room_id = String.valueOf(FriendDB.roomId(reciever_id, sender_id));
                                        textmsg = obj.getString("message");
                                        timestamp = obj.getString("datetime");
                                        datetime = obj.getString("date");
                                        // Advanced to each message's datetime as it is handled, so
                                        // the next request starts from the last message saved; one
                                        // commit per message.
                                        editor.putString("last_chat_time", timestamp);
                                        editor.commit();
                                        Messages chatMsg = new Messages(room_id, sender_id, reciever_id, textmsg, timestamp, datetime);
                                        // A non-numeric id throws here; the catch below then skips
                                        // the rest of the messages and the chat notification.
                                        db.addMeassge(Long.parseLong(room_id), Integer.parseInt(sender_id), Integer.parseInt(reciever_id), textmsg, timestamp, datetime);
                                        ChatActivity.msglist.add(chatMsg);
                                        checkCountStatus(room_id);
                                    }
                                    ChatActivity.setMsgList();
                                    sendChatNotification();
                                }
                            } catch (Exception e) {
                                Log.e("one", "~~~~~~~~~Exception at chat~~~~~~~~~~" + e);
                            }

                            try {
                                String Name = "";
                                String uid = "";
                                String message;

                                // A missing key throws and only this section is skipped, because
                                // each category has its own try block.
                                JSONArray jsonArry = jObj.getJSONArray("favname");

                                if (jsonArry.length() > 0) {
                                    for (int j = 0; j < jsonArry.length(); j++) {

                                        JSONObject obj = jsonArry.getJSONObject(j);
                                        Name = obj.getString("username");
                                        uid = obj.getString("u_id");
                                        // Each entry is saved, but only the last entry's name and
                                        // id reach the system notification; favourites from A then
                                        // B show "B added you as a Favourite".
                                        db.addNotification(Name + " added you as a Favourite", FAV_NOTI_KEY, uid, Name);

                                    }

                                    Log.e("one","~~~~~~~whoseid~~~~~~" + uid);
                                    Log.e("one","~~~~~~~username~~~~~~" + Name);
                                    message = Name + " added you as a Favourite";
                                    sendNotification(message, uid);
                                }
                            } catch (Exception e) {
                                Log.e("one", "~~~~~~~~~Exception at fav~~~~~~~~~~" + e);
                            }

                            try {
                                String Name = "";
                                String uid = "";
                                String message;
                                JSONArray jsonArry = jObj.getJSONArray("winksname");

                                if (jsonArry.length() > 0) {
                                    for (int j = 0; j < jsonArry.length(); j++) {
                                        JSONObject obj = jsonArry.getJSONObject(j);
                                        Name = obj.getString("username");
                                        uid = obj.getString("u_id");
                                        db.addNotification(Name + " Winked You", WINK_NOTI_KEY, uid, Name);

                                    }
                                    message = Name + " Winked You";
                                    sendNotification(message, uid);


                                }
                            } catch (Exception e) {
                                Log.e("one", "~~~~~~~~~Exception at wink~~~~~~~~~~" + e);
                            }


                            try {
                                String Name = "";
                                String uid = "";
                                String message;
                                JSONArray jsonArry = jObj.getJSONArray("sayhiyesnames");

                                if (jsonArry.length() > 0) {
                                    for (int j = 0; j < jsonArry.length(); j++) {
                                        JSONObject obj = jsonArry.getJSONObject(j);
                                        Name = obj.getString("username");
                                        uid = obj.getString("u_id");
                                        db.addNotification(Name + " Say Hi", SAYHI_NOTI_KEY, uid, Name);

                                    }

                                    message = Name + " Say Hi";
                                    sendNotification(message, uid);
                                }
                            } catch (Exception e) {
                                Log.e("one", "~~~~~~~~~Exception at say hi~~~~~~~~~~" + e);
                            }

                        } else if (status.equalsIgnoreCase("false")) {
                            // On a false status only msg is read; no data changes.
                            String msg = jObj.getString("msg");

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("one", "~~~~~~~~Exception at unseen~~~~~~~~~" + e);
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                }
            });

        } catch (Exception e) {
            Log.e("one", "~~~~~~@@@@@@@@~~~~~~~~~~~Exception~~~~~~~~~~##################~~~~~" + e);
        }


    }

    /**
     * Called on every tick. Each call queues a new request without waiting for the previous one,
     * reading last_chat_time as it is at that moment. Retrofit on Android runs these callbacks on
     * the main thread, the same thread as the polling Handler.
     */
    public void checkLogin() {
        String currentTime = pref.getString("last_chat_time", null);
        // The client is built from HomeFragment.context, not from the service's own context.
        HyperTrackLiveService mAuthService = HyperTrackLiveServiceGenerator.createService(HyperTrackLiveService.class, HomeFragment.context);
        Call<ResponseBody> call = mAuthService.forUnseenStatus(Constants.Userid,  currentTime);
        Log.e("ONE", "call: " + call.request().url());

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Replies that are not successful are dropped with no log; the next tick asks
                // again with the same last_chat_time.
                if (response.isSuccessful()) {
                    try {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(
                                response.body().byteStream()));
                        StringBuilder out = new StringBuilder();
                        String line;
                        while ((line = reader.readLine()) != null) {
                            out.append(line + "\n");
                        }
                        String strResponse = out.toString();
                        Log.e("new api==>>>>>>", "onResponse: getData" + strResponse);

                        JSONObject jObj = new JSONObject(strResponse);
                        String status = jObj.getString("status");
                        if (status.equalsIgnoreCase("true")) {
                            try {
                                if (!jObj.isNull("chatdata")) {
                                    JSONArray jsonArray = jObj.getJSONArray("chatdata");

                                    for (int j = 0; j < jsonArray.length(); j++) {
                                        JSONObject obj = jsonArray.getJSONObject(j);
                                        sender_id = obj.getString("sender_id");
                                        reciever_id = obj.getString("receiver_id");
                                        room_id = String.valueOf(FriendDB.roomId(reciever_id, sender_id));
                                        textmsg = obj.getString("message");
                                        timestamp = obj.getString("datetime");
                                        datetime = obj.getString("date");
                                        editor.putString("last_chat_time", timestamp);
                                        editor.commit();
                                        Messages chatMsg = new Messages(room_id, sender_id, reciever_id, textmsg, timestamp, datetime);
                                        db.addMeassge(Long.parseLong(room_id), Integer.parseInt(sender_id), Integer.parseInt(reciever_id), textmsg, timestamp, datetime);
                                        // The static chat list is touched only while the chat
                                        // screen says it is active.
                                        if (Constants.Chat_isActive) ChatActivity.msglist.add(chatMsg);
                                        checkCountStatus(room_id);
                                    }
                                    // The chat screen is refreshed once after the whole batch, not
                                    // per message.
                                    if (Constants.Chat_isActive) ChatActivity.setMsgList();
                                    // Uses textmsg as left by the loop, so the notification shows
                                    // the last message in the batch.
                                    sendChatNotification();
                                }
                            } catch (Exception e) {
                                Log.e("one", "~~~~~~~~~Exception at chat~~~~~~~~~~" + e);
                            }

                            try {
                                String Name = "";
                                String uid = "";
                                String message;

                                // Same pattern in each section below: save every entry, then
                                // notify once with the last name and id.
                                JSONArray jsonArry = jObj.getJSONArray("favname");

                                if (jsonArry.length() > 0) {
                                    for (int j = 0; j < jsonArry.length(); j++) {

                                        JSONObject obj = jsonArry.getJSONObject(j);
                                        Name = obj.getString("username");
                                        uid = obj.getString("u_id");
                                        db.addNotification(Name + " added you as a Favourite", FAV_NOTI_KEY, uid, Name);

                                    }

                                    Log.e("one","~~~~~~~whoseid~~~~~~" + uid);
                                    Log.e("one","~~~~~~~username~~~~~~" + Name);
                                    message = Name + " added you as a Favourite";
                                    sendNotification(message, uid);
                                }
                            } catch (Exception e) {
                                Log.e("one", "~~~~~~~~~Exception at fav~~~~~~~~~~" + e);
                            }

                            try {
                                String Name = "";
                                String uid = "";
                                String message;
                                JSONArray jsonArry = jObj.getJSONArray("winksname");

                                if (jsonArry.length() > 0) {
                                    for (int j = 0; j < jsonArry.length(); j++) {
                                        JSONObject obj = jsonArry.getJSONObject(j);
                                        Name = obj.getString("username");
                                        uid = obj.getString("u_id");
                                        db.addNotification(Name + " Winked You", WINK_NOTI_KEY, uid, Name);

                                    }
                                    // Name and uid hold the last wink entry read; with one entry
                                    // that is simply that entry.
                                    message = Name + " Winked You";
                                    sendNotification(message, uid);


                                }
                            } catch (Exception e) {
                                Log.e("one", "~~~~~~~~~Exception at wink~~~~~~~~~~" + e);
                            }


                            try {
                                String Name = "";
                                String uid = "";
                                String message;
                                JSONArray jsonArry = jObj.getJSONArray("sayhiyesnames");

                                if (jsonArry.length() > 0) {
                                    for (int j = 0; j < jsonArry.length(); j++) {
                                        JSONObject obj = jsonArry.getJSONObject(j);
                                        Name = obj.getString("username");
                                        uid = obj.getString("u_id");
                                        db.addNotification(Name + " Say Hi", SAYHI_NOTI_KEY, uid, Name);

                                    }

                                    message = Name + " Say Hi";
                                    sendNotification(message, uid);
                                }
                            } catch (Exception e) {
                                Log.e("one", "~~~~~~~~~Exception at say hi~~~~~~~~~~" + e);
                            }

                        } else if (status.equalsIgnoreCase("false")) {
                            String msg = jObj.getString("msg");

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("one", "~~~~~~~~Exception at unseen~~~~~~~~~" + e);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                // On failure nothing is saved, so the next tick repeats the request from the same
                // point.
                System.out.println(" onFailure: " + t.toString());
            }
        });
    }

    /**
     * Counts a message as unread unless the chat screen is open on this very room. If FriendDB
     * returns an empty string for the room, a friend row is first added with count 0, so parseInt
     * has a number to read. Example: a stored count of "2" becomes 3. The friend list is refreshed
     * only while it is on screen.
     */
    private void checkCountStatus(String room_id) {

        if (Constants.Chat_isActive == false || !room_id.equals(String.valueOf(FriendDB.roomId(Constants.Userid, Constants.Whoseid)))) {
            // The friend row stores reciever_id and sender_id in that order, with the receiver
            // first.
            if (db.fetchUnreadCount(room_id).isEmpty()) db.addFriend(Long.parseLong(room_id), Integer.parseInt(reciever_id), Integer.parseInt(sender_id), 0);
            int count = Integer.parseInt(db.fetchUnreadCount(room_id)) + 1;
            db.updateUnseenCount(room_id, count);
            String count_msg=db.fetchUnreadCount(room_id);
            if (Constants.FriendList_isActive) ChatFragment.listadapter.notifyDataSetChanged();
        }

    }

    private void sendChatNotification() {

        // Shown only when neither the chat screen nor the friend list is active, so the user gets
        // no alert while either one is in view.
        if (Constants.Chat_isActive == false && Constants.FriendList_isActive == false) {

            NotificationCompat.Builder Builder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(getResources().getString(R.string.app_name))
                    .setContentText("You recieved new message " + textmsg);

            NotificationManager notificationManager =
                    (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);

            // Channels exist from API 26; creating one again with the same id does not reset
            // settings the user has changed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Configure the notification channel.
                NotificationChannel notificationChannel =
                        new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                                "NOTIFICATION_CHANNEL_NAME", NotificationManager.IMPORTANCE_HIGH);

                notificationChannel.enableLights(true);

                notificationChannel.setLightColor(Color.RED);

                notificationChannel.enableVibration(true);

                notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

                Builder.setChannelId(NOTIFICATION_CHANNEL_ID);

                notificationManager.createNotificationChannel(notificationChannel);

            }
            // Id 0 is also used by sendNotification, so each new notification replaces the one
            // before; a wink then a say-hi in one poll leave only the say-hi shown.
            notificationManager.notify(0, Builder.build());
        }
    }

    private void sendNotification(String message, String userid) {

        NotificationCompat.Builder Builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText(message);

        PendingIntent pendingIntent;
        Intent in;

        in = new Intent(this, NotificationList.class);
        // Request code 0 with FLAG_ONE_SHOT: the intent opens NotificationList once and cannot be
        // sent again.
        pendingIntent = PendingIntent.getActivity(this, 0, in, PendingIntent.FLAG_ONE_SHOT);
        Builder.setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Configure the notification channel.
            NotificationChannel notificationChannel =
                    new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                            "NOTIFICATION_CHANNEL_NAME", NotificationManager.IMPORTANCE_HIGH);

            notificationChannel.enableLights(true);

            notificationChannel.setLightColor(Color.RED);

            notificationChannel.enableVibration(true);

            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

            Builder.setChannelId(NOTIFICATION_CHANNEL_ID);

            notificationManager.createNotificationChannel(notificationChannel);

        }
        notificationManager.notify(0, Builder.build());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any queued poll so the loop stops with the service.
        if (handler != null) handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        try {
            Log.e("one", "~~~~~~~~~~~onTaskRemoved~~~~~~~~~");


            // Restart intent is tied to this package; building it needs HomeFragment.context to be
            // set.
            Intent restartServiceIntent = new Intent(HomeFragment.context, this.getClass());
            restartServiceIntent.setPackage(getPackageName());
            PendingIntent restartServicePendingIntent = PendingIntent.getService(getApplicationContext(), 1, restartServiceIntent, PendingIntent.FLAG_ONE_SHOT);
            AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
            // ELAPSED_REALTIME fires about one second later but does not wake the device; if
            // asleep it fires on the next wake.
            alarmService.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000, restartServicePendingIntent);
        } catch (Exception e) {
            Log.e("one", "~~~~~~~~~~~onTaskRemoved Exception~~~~~~~~~");
        }
        super.onTaskRemoved(rootIntent);
    }

}
