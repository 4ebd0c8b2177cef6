/*
 * Tests photo handling in HomeActivity: the camera icon upload, and the photo grid opened from
 * addphotoes, where photos are added, deleted and viewed. cropAPhoto acts as both the cropper
 * screen and the gallery. It takes the intent the app started for a result, runs CropImageActivity
 * with it, and answers the cropper's gallery request with a PNG file. It then hands the cropper's
 * result back to the app. Server replies arrive on other threads, so each check polls with
 * StandIns.until on the member record in StandIns.site or on the grid adapter.
 */
package com.app.naijaloving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.app.naijaloving.activity.HomeActivity;
import com.app.naijaloving.fragment.PhotoFragment;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhotosTest {

    /**
     * Unlike MenuTest.home, this waits until the username view has text, so the profile has loaded
     * before the test goes on.
     */
    private static HomeActivity openHome(String id) {
        StandIns.signIn(id);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        StandIns.until(() -> ((TextView) home.findViewById(R.id.username)).length() > 0);
        return home;
    }

    /**
     * optJSONArray returns null when the record has no photos key, and length() would then throw.
     */
    private static JSONArray photos(String id) {
        return StandIns.site.member(id).optJSONArray("photos");
    }

    /** The cropper the app started picks a photo from the gallery, crops it, and its result goes back to the app. */
    private static void cropAPhoto(Activity app) throws Exception {
        // getNextStartedActivityForResult removes the intent it returns, so the null check below
        // proves the app started exactly one cropper.
        Intent cropper = shadowOf(app).getNextStartedActivityForResult().intent;
        assertEquals(CropImageActivity.class.getName(), cropper.getComponent().getClassName());
        assertNull("a second crop screen", shadowOf(app).getNextStartedActivityForResult());
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "gallery.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 64 by 48 PNG is written to the files directory; its content does not matter, only
            // that it decodes.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropper).setup().get();
        // On setup, the cropper asks for a gallery pick; that request is answered with the file's
        // URI.
        Intent gallery = shadowOf(crop).getNextStartedActivityForResult().intent;
        shadowOf(crop).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // Passing the original cropper intent back lets the app's result match the request it
        // made.
        shadowOf(app).receiveResult(cropper, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    private static RecyclerView photoGrid(HomeActivity home) {
        home.findViewById(R.id.addphotoes).performClick();
        // A condition that is already true makes until idle the looper once and return.
        StandIns.until(() -> true);
        Fragment photos = home.getSupportFragmentManager().findFragmentById(R.id.frame_id);
        assertTrue(photos instanceof PhotoFragment);
        return photos.getView().findViewById(R.id.recyclerView);
    }

    /**
     * Positions that are not laid out have no view holder, and findViewHolderForAdapterPosition
     * then returns null, so the grid is first laid out at 1080 by 1920.
     */
    private static View row(RecyclerView grid, int position) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void cameraIconCropsAndUploadsMyProfilePhoto() throws Exception {
        String id = StandIns.member("dayo");
        HomeActivity home = openHome(id);

        home.findViewById(R.id.camera).performClick();
        cropAPhoto(home);

        // A member's first photo gets status "1", and the member record then has photos_status "1"
        // and a path ending in .jpg.
        StandIns.until(() -> photos(id).length() == 1);
        assertEquals("1", photos(id).optJSONObject(0).optString("status"));
        assertEquals("1", StandIns.site.member(id).optString("photos_status"));
        assertTrue(StandIns.site.member(id).optString("path").endsWith(".jpg"));
    }

    @Test
    public void photosAreListedUploadedDeletedAndViewed() throws Exception {
        String id = StandIns.completeMember("efe");
        // This is the single photo completeMember uploaded; the test later checks that it stays at
        // index 0.
        String profilePhoto = photos(id).optJSONObject(0).optString("img_id");
        HomeActivity home = openHome(id);
        // The button label counts the photos, so "Add Photos(1)" means the count has loaded.
        StandIns.until(() -> ((TextView) home.findViewById(R.id.addphotoes)).getText().toString().equals("Add Photos(1)"));
        RecyclerView grid = photoGrid(home);
        StandIns.until(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 1);

        home.getSupportFragmentManager().findFragmentById(R.id.frame_id).getView()
                .findViewById(R.id.card_upload_image).performClick();
        cropAPhoto(home);
        // After cropping, a preview dialog appears; sendmsg1 sends the upload.
        Dialog preview = ShadowDialog.getLatestDialog();
        assertNotNull(preview.findViewById(R.id.result_image));
        preview.findViewById(R.id.sendmsg1).performClick();
        StandIns.until(() -> photos(id).length() == 2 && grid.getAdapter().getItemCount() == 2);
        // The second photo gets status "0", while the first photo, in
        // cameraIconCropsAndUploadsMyProfilePhoto, got "1".
        assertEquals("0", photos(id).optJSONObject(1).optString("status"));
        assertEquals(profilePhoto, photos(id).optJSONObject(0).optString("img_id"));

        // Deleting row 1 removes the newly added photo and leaves the profile photo as the only
        // entry.
        row(grid, 1).findViewById(R.id.delete_image).performClick();
        StandIns.until(() -> photos(id).length() == 1 && grid.getAdapter().getItemCount() == 1);
        assertEquals(profilePhoto, photos(id).optJSONObject(0).optString("img_id"));

        row(grid, 0).performClick();
        Dialog viewer = ShadowDialog.getLatestDialog();
        assertTrue(viewer.isShowing());
        assertNotNull(viewer.findViewById(R.id.image));
        // In this viewer, the view_profile control is hidden with GONE.
        assertEquals(View.GONE, viewer.findViewById(R.id.view_profile).getVisibility());
    }

    @Test
    public void memberWithoutPhotosIsToldSoAndHerFirstPhotoCounts() throws Exception {
        String id = StandIns.member("femi");
        HomeActivity home = openHome(id);
        RecyclerView grid = photoGrid(home);
        StandIns.until(() -> ShadowToast.showedToast("No photos yet"));
        // Before anything loads, the adapter may still be null, so both null and empty are
        // accepted.
        assertTrue(grid.getAdapter() == null || grid.getAdapter().getItemCount() == 0);

        home.getSupportFragmentManager().findFragmentById(R.id.frame_id).getView()
                .findViewById(R.id.card_upload_image).performClick();
        cropAPhoto(home);
        ShadowDialog.getLatestDialog().findViewById(R.id.sendmsg1).performClick();
        StandIns.until(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 1);
        // Mode 0 is MODE_PRIVATE. The first photo updates the app's own stored photos_status as
        // well as the server's.
        assertEquals("1", home.getSharedPreferences("MyPref", 0).getString("photos_status", null));
    }
}
