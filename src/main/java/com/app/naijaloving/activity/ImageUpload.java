/*
 * Lets the user crop a profile photo and uploads it as a multipart request for the stored user id.
 * Tapping the image or the choose-photo text opens the cropper. onActivityResult stores the
 * cropped file in mFile, previews it with Picasso and relabels the text. Next refuses to upload
 * until mFile is set, then updateImage builds the parts and enqueues Api.getUploadImage. A "true"
 * status in the JSON reply, or tapping skip, moves to BodyTypeActivity; a "false" status shows the
 * server's msg.
 */
package com.app.naijaloving.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.naijaloving.R;
import com.app.naijaloving.webservices.Api;
import com.app.naijaloving.webservices.ApiFactory;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ImageUpload extends AppCompatActivity implements View.OnClickListener {

    ImageView profileimage;
    TextView choosephoto;
    TextView next, skip;

    String Userid;
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    /**
     * Cropped output file; it stays null until a crop succeeds, and the check in onClick relies on
     * that.
     */
    private File mFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_upload);

        initviews();
        getSharedPrefdata();
    }

    @Override
    public void onBackPressed() { super.onBackPressed();
        finish(); }

    private void getSharedPrefdata()
    {
        pref = this.getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = pref.edit();

        // Null if the preferences hold no id.
        Userid = pref.getString("Userid", null);
    }

    private void initviews() {
        profileimage = (ImageView) findViewById(R.id.profileimage);
        choosephoto = (TextView) findViewById(R.id.choosephoto);

        skip = (TextView) findViewById(R.id.skip);
        next = (TextView) findViewById(R.id.next);

        profileimage.setOnClickListener(this);
        choosephoto.setOnClickListener(this);
        skip.setOnClickListener(this);
        next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.profileimage:
            // Both the image and the text open the same picker, so the two case labels fall
            // through to one call.
            case R.id.choosephoto:

                pickImage();
                break;

            case R.id.skip:

                Intent bodytype = new Intent(ImageUpload.this, BodyTypeActivity.class);
                startActivity(bodytype);
                finish();
                break;

            case R.id.next:

                if (getFile() == null)
                {
                    Toast.makeText(this, "Please select a photo", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    updateImage();
                }
                break;
        }
    }

    private void pickImage() {
        // Starts the cropper for a result; the outcome comes back through onActivityResult under
        // CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.activity().setGuidelines(CropImageView.Guidelines.ON).start(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results for any other request code are passed to super only and otherwise ignored.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            // A cancelled crop matches neither branch, so any earlier file and preview stay as
            // they were.
            if (resultCode == Activity.RESULT_OK) {
                Uri resultUri = result.getUri();

                // The file is built from the path of the returned Uri, so the upload later reads
                // the cropped image from that location on disk.
                File file = new File(resultUri.getPath());
                setfile(file);

                // fit() scales the image to the view's bounds, and the avatar drawable is shown if
                // loading fails.
                Picasso.with(this).load(getFile()).error(R.drawable.avatar).fit().into(profileimage);
                // The text changes after the first successful crop; picking again replaces mFile
                // with the new file.
                choosephoto.setText("Change photo");
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
                Log.e("ImageUpload", "crop error: " + error);
            }
        }
    }

    public void setfile(File this_file) {
        mFile = this_file;
    }

    public File getFile() {
        return mFile;
    }

    private void updateImage() {

        Api api = ApiFactory.getClient().create(Api.class);
        Map<String, RequestBody> map = new HashMap<>();

        // updateImage is reached only from onClick after its null check, so on that path this
        // branch runs.
        if (getFile() != null) {
            // The extension comes from the file Uri, e.g. ".../a.jpg" gives "jpg", which maps to
            // "image/jpeg"; an unknown or missing extension leaves mimeType null and the fallback
            // is used.
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(getFile()).toString());
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
            if (mimeType == null) {
                mimeType = "image/*";
            }
            RequestBody requestBody = RequestBody.create(MediaType.parse(mimeType), getFile());
            // The quotes inside the key mean that a part header written as name="<key>" reads
            // name="image"; filename="a.jpg", which gives the server a file name for the image.
            map.put("image\"; filename=\"" + getFile().getName() + "\"", requestBody);

            Log.e("url   .......", "IMAGE: " + map);
        }

        // The user id travels as its own part next to the image map.
        Call<ResponseBody> call = api.getUploadImage(RequestBody.create(MediaType.parse("multipart/form-data"), Userid), map);
        Log.e("url   .......", "getUploadImage: " + call.request().url());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(getApplicationContext(), " Fail,Please try again ", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    BufferedReader reader = null;
                    StringBuilder sb = new StringBuilder();
                    // A non-2xx reply has a null body, which throws here and is turned into the
                    // retry toast by the catch.
                    reader = new BufferedReader(new InputStreamReader(response.body().byteStream()));
                    String line;
                    while ((line = reader.readLine()) != null)
                    {   sb.append(line + "\n");   }
                    String result = sb.toString();
                    Log.e("new api === >>>>>>", "onResponse: " + result);

                    JSONObject jsonObject = new JSONObject(result);

                    if (jsonObject.getString("status").equalsIgnoreCase("true"))
                    {
                        // Success goes to the same screen as skip, so both paths lead to
                        // BodyTypeActivity.
                        Intent bodytype = new Intent(ImageUpload.this, BodyTypeActivity.class);
                        startActivity(bodytype);
                        finish();
                    }
                    else if (jsonObject.getString("status").equalsIgnoreCase("false"))
                    {
                        // A missing msg makes getString throw, which ends in the catch's retry
                        // toast.
                        String message = jsonObject.getString("msg");
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), " Fail,Please try again ", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
