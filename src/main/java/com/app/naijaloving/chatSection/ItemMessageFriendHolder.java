/*
 * Caches the message text, time and round image views of one chat row, so the adapter can fill
 * them on each bind without searching the layout again.
 */
package com.app.naijaloving.chatSection;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.app.naijaloving.R;

import de.hdodenhof.circleimageview.CircleImageView;

//ViewHolder contains icon and message view template to add every row messages
class ItemMessageFriendHolder extends RecyclerView.ViewHolder {
    public CircleImageView avata;
    public TextView txtContent,time;

    /**
     * The row layout must contain all three ids, or the matching field is left null.
     */
    public ItemMessageFriendHolder(View itemView) {
        super(itemView);
        txtContent = (TextView) itemView.findViewById(R.id.textContentFriend);
        time= (TextView) itemView.findViewById(R.id.time);
        avata = (CircleImageView) itemView.findViewById(R.id.imageView3);
    }
}
