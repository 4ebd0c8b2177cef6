/*
 * Binds a list of Search results to item_basic_search rows showing photo, name, age, online dot
 * and heart. Each holder created sizes the photo to a square half the screen width and reloads the
 * "MyPref" preferences. Tapping a row writes that result's uid under "whoseid" in the preferences
 * and starts ViewProfileActivity with an intent that carries no extras. The id therefore reaches
 * the next screen only through the preferences.
 */
package com.app.naijaloving.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.naijaloving.R;
import com.app.naijaloving.activity.ViewProfileActivity;
import com.app.naijaloving.model.Search;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class BasicSearchAdapter extends RecyclerView.Adapter<BasicSearchAdapter.MyViewHolder> {
    /**
     * Stored by reference, so the caller's later changes show up only after the adapter is
     * notified.
     */
    private ArrayList<Search> searchList = null;
    public Context context;
    /**
     * Holds the last holder created; each onCreateViewHolder overwrites it.
     */
    MyViewHolder myholder;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * whoseid holds the uid of the row last tapped.
     */
    String Userid, whoseid;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name, age;
        ImageView profile, online, favorites;
        View view;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;

            profile = (ImageView) itemView.findViewById(R.id.image);
            name = (TextView) itemView.findViewById(R.id.tv_username);
            age = (TextView) itemView.findViewById(R.id.tv_age);
            online = (ImageView) itemView.findViewById(R.id.online);
            favorites = (ImageView) itemView.findViewById(R.id.favorites);
        }
    }

    public BasicSearchAdapter(ArrayList<Search> searchList, Context context) {
        this.searchList = searchList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_basic_search, parent, false);

        ImageView imageView = (ImageView) view.findViewById(R.id.image);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        double screenWidth = displayMetrics.widthPixels;

        // square image, half the screen width
        int finalSize = (int) (screenWidth * 0.50);
        imageView.getLayoutParams().width = finalSize;
        imageView.getLayoutParams().height = finalSize;
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // The editor stored here is shared by every click listener bound afterwards.
        pref = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();
        Userid = pref.getString("Userid", null);

        myholder = new MyViewHolder(view);
        return myholder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final Search search = searchList.get(position);

        // The Search getters used here must return non-null strings, because equals is called on
        // them. An empty profile URL shows the built-in drawable without starting a Glide request.
        if (search.getProfile().equals("")) {
            holder.profile.setImageResource(R.drawable.profile);
        } else {
            // The placeholder shows while loading and the error image shows if loading fails.
            Glide.with(context).load(search.getProfile())
                    .placeholder(R.drawable.profile)
                    .error(R.drawable.profile)
                    .into(holder.profile);
        }

        // Only the exact string "1" gives the green dot; "0", "" or any other value gives grey.
        if (search.getOnline().equals("1")) {
            holder.online.setImageResource(R.drawable.greendot);
        } else {
            holder.online.setImageResource(R.drawable.greydot);
        }

        if (search.getFavstatus().equals("1")) {
            holder.favorites.setImageResource(R.drawable.solidheart);
        } else {
            holder.favorites.setImageResource(R.drawable.heart);
        }

        holder.name.setText(search.getName());
        holder.age.setText(search.getAge());

        // A new listener is set on each bind and captures that bind's item, so a recycled holder
        // opens the item it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                whoseid = search.getUid();
                editor.putString("whoseid", whoseid);
                // commit writes synchronously, so the id is stored before startActivity runs.
                editor.commit();
                Intent i = new Intent(context, ViewProfileActivity.class);
                context.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return searchList.size();
    }

}
