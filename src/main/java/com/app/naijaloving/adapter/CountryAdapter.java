/*
 * Shows Country items, one item_country row each, displaying getCountry(). Taps on the country
 * text go to a static listener set through setListner, shared by every CountryAdapter instance.
 * The listener receives the tapped view and the holder's position, so it must map the position
 * back to a Country itself.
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
import com.app.naijaloving.model.Country;

import java.util.ArrayList;

public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.MyViewHolder> {
    private View view;
    MyViewHolder myholder;
    private ArrayList<Country> BeanList = null;
    Context context;
    /**
     * Static, so one listener serves every instance and the latest setListner call replaces it.
     * With null, taps do nothing.
     */
    public static OnItemClickListener onItemClickListener;

    public CountryAdapter(Context context, ArrayList<Country> templist) {
        this.context = context;
        this.BeanList = templist;
    }

    public static void setListner(OnItemClickListener onItemClickListener) {
        CountryAdapter.onItemClickListener = onItemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // view and myholder are overwritten on each creation and keep only the newest row.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_country, parent, false);
        myholder = new MyViewHolder(view);
        return myholder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Country country = BeanList.get(position);
        // Country objects must be non-null; only their name is shown.
        holder.country.setText(country.getCountry());
    }

    @Override
    public int getItemCount() {
        return BeanList.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView country;
        LinearLayout linear;

        public MyViewHolder(View itemView) {
            super(itemView);

            country = (TextView) itemView.findViewById(R.id.tv_country);
            linear = (LinearLayout) itemView.findViewById(R.id.linear);
            // Only the tv_country text receives taps; the surrounding LinearLayout does not.
            country.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                // The position is the one the holder has when tapped, not the one captured at
                // bind.
                onItemClickListener.onItemClick(v, getPosition());
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int postion);

    }

}
