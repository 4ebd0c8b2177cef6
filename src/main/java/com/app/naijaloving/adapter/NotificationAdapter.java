/*
 * Shows a list of Notification records in a RecyclerView, one row per record, with a sentence
 * built from the sender's username and the notification type. The adapter inflates the
 * notification layout into MyViewHolder, fills its text in onBindViewHolder, and reports row taps
 * through one static OnItemClickListener registered with setListner. Because that listener is
 * static, every adapter instance shares it, and taps do nothing until it is set.
 */
package com.app.naijaloving.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.naijaloving.R;
import com.app.naijaloving.chatSection.FriendDB;
import com.app.naijaloving.model.Notification;

import java.util.ArrayList;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.MyViewHolder> {
    private ArrayList<Notification> mylist =null;
    public Context context;
    MyViewHolder myholder;
    SharedPreferences pref;
    String Userid,Whoseid;
    SharedPreferences.Editor editor;

    FriendDB db;
    public static class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView text;
        LinearLayout notificationlinear;

        public MyViewHolder(View itemView) {
            super(itemView);

            text = itemView.findViewById(R.id.noti_text);
            notificationlinear =itemView.findViewById(R.id.notificationlinear);
            notificationlinear.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A tap is dropped while no listener is registered, so the null check keeps the click
            // from throwing.
            if (NotificationAdapter.onItemClickListener != null) {
                NotificationAdapter.onItemClickListener.onItemClick(v, getPosition());
            }
        }


    }
    public NotificationAdapter(ArrayList<Notification> mylist, Context context) {
        this.context=context;
        this.mylist = mylist;
        db = new FriendDB(context);
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so layout params apply.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.notification,parent,false);
        myholder=new MyViewHolder(view);
        return myholder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final Notification notification=mylist.get(position);
        // Types match ignoring case, so "WINK_NOTIFICATION" from user Ada gives "Ada winked you";
        // any other type leaves the holder's current text as it was.
        if (notification.getNotification_type().equalsIgnoreCase("fav_notification")){
            holder.text.setText(notification.getUsername()+" added you as a favourite");
        }
        else if (notification.getNotification_type().equalsIgnoreCase("wink_notification")){
            holder.text.setText(notification.getUsername()+" winked you");
        }
        else if (notification.getNotification_type().equalsIgnoreCase("sayhi_notification")){
            holder.text.setText(notification.getUsername()+" says hi");
        }
    }

    public static OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }


    public static void setListner(OnItemClickListener onItemClickListener) {
        // Replaces the listener for all NotificationAdapter instances at once.
        NotificationAdapter.onItemClickListener = onItemClickListener;
    }

    private void getSharedData() {
        pref = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();
    }


    @Override
    public int getItemCount() {
        // The count follows the list passed to the constructor.
        return mylist.size();
    }

}
