/*
 * Robolectric tests for HomeActivity's side menu. Each test signs a member in, builds the
 * activity, opens the menu, taps an item, and then checks which fragment is in the main container
 * and what the header reads. The helpers home, open, header and texts are package-visible statics,
 * and SearchTest and SettingsTest call them. Call home first: it writes the sign-in preferences
 * and drains the main looper. Only then can open find and click a shown ResideMenuItem anywhere
 * under the decor view.
 */
package com.app.naijaloving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.naijaloving.ResideMenu.ResideMenuItem;
import com.app.naijaloving.activity.HomeActivity;
import com.app.naijaloving.fragment.AccountSettingsFragment;
import com.app.naijaloving.fragment.HomeFragment;
import com.app.naijaloving.fragment.PleaseRateOurAppFragment;
import com.app.naijaloving.fragment.SearchFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * Sign-in preferences must be written before the activity is built, because its setup reads
     * them; building first would start the screen with no member.
     */
    static HomeActivity home(String id) {
        StandIns.signIn(id);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Drains work the activity posted during setup, so the first fragment is already attached
        // when callers check it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Returns whatever fragment currently fills main_fragment, or null if there is none.
     */
    static Fragment shown(HomeActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
    }

    static String header(HomeActivity activity) {
        return ((TextView) activity.findViewById(R.id.textView_header)).getText().toString();
    }

    /**
     * Depth-first walk that appends into the caller's list and returns that same list. A
     * ResideMenuItem is collected but its own children are not searched.
     */
    static List<ResideMenuItem> items(View view, List<ResideMenuItem> found) {
        if (view instanceof ResideMenuItem) {
            found.add((ResideMenuItem) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) items(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    /** Opens the side menu from its button and taps the item with this title. */
    static void open(HomeActivity activity, String title) {
        // The menu button makes the items shown. Items that are attached but hidden fail the
        // isShown check below, so without this click nothing matches.
        activity.findViewById(R.id.menu_button).performClick();
        for (ResideMenuItem item : items(activity.getWindow().getDecorView(), new ArrayList<>())) {
            // Titles must match exactly, spaces included. If several shown items share a title,
            // the first in tree order is clicked.
            if (item.getTitle().equals(title) && item.isShown()) {
                item.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached when no shown item carries the title, for example when the menu did not open.
        throw new AssertionError("no menu item " + title);
    }

    /** The texts a view shows, its lists laid out in full. */
    static List<String> texts(View view) {
        return collect(view, new ArrayList<>());
    }

    /**
     * A view that is INVISIBLE or GONE is skipped together with its whole subtree, so hidden text
     * never appears in the result.
     */
    private static List<String> collect(View view, List<String> found) {
        if (view.getVisibility() != View.VISIBLE) return found;
        if (view instanceof RecyclerView) {
            // A RecyclerView only has child rows after layout. Measuring it 1080 wide and 40000
            // tall makes the adapter bind every row of a long list, so collect can then walk them.
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
            // Keeps the view's current left and top and only sets its size.
            view.layout(view.getLeft(), view.getTop(), view.getLeft() + 1080, view.getTop() + 40000);
        }
        // Texts are added in depth-first order, so callers can compare the result against an
        // ordered list.
        if (view instanceof TextView) found.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    /**
     * Returns an empty list while the menu is closed, because no item is shown then.
     */
    private static List<String> shownItems(HomeActivity activity) {
        List<String> titles = new ArrayList<>();
        for (ResideMenuItem item : items(activity.getWindow().getDecorView(), new ArrayList<>())) {
            if (item.isShown()) titles.add(item.getTitle());
        }
        return titles;
    }

    @Test
    public void sideMenuOpensAndSwapsTheScreen() {
        HomeActivity activity = home(StandIns.completeMember("Menu"));
        assertTrue(shown(activity) instanceof HomeFragment);
        // An empty List.of() equals an empty ArrayList, since List.equals compares only elements.
        assertEquals(List.of(), shownItems(activity));
        activity.findViewById(R.id.menu_button).performClick();
        // Ten titles in menu order. "Account  Settings" has two spaces, as the item title does.
        assertEquals(Arrays.asList("Home", "Search", "Chat", "Mutual Matches", "Favourites", "Online Now",
                "Profile views", "Say Hi", "Account  Settings", "Log Out"), shownItems(activity));
        open(activity, "Search");
        assertTrue(shown(activity) instanceof SearchFragment);
        assertEquals("Search", header(activity));
        // Choosing an item closes the menu again.
        assertEquals(List.of(), shownItems(activity));
    }

    /**
     * Three members are each incomplete in one way: one whose profile was never filled, one whose
     * only photo is deleted, and one whose about-me text is blanked.
     */
    @Test
    public void incompleteProfileGetsItsDialogAndOkReturnsHome() {
        String profile = StandIns.member("Half"), photo = StandIns.completeMember("NoPhoto"),
                about = StandIns.completeMember("NoAbout");
        // completeMember uploads exactly one photo; its img_id is needed to delete it.
        JSONObject picture = StandIns.site.member(photo).optJSONArray("photos").optJSONObject(0);
        StandIns.call(StandIns.api().delete_photos(picture.optString("img_id")));
        StandIns.call(StandIns.api().updatedescribe("", about));
        // Each case pairs a member id with the string resource name of the message its dialog
        // should show.
        String[][] cases = {{profile, "incomplete_profile_status_msg"}, {photo, "incomplete_photos_status"},
                {about, "incomplete_about_me_status"}};
        for (String[] c : cases) {
            HomeActivity activity = home(c[0]);
            // Account Settings opens normally first. Search is then refused with a dialog, and the
            // settings fragment stays in place until OK is pressed.
            open(activity, "Account  Settings");
            open(activity, "Search");
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // Resolves the resource name at runtime; an unknown name gives 0 and getString then
            // throws.
            int message = activity.getResources().getIdentifier(c[1], "string", activity.getPackageName());
            assertEquals(activity.getString(message), ((TextView) dialog.findViewById(R.id.textmsg)).getText().toString());
            assertTrue(shown(activity) instanceof AccountSettingsFragment);
            dialog.findViewById(R.id.btn_ok).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
            assertTrue(shown(activity) instanceof HomeFragment);
        }
    }

    @Test
    public void pleaseRateScreenOpensFromItsMenuItem() {
        HomeActivity activity = home(StandIns.completeMember("Rate"));
        // itemRating is not among the ten titles the menu shows, so the test reads the activity's
        // field by reflection and clicks it directly.
        View item = ReflectionHelpers.getField(activity, "itemRating");
        item.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof PleaseRateOurAppFragment);
        assertEquals("Please Rate Our App", header(activity));
        // texts yields the rating screen's visible texts in tree order, so this also checks their
        // order.
        assertEquals(Arrays.asList("Enjoying NaijaLoving? Please take a moment to rate the app.", "Rate the app",
                "Remind me later", "No, thanks"), texts(shown(activity).getView()));
    }
}
