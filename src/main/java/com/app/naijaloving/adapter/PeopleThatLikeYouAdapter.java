/*
 * Shows the members who liked the current user as a list of cards, each with a photo, an online
 * dot, a heart and a delete icon. Binding fills a card from a PeopleThatLikeYou item and sets up
 * three taps. Tapping the card opens the profile screen through the "whoseid" preference. The
 * delete icon asks the server to drop the entry and then removes the row locally. The heart runs a
 * chain: fetch the member's email address, save the favourite, then mail a notice built from an
 * HTML asset. Userid and fromUserName are read from "MyPref" only when a holder is created, so the
 * requests depend on that having happened.
 */
package com.app.naijaloving.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.naijaloving.R;
import com.app.naijaloving.activity.ViewProfileActivity;
import com.app.naijaloving.fragment.HomeFragment;
import com.app.naijaloving.model.PeopleThatLikeYou;
import com.app.naijaloving.smtp.SendMail;
import com.app.naijaloving.webservices.Api;
import com.app.naijaloving.webservices.ApiFactory;
import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.regex.Matcher;

import okhttp3.ResponseBody;

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PeopleThatLikeYouAdapter extends RecyclerView.Adapter<PeopleThatLikeYouAdapter.MyViewHolder> {
    public Context context;
     MyViewHolder myholder;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * Scratch fields shared by every row; each bind or tap overwrites them, so they hold whatever
     * was set last. In getFavEmailAddress and addFavourites, parameters with the same names hide
     * whoseid and whosUserName.
     */
    String Userid, delid,delname, username,user_state_country,whoseid,fromUserName,whosUserName;
    String conn;
    private ArrayList<PeopleThatLikeYou> searchList = null;
    /**
     * The member's id is appended to this to form the profile link placed in the notice mail.
     */
    String link="https://datingsite.example/profile/user-profile?id=";
    String linkWeb="https://datingsite.example";

    public PeopleThatLikeYouAdapter(ArrayList<PeopleThatLikeYou> searchList, Context context) {
        this.searchList = searchList;
        this.context = context;
        // Stable ids come from getItemId, which hashes each member's uid, so a row keeps its id
        // when rows before it are removed.
        setHasStableIds(true);

    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.people_that_like_you_adapter, parent, false);
        final ImageView img = (ImageView) itemView.findViewById(R.id.image);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        int width = Math.round(displayMetrics.widthPixels);
        int height = Math.round(displayMetrics.heightPixels);
        // The photo is made square at half the screen width whatever the layout says; for example,
        // a 1080 px wide display gives a 540 x 540 px image.
        float cal = (float) (width * 0.50);
        int calc = (int) cal;
        img.getLayoutParams().width = calc;
        img.getLayoutParams().height = calc;
        img.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // Replaces the params from inflation so the card fills the row's width and wraps its
        // height.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Read again on every holder creation. Userid is sent as the current user's id when saving
        // or deleting, and fromUserName goes into the notice mail; either one is null if its key
        // is absent.
        pref = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();
        Userid = pref.getString("Userid",null);
        fromUserName=pref.getString("username", null);

        myholder = new MyViewHolder(itemView);
        return myholder;
    }
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final PeopleThatLikeYou search = searchList.get(position);
        final ImageView imageViewfavorites = (ImageView) holder.view.findViewById(R.id.favorites);

        // An empty profile URL shows the loading animation as the photo itself. Any other URL is
        // loaded with the animation as its thumbnail until the image arrives. getProfile() must
        // not be null, or equals throws.
        if (search.getProfile().equals("")) {
            ImageView img = (ImageView) holder.view.findViewById(R.id.image);
            Glide.with(context).load(R.drawable.loading_gif)
                    .thumbnail(Glide.with(context).load(R.drawable.loading_gif))
                    .into(img);
        } else {
            ImageView img = (ImageView) holder.view.findViewById(R.id.image);
            Glide.with(context).load(search.getProfile())
                    .thumbnail(Glide.with(context).load(R.drawable.loading_gif))
                    .into(img);
        }
        // Online "0" gives a grey dot and "1" a green one; any other value leaves the dot as it
        // was inflated.
        if (search.getOnline().equals("0")){
            Picasso.with(context).load(R.drawable.greydot) .error(R.drawable.greydot) .fit().into(holder.online);

        }
        if (search.getOnline().equals("1")){
            Picasso.with(context).load(R.drawable.greendot) .error(R.drawable.greendot) .fit().into(holder.online);

        }
        // The heart follows the same rule: favstatus "1" is solid, "0" is the outline, and
        // anything else leaves it untouched.
        if (search.getFavstatus().equals("1")){
            Picasso.with(context).load(R.drawable.solidheart).error(R.drawable.solidheart).fit().into(imageViewfavorites);
        }
        if (search.getFavstatus().equals("0")){
            Picasso.with(context).load(R.drawable.heart).error(R.drawable.heart).fit().into(imageViewfavorites);

        }
        holder.name.setText(search.getName());
        whosUserName=search.getName();
        holder.age.setText(search.getAge());
        // For example, city "Abuja" and country "Nigeria" give "Abuja, Nigeria".
        user_state_country = search.getCity()+", "+search.getCountry();
        holder.city.setText(user_state_country);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The member's id reaches the profile screen only through the "whoseid"
                // preference, because the intent carries no extras. commit writes it
                // synchronously, before the activity starts.
                whoseid = search.getUid();
                editor.putString("whoseid", whoseid);
                editor.commit();
                Intent intent = new Intent(context, ViewProfileActivity.class);
                context.startActivity(intent);
            }
        });


        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // delid is a field that deleteThatLikeYou reads, so it must be set before the
                // call. The item itself is passed so the row can be found again once the response
                // arrives.
                delname = holder.name.getText().toString();
                delid = search.getUid().toString();
                deleteThatLikeYou(search);
            }
        });

        imageViewfavorites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The heart turns solid at once, before any answer. The chain turns it back to the
                // outline only on an exception or a failed call.
                imageViewfavorites.setImageResource(R.drawable.solidheart);
                username = holder.name.getText().toString();
                whosUserName = search.getName();
                whoseid = search.getUid();
               getFavEmailAddress(whoseid, whosUserName, imageViewfavorites);

            }
        });

    }

    // each tap passes its own member on, so a second tap before the answer cannot change the first one's
    private void getFavEmailAddress(final String whoseid, final String whosUserName, final ImageView imageViewfavorites){
        Api News = ApiFactory.getClient().create(Api.class);
        Call<ResponseBody> comments = News.emailaddress(whoseid);
        Log.e("url .......", " getFavEmail : " + comments.request().url());

        comments.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    BufferedReader reader = null;
                    StringBuilder sb = new StringBuilder();
                    // The body is read line by line into one string, with "\n" after each line,
                    // and then parsed as JSON. A null body, invalid JSON or a missing key throws
                    // and ends in the catch below.
                    reader = new BufferedReader(new InputStreamReader(response.body().byteStream()));


                    String line;

                    while ((line = reader.readLine()) != null) {
                        sb.append(line + "\n");
                    }

                    String result = sb.toString();
                    Log.e("new api === >>>>>>", "onResponse: " + response.code());
                    JSONObject jObj = new JSONObject(result);
                    String status = jObj.getString("status").toString();
                    // Only a "true" status (in any case) continues to addFavourites, using the
                    // returned "email". A "false" status reads "msg" but does nothing with it, so
                    // the heart stays solid.
                    if (status.equalsIgnoreCase("true")) {

                        String whoseEmailaddress = jObj.getString("email");
                        Log.d("~~getEmailAddress~~", "EMAIL FAV ADDRESS received");
                        addFavourites(whoseid, whosUserName, whoseEmailaddress, imageViewfavorites);

                    }
                    else if (status.equalsIgnoreCase("false")) {
                        String msg = jObj.getString("msg").toString();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any error reverts the heart to the outline and shows a toast.
                    imageViewfavorites.setImageResource(R.drawable.heart);
                    Toast.makeText(context, " Fail,Please try again ", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network failures revert the heart and show the same toast.
                imageViewfavorites.setImageResource(R.drawable.heart);
                Toast.makeText(context, " Fail,Please try again ", Toast.LENGTH_SHORT).show();
            }


        });

    }


    public int getItemCount() {
        return searchList.size();
    }

    /**
     * Asks the server to drop this member from the "thatlikeyou" list. The member's id (delid)
     * comes first and the current user's id second, the reverse of PeopleYouLikeAdapter's order.
     */
    private void deleteThatLikeYou(final PeopleThatLikeYou search) {
        Api News = ApiFactory.getClient().create(Api.class);
        Call<ResponseBody> comments = News.deleteContactsData(delid, Userid, "thatlikeyou");
        Log.e("url   .......", " delete ThatLikeYou : " + comments.request().url());

        comments.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    BufferedReader reader = null;
                    StringBuilder sb = new StringBuilder();
                    reader = new BufferedReader(new InputStreamReader(response.body().byteStream()));


                    String line;

                    while ((line = reader.readLine()) != null) {
                        sb.append(line + "\n");
                    }

                    String result = sb.toString();
                    Log.e("new api==>>>>>>", "onResponse: deleted ThatLikeYou" + result);
                    JSONObject jObj = new JSONObject(result);
                    String status = jObj.getString("status").toString();
                    if (status.equalsIgnoreCase("true")) {

                        // The row is found again by its item, not by the bound position, because
                        // earlier removals can shift it. If the item is already gone, indexOf
                        // returns -1, remove throws, and the catch swallows the exception.
                        int position = searchList.indexOf(search);
                        searchList.remove(position);
                        // For example, removing index 2 of 5 rows leaves 4; rows from index 2 on
                        // are rebound, and notifyDataSetChanged then rebinds every row.
                        notifyItemRemoved(position);
                        notifyItemRangeChanged(position, searchList.size());
                        notifyDataSetChanged();
                        // HomeFragment.getThatLikeYouData() is called only after the local list
                        // has been updated.
                        HomeFragment.getThatLikeYouData();

                    }  else if (status.equalsIgnoreCase("false")) {
                        String msg = jObj.getString("msg").toString();

                    }
                } catch (Exception e) {
                    // Parse errors are only printed; the row stays.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }


        });
    }

    /**
     * Saves the favourite with the current user's Userid and the member's id. Only a "true" status
     * sends the notice mail. The member's id, name and address come from the parameters, not from
     * the fields with the same names.
     */
    private void addFavourites(final String whoseid, final String whosUserName, final String whoseEmailaddress, final ImageView imageViewfavorites){
        Api News = ApiFactory.getClient().create(Api.class);
        Call<ResponseBody> comments = News.saveFavourites(Userid, whoseid);
        Log.e("url .......", " saveFavourites : " + comments.request().url());
        comments.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    BufferedReader reader = null;
                    StringBuilder sb = new StringBuilder();
                    reader = new BufferedReader(new InputStreamReader(response.body().byteStream()));
                    String line;

                    while ((line = reader.readLine()) != null) {
                        sb.append(line + "\n");
                    }

                    String result = sb.toString();
                    Log.e("new api === >>>>>>", "onResponse: " + result);
                    JSONObject jObj = new JSONObject(result);
                    String status = jObj.getString("status").toString();
                    if (status.equalsIgnoreCase("true")) {
                        // notify the liked user by mail, built from the asset template
                        String htmlText = null;
                        try {
                            // Markers in the favourite_email.html asset are replaced in order:
                            // "#username#" with the liked member's name, then the sender's name,
                            // the site root and the profile link. In the last three patterns each
                            // dot is a regex wildcard, so one character on each side of the marker
                            // is replaced too. quoteReplacement makes "$" or "\" in the names
                            // literal, and the final step strips every apostrophe from the whole
                            // text.
                            htmlText =  IOUtils.toString(context.getAssets().open("favourite_email.html"))
                                    .replaceAll("#username#", Matcher.quoteReplacement(whosUserName))
                                    .replaceAll(".#user.", Matcher.quoteReplacement(fromUserName)).replaceAll(".#linkWeb.", linkWeb).replaceAll(".#link.", link+whoseid).replaceAll("'","");
                        } catch (IOException e) {
                            // If the asset can't be read, htmlText stays null and is passed on as
                            // it is.
                            e.printStackTrace();
                        }

                        // The recipient address is the one fetched in the first step of the chain.
                        SendMail sm = new SendMail(context, whoseEmailaddress, "Heartmatch Club", htmlText );
                        sm.execute();

                    }

                    else if (status.equalsIgnoreCase("false")) {
                        String msg = jObj.getString("msg").toString();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any error here, including a bad body or template, reverts the heart and
                    // shows the toast.
                    imageViewfavorites.setImageResource(R.drawable.heart);
                    Toast.makeText(context, " Fail,Please try again ", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                imageViewfavorites.setImageResource(R.drawable.heart);
                Toast.makeText(context, " Fail,Please try again ", Toast.LENGTH_SHORT).show();
            }


        });

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name, country, city, age;
        Button viewprofile;
        ImageView profile, online, delete;

        View view;

        public MyViewHolder(View view) {
            super(view);
            this.view = view;

            viewprofile = (Button) this.view.findViewById(R.id.btn_viewProfile);
            profile = (ImageView) this.view.findViewById(R.id.image);
            name = (TextView) this.view.findViewById(R.id.tv_username);
            city = (TextView) this.view.findViewById(R.id.tv_city);
            age = (TextView) this.view.findViewById(R.id.tv_age);
            online = (ImageView) this.view.findViewById(R.id.online);
            delete= (ImageView) this.view.findViewById(R.id.delete);
            // Stops RecyclerView from reusing this holder for another row, so each row keeps its
            // own views and listeners.
            setIsRecyclable(false);

        }

    }

    // every position gets its own view type, so holders are never shared between rows
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        // The uid's hashCode, widened to long, serves as the id, so it follows the member rather
        // than the position. getUid() must not be null.
        return searchList.get(position).getUid().hashCode();
    }

}
