/*
 * Fills a RecyclerView with FriendList entries, one user_item row each, showing the username, last
 * message, an online dot and an unread badge. The badge count comes from FriendDB under a room id
 * built from the logged-in user id and the friend's id. Tapping a row goes to a static listener
 * shared by every instance. Tapping the avatar opens a photo dialog whose button saves the
 * friend's id under "whoseid" in MyPref and starts ViewProfileActivity.
 */
package com.app.naijaloving.chatSection;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.naijaloving.R;
import com.app.naijaloving.activity.ViewProfileActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class FriendListAdapter extends RecyclerView.Adapter<FriendListAdapter.MyViewHolder> {
    public Context context;
    private ArrayList<FriendList> mylist = null;
    MyViewHolder myholder;
    /**
     * Static, so setListner replaces the listener for every adapter at once and the last caller
     * wins; holders check for null before using it.
     */
    public static OnItemClickListener onItemClickListener;
    FriendDB db;

    SharedPreferences pref;
    SharedPreferences.Editor editor;
    String Userid, Whoseid;

    /**
     * Userid and Whoseid are copied from Constants once, here, so this adapter does not see later
     * changes to Constants until a new one is built.
     */
    public FriendListAdapter(ArrayList<FriendList> mylist, Context context) {
        this.context = context;
        this.mylist = mylist;
        db = new FriendDB(context);

        Userid = Constants.Userid;
        Whoseid = Constants.Whoseid;
        getSharedData();

    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public static void setListner(OnItemClickListener listners) {
        onItemClickListener = listners;
    }

    /**
     * Opens the private MyPref file; the editor is kept so the dialog's button can write to it
     * later.
     */
    private void getSharedData() {
        pref = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    /**
     * Only the chatlinear area forwards clicks to the shared listener; the avatar gets its own
     * listener in onBindViewHolder.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView text, count, lastmessage;
        CircleImageView profileimage;
        ImageView online;
        LinearLayout chatlinear;

        public MyViewHolder(View view) {
            super(view);
            text = (TextView) view.findViewById(R.id.text);
            profileimage = (CircleImageView) view.findViewById(R.id.profileimage);
            count = (TextView) view.findViewById(R.id.count);
            lastmessage = (TextView) view.findViewById(R.id.lastmessage);
            online = (ImageView) view.findViewById(R.id.online);

            chatlinear = (LinearLayout) view.findViewById(R.id.chatlinear);

            chatlinear.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                // Passes the holder's position at click time, so the listener can index the same
                // list the adapter shows.
                onItemClickListener.onItemClick(v, getPosition());
            }

        }

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.user_item, parent, false);
        // Holds only the most recently created holder.
        myholder = new MyViewHolder(itemView);
        return myholder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final FriendList friend = mylist.get(position);
        String isActive = friend.getIsOnline();
        // This key must match the room id FriendService uses when it stores unread counts, or the
        // badge reads another row.
        String room_id = String.valueOf(FriendDB.roomId(Userid, friend.getFriend_id()));
        holder.text.setText(friend.getUsername());
        String count_msg=db.fetchUnreadCount(room_id);
        holder.count.setText(count_msg);
        // Only the exact text "0" hides the badge; any other string, even an empty one, leaves it
        // visible.
        if(count_msg.equalsIgnoreCase("0")){
            holder.count.setVisibility(View.GONE);
        }else {
            holder.count.setVisibility(View.VISIBLE);
        }
        holder.lastmessage.setText(friend.getLastmessage());
        Log.e("one","~~~~~##~~~~~~~~~adapter count~~~~~~~~~~~~~~~~~~" + count_msg+ "!!!!!!! room_id  !!!!!!"+room_id);
        Glide.with(context).load(friend.getUserimage())
                .thumbnail(0.5f)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.profileimage);

        // Only "0" and "1" set a dot; any other value leaves whatever dot the recycled view last
        // showed.
        if (isActive.equals("0")) {
            Glide.with(context)
                    .load(R.drawable.greydot)
                    .error(R.drawable.greydot)
                    .into(holder.online);
        } else if (isActive.equals("1")) {
            Glide.with(context)
                    .load(R.drawable.greendot)
                    .error(R.drawable.greendot)
                    .into(holder.online);
        }

        holder.profileimage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A new dialog is built on every tap, using the friend captured when the row was
                // bound.
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                dialog.setContentView(R.layout.viewphoto);
                ImageView image = (ImageView) dialog.findViewById(R.id.image);
                Button penbutton = (Button) dialog.findViewById(R.id.view_profile);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                int width = Math.round(displayMetrics.widthPixels);
                int height = Math.round(displayMetrics.heightPixels);

                // Both sides are set to the screen width, so the photo is a square as wide as the
                // screen and FIT_XY stretches it to fill that square.
                image.getLayoutParams().width = width;
                image.getLayoutParams().height = width;
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                penbutton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String fid = friend.getFriend_id();

                        // commit writes synchronously, so the id is saved before
                        // ViewProfileActivity is started.
                        editor.putString("whoseid", fid);
                        editor.commit();

                        Intent i = new Intent(context, ViewProfileActivity.class);
                        context.startActivity(i);
                        dialog.dismiss();

                    }
                });

                String userimg = friend.getUserimage();

                // Falls back to the profile drawable if the image fails to load.
                Picasso.with(context)
                        .load(userimg)
                        .error(R.drawable.profile)
                        .into(image);

                dialog.show();

            }

        });


    }

    @Override
    public int getItemCount() {
        // The row count follows the list passed in; changes to that list need a notify call to
        // show.
        return mylist.size();
    }


}
