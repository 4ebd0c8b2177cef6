/*
 * Lists members who showed interest in the user in a RecyclerView, binding a photo, an online dot,
 * a name, an age and a location for each row. A row tap stores the member's uid under "whoseid" in
 * the "MyPref" preferences and opens ViewProfileActivity. The add-friend tap hides its button at
 * once and calls Api.getAddFriend with the logged-in Userid and the tapped member's id. A refusal,
 * an exception or a network failure shows the button again with a toast. Userid is read from
 * preferences in onCreateViewHolder, so it is set only once a holder exists.
 */
package com.app.naijaloving.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.naijaloving.R;
import com.app.naijaloving.activity.ViewProfileActivity;
import com.app.naijaloving.model.PeopleInterestedInYou;
import com.app.naijaloving.webservices.Api;
import com.app.naijaloving.webservices.ApiFactory;
import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PeopleInterestedInyouAdapter extends RecyclerView.Adapter<PeopleInterestedInyouAdapter.MyViewHolder> {
    MyViewHolder myholder;
    /**
     * whoseid and username hold the member tapped last and are shared by all rows; getAddFriend
     * reads whoseid from here rather than taking it as an argument.
     */
    String whoseid, Userid,username,user_state_country;
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    private ArrayList<PeopleInterestedInYou> contactslist = null;

    public Context context;
    public PeopleInterestedInyouAdapter(ArrayList<PeopleInterestedInYou> contactslist,Context context) {
        this.contactslist=contactslist;
        this.context=context;
        // Ids come from getItemId, which returns the position, so an id names a slot rather than a
        // member.
        setHasStableIds(true);

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView profile,online,addfriend;
        public TextView name,age,city,country;
        View view;

        public MyViewHolder(View view) {
            super(view);
            this.view = view;
            profile = (ImageView) view.findViewById(R.id.image);
            name=(TextView) view.findViewById(R.id.tv_username);
            city=(TextView)view.findViewById(R.id.tv_city);
            age=(TextView)view.findViewById(R.id.tv_age);
            online=(ImageView) view.findViewById(R.id.online);
            addfriend=(ImageView) view.findViewById(R.id.addfriend);

            // A non-recyclable holder keeps the images loaded into it for this position only.
            setIsRecyclable(false);
        }
    }

    /**
     * The second parameter is the view type, which getItemViewType makes equal to the position.
     */
    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, final int position) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.peopleinterestedinyou_adapter, parent, false);

        v.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        // Userid is re-read for each new holder and is null when the key is absent.
        pref = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();
        Userid=pref.getString("Userid", null);

        myholder = new MyViewHolder(v);
        return myholder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {


        final PeopleInterestedInYou listitem = contactslist.get(position);

        // An empty profile URL shows the loading GIF itself; otherwise the GIF is a thumbnail
        // until the photo loads.
        if(listitem.getProfile().equals("")){
            ImageView imgView=(ImageView)holder.view.findViewById(R.id.image);
            Glide.with(context).load(R.drawable.loading_gif)
                    .thumbnail(Glide.with(context).load(R.drawable.loading_gif))
                    .into(imgView);


        }else{
            ImageView imgView=(ImageView)holder.view.findViewById(R.id.image);
            Glide.with(context).load(listitem.getProfile())
                    .thumbnail(Glide.with(context).load(R.drawable.loading_gif))
                    .into(imgView);

        }


        // Only "0" and "1" pick a dot; other values leave the layout's image.
        if (listitem.getOnline().equals("0")) {
            Picasso.with(context).load(R.drawable.greydot).error(R.drawable.greydot).fit().into(holder.online);
        }

        if (listitem.getOnline().equals("1")) {
            Picasso.with(context).load(R.drawable.greendot).error(R.drawable.greendot).fit().into(holder.online);
        }


        holder.name.setText(listitem.getUsername());
        holder.age.setText(listitem.getAge());

        // State and country are joined by a comma with no space, e.g. "Lagos,Nigeria".
        user_state_country=listitem.getState()+","+listitem.getCountry();
        holder.city.setText(user_state_country);


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                whoseid=listitem.getUid();
                // commit writes synchronously, so the uid is stored before the profile screen
                // starts.
                editor.putString("whoseid", whoseid);
                editor.commit();

                Intent intent=new Intent(context,ViewProfileActivity.class);
                context.startActivity(intent);
            }
        });
        holder.addfriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                username=holder.name.getText().toString();
                // whoseid has to be set before getAddFriend runs, because it builds the request
                // from that field.
                whoseid=listitem.getUid();
                getAddFriend(holder.addfriend);
                // The button is hidden as soon as the call is queued, so a gone view takes no
                // second tap while the request is pending; the callbacks show it again on failure.
                holder.addfriend.setVisibility(View.GONE);

            }
        });

    }

    @Override
    public int getItemCount() {
        return contactslist.size();

    }

    /**
     * Sends a friend request from Userid to the member in whoseid; the button is passed in so the
     * callbacks restore this row's button.
     */
    private void getAddFriend(final ImageView addfriend) {

        Api api= ApiFactory.getClient().create(Api.class);
        Call<ResponseBody> call=api.getAddFriend(Userid,whoseid);
        Log.e("url ......."," getAddFriend : "+call.request().url());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {

                    // Reads the body as lines and parses it as JSON. A null body from an error
                    // status throws here, and the catch restores the button.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.body().byteStream()));
                    StringBuilder out = new StringBuilder();
                    String newLine = System.getProperty("line.separator");
                    String line;
                    while ((line = reader.readLine()) != null) {
                        out.append(line + newLine);
                    }
                    String result = out.toString();
                    Log.e("new api === >>>>>>", "onResponse: "+result );
                    // Any status other than "false" keeps the button hidden.
                    JSONObject jsonObject = new JSONObject(result);

                    // a refusal shows its message and the add-friend button again
                    if (jsonObject.getString("status").equalsIgnoreCase("false")) {
                        addfriend.setVisibility(View.VISIBLE);
                        Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    addfriend.setVisibility(View.VISIBLE);
                    Toast.makeText(context, " Fail,Please try again ", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure shows the button again with the retry toast.
                addfriend.setVisibility(View.VISIBLE);
                Toast.makeText(context, " Fail,Please try again ", Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so no holder is shared between positions.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, e.g. the first row always has id 0.
        return position;
    }


}
