/*
 * Loads the signed-in user's chat list from the server when the view is created, turns each
 * returned entry into a FriendList row, makes sure FriendDB has a room for each friend, and shows
 * the rows in a RecyclerView. Tapping a row copies that friend's id, image and name into
 * Constants, clears the room's unseen count and opens ChatActivity. Constants.FriendList_isActive
 * is set true on create and resume and false on stop and destroy. A full-screen interstitial ad is
 * requested on creation and shown as soon as it loads.
 */
package com.app.naijaloving.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.app.naijaloving.R;
import com.app.naijaloving.chatSection.ChatActivity;
import com.app.naijaloving.chatSection.Constants;
import com.app.naijaloving.chatSection.FriendDB;
import com.app.naijaloving.chatSection.FriendList;
import com.app.naijaloving.chatSection.FriendListAdapter;
import com.app.naijaloving.webservices.Api;
import com.app.naijaloving.webservices.ApiFactory;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatFragment extends Fragment {
    /**
     * Static so the static setFriendList and its click listener can reach them; each onCreateView
     * replaces them with the newest view, database and list.
     */
    static RecyclerView recyclerView;
    String username, userimage, isOnline, lastmessage, friend_id, Userid;
    static FriendDB db;
    static ArrayList<FriendList> userList;
    public static FriendListAdapter listadapter;
    View view;
    static Context context;
    String tag = "one";
    static ArrayList<String> values = new ArrayList<String>();
    int count = 0;
    LinearLayout no_chat_layout;
    InterstitialAd mInterstitialAd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_chat, container, false);
        context = inflater.getContext();
        no_chat_layout = (LinearLayout) view.findViewById(R.id.no_chat_layout);
        // Copied once here; the request and addFriend both read this copy rather than Constants.
        Userid = Constants.Userid;
        Constants.FriendList_isActive = true;
        // A fresh list per created view, so a recreated view does not show rows twice; rows are
        // only appended in the response callback.
        userList = new ArrayList<>();
        Log.e("one", "##### FriendList_isActive ##### onCreate #########");
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        db = new FriendDB(context);
        getAllUserlist();


        //Ads
        mInterstitialAd = new InterstitialAd(context);

        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));

        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d("!!!!!","%%%%inn%%%");
                showInterstitial();
            }
        });

        return view;
    }
    private void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        Constants.FriendList_isActive = true;
    }

    /**
     * Enqueues the chat-list request for Userid and handles the reply asynchronously: the body is
     * read line by line into one string and parsed as JSON, and on status "true" every element of
     * data becomes a FriendList row before setFriendList binds them. Status "false" or any
     * exception, including a missing body, shows the empty-chat layout; any other status changes
     * nothing.
     */
    private void getAllUserlist() {
        Api uploadAPIs = ApiFactory.getClient().create(Api.class);
        Call<ResponseBody> call = uploadAPIs.getChatList(Userid);
        Log.e("url   .......", "getOrderHistory: " + call.request().url());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.body().byteStream()));
                    StringBuilder out = new StringBuilder();
                    String newLine = "\n";
                    String line;
                    while ((line = reader.readLine()) != null) {
                        out.append(line + newLine);
                    }
                    String responseStr = out.toString();
                    Log.e("new api==>>>>>>", "onResponse: getOrderHistory" + responseStr);

                    JSONObject jsonObject = new JSONObject(responseStr);
                    // Example: {"status":"TRUE","data":[{"receiverid":"7",...}]} matches
                    // case-insensitively, adds one row for friend 7 and calls addFriend("7"). An
                    // empty data array still hides the empty-chat layout and binds an empty
                    // adapter.
                    if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        no_chat_layout.setVisibility(View.GONE);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            friend_id = jsonObject1.getString("receiverid");
                            username = jsonObject1.getString("req_username");
                            userimage = jsonObject1.getString("profileimage");
                            isOnline = jsonObject1.getString("online");
                            lastmessage = jsonObject1.getString("message");

                            FriendList friendList = new FriendList(friend_id, username,
                                    userimage, lastmessage, isOnline);

                            // A missing key or a non-numeric id (through addFriend) in any entry
                            // throws; the catch then shows the empty-chat layout and setFriendList
                            // is never called, so rows already collected are not shown.
                            userList.add(friendList);

                            //check for friend list user in database if not available then save it  in database //
                            addFriend(friend_id);
                        }

                        //set data in list //
                        setFriendList();
                    } else if (jsonObject.getString("status").equalsIgnoreCase("false")) {
                        no_chat_layout.setVisibility(View.VISIBLE);
                        jsonObject.getString("msg");
                    }
                } catch (Exception e) {
                    no_chat_layout.setVisibility(View.VISIBLE);
                    e.printStackTrace();
                    Log.e("one", "~~~~~~~~~~~~chat Exception~~~~~~~~~~~~~~~~~"+e);
                }
            }


            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure only shows a toast; the empty-chat layout keeps whatever
                // visibility it already had.
                Toast.makeText(context, " Fail,Please try again ", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Derives the room id for this user and friend, looks up what FriendDB stores under it, and
     * inserts a room row only when the stored value differs from the room id, so reloading the
     * list does not add the same room twice. The ids are parsed as numbers, so a non-numeric id
     * throws NumberFormatException back into onResponse.
     */
    private void addFriend(String friend_id) {
        String room_id = String.valueOf(FriendDB.roomId(Userid, friend_id));
        int friends_id = Integer.parseInt(friend_id);
        String exist_friend_id = db.fetchValueFromFriend(Long.parseLong(room_id));
        if (!room_id.equalsIgnoreCase(exist_friend_id)) {
            db.addFriend(Long.parseLong(room_id), Integer.parseInt(Userid), friends_id, 0);
        }
    }

    /**
     * Builds a new adapter over userList on every call and registers the click listener through
     * the static FriendListAdapter.setListner, so onCreateView must already have set context,
     * recyclerView and db. Clicks on any view other than chatlinear are ignored.
     */
    public static void setFriendList() {
        listadapter = new FriendListAdapter(userList, context);
        recyclerView.setAdapter(listadapter);
        listadapter.notifyDataSetChanged();
        FriendListAdapter.setListner(new FriendListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (view.getId() == R.id.chatlinear) {
                    // These Constants are written before the Intent is sent; the Intent itself
                    // carries no extras.
                    Constants.Whoseid = userList.get(position).getFriend_id();
                    Constants.Reciever_Avtar = userList.get(position).getUserimage();
                    Constants.Recievername = userList.get(position).getUsername();
                    // Uses the same roomId derivation as addFriend, so the unseen-count reset
                    // lands on the room row created there.
                    String room_id = String.valueOf(FriendDB.roomId(Constants.Userid, Constants.Whoseid));
                    db.updateUnseenCount(room_id, 0);//unseen
                    listadapter.notifyDataSetChanged();
                    Intent intent = new Intent(context, ChatActivity.class);

                    context.startActivity(intent);
                    values = db.getValues();
                }
            }
        });

    }

    @Override
    public void onStop() {
        super.onStop();

        // Cleared here as well as in onDestroy, so the flag is false whenever the fragment is
        // stopped until onResume sets it again.
        Constants.FriendList_isActive = false;
        Log.e("one", "###### FriendList_isActive #### stop #########");
        System.out.println("########## on FriendList stop #########");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Constants.FriendList_isActive = false;
        Log.e("one", "##### FriendList_isActive ##### onDestroy #########");
        System.out.println("########## on FriendList onDestroy #########");
    }
}
