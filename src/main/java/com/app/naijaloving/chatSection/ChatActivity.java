/*
 * Shows one conversation between the signed-in user and another member, with both ids taken from
 * Constants. onCreate binds the views and shows the receiver's name and avatar. It then loads the
 * pair's messages from the local FriendDB and asks the server for the history only when the local
 * room is empty. Sends go to the server, and on a "true" status the message is saved locally,
 * appended to the static msglist and shown by rebuilding the adapter. The static recyclerView,
 * msglist, context and setMsgList let callbacks redraw the list, and Constants.Chat_isActive
 * tracks whether the screen is in front.
 */
package com.app.naijaloving.chatSection;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.naijaloving.R;
import com.app.naijaloving.webservices.Api;
import com.app.naijaloving.webservices.ApiFactory;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatActivity extends AppCompatActivity {
    EditText editWriteMessage;
    ImageButton btnSend;
    /**
     * Shared with the static setMsgList; checkOldMsgExist replaces it with the rows from the
     * database, and both server callbacks append to it.
     */
    public static ArrayList<Messages> msglist;
    public static final int VIEW_TYPE_USER_MESSAGE = 0;
    public static final int VIEW_TYPE_FRIEND_MESSAGE = 1;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    public static RecyclerView recyclerView;
    public static ListMessageAdapter listadapter;
    /**
     * Holds this activity and is set in initviews; Glide, the preferences lookup and the adapter
     * built in setMsgList all read it, so it must be set before they run.
     */
    public static Context context;
    ImageView back;
    String Userid, Whoseid = "";
    CircleImageView recieverimage;
    TextView recievername;
    /**
     * Scratch fields the callbacks overwrite for each message they build, so after a call they
     * hold the last message handled.
     */
    String room_id, sender_id, reciever_id, textmsg, timestamp, date;
    FriendDB db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        // Order matters: initviews sets context, db, Userid and Whoseid, which the next three
        // calls read, and the click listeners are attached only after the list is loaded.
        initviews();
        getSharedPrefdata();
        setData();
        checkOldMsgExist();
        clickEvents();
    }

    private void setData() {
        recievername.setText(Constants.Recievername);

        Glide.with(context)
                .load(Constants.Reciever_Avtar)
                .thumbnail(0.5f)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(recieverimage);

    }

    private void getSharedPrefdata() {
        // The editor is kept so the network callbacks can record last_chat_time without looking
        // the preferences up again.
        pref = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    private void initviews() {
        // The flag is true while this screen is shown; onStop and onDestroy clear it and onResume
        // sets it again.
        Constants.Chat_isActive = true;
        context = this;
        db = new FriendDB(this);
        Userid = Constants.Userid;
        Whoseid = Constants.Whoseid;

        recyclerView = (RecyclerView) findViewById(R.id.recyclerChat);
        // Only a starting value; checkOldMsgExist replaces it with the list read from the
        // database.
        msglist = new ArrayList<>();
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        back = (ImageView) findViewById(R.id.back);
        recieverimage = (CircleImageView) findViewById(R.id.recieverimage);
        recievername = (TextView) findViewById(R.id.recievername);

        editWriteMessage = (EditText) findViewById(R.id.editWriteMessage);
        btnSend = (ImageButton) findViewById(R.id.btnSend);
    }

    public void checkOldMsgExist() {
        // The room key depends on argument order, so Userid must come first; with Userid "5" and
        // Whoseid "7" it is (5 << 32) + 7 = 21474836487.
        msglist = db.fetchAllMessage(FriendDB.roomId(Userid, Whoseid));
        // When local rows exist they are shown with no network call; otherwise getOldMsg fetches
        // the history and also writes it to the database, so the next visit reads locally.
        if (msglist.size() > 0) {
            Log.e("one", "~~~~~~~~~msglist.size()>0~~~~~~~~~~");
            setMsgList();
        } else {
            Log.e("one", "~~~~~~~~else~~~~~~~~~");
            getOldMsg();
        }
    }

    private void clickEvents() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard before the activity closes.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(back.getWindowToken(), 0);
                finish();
            }
        });

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is sent exactly as typed; the field is cleared only after the server
                // reports success.
                String sendmsg = editWriteMessage.getText().toString();
                sendTxtMsg(sendmsg);
            }
        });
    }

    private void sendTxtMsg(final String content) {
        // enqueue runs the request off the main thread, and Retrofit on Android delivers
        // onResponse on the main thread, so the callback may touch views.
        Api apiServiceString = ApiFactory.getClient().create(Api.class);
        final Call<ResponseBody> Message_Status = apiServiceString.sendMsg(Userid, Whoseid, content);

        Log.e("two", "sendTxtMsg: " + Message_Status.request().url());
        Message_Status.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Reads the whole body into one string; a null body throws here and ends in
                    // the catch below.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.body().byteStream()));
                    StringBuilder out = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        out.append(line + "\n");
                    }
                    String Message_Response = out.toString();
                    Log.e("two", "onResponse: sendTxtMsg" + Message_Response);

                    JSONObject j = new JSONObject(Message_Response);
                    // status is compared as a string, ignoring case: "true" stores and shows the
                    // message, "false" shows the server's msg, and any other value does nothing.
                    if (j.getString("status").equalsIgnoreCase("true")) {
                        // The room id is computed locally from the pair, while the time and date
                        // come from the server's reply.
                        room_id = String.valueOf(FriendDB.roomId(Userid, Whoseid));
                        sender_id = Userid;
                        reciever_id = Whoseid;
                        textmsg = content;
                        timestamp = j.getString("time");
                        date = j.getString("date");
                        // commit writes synchronously, so last_chat_time holds the server time of
                        // the latest confirmed message.
                        editor.putString("last_chat_time", timestamp);
                        editor.commit();
                        editWriteMessage.setText("");
                        Messages m = new Messages(room_id, sender_id, reciever_id, textmsg, timestamp, date);

                        Log.e("one", "~~~~~~~~~~~~room_id~~~~~~~~~" + room_id);
                        Log.e("one", "~~~~~~~~~~~~sender_id~~~~~~~~~" + sender_id);
                        Log.e("one", "~~~~~~~~~~~~reciever_id~~~~~~~~~" + reciever_id);
                        Log.e("one", "~~~~~~~~~~~~textmsg~~~~~~~~~" + textmsg);
                        Log.e("one", "~~~~~~~~~~~~timestamp~~~~~~~~~" + timestamp);
                        Log.e("one", "~~~~~~~~~~~~date~~~~~~~~~" + date);
                        // Stored before it is appended, so reopening the chat finds it locally;
                        // the ids must parse as ints or the catch below takes over.
                        db.addMeassge(Long.parseLong(room_id),Integer.parseInt(sender_id),Integer.parseInt(reciever_id),textmsg,timestamp,date);
                        msglist.add(m);
                        setMsgList();

                    } else if (j.getString("status").equalsIgnoreCase("false")) {
                        String message = j.getString("msg");
                        Toast.makeText(ChatActivity.this, "" + message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    void getOldMsg() {
        Api apiServiceString = ApiFactory.getClient().create(Api.class);
        // Asks the server for the whole history between the two users; it is called only when the
        // local room is empty.
        final Call<ResponseBody> Message_Status = apiServiceString.getOldMsg(Userid, Whoseid);

        Log.e("one", "getOldMsg: " + Message_Status.request().url());
        Message_Status.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.body().byteStream()));
                    StringBuilder out = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        out.append(line + "\n");
                    }
                    String Response = out.toString();
                    Log.e("one", "onResponse: getOldMsg" + Response);

                    JSONObject j = new JSONObject(Response);
                    if (j.getString("status").equalsIgnoreCase("true")) {
                        JSONArray msg = j.getJSONArray("data");
                        for (int i = 0; i < msg.length(); i++) {
                            JSONObject data = msg.getJSONObject(i);
                            // Each row gets the pair's room id whatever its sender, so messages in
                            // both directions land in the same room.
                            room_id = String.valueOf(FriendDB.roomId(Userid, Whoseid));
                            sender_id = data.getString("sender_id");
                            reciever_id = data.getString("receiver_id");
                            textmsg = data.getString("message");
                            timestamp = data.getString("datetime");
                            date = data.getString("date");
                            // Rewritten on every row, so after the loop it holds the datetime of
                            // the last row returned.
                            editor.putString("last_chat_time", timestamp);
                            editor.commit();
                            Messages m = new Messages(room_id, sender_id, reciever_id, textmsg, timestamp, date);
                            db.addMeassge(Long.parseLong(room_id),Integer.parseInt(sender_id),Integer.parseInt(reciever_id),textmsg,timestamp,date);
                            msglist.add(m);
                        }
                        // The list is rebuilt once, after all rows have been added.
                        setMsgList();
                    } else if (j.getString("status").equalsIgnoreCase("false")) {
                        String message = j.getString("msg");
                        Toast.makeText(ChatActivity.this, "" + message, Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    public static void setMsgList() {
        Log.e("one", "~~~~~~~~~");
        // A new adapter is built over msglist on each call instead of updating the old one.
        listadapter = new ListMessageAdapter(msglist, context);
        recyclerView.setAdapter(listadapter);
        // Jumps to the newest message; with 10 messages it scrolls to position 9.
        recyclerView.scrollToPosition(msglist.size() - 1);
        listadapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Constants.Chat_isActive = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        Constants.Chat_isActive = false;
        Log.e("on chat stop", "########## stop #########");
        System.out.println("########## on chat stop #########");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Constants.Chat_isActive = false;
        Log.e("on chat onDestroy", "########## onDestroy #########");
        System.out.println("########## on chat onDestroy #########");
    }
}
