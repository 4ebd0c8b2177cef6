/*
 * Holds one chat message row's views for a RecyclerView, looking up the text, time and round
 * avatar once so binding code can reuse them.
 */
package com.app.naijaloving.chatSection;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.app.naijaloving.R;

import de.hdodenhof.circleimageview.CircleImageView;

class ItemMessageUserHolder extends RecyclerView.ViewHolder {
    public TextView txtContent,time;
    public CircleImageView avata;
    public ItemMessageUserHolder(View itemView) {
        super(itemView);
        // Each cast requires the inflated layout's view with that id to be of the cast type, or
        // construction throws ClassCastException.
        txtContent = (TextView) itemView.findViewById(R.id.textContentUser);
        time = (TextView) itemView.findViewById(R.id.time);
        avata = (CircleImageView)itemView.findViewById(R.id.imageView2);
    }
}
