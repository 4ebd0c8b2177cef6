/*
 * Shows the user's interests, each with a close button, and deletes one on the server when its
 * button is tapped. The tapped item is taken out of the list at once. The remaining interests are
 * joined with commas and sent with the stored user id through the Api's setMyinterest call. The
 * response then either confirms the removal to the RecyclerView or puts the item back and shows a
 * message. The user id is read from "MyPref" in onCreateViewHolder, which runs before any close
 * button can be tapped.
 */
package com.app.naijaloving.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.app.naijaloving.R;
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

public class MyInterestAdapter extends RecyclerView.Adapter<MyInterestAdapter.MyViewHolder>  {
    MyViewHolder myholder;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    String Userid;
    private ArrayList<String> list =null;
    public Context context;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView text;
        public TextView close;
        CardView cd1;

        public MyViewHolder(View itemView) {
            super(itemView);

            text = itemView.findViewById(R.id.text);
            close = itemView.findViewById(R.id.close);
            cd1 = itemView.findViewById(R.id.cd1);

        }
    }
    public MyInterestAdapter(ArrayList<String> list, Context context) {
        this.list = list;
        this.context = context;

    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.my_interest_item,parent,false);

        pref = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();
        Userid = pref.getString("Userid", null);

        myholder=new MyViewHolder(view);

        return myholder;
    }
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.text.setText(list.get(position));



        holder.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // the interest this row shows now: its bound position is stale once another row is removed
                    String item = holder.text.getText().toString();
                    // indexOf finds the first match, so with duplicate names the first copy is
                    // removed. A text not in the list gives -1, so remove throws; the catch below
                    // logs it and no request is sent.
                    int at = list.indexOf(item);
                    list.remove(at);
                    String str = "";
                    // Example: with [Music, Travel, Reading] and Travel closed, at is 1 and the
                    // loop builds "Music,Reading,", and the trailing comma is then cut. Removing
                    // the last interest leaves str empty, and the empty string is still sent.
                    for (String hob : list) {
                        str = str + hob + ",";
                    }
                    if (str.length() > 0) {
                        str = str.substring(0, str.length() - 1);
                        Log.e("oneee", "~~~~Hobbies~~~~~~~~~~~" + str);
                    } else {
                        str = "";
                    }
                    setHobbies(str, at, holder, item);
                }catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
        });


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private void setHobbies(String hobby, final int position, final MyViewHolder holder, final String item) {

        // A Retrofit client is built on each call. The request carries the full remaining list,
        // not the removed item, together with Userid.
        Api api = ApiFactory.getClient().create(Api.class);
        Call call = api.setMyinterest(hobby,Userid);

        Log.e("url   .......", "set hobby-: " + call.request().url());

        // enqueue returns at once and the callbacks run later, when the list may already have
        // changed; position and item are the values captured at tap time.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    BufferedReader reader = null;
                    StringBuilder sb = new StringBuilder();
                    // The body is read line by line and rejoined with newlines before JSON
                    // parsing. For a non-2xx response body() is null, and the resulting exception
                    // goes to the catch, which restores the item.
                    reader = new BufferedReader(new InputStreamReader(response.body().byteStream()));

                    String line;

                    while ((line = reader.readLine()) != null) {
                        sb.append(line + "\n");
                    }
                    String result = sb.toString();
                    Log.e("new api === >>>>>>", "onResponse: "+result);

                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");

                    // status is compared as text, ignoring case: "true" keeps the item removed and
                    // tells the RecyclerView, while "false" reinserts it and shows the server's
                    // msg.
                    if (status.equalsIgnoreCase("true")) {
                        holder.cd1.setVisibility(View.VISIBLE);
                        notifyItemRemoved(position);
                        notifyItemRangeChanged(position, list.size());
                        notifyDataSetChanged();

                    }
                    else if(jsonObject.getString("status").equalsIgnoreCase("false")){
                        // not removed on the server: the interest and its row stay
                        holder.cd1.setVisibility(View.VISIBLE);
                        String msg = jsonObject.getString("msg");
                        // Clamps the index because the list may have shrunk since the tap.
                        // Reinserting at old index 2 into a list that now holds one item puts it
                        // at index 1 instead of throwing.
                        list.add(Math.min(position, list.size()), item);
                        notifyDataSetChanged();
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    list.add(Math.min(position, list.size()), item);
                    notifyDataSetChanged();
                    Toast.makeText(context, " Fail,Please try again ", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a network or conversion failure the item goes back into the list, undoing the
                // local removal.
                list.add(Math.min(position, list.size()), item);
                notifyDataSetChanged();
                Toast.makeText(context, " Fail,Please try again ", Toast.LENGTH_SHORT).show();
            }
        });

    }

}
