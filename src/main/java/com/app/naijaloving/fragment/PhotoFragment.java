/*
 * Shows a two-column grid of a user's photos and, for the signed-in user's own photos, lets them
 * crop and upload a new one. checkData reads the static flag HomeFragment.homeAddPhotosClick. When
 * it is set, checkData shows the upload card and loads the photos for Userid; otherwise it hides
 * the card and loads the photos for the stored "whoseid". Uploading runs as a chain: a card tap
 * starts the crop activity, onActivityResult stores the cropped file in mFile, showPopup previews
 * it, and its send button calls getChatImageSave. A successful upload then calls getPhotoData
 * again to rebuild the grid. mFile carries the image from crop to upload, and photoFetchModels
 * carries parsed entries from getPhotoData to setData.
 */
package com.app.naijaloving.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.app.naijaloving.R;
import com.app.naijaloving.adapter.PhotoFetchAdapter;
import com.app.naijaloving.model.PhotoFetchModel;
import com.app.naijaloving.webservices.Api;
import com.app.naijaloving.webservices.ApiFactory;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PhotoFragment extends Fragment {

    View view;
    Context context;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * Userid is the signed-in user; Whoseid is the profile being viewed. Both come from "MyPref"
     * and are null if absent.
     */
    String Userid, Whoseid;
    RecyclerView recyclePhoto;
    String Status, Id, Image, Image_Id;
    ArrayList<PhotoFetchModel> photoFetchModels;
    PhotoFetchAdapter photoFetchAdapter;
    CardView card_upload_image;
    Uri imageUri;
    /**
     * Holds the cropped image between onActivityResult and the upload; read and written through
     * getFile and setfile.
     */
    private File mFile;
    private String FileName = "";
    FrameLayout popup;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_photo, container, false);
        context = inflater.getContext();
        getSharedPrefdata();
        // Must precede checkData: that call uses card_upload_image, and getPhotoData adds to
        // photoFetchModels, both of which are set up in initviews.
        initviews();
        checkData();
        return view;
    }

    private void checkData() {

        if (HomeFragment.homeAddPhotosClick) {
            card_upload_image.setVisibility(View.VISIBLE);
            getPhotoData(Userid);
        } else {
            card_upload_image.setVisibility(View.GONE);
            getPhotoData(Whoseid);

        }

    }

    private void getSharedPrefdata() {
        pref = context.getSharedPreferences("MyPref", 0); // 0 - for private mode
        editor = pref.edit();
        Userid = pref.getString("Userid", null);
        // Only read when the home flag is false.
        Whoseid = pref.getString("whoseid", null);
    }


    private void getPhotoData(String whoseid) {

        if (photoFetchModels.size() > 0) {
            // a new list: the shown adapter keeps its own until the reply replaces it
            photoFetchModels = new ArrayList<>();
        }


        Api api = ApiFactory.getClient().create((Api.class));
        Call<ResponseBody> call = api.get_Photos(whoseid);
        Log.e("url   .......", "getPhoto  : " + call.request().url());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {


                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.body().byteStream()));
                    StringBuilder out = new StringBuilder();
                    String newLine = System.getProperty("line.separator");
                    String line;
                    while ((line = reader.readLine()) != null) {
                        out.append(line);
                        out.append(newLine);
                    }
                    String json = out.toString();
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);

                            // Image and Image_Id are overwritten for each entry. A missing key
                            // throws and sends the reply to the catch block, so setData is never
                            // called and the grid keeps its previous adapter.
                            Image = object.getString("image");
                            Image_Id = object.getString("img_id");


                            PhotoFetchModel photoFetchModel = new PhotoFetchModel(Id, Image, Status, Image_Id);
                            photoFetchModels.add(photoFetchModel);


                        }

                        // The "photos_status" value is saved only when the request was for the
                        // signed-in user's own photos. commit writes it synchronously.
                        if (whoseid.equalsIgnoreCase(Userid)) {
                            String photos_status = jsonObject.getString("photos_status");
                            editor.putString("photos_status", photos_status);
                            editor.commit();
                        }

                        setData();
                    } else if (jsonObject.getString("status").equalsIgnoreCase("false")) {

                        // On a "false" status the server's message is shown as a long toast and
                        // the grid is left unchanged.
                        String msg = jsonObject.getString("msg");
                        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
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




    /**
     * Replaces any existing adapter with a new one over the current list.
     */
    private void setData() {
        photoFetchAdapter = new PhotoFetchAdapter(photoFetchModels, context);
        recyclePhoto.setAdapter(photoFetchAdapter);
        photoFetchAdapter.notifyDataSetChanged();

    }


    private void initviews() {

        recyclePhoto = (RecyclerView) view.findViewById(R.id.recyclerView);
        card_upload_image = (CardView) view.findViewById(R.id.card_upload_image);
        popup = (FrameLayout) view.findViewById(R.id.popup);


        // Created here so getPhotoData can call size() and add() on it.
        photoFetchModels = new ArrayList<>();

        recyclePhoto.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        recyclePhoto.setLayoutManager(gridLayoutManager);

        card_upload_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImageFromCamera();
            }
        });

        // Setting a listener makes this layout clickable, so taps on it are consumed here and do
        // not reach views underneath it.
        popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    /**
     * Despite the name, this starts the crop library's activity with guidelines on; because this
     * fragment is passed to start, the result comes back to onActivityResult below. The URI
     * computed here is not used later, since the crop result supplies its own.
     */
    private void pickImageFromCamera() {

        // A millisecond timestamp name, e.g. 1234567890123.png.
        FileName = System.currentTimeMillis() + ".png";

        imageUri = getPhotoFileUri(FileName);
        CropImage.activity().setGuidelines(CropImageView.Guidelines.ON)
                .start(context, this);

    }
    /**
     * Returns a file URI inside the app's own external Pictures directory and creates that
     * directory if needed; returns null when external storage is not mounted.
     */
    public Uri getPhotoFileUri(String fileName) {
        // Get safe storage directory for photos
        // Use `getExternalFilesDir` on Context to access package-specific directories.
        if (isExternalStorageAvailable()) {
            File mediaStorageDir = new File(
                    context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "");

            // Create the storage directory if it does not exist
            if (!mediaStorageDir.exists()) {

                mediaStorageDir.mkdirs();

            }

            // Return the file target for the photo based on filename
            return Uri.fromFile(new File(mediaStorageDir.getPath() + File.separator +  fileName));
        }

        return null;
    }

    private boolean isExternalStorageAvailable() {
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts; a read-only mount returns false.
        return state.equals(Environment.MEDIA_MOUNTED);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        Log.e("aajaa", "222=====" + requestCode);
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // Unpacks the crop library's result, which holds the output URI or an error.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            File imageFile;
            if (resultCode == Activity.RESULT_OK) {
                Log.e("two", "====" + resultCode);
                Uri resultUri = result.getUri();

                // Treats the result URI as a file path, so it only works for file-scheme URIs.
                imageFile = new File(resultUri.getPath());
                setfile(imageFile);

                showPopup();
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
                Log.e("error", "========" + error);

            }
        }


    }

    private void showPopup() {
        // A preview dialog of the cropped image, with a button that starts the upload.
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.camera_popup);

        ImageView result_image = (ImageView) dialog.findViewById(R.id.result_image);
        ImageView sendmsg = (ImageView) dialog.findViewById(R.id.sendmsg1);

        sendmsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // upload image

                getChatImageSave();
                // Closes at once, while the upload is still running in the background.
                dialog.dismiss();
            }
        });

        // Loads the cropped file, shows the launcher icon if loading fails, and scales the image
        // to the view's size.
        Picasso.with(context)
                .load(getFile())
                .error(R.mipmap.ic_launcher)
                .fit()
                .into(result_image);

        dialog.show();
    }


    /**
     * Builds a multipart request from the cropped file plus the user id, then rebuilds the grid on
     * success.
     */
    private void getChatImageSave() {
        Api api = ApiFactory.getClient().create((Api.class));

        Map<String, RequestBody> map = new HashMap<>();
        if (getFile() != null) {

            // Takes the extension from the file URI and maps it to a MIME type, e.g. "a.png" gives
            // "png" and then "image/png".
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(getFile()).toString());
            RequestBody imagepart = RequestBody.create(MediaType.parse(MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension)), getFile());
            RequestBody body = RequestBody.create(MediaType.parse(""), getFile());


            // Retrofit uses a PartMap key as the part name, so embedding the filename in the key
            // puts it into the Content-Disposition header, e.g. image"; filename="123.png".
            map.put("image" + "\"; filename=\"" + getFile().getName() + "\"", imagepart);

            Log.e("111", "IMAGE: " + map);
        }
        // The user id is sent as its own part, separate from the image map.
        RequestBody userid = RequestBody.create(MediaType.parse("multipart/form-data"), Userid);


        // If no file was stored, the map is empty and only the user id is sent.
        Call<ResponseBody> call = api.getUploadImage(map, userid);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.body().byteStream()));
                    StringBuilder out = new StringBuilder();
                    String newLine = System.getProperty("line.separator");
                    String line;
                    while ((line = reader.readLine()) != null) {
                        out.append(line);
                        out.append(newLine);
                    }
                    String json = out.toString();
                    Log.e("111", "getUploadImage onResponse: " + json);

                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                        // Reloads the signed-in user's photos, which starts a new list and sets a
                        // new adapter.
                        getPhotoData(Userid);
                    } else if (jsonObject.getString("status").equalsIgnoreCase("false")) {

                        String msg = jsonObject.getString("msg");
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The exception text is shown to the user as a toast and also logged.
                    Toast.makeText(context, "Exception is-->>" + e, Toast.LENGTH_SHORT).show();
                    Log.e("111", "~~~~~Exception~~~" + e);

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {


            }
        });

    }



    public void setfile(File file) {
        this.mFile = file;
    }

    public File getFile() {
        return mFile;
    }

}
