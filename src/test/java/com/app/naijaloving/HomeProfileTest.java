/*
 * Robolectric tests of the home screen's own-profile section. Each test creates a member through
 * StandIns, opens HomeActivity signed in as that member and drives the views with clicks, popup
 * menus, picker dialogs and typed text. It then checks both what StandIns.site stored and what the
 * screen shows. Loads and saves finish at different times, so checks wait through StandIns.until
 * with a condition. Helpers search the view tree directly, because rows in pickers and
 * RecyclerViews exist only after measure and layout.
 */
package com.app.naijaloving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.app.naijaloving.activity.HomeActivity;
import com.app.naijaloving.fragment.HomeFragment;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeProfileTest {

    /**
     * Sign-in comes before buildActivity because setup runs the whole start-up at once. The
     * assertion fails early if the main slot holds anything other than a HomeFragment.
     */
    private static HomeActivity openHome(String id) {
        StandIns.signIn(id);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.main_fragment) instanceof HomeFragment);
        return home;
    }

    /**
     * Throws ClassCastException if the view is not a TextView, and NullPointerException if the id
     * is missing from the layout.
     */
    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /**
     * Every click is followed by until with a condition that is already true, so the test goes on
     * only after until has returned once.
     */
    private static void click(HomeActivity home, int id) {
        home.findViewById(id).performClick();
        StandIns.until(() -> true);
    }

    private static void type(HomeActivity home, int id, String text) {
        ((TextView) home.findViewById(id)).setText(text);
    }

    /**
     * Reads the member as the site holds it rather than as the screen shows it; tests compare
     * both.
     */
    private static JSONObject stored(String id) {
        return StandIns.site.member(id);
    }

    /** Picks an entry of the popup menu a picker opens. */
    private static void choose(HomeActivity home, int picker, String title) {
        // The popup's first ListView holds MenuItem entries matched by exact title, case included.
        // When no title matches, an AssertionError names the missing entry.
        click(home, picker);
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView list = find(content, ListView.class, null);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((MenuItem) list.getAdapter().getItem(i)).getTitle().toString().equals(title)) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no " + title);
    }

    /** Opens a place picker and clicks its row with the given text. */
    private static void pick(HomeActivity home, int picker, String row) {
        click(home, picker);
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        // Rows load after the dialog opens, so the wait ends only once the adapter has at least
        // one item.
        StandIns.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // RecyclerView creates row views only when laid out, so the list is measured and laid out
        // at 1080 by 1920 before the search.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        TextView entry = find(list, TextView.class, row);
        // The row text is the failure message, so a missing country, state or city is named.
        assertNotNull(row, entry);
        entry.performClick();
        StandIns.until(() -> true);
    }

    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /**
     * Depth-first search that returns the first view of the type, or null. A null text matches any
     * view; otherwise the view is cast to TextView, so asking for text with a non-text type
     * throws.
     */
    private static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || ((TextView) view).getText().toString().equals(text))) {
            return type.cast(view);
        }
        // The condition also stops at leaves, since only ViewGroups have children.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void homeShowsMyProfile() {
        // completeMember returns the new id; the stored bio, about-me text and five interests are
        // what the assertions below expect.
        String id = StandIns.completeMember("ada");
        HomeActivity home = openHome(id);
        RecyclerView interests = home.findViewById(R.id.recyclerView);
        // Waits on several fields together because they may fill at different times; checking
        // after only one could see the others still empty.
        StandIns.until(() -> text(home, R.id.username).equals(StandIns.username(id))
                && text(home, R.id.p_bodytype).equals("Athletic") && interests.getAdapter() != null
                && text(home, R.id.tv_aboutme).length() > 0);
        assertEquals("Masters Degree", text(home, R.id.p_education));
        assertEquals("Christian", text(home, R.id.p_religion));
        assertEquals("Engineer", text(home, R.id.occupation));
        assertEquals("I love long walks in Lagos.", text(home, R.id.tv_aboutme));
        assertEquals(5, interests.getAdapter().getItemCount());
        // The photo count is part of the button label, so one photo reads "Add Photos(1)".
        StandIns.until(() -> text(home, R.id.addphotoes).equals("Add Photos(1)"));
    }

    @Test
    public void editingBioAboutMeIdealDateAndInterestsSavesThem() throws Exception {
        String id = StandIns.completeMember("bisi");
        HomeActivity home = openHome(id);
        RecyclerView interests = home.findViewById(R.id.recyclerView);
        StandIns.until(() -> text(home, R.id.btn_religion).equals("Christian") && interests.getAdapter() != null);

        click(home, R.id.edit_bio);
        choose(home, R.id.btn_religion, "Muslim");
        type(home, R.id.edit_occupation, "Nurse");
        click(home, R.id.save_bio);
        // Occupation must change along with religion, while body_type, which was never touched,
        // stays Athletic.
        StandIns.until(() -> stored(id).optString("religion").equals("Muslim"));
        assertEquals("Nurse", stored(id).optString("occupation"));
        assertEquals("Athletic", stored(id).optString("body_type"));
        StandIns.until(() -> text(home, R.id.p_religion).equals("Muslim"));

        click(home, R.id.edit_aboutme);
        type(home, R.id.et_aboutme, "Nurse who loves jollof.");
        click(home, R.id.save_aboutme);
        click(home, R.id.edit_idealdate);
        type(home, R.id.et_idealdate, "Dinner by the lagoon.");
        click(home, R.id.save_idealdate);
        // Both texts are saved before the wait, so one wait covers the two separate saves.
        StandIns.until(() -> stored(id).optString("describe_your_self").equals("Nurse who loves jollof.")
                && stored(id).optString("describe_your_ideal_date").equals("Dinner by the lagoon."));
        StandIns.until(() -> text(home, R.id.profileinfo).equals("Nurse who loves jollof.")
                && text(home, R.id.tv_idealdate).equals("Dinner by the lagoon."));

        click(home, R.id.edit_myinterest);
        Dialog popup = ShadowDialog.getLatestDialog();
        ((TextView) popup.findViewById(R.id.interest_text)).setText("Chess");
        popup.findViewById(R.id.save).performClick();
        // The new interest is appended with a comma, giving six entries with Chess last.
        StandIns.until(() -> stored(id).optString("what_things_interest_you").endsWith(",Chess"));
        assertEquals("Cooking,Dancing,Music,Reading,Travel,Chess", stored(id).optString("what_things_interest_you"));
        StandIns.until(() -> interests.getAdapter().getItemCount() == 6);

        // Laid out first so that a holder exists at position 0; its close button removes Cooking,
        // the first entry.
        layOut(interests);
        interests.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.close).performClick();
        StandIns.until(() -> stored(id).optString("what_things_interest_you").equals("Dancing,Music,Reading,Travel,Chess"));

        // Layout runs inside the wait so that position 0 is rebound until it shows Dancing.
        StandIns.until(() -> {
            layOut(interests);
            View first = interests.findViewHolderForAdapterPosition(0).itemView;
            return ((TextView) first.findViewById(R.id.text)).getText().toString().equals("Dancing");
        });
        // Two closes with no layout between them remove Dancing and then Music. The static
        // interestlist already shows the result without any wait, while the stored string still
        // has to be waited for.
        interests.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.close).performClick();
        interests.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.close).performClick();
        assertEquals(Arrays.asList("Reading", "Travel", "Chess"), HomeFragment.interestlist);
        StandIns.until(() -> !stored(id).optString("what_things_interest_you").contains("Dancing"));
    }

    @Test
    public void interestChangesThatFailAreToldAndUndone() {
        String id = StandIns.completeMember("dapo");
        HomeActivity home = openHome(id);
        RecyclerView interests = home.findViewById(R.id.recyclerView);
        StandIns.until(() -> interests.getAdapter() != null && interests.getAdapter().getItemCount() == 5);
        List<String> saved = new ArrayList<>(HomeFragment.interestlist);
        // Both edits are tried once with StandIns.down and once with StandIns.broken; each attempt
        // must show the failure toast and leave interestlist unchanged.
        for (String server : new String[]{StandIns.down, StandIns.broken}) {
            // Toasts are reset so the wait cannot pass on a toast left over from the earlier
            // attempt.
            ShadowToast.reset();
            layOut(interests);
            View close = interests.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.close);
            StandIns.via(server, close::performClick);
            StandIns.until(() -> ShadowToast.showedToast(" Fail,Please try again "));
            assertEquals(saved, HomeFragment.interestlist);

            ShadowToast.reset();
            click(home, R.id.edit_myinterest);
            Dialog popup = ShadowDialog.getLatestDialog();
            ((TextView) popup.findViewById(R.id.interest_text)).setText("Chess");
            StandIns.via(server, popup.findViewById(R.id.save)::performClick);
            StandIns.until(() -> ShadowToast.showedToast(" Fail,Please try again "));
            assertEquals(saved, HomeFragment.interestlist);
        }
        // After all four failed attempts, the stored list is still the original five.
        assertEquals("Cooking,Dancing,Music,Reading,Travel", stored(id).optString("what_things_interest_you"));
    }

    @Test
    public void perfectMatchIsSavedFromPickersRangesAndChoices() throws Exception {
        String id = StandIns.completeMember("chika");
        HomeActivity home = openHome(id);
        StandIns.until(() -> text(home, R.id.username).length() > 0);

        click(home, R.id.edit_perfectmatch);
        pick(home, R.id.spinner_country, "Nigeria");
        pick(home, R.id.spinner_state, "Lagos");
        pick(home, R.id.spinner_city, "Lekki");
        ((CrystalRangeSeekbar) home.findViewById(R.id.perfact_agerangeseekbarr)).setMinStartValue(25).setMaxStartValue(35).apply();
        ((CrystalRangeSeekbar) home.findViewById(R.id.rangeSeekbar2h)).setMinStartValue(5).setMaxStartValue(6.5f).apply();
        // Each box adds one stored value: ckathletic gives Athletic, ckmaster Masters Degree,
        // cksingle Single, ckchristn Christian, cksmno smoker No, and ckyesoccas drinker Yes
        // occasionally.
        for (int box : new int[]{R.id.ckathletic, R.id.ckmaster, R.id.cksingle, R.id.ckchristn, R.id.cksmno, R.id.ckyesoccas}) {
            ((CheckBox) home.findViewById(box)).setChecked(true);
        }
        click(home, R.id.save_perfectmatch);

        // Waits until a preferences object exists at all before any of its keys are read.
        StandIns.until(() -> stored(id).opt("preferences") instanceof JSONObject);
        JSONObject match = stored(id).getJSONObject("preferences");
        // The sliders' 25 and 35 are stored as floats joined by a dash, giving 25.0-35.0; height 5
        // and 6.5 likewise gives 5.0-6.5.
        assertEquals("25.0-35.0", match.getString("age_range"));
        assertEquals("5.0-6.5", match.getString("hight"));
        assertEquals("Nigeria", match.getString("country"));
        assertEquals("Lagos", match.getString("state"));
        assertEquals("Lekki", match.getString("city"));
        assertEquals("Athletic", match.getString("body_type"));
        assertEquals("Masters Degree", match.getString("education"));
        assertEquals("Single", match.getString("marital_status"));
        assertEquals("Christian", match.getString("religion"));
        assertEquals("No", match.getString("smoker"));
        assertEquals("Yes occasionally", match.getString("drinker"));
        // The screen is waited on for the city, and it then shows the same age text that was
        // stored.
        StandIns.until(() -> text(home, R.id.perfact_city).equals("Lekki"));
        assertEquals("25.0-35.0", text(home, R.id.perfact_age));
    }
}
