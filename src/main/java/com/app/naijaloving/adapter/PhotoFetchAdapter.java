/*
 * Shows a grid or list of the user's photos, loading each image from its URL with Picasso and
 * opening a full-size view in a dialog when a row is tapped. Each row's delete icon sends a delete
 * request for that photo's image id through the Retrofit `Api`. When the server answers with
 * status "true", the model is removed from the shared list and the adapter is notified. Whether
 * delete icons appear depends on `HomeFragment.homeAddPhotosClick` at the moment each row's holder
 * is created.
 */
package com.app.naijaloving.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.app.naijaloving.R;
import com.app.naijaloving.fragment.HomeFragment;
import com.app.naijaloving.model.PhotoFetchModel;
import com.app.naijaloving.webservices.Api;
import com.app.naijaloving.webservices.ApiFactory;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoFetchAdapter extends RecyclerView.Adapter<PhotoFetchAdapter.MyViewHolder> {

    /**
     * Static, so one listener is shared by every instance of this adapter; `setListner` replaces
     * it for all of them.
     */
    public static OnItemClickListener onItemClickListener;
    MyViewHolder myholder;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    String Userid, Whoseid;
    PhotoViewAttacher pAttacher;
    private ArrayList<PhotoFetchModel> photolist = null;
    public Context context;

    public PhotoFetchAdapter(ArrayList<PhotoFetchModel> photolist, Context context) {
        this.context = context;
        this.photolist = photolist;
    }

    public static void setListner(OnItemClickListener onItemClickListener) {
        PhotoFetchAdapter.onItemClickListener = onItemClickListener;
    }

    /**
     * Mode 0 is `MODE_PRIVATE`. This reads the same "MyPref" file and "whoseid" key that
     * `ViewsAdapter` writes when a profile row is tapped.
     */
    private void getSharedPrefdata() {
        pref = context.getSharedPreferences("MyPref", 0);
        editor = pref.edit();
        Userid = pref.getString("Userid", null);

        Whoseid = pref.getString("whoseid", null);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_photo_fetch, parent, false);
        // Runs on every holder creation, so the cached ids reflect the preference values current
        // at that time.
        getSharedPrefdata();

        myholder = new MyViewHolder(view);
        return myholder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final PhotoFetchModel photoFetchModel = photolist.get(position);
        String photo = photoFetchModel.getImage();
        // Picasso loads asynchronously and cancels any earlier request aimed at the same
        // `ImageView`, so a rebound row shows the newest photo.
        Picasso.with(context).load(photo).into(holder.image);
        holder.delete_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captures the model bound to this row rather than the position, so the click
                // deletes the photo the row showed when it was bound.
                String id = photoFetchModel.getImage_id().toString();
                Log.e("ONE", "~~~~~~~~~~~~~delid~~~~~~~~" + id);
                deletePhoto(id,photoFetchModel);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // show the photo full size in a borderless dialog
                String image = photoFetchModel.getImage();
                final Dialog mDialog = new Dialog(context);
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mDialog.setCancelable(true);
                mDialog.setCanceledOnTouchOutside(true);
                // The transparent background together with the title-less window leaves only the
                // image layout visible.
                mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                mDialog.setContentView(R.layout.viewphoto);
                ImageView photoview = (ImageView) mDialog.findViewById(R.id.image);
                Button view_profile = (Button) mDialog.findViewById(R.id.view_profile);
                view_profile.setVisibility(View.GONE);
                DisplayMetrics dm = new DisplayMetrics();
                WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                Display display = mWindowManager.getDefaultDisplay();
                display.getMetrics(dm);
                int width = Math.round(dm.widthPixels);
                int height = Math.round(dm.heightPixels);
                // If the URL fails to load, the `profile` drawable is shown in its place.
                Picasso.with(context).load(image).error(R.drawable.profile).into(photoview);
                mDialog.show();
            }
        });
    }

    /**
     * The request is asynchronous: the list changes only inside the callback, after the server
     * confirms the deletion.
     */
    private void deletePhoto(String id, final PhotoFetchModel photoFetchModel) {
        Api apiService = ApiFactory.getClient().create(Api.class);
        Call<ResponseBody> call = apiService.delete_photos(id);
        Log.e("url   .......", "getPhoto  : " + call.request().url());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Reads the whole body line by line into one string, adding a newline after
                    // each line, before JSON parsing.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.body().byteStream()));
                    StringBuilder out = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        out.append(line + "\n");
                    }
                    String finalJson = out.toString();
                    JSONObject obj = new JSONObject(finalJson);
                    String status=obj.getString("status");
                    // The status is compared as text ignoring case, so "true" and "TRUE" both
                    // count as success; any other value leaves the list unchanged and shows no
                    // message.
                    if (status.equalsIgnoreCase("true")){
                        // The index is looked up again at response time because other rows may
                        // have been removed since the click. For example, if the photo was at
                        // index 3 and an earlier row was deleted first, it is now found at index
                        // 2.
                        int position = photolist.indexOf(photoFetchModel);
                        photolist.remove(position);
                        notifyItemRemoved(position);
                        notifyItemRangeChanged(position, photolist.size());
                        notifyDataSetChanged();
                    } else  if (status.equalsIgnoreCase("false")){
                        String msg=obj.getString("msg");
                        // A "false" status shows the server's `msg` text as a long toast.
                        Toast.makeText(context,msg, Toast.LENGTH_LONG).show();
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
    public int getItemCount() {
        return photolist.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView image;
        ImageView delete_image;
        public MyViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image_Photo);
            delete_image = (ImageView) itemView.findViewById(R.id.delete_image);
            // The flag is checked once per holder. Holders created before the flag changes keep
            // their earlier visibility when they are reused.
            if (HomeFragment.homeAddPhotosClick){
                delete_image.setVisibility(View.VISIBLE);
            }else {
                delete_image.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // Passes the holder's position at click time, not the position at bind time.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, getPosition());
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int postion);
    }
}
