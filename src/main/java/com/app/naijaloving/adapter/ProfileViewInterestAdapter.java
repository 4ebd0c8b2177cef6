/*
 * Lists interest strings, each in its own item_profile_view_interest card. Each string is trimmed
 * before display, and a blank one hides its card entirely, so it takes no space.
 */
package com.app.naijaloving.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.naijaloving.R;

import java.util.ArrayList;

public class ProfileViewInterestAdapter extends RecyclerView.Adapter<ProfileViewInterestAdapter.MyViewHolder> {
    MyViewHolder myholder;
    private ArrayList<String> list = null;
    public Context context;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView text;
        CardView cd1;

        public MyViewHolder(View itemView) {
            super(itemView);

            text = itemView.findViewById(R.id.text);
            cd1 = itemView.findViewById(R.id.cd1);

        }
    }

    public ProfileViewInterestAdapter(ArrayList<String> list, Context context) {
        this.list = list;
        this.context = context;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_profile_view_interest, parent, false);

        myholder = new MyViewHolder(view);

        return myholder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Example: "  music " shows as "music", while "   " trims to "" and its card becomes GONE.
        String interest = list.get(position).trim();
        holder.text.setText(interest);
        // Both branches set visibility because holders are recycled: a card hidden for a blank
        // entry would otherwise stay hidden when reused for a non-blank one.
        if (interest.equals("")) {
            holder.cd1.setVisibility(View.GONE);
        } else {
            holder.cd1.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

}
