/*
 * Lists state names from a `State` list, one `TextView` per row. A tap on a state's text is passed
 * to a single static listener together with the row position.
 */
package com.app.naijaloving.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.naijaloving.R;
import com.app.naijaloving.model.State;

import java.util.ArrayList;

public class StateAdapter extends RecyclerView.Adapter<StateAdapter.MyViewHolder>  {
    private View view;
    MyViewHolder myholder;
    private   ArrayList<State> BeanList = null;
    Context context;
    /**
     * Static and shared across all instances, so the most recent call to `setListner` receives the
     * clicks from every `StateAdapter`.
     */
    public static OnItemClickListener onItemClickListener;

    public  StateAdapter(Context context, ArrayList<State> templist) {
        this.context=context;
        this.BeanList = templist;
    }
    public static void setListner(OnItemClickListener onItemClickListener) {
        StateAdapter.onItemClickListener = onItemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The last inflated view and holder are kept in fields; each call overwrites them.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.statelist, parent, false);
        myholder = new MyViewHolder(view);
        return myholder;
    }
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        State state = BeanList.get(position);
        holder.state.setText(state.getState_name());
    }
    @Override
    public int getItemCount() {
        return BeanList.size();
    }

    /**
     * A static nested holder can still reach `onItemClickListener` because that field is static.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView state;
        LinearLayout linear;
        public MyViewHolder(View itemView) {
            super(itemView);

            state = (TextView) itemView.findViewById(R.id.state);
            linear = (LinearLayout) itemView.findViewById(R.id.linear);
            // Only the state text is clickable, so taps on other parts of the row layout are not
            // reported.
            state.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, getPosition());
            }
        }
    }
    public interface OnItemClickListener {
        void onItemClick(View view, int postion);

    }

}
