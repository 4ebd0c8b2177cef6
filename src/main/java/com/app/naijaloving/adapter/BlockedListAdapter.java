/*
 * Shows each blocked user's name in a RecyclerView row with an unblock button. Tapping the button
 * sends the stored Userid, the row's uid and the literal "block" to the Api's deleteContactsData.
 * On a "true" status the entry is removed from blockList and the RecyclerView is told which row
 * went away. The constructor keeps the caller's list object itself, so those removals also change
 * the caller's list.
 */
package com.app.naijaloving.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.app.naijaloving.R;
import com.app.naijaloving.model.BlockedList;
import com.app.naijaloving.webservices.Api;
import com.app.naijaloving.webservices.ApiFactory;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BlockedListAdapter extends RecyclerView.Adapter<BlockedListAdapter.MyViewHolder> {
    /**
     * Backing list for getItemCount and binding; unblockUser removes entries from it on the
     * callback, which keeps the row count and the data in step.
     */
    private ArrayList<BlockedList> blockList = null;
    public Context context;
    MyViewHolder myholder;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * Filled in onCreateViewHolder, so it is set before any row can be bound or its button tapped.
     */
    String Userid;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        Button unblock;

        public MyViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            unblock = (Button) itemView.findViewById(R.id.btn_unblock);
        }
    }

    public BlockedListAdapter(ArrayList<BlockedList> blockList, Context context) {
        this.blockList = blockList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_blocked_member, parent, false);

        // Userid is reloaded from "MyPref" each time a holder is created, so unblockUser uses
        // whatever value was stored at the latest creation.
        pref = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();
        Userid = pref.getString("Userid", null);

        myholder = new MyViewHolder(view);
        return myholder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The click captures the item rather than the position, because positions shift after
        // removals; unblockUser finds the item's current index again.
        final BlockedList blocked = blockList.get(position);
        holder.name.setText(blocked.getUsername());

        holder.unblock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unblockUser(blocked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return blockList.size();
    }

    private void unblockUser(final BlockedList blocked) {
        Api apiService = ApiFactory.getClient().create(Api.class);
        Call<ResponseBody> call = apiService.deleteContactsData(Userid, blocked.getUid(), "block");
        Log.e("url   .......", "unblockUser: " + call.request().url());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.body().byteStream()));
                    StringBuilder out = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        out.append(line + "\n");
                    }
                    String finalJson = out.toString();
                    Log.e("new api==>>>>>>", "onResponse: unblockUser" + finalJson);
                    JSONObject obj = new JSONObject(finalJson);
                    String status = obj.getString("status");
                    if (status.equalsIgnoreCase("true")) {
                        // The index is looked up now, since earlier removals may have moved the
                        // entry. It is -1 when the entry is already gone, for example after two
                        // quick taps whose responses both succeed, and then only the toast is
                        // shown.
                        int position = blockList.indexOf(blocked);
                        if (position != -1) {
                            blockList.remove(position);
                            notifyItemRemoved(position);
                            // Rebinds the rows from the removed index onward so their positions
                            // match the shortened list.
                            notifyItemRangeChanged(position, blockList.size());
                        }
                        Toast.makeText(context, blocked.getUsername() + " is unblocked", Toast.LENGTH_SHORT).show();
                    } else if (status.equalsIgnoreCase("false")) {
                        String msg = obj.getString("msg");
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Read or parse errors, including a null body on a non-2xx response, show the
                    // generic retry message and leave the list unchanged.
                    Toast.makeText(context, " Fail,Please try again ", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network failure leaves the row in place so the user can tap unblock again.
                Toast.makeText(context, " Fail,Please try again ", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
