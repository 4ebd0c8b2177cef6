/*
 * Binds Winks entries to item_winks rows showing photo, name, age, "city, country", online dot and
 * heart. Each holder created sizes the photo to a square half the screen width, forces the row to
 * full width, and loads the "MyPref" preferences through getSharedPrefdata. Tapping a row writes
 * its uid under "whoseid" and starts ViewProfileActivity with an intent that carries no extras, so
 * the id reaches that screen only through the preferences.
 */
package com.app.naijaloving.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.naijaloving.R;
import com.app.naijaloving.activity.ViewProfileActivity;
import com.app.naijaloving.model.Winks;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class WinksAdapter extends RecyclerView.Adapter<WinksAdapter.MyViewHolder> {

    public Context context;
    /**
     * Kept by reference; the caller must notify the adapter after changing it.
     */
    private ArrayList<Winks> winksList = null;
    MyViewHolder myholder;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * whoseid and user_state_country are overwritten on every tap and bind, and hold only the
     * latest value.
     */
    String Userid, whoseid, user_state_country;

    public WinksAdapter(ArrayList<Winks> winksList, Context context) {
        this.winksList = winksList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_winks, parent, false);
        ImageView imageview = (ImageView) view.findViewById(R.id.image);
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = mWindowManager.getDefaultDisplay();
        display.getMetrics(dm);
        int width = Math.round(dm.widthPixels);
        // square image, half the screen width
        imageview.getLayoutParams().width = (int) (width * 0.50);
        imageview.getLayoutParams().height = (int) (width * 0.50);
        imageview.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Replaces the inflated root's params, so the row is full width and wraps its height
        // whatever the layout file says.
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        getSharedPrefdata();
        myholder = new MyViewHolder(view);
        return myholder;
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE; the editor fetched here is used by every click listener
     * bound afterwards.
     */
    private void getSharedPrefdata() {
        pref = context.getSharedPreferences("MyPref", 0);
        editor = pref.edit();
        Userid = pref.getString("Userid", null);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final Winks winks = winksList.get(position);
        // The getters must return non-null strings, since equals is called on them. An empty URL
        // uses the built-in drawable without a Glide request.
        if (winks.getProfile().equals("")) {
            holder.profile.setImageResource(R.drawable.profile);
        } else {
            Glide.with(context).load(winks.getProfile())
                    .placeholder(R.drawable.profile)
                    .error(R.drawable.profile)
                    .into(holder.profile);
        }

        // Only exactly "1" counts as online or favourite; any other value shows the grey dot or
        // the outline heart.
        if (winks.getOnline().equals("1")) {
            holder.online.setImageResource(R.drawable.greendot);
        } else {
            holder.online.setImageResource(R.drawable.greydot);
        }

        if (winks.getFavstatus().equals("1")) {
            holder.favorites.setImageResource(R.drawable.solidheart);
        } else {
            holder.favorites.setImageResource(R.drawable.heart);
        }

        holder.name.setText(winks.getName());
        holder.age.setText(winks.getAge());
        // Example: city "Abuja" and country "Nigeria" give "Abuja, Nigeria"; a null part is
        // concatenated as "null".
        user_state_country = winks.getCity() + ", " + winks.getCountry();
        holder.city.setText(user_state_country);
        // A listener is set on each bind and captures that bind's item, so recycled rows open the
        // right profile.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                whoseid = winks.getUid();
                editor.putString("whoseid", whoseid);
                // commit writes synchronously, so "whoseid" is stored before the activity is
                // started.
                editor.commit();
                Intent mIntent = new Intent(context, ViewProfileActivity.class);
                context.startActivity(mIntent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return winksList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView profile, online, favorites;
        public TextView name, age, city;
        View view;

        public MyViewHolder(View view) {
            super(view);
            this.view = view;
            profile = (ImageView) view.findViewById(R.id.image);
            name = (TextView) view.findViewById(R.id.tv_name);
            age = (TextView) view.findViewById(R.id.tv_age);
            city = (TextView) view.findViewById(R.id.tv_city);
            online = (ImageView) view.findViewById(R.id.online);
            favorites = (ImageView) view.findViewById(R.id.favorites);
        }
    }

}
