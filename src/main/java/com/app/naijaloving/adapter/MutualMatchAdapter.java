/*
 * Shows matched profiles as cards with photo, online dot, name, age and "city, country", and opens
 * a profile screen when a card is tapped. onCreateViewHolder sizes the photo and stores the pref
 * file and editor in fields. onBindViewHolder fills each card and sets a click listener that uses
 * that editor to store the tapped user's id under "whoseid" in "MyPref". The listener then starts
 * ViewProfileActivity.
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
import com.app.naijaloving.model.MutualMatch;
import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MutualMatchAdapter extends RecyclerView.Adapter<MutualMatchAdapter.MyViewHolder> {
    private ArrayList<MutualMatch> matchlist =null;
    public Context context;
    MyViewHolder myholder;
    SharedPreferences pref;
    String Userid;
    SharedPreferences.Editor editor;
    String user_state_country,whoseid;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name,age,city;
        public TextView country;
        ImageView profile,online;
        View view;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;

            profile = itemView.findViewById(R.id.image);
            name = (TextView) itemView.findViewById(R.id.tv_username);
            age = (TextView) itemView.findViewById(R.id.tv_age);
            online = (ImageView)itemView.findViewById(R.id.online);
            city = (TextView) itemView.findViewById(R.id.tv_city);
        }
    }
    public MutualMatchAdapter(ArrayList<MutualMatch> matchlist, Context context) {
        this.matchlist = matchlist;
        this.context = context;
    }
    // Create new views (invoked by the layout manager)
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.match_adapter,parent,false);

        ImageView imageView = view.findViewById(R.id.image);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        double screenWidth = displayMetrics.widthPixels;
        double screenHeight = displayMetrics.heightPixels;

        // Square image, half the screen width
        double ratio = 0.50;
        // Example: on a screen 1080 pixels wide each side is 540 pixels; the height is also taken
        // from the width, not screenHeight, so the image stays square.
        int finalWidth = (int) (screenWidth * ratio);
        int finalHeight = (int) (screenWidth * ratio);

        // Sets the inflated view's own layout params before it is attached, so each new card is
        // sized once and a recycled card keeps that size.
        imageView.getLayoutParams().width = finalWidth;
        imageView.getLayoutParams().height = finalHeight;

        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);


        // Every new holder reassigns these shared fields. The click listeners below rely on the
        // editor being set here, which holds because binding only happens after a holder has been
        // created.
        pref = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();
        Userid = pref.getString("Userid", null);

       myholder=new MyViewHolder(view);

        return myholder;
    }
    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final MutualMatch mutualmatch=matchlist.get(position);
        // An empty profile URL shows the loading GIF as the photo; otherwise the URL is loaded,
        // with that GIF as the thumbnail while it downloads.
        if (mutualmatch.getProfile().equals("")) {
            ImageView imageView = holder.view.findViewById(R.id.image);

            Glide.with(context).load(R.drawable.loading_gif)
                    .thumbnail(Glide.with(context).load(R.drawable.loading_gif))
                    .into(imageView);

        } else if(!mutualmatch.getProfile().equals("")) {

            ImageView imageView = holder.view.findViewById(R.id.image);

            Glide.with(context).load(mutualmatch.getProfile())
                    .thumbnail(Glide.with(context).load(R.drawable.loading_gif))
                    .into(imageView);
        }

        // Online is a string flag: "0" shows a grey dot and "1" a green one. Each uses the same
        // drawable as its error fallback, so a failed load still shows the right colour.
        if(mutualmatch.getOnline().equals("0"))
        {
            Picasso.with(context).load(R.drawable.greydot)
                    .error(R.drawable.greydot)
                    .fit()
                    .into(holder.online);
        }

        if(mutualmatch.getOnline().equals("1"))
        {
            Picasso.with(context).load(R.drawable.greendot)
                    .error(R.drawable.greendot)
                    .fit()
                    .into(holder.online);
        }

        holder.name.setText(mutualmatch.getName());
        holder.age.setText(mutualmatch.getAge());
        user_state_country=mutualmatch.getCity()+", "+mutualmatch.getCountry();
        holder.city.setText(user_state_country);


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 // Takes the id from this row's model object, so the value stored belongs to the
                 // match shown when the card was bound.
                 whoseid =mutualmatch.getUid();
                editor.putString("whoseid",whoseid);
                // commit writes synchronously, so the id is stored before ViewProfileActivity
                // starts.
                editor.commit();
                Intent i=new Intent(context,ViewProfileActivity.class);
                context.startActivity(i);
            }
        });
    }
    @Override
    public int getItemCount() {
        return matchlist.size();
    }

}
