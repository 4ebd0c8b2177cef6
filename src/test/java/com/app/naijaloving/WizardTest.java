/*
 * Drives the profile wizard's activities under Robolectric, one screen at a time. The tests check
 * each screen's behaviour and what the server in StandIns.site stored for the signed-in member.
 * Each test gets a member id from StandIns.member and signs it in before building the first
 * activity. The helper next chains the steps, so a single sequence of calls walks the whole
 * wizard. The other tests check the refusals and failure messages that keep a step open.
 */
package com.app.naijaloving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.app.naijaloving.activity.BodyTypeActivity;
import com.app.naijaloving.activity.DescribeYourselfActivity;
import com.app.naijaloving.activity.DrinkActivity;
import com.app.naijaloving.activity.EducationActivity;
import com.app.naijaloving.activity.EthinicityActivity;
import com.app.naijaloving.activity.HaveChildrenActivity;
import com.app.naijaloving.activity.HeightActivity;
import com.app.naijaloving.activity.HobbyActivity;
import com.app.naijaloving.activity.HomeActivity;
import com.app.naijaloving.activity.ImageUpload;
import com.app.naijaloving.activity.LivingActivity;
import com.app.naijaloving.activity.MaritalStatusActivity;
import com.app.naijaloving.activity.RelationActivity;
import com.app.naijaloving.activity.ReligionActivity;
import com.app.naijaloving.activity.SmokeActivity;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WizardTest {

    /**
     * Clicks the given option, then Next, and checks that the expected activity was started and
     * this step is finishing. An option of 0 means the step needs no click. It returns the next
     * activity built from the very intent that was started, so any extras reach the next step. For
     * HomeActivity, the end of the wizard, it returns null instead.
     */
    private static Activity next(Activity step, int option, Class<? extends Activity> expected) {
        if (option != 0) step.findViewById(option).performClick();
        step.findViewById(R.id.next).performClick();
        // peek leaves the recorded intent in place, so getNextStartedActivity below still finds
        // it. The wait allows the start to happen after performClick has returned.
        StandIns.until(() -> shadowOf(step).peekNextStartedActivity() != null);
        Intent intent = shadowOf(step).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        assertTrue(step.isFinishing());
        if (expected == HomeActivity.class) return null;
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * Clicks the hobby button of the first count rows. The main looper is idled first so that
     * posted work has run. The list is then measured and laid out on a 1080x1920 area, because
     * findViewHolderForAdapterPosition gives null for rows that were never laid out. A count of
     * rows that does not fit in that area fails with a NullPointerException.
     */
    private static void chooseHobbies(Activity step, int count) {
        RecyclerView list = step.findViewById(R.id.recyclerView);
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < count; i++) {
            list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.btn_hobby).performClick();
        }
    }

    /**
     * Writes a real 40x40 JPEG to the cache directory; it is handed back as the cropper's result,
     * and the photo step uploads it.
     */
    private static File photo(Activity activity) throws Exception {
        File file = new File(activity.getCacheDir(), "cropped.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * Clicks one option per step and then checks every stored field. The ids clicked must stay in
     * line with the strings asserted at the end; for example, R.id.yesoc on the smoke step must
     * store "Yes occasionally".
     */
    @Test
    public void wizardStoresEveryStepAndOpensHome() throws Exception {
        String id = StandIns.member("amaka");
        StandIns.signIn(id);
        Activity step = Robolectric.buildActivity(ImageUpload.class).setup().get();

        step.findViewById(R.id.choosephoto).performClick();
        // Choosing a photo must open CropImageActivity; the test answers it itself with
        // receiveResult instead of running the cropper.
        Intent crop = shadowOf(step).getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        Intent cropped = new Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, Uri.fromFile(photo(step)).toString());
        shadowOf(step).receiveResult(crop, Activity.RESULT_OK, cropped);

        step = next(step, 0, BodyTypeActivity.class);
        step = next(step, R.id.curvy, HeightActivity.class);
        ((SeekBar) step.findViewById(R.id.seekbar)).setProgress(22);
        // Progress 22 must display 5'10'', which is then stored as "5.10".
        assertTrue(((TextView) step.findViewById(R.id.height)).getText().toString().contains("5'10''"));
        step = next(step, 0, EducationActivity.class);
        step = next(step, R.id.mastersdegree, EthinicityActivity.class);
        step = next(step, R.id.lbo, ReligionActivity.class);
        step = next(step, R.id.muslim, SmokeActivity.class);
        step = next(step, R.id.yesoc, DrinkActivity.class);
        step = next(step, R.id.no, HaveChildrenActivity.class);
        step = next(step, R.id.yes, MaritalStatusActivity.class);
        step = next(step, R.id.divorced, LivingActivity.class);
        step = next(step, R.id.engineer, RelationActivity.class);
        step = next(step, R.id.serious, HobbyActivity.class);
        // The first five rows in adapter order give the list asserted below, joined by commas with
        // no spaces.
        chooseHobbies(step, 5);
        step = next(step, 0, DescribeYourselfActivity.class);
        ((EditText) step.findViewById(R.id.et_describe)).setText("Calm, kind and fond of jollof.");
        next(step, 0, HomeActivity.class);

        JSONObject stored = StandIns.site.member(id);
        assertEquals(1, stored.getJSONArray("photos").length());
        assertEquals("Curvy", stored.getString("body_type"));
        assertEquals("5.10", stored.getString("hight"));
        assertEquals("Masters Degree", stored.getString("education"));
        assertEquals("Igbo", stored.getString("ethnicity"));
        assertEquals("Muslim", stored.getString("religion"));
        assertEquals("Yes occasionally", stored.getString("smoker"));
        assertEquals("No", stored.getString("drinker"));
        assertEquals("Yes", stored.getString("have_childern"));
        assertEquals("Divorced", stored.getString("marital_status"));
        assertEquals("Engineer", stored.getString("occupation"));
        assertEquals("Serious Relationship", stored.getString("looking"));
        assertEquals("Books,Computers,Cooking,Dining out,Movies", stored.getString("what_things_interest_you"));
        assertEquals("Calm, kind and fond of jollof.", stored.getString("describe_your_self"));
        // The server computes profile_status: it is "1" only when all eleven fields in
        // Site.PROFILE are non-empty, so it fails if any step dropped its value.
        assertEquals("1", stored.getString("profile_status"));
    }

    @Test
    public void wizardRefusesMissingOptionAndTooFewHobbies() {
        String id = StandIns.member("chidi");
        StandIns.signIn(id);

        Activity drink = Robolectric.buildActivity(DrinkActivity.class).setup().get();
        // Pressing Next with no choice must only show the toast and start nothing.
        drink.findViewById(R.id.next).performClick();
        assertEquals("Please select one option", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(drink).getNextStartedActivity());

        Activity hobby = Robolectric.buildActivity(HobbyActivity.class).setup().get();
        // Five hobbies pass in the first test, so four must leave the step open. The looper is
        // idled after the click so that any posted work has run before the checks.
        chooseHobbies(hobby, 4);
        hobby.findViewById(R.id.next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(hobby).getNextStartedActivity());
        assertFalse(hobby.isFinishing());
        // optString gives "" for a field that was never stored, so this passes only if no hobbies
        // reached the server.
        assertEquals("", StandIns.site.member(id).optString("what_things_interest_you"));
    }

    @Test
    public void educationTellsWhenItIsNotSaved() {
        String id = StandIns.member("uche");
        StandIns.signIn(id);
        Activity offline = Robolectric.buildActivity(EducationActivity.class).setup().get();
        offline.findViewById(R.id.mastersdegree).performClick();
        // The click is made through StandIns.via with StandIns.down. The step must then show this
        // toast, matched exactly including its outer spaces, and stay open.
        StandIns.via(StandIns.down, () -> offline.findViewById(R.id.next).performClick());
        StandIns.until(() -> " Fail,Please try again ".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(offline.isFinishing());

        // an account the site no longer has: the server refuses the update with a message
        StandIns.signIn(id).edit().putString("Userid", "0").commit();
        // "0" is committed before this activity is built, so the activity reads it. Site numbers
        // members from 1, so its need lookup refuses "0" with "Member not found".
        Activity refused = Robolectric.buildActivity(EducationActivity.class).setup().get();
        refused.findViewById(R.id.mastersdegree).performClick();
        refused.findViewById(R.id.next).performClick();
        StandIns.until(() -> "Member not found".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(refused).getNextStartedActivity());
        assertFalse(refused.isFinishing());
    }
}
