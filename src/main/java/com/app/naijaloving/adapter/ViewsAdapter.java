/*
 * Lists the people who viewed the user's profile: photo, online dot, name, age and "city, country"
 * for each. Tapping a row saves that viewer's uid under "whoseid" in the "MyPref" preferences and
 * opens `ViewProfileActivity`. Tapping the close icon sends a delete request tagged "profileview"
 * for the current user's `Userid` and that viewer's uid. On a "true" status, the entry is removed
 * from the list. Every position gets its own view type and stable id, and holders are marked
 * non-recyclable.
 */
package com.app.naijaloving.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.naijaloving.R;
import com.app.naijaloving.activity.ViewProfileActivity;
import com.app.naijaloving.model.Views;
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

public class ViewsAdapter extends RecyclerView.Adapter<ViewsAdapter.MyViewHolder> {

    public Context context;
    private ArrayList<Views> viewsList = null;
    MyViewHolder myholder;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    String Userid, whoseid, delid, delname, user_state_country;

    public ViewsAdapter(ArrayList<Views> viewsList, Context context) {
        this.viewsList = viewsList;
        this.context = context;
        // Stable ids come from `getItemId`, which hashes each viewer's uid.
        setHasStableIds(true);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_views_listview, parent, false);
        // The image is sized to a square half the screen width. For example, a 1080-pixel-wide
        // display gives a 540×540 image.
        ImageView imageview = (ImageView) view.findViewById(R.id.image);
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = mWindowManager.getDefaultDisplay();
        display.getMetrics(dm);
        int width = Math.round(dm.widthPixels);
        int height = Math.round(dm.heightPixels);
        // square image, half the screen width
        imageview.getLayoutParams().width = (int) (width * 0.50);
        imageview.getLayoutParams().height = (int) (width * 0.50);
        imageview.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Row width fills the RecyclerView and height wraps the content, replacing whatever layout
        // params the inflated view had.
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        // Loads `Userid` and the shared `editor` that the row click and the delete request both
        // rely on.
        getSharedPrefdata();
        myholder = new MyViewHolder(view);
        return myholder;
    }

    private void getSharedPrefdata() {
        pref = context.getSharedPreferences("MyPref", 0);
        editor = pref.edit();
        Userid = pref.getString("Userid", null);
    }

    @Override
    public void onBindViewHolder(final ViewsAdapter.MyViewHolder holder, final int position) {

        final Views views = viewsList.get(position);
        // An empty profile URL shows only the loading GIF. Otherwise the GIF acts as a thumbnail
        // until the profile image arrives.
        if (views.getProfile().equals("")) {
            ImageView imageView = (ImageView) holder.view.findViewById(R.id.image);
            Glide.with(context)
                    .load(R.drawable.loading_gif)
                    .thumbnail(Glide.with(context).load(R.drawable.loading_gif))
                    .into(imageView);

        } else {
            ImageView imageView = (ImageView) holder.view.findViewById(R.id.image);
            Glide.with(context).load(views.getProfile())
                    .thumbnail(Glide.with(context).load(R.drawable.loading_gif))
                    .into(imageView);
        }
        // Any online value other than "0" shows the green dot.
        if (views.getOnline().equals("0")) {
            Picasso.with(context).load(R.drawable.greydot).error(R.drawable.greydot).fit().into(holder.online);
        } else {
            Picasso.with(context).load(R.drawable.greendot).error(R.drawable.greendot).fit().into(holder.online);
        }

        if (views.getOnline().equals("0")) {
            Picasso.with(context).load(R.drawable.greydot).error(R.drawable.greydot).fit().into(holder.online);

        }
        if (views.getOnline().equals("1")) {
            Picasso.with(context).load(R.drawable.greendot).error(R.drawable.greendot).fit().into(holder.online);
        }

        holder.name.setText(views.getName());
        holder.age.setText(views.getAge());
        // Joins city and country with a comma and space, for example "Ikeja" and "Nigeria" become
        // "Ikeja, Nigeria".
        user_state_country=views.getCity()+", "+views.getCountry();
        holder.city.setText(user_state_country);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                whoseid = views.getUid();
                // `commit` writes synchronously, so the value is saved before the activity is
                // started.
                editor.putString("whoseid", whoseid);
                editor.commit();
                Intent mIntent = new Intent(context, ViewProfileActivity.class);
                context.startActivity(mIntent);
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delname = holder.name.getText().toString();
                // `delid` is stored in a field because `deleteProfileView` reads it from there as
                // the viewed user's id. It must be set before that call.
                delid = views.getUid().toString();
                deleteProfileView(views);
            }
        });
    }

    @Override
    public int getItemCount() {
        return viewsList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView profile, delete, online;
        public TextView name, age, city, country;
        View view;

        public MyViewHolder(View view) {
            super(view);
            this.view = view;
            profile = (ImageView) view.findViewById(R.id.image);
            name = (TextView) view.findViewById(R.id.tv_name);
            age = (TextView) view.findViewById(R.id.tv_age);
            city = (TextView) view.findViewById(R.id.tv_city);
            delete = (ImageView) view.findViewById(R.id.close);
            online = (ImageView) view.findViewById(R.id.online);
            // Holders are never recycled, so each row keeps its own views and image loads.
            setIsRecyclable(false);
        }
    }

    private void deleteProfileView(final Views views) {
        Api apiService = ApiFactory.getClient().create(Api.class);
        // Sends the current user's id, the viewer's id and the type "profileview" so the server
        // can tell which kind of contact to delete.
        Call<ResponseBody> call = apiService.deleteContactsData(Userid, delid, "profileview");
        Log.e("url   .......", "deleteProfileView: " + call.request().url());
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
                    Log.e("new api==>>>>>>", "onResponse: " + "deleteProfileView" + finalJson);
                    JSONObject obj = new JSONObject(finalJson);
                    String status = obj.getString("status");
                    if (status.equalsIgnoreCase("true")) {
                        // The entry is located by lookup when the response arrives, because
                        // earlier removals may have shifted its index since the click.
                        int position = viewsList.indexOf(views);
                        viewsList.remove(position);
                        notifyItemRemoved(position);
                        notifyItemRangeChanged(position, viewsList.size());
                        notifyDataSetChanged();
                    } else if (status.equalsIgnoreCase("false")) {
                        String msg = obj.getString("msg");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // The id is the uid's `hashCode`, so two entries with the same uid share an id.
        return viewsList.get(position).getUid().hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row a distinct view type, so RecyclerView never binds
        // one row's holder to another position.
        return position;
    }

}
