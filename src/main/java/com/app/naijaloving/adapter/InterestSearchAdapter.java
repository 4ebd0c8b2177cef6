/*
 * Lists interest names as checkboxes and records each row's checked state in a static array
 * indexed by position. Other code can read the choices through InterestSearchAdapter.booleanarr.
 */
package com.app.naijaloving.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.app.naijaloving.R;

import java.util.ArrayList;

public class InterestSearchAdapter extends RecyclerView.Adapter<InterestSearchAdapter.MyViewHolder> {
    private View view;
    MyViewHolder myholder;
    Context context;
    ArrayList<String> interestlist;
    /**
     * Static, so it is shared by every instance and replaced with an all-false array whenever a
     * new adapter is built; its length matches the list size at construction.
     */
    public static boolean[] booleanarr;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        CheckBox cb;

        public MyViewHolder(View itemView) {
            super(itemView);
            cb = (CheckBox) itemView.findViewById(R.id.checkBox);
        }
    }
    public InterestSearchAdapter(Context context, ArrayList<String> interestlist) {
        this.context=context;
        this.interestlist = interestlist;
        booleanarr=new boolean[interestlist.size()];
        for (int i = 0; i <  booleanarr.length; i++) {
            booleanarr[i]=false;
        }
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view= LayoutInflater.from(parent.getContext()).inflate(R.layout.interest_searchdata_item,parent,false);
        myholder=new MyViewHolder(view);
        return myholder;
    }
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        String hobby=interestlist.get(position);
        holder.cb.setText(hobby);
        // Restores the stored state because a recycled checkbox would otherwise keep the previous
        // row's tick.
        holder.cb.setChecked(booleanarr[position]);
        holder.cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A CheckBox toggles itself before the click listener runs, so isChecked already
                // holds the new state.
                if (holder.cb.isChecked()) {
                    booleanarr[position]=true;
                }else {
                    booleanarr[position]=false;
                }
            }
        });
    }
    @Override
    public int getItemCount() {
        return interestlist.size();
    }

}
