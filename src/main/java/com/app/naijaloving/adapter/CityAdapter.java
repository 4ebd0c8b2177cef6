/*
 * Shows city name strings, one item_city row each. Taps on the city text go to a static listener
 * set through setListner and shared by every CityAdapter instance. The listener receives the
 * tapped view and the holder's position, not the city, so it must look the city up in its own copy
 * of the list.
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

import java.util.ArrayList;

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.MyViewHolder> {
    private View view;
    MyViewHolder myholder;
    private ArrayList<String> BeanList = null;
    Context context;
    /**
     * Static: the last setListner call wins for all instances and outlives any one adapter. While
     * it is null, taps are ignored.
     */
    public static OnItemClickListener onItemClickListener;

    public CityAdapter(Context context, ArrayList<String> templist) {
        this.context = context;
        this.BeanList = templist;
    }

    public static void setListner(OnItemClickListener onItemClickListener) {
        CityAdapter.onItemClickListener = onItemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // view and myholder keep only the most recently created row.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city, parent, false);
        myholder = new MyViewHolder(view);
        return myholder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        String city = BeanList.get(position);
        holder.city.setText(city);
    }

    @Override
    public int getItemCount() {
        return BeanList.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView city;
        LinearLayout linear;

        public MyViewHolder(View itemView) {
            super(itemView);

            city = (TextView) itemView.findViewById(R.id.city);
            linear = (LinearLayout) itemView.findViewById(R.id.linear);
            // Only the text view is clickable, not the whole row.
            city.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                // getPosition gives the holder's position in the list at tap time, which the
                // listener uses as an index.
                onItemClickListener.onItemClick(v, getPosition());
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int postion);

    }

}
