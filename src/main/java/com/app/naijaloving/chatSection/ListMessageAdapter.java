/*
 * Shows a list of Messages as a RecyclerView chat thread, with each message drawn as either a
 * friend bubble or a user bubble. getItemViewType picks the type by comparing the sender id with
 * Constants.Userid, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills in
 * the text, a two-line date and time, and an avatar loaded with Glide. The constructor keeps the
 * caller's list reference, so later changes to that list appear once the adapter is notified.
 */
package com.app.naijaloving.chatSection;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.naijaloving.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class ListMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * This is the caller's own list, and every position the RecyclerView passes in indexes into
     * it.
     */
    private ArrayList<Messages> mylist=null;
    public  Context context;

    public ListMessageAdapter(ArrayList<Messages> msglist, Context context) {
        this.context = context;
        this.mylist = msglist;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The viewType values come from getItemViewType below, which returns one of the two
        // ChatActivity constants.
        if (viewType == ChatActivity.VIEW_TYPE_FRIEND_MESSAGE) {
            View view = LayoutInflater.from(context).inflate(R.layout.rc_item_message_friend, parent, false);
            return new ItemMessageFriendHolder(view);
        }
        else if (viewType == ChatActivity.VIEW_TYPE_USER_MESSAGE) {
            View view = LayoutInflater.from(context).inflate(R.layout.rc_item_message_user, parent, false);
            return new ItemMessageUserHolder(view);
        } else
            return null;


    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemMessageFriendHolder) {

            final String user = mylist.get(position).getSender_id();

            // The friend bubble is filled only when the sender id matches Constants.Whoseid,
            // ignoring case, and otherwise the holder is left as it was.
            if(user.equalsIgnoreCase(Constants.Whoseid)) {
                String datetime = mylist.get(position).getDate();
                Log.e("one","~~~~~~~~~~~~~Date~~~~~~~~~~~"+datetime+"~~~~~~message~~~~~~"+mylist.get(position).getTextmsg());
                // The date string is split on spaces, so it needs a date part and a time part; a
                // value "D T" becomes "D" and "T" on two lines.
                String[] arr = datetime.split(" ");
                String date = arr[0];
                String time = arr[1];

                String seprated_datetime =date+"\n"+time;
                Log.e("one","~~~~~~~~~~~~~date~~~~~~~~~~~"+date);
                Log.e("one","~~~~~~~~~~~~~time~~~~~~~~~~~"+time);
                Log.e("one","~~~~~~~~~~~~~~~~seprated_datetime~~~~~~~~"+seprated_datetime);

                ItemMessageFriendHolder messageHolder = (ItemMessageFriendHolder) holder;
                messageHolder.time.setText(seprated_datetime);
                messageHolder.txtContent.setText(mylist.get(position).getTextmsg());
                // The friend avatar comes from Constants.Reciever_Avtar, showing a half-size
                // thumbnail first and the avatar drawable until the image loads.
                Glide.with(context)
                        .load(Constants.Reciever_Avtar)
                        .thumbnail(0.5f)
                        .placeholder(R.drawable.avatar)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(messageHolder.avata);
            }
        } else if (holder instanceof ItemMessageUserHolder) {
            String datetime = mylist.get(position).getDate();
            Log.e("one","~~~~~~~~~~~~~Datetime~~~~~~~~~~~"+datetime);
            String[] arr = datetime.split(" ");
            String date = arr[0];
            String time = arr[1];

            String seprated_datetime =date+"\n"+time;

            Log.e("one","~~~~~~~~~~~~~date~~~~~~~~~~~"+date);
            Log.e("one","~~~~~~~~~~~~~time~~~~~~~~~~~"+time);
            Log.e("one","~~~~~~~~~~~~~~~~seprated_datetime~~~~~~~~"+seprated_datetime);
            ItemMessageUserHolder messageHolder = (ItemMessageUserHolder) holder;
            messageHolder.time.setText(seprated_datetime);
            messageHolder.txtContent.setText(mylist.get(position).getTextmsg());
            // User bubbles always show Constants.Sender_Avtar, with no check of the sender id at
            // bind time.
            Glide.with(context)
                    .load(Constants.Sender_Avtar)
                    .placeholder(R.drawable.avatar)
                    .thumbnail(0.5f)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(messageHolder.avata);
        }
    }

    @Override
    public int getItemViewType(int position) {
        final String user = mylist.get(position).getSender_id();
        // This is an exact, case-sensitive match, so any sender id other than Constants.Userid is
        // drawn as a friend message.
        if (!user.equals(Constants.Userid)) {
            return ChatActivity.VIEW_TYPE_FRIEND_MESSAGE;
        } else {
          return ChatActivity.VIEW_TYPE_USER_MESSAGE;
        }

    }

    @Override
    public int getItemCount() {
        // The size is read live from the shared list, so items the caller adds are counted.
        return mylist.size();
    }


}
