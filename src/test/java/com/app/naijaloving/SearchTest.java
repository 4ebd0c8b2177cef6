/*
 * Tests the Search screen opened from the side menu: basic search with body type, country and
 * occupation filters, interest search, and failure handling when the server is unreachable or
 * returns errors. Members and their details are set up through API calls before the activity is
 * built, so the search sees them. The helpers switch the ViewPager tab and lay views out so
 * fragments and rows exist. They also bind adapter rows directly and pick entries from popup menus
 * through WindowManagerGlobal's window list. Each search result is read from the bound rows by the
 * tv_username text.
 */
package com.app.naijaloving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.naijaloving.ResideMenu.ResideMenuItem;
import com.app.naijaloving.activity.HomeActivity;
import com.app.naijaloving.activity.ViewProfileActivity;
import com.app.naijaloving.fragment.BasicSearchFragment;
import com.app.naijaloving.fragment.InterestSearchFragment;
import com.app.naijaloving.fragment.SearchFragment;
import com.app.naijaloving.webservices.Api;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Shared with other test classes: signs in, builds HomeActivity and taps the named menu item.
     */
    static HomeActivity openFromMenu(String me, String title) {
        HomeActivity home = MenuTest.home(me);
        MenuTest.open(home, title);
        return home;
    }

    /**
     * Switches the pager without animation, then lays it out so the page fragment is created.
     * Because the child manager can hold more than one page fragment, it searches by class instead
     * of trusting the position.
     */
    private static <T extends Fragment> T tab(HomeActivity home, int position, Class<T> cls) {
        SearchFragment search = (SearchFragment) home.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
        ((ViewPager) search.getView().findViewById(R.id.pager)).setCurrentItem(position, false);
        layOut(search.getView());
        for (Fragment f : search.getChildFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        throw new AssertionError("no " + cls.getSimpleName() + " tab");
    }

    /**
     * Idling first runs pending fragment transactions, so their views exist to be measured. Idling
     * after the 1080 by 1920 layout runs any work the layout posted.
     */
    static void layOut(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Each row of a member list as the adapter draws it. */
    static List<View> rows(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<View> rows = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(holder.itemView);
        }
        return rows;
    }

    static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (View row : rows(list)) names.add(((TextView) row.findViewById(R.id.tv_username)).getText().toString());
        return names;
    }

    /**
     * Returns the first row whose tv_username matches exactly, or null.
     */
    static View row(RecyclerView list, String username) {
        for (View row : rows(list)) {
            if (((TextView) row.findViewById(R.id.tv_username)).getText().toString().equals(username)) return row;
        }
        return null;
    }

    /** Picks an entry of the drop-down menu the button opened. */
    private static void choose(Activity activity, int button, String title) throws Exception {
        activity.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        java.lang.reflect.Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        List<?> roots = (List<?>) views.get(global.getMethod("getInstance").invoke(null));
        ListView menu = listIn((View) roots.get(roots.size() - 1));
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // Entries are compared by their toString, and the first equal one is clicked.
            if (String.valueOf(menu.getAdapter().getItem(i)).equals(title)) {
                menu.performItemClick(null, i, menu.getAdapter().getItemId(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no menu entry " + title);
    }

    /**
     * Returns the first ListView in depth-first order, or null.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = listIn(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Only the country, the 13th of the 16 arguments, and the member id are given; every other
     * field is passed as null.
     */
    private static void livesIn(String id, String country) {
        StandIns.call(StandIns.api().bioinfoone(null, null, null, null, null, null, null, null, null, null, null, null,
                country, null, null, id));
    }

    @Test
    public void basicSearchShowsMatchingMembersButNotBlockedOnes() throws Exception {
        String me = StandIns.completeMember("seeker");
        String match = StandIns.completeMember("kofi");
        String slim = StandIns.completeMember("ama");
        String engineer = StandIns.completeMember("kojo");
        String elsewhere = StandIns.completeMember("yaw");
        String blocked = StandIns.completeMember("esi");
        Api api = StandIns.api();
        for (String id : new String[]{match, slim, engineer, blocked}) livesIn(id, "Ghana");
        livesIn(elsewhere, "Nigeria");
        for (String id : new String[]{match, slim, elsewhere, blocked}) StandIns.call(api.getoccupation(id, "Pilot"));
        StandIns.call(api.getbody_types(slim, "Slim"));
        // The block record is created before the search screen exists, so the first search already
        // has it.
        StandIns.call(api.blockUserData(StandIns.username(blocked), me, "1"));

        HomeActivity home = openFromMenu(me, "Search");
        BasicSearchFragment basic = tab(home, 0, BasicSearchFragment.class);
        choose(home, R.id.btn_bodytype, "Athletic");
        // The chosen entry becomes the button's text.
        assertEquals("Athletic", ((TextView) home.findViewById(R.id.btn_bodytype)).getText().toString());
        home.findViewById(R.id.btn_location).performClick();
        Dialog countries = ShadowDialog.getLatestDialog();
        RecyclerView countryList = countries.findViewById(R.id.recyclerView);
        // The country list loads asynchronously, so the test waits for more than one entry before
        // laying it out.
        StandIns.until(() -> countryList.getAdapter() != null && countryList.getAdapter().getItemCount() > 1);
        layOut(countryList);
        // Only rows created by layOut are scanned, so Ghana must fall within the laid-out height.
        for (int i = 0; i < countryList.getChildCount(); i++) {
            TextView name = countryList.getChildAt(i).findViewById(R.id.tv_country);
            if (name.getText().toString().equals("Ghana")) name.performClick();
        }
        assertFalse(countries.isShowing());
        EditText occupation = home.findViewById(R.id.btn_occupation);
        // Typed in lower case while the record holds "Pilot"; the match is still expected below.
        // Clicking the field must leave the typed text unchanged.
        occupation.setText("pilot");
        occupation.performClick();
        assertEquals("pilot", occupation.getText().toString());
        home.findViewById(R.id.btn_submit).performClick();

        RecyclerView results = basic.getView().findViewById(R.id.recyclerView);
        StandIns.until(() -> results.getAdapter() != null);
        List<String> shown = names(results);
        assertTrue(shown.contains(StandIns.username(match)));
        for (String left : new String[]{slim, engineer, elsewhere, blocked}) {
            assertFalse(StandIns.username(left) + " shown", shown.contains(StandIns.username(left)));
        }

        row(results, StandIns.username(match)).performClick();
        // getNextStartedActivity also removes the intent. The clicked member's id is stored in
        // MyPref as whoseid.
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(ViewProfileActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(match, RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                .getString("whoseid", null));
    }

    @Test
    public void interestSearchFindsMembersSharingTheChosenInterests() {
        String me = StandIns.completeMember("reader");
        String match = StandIns.completeMember("chidi");
        String other = StandIns.completeMember("bola");
        // The match's hobbies include "Playing sports". The other member keeps completeMember's
        // hobbies, which do not.
        StandIns.call(StandIns.api().setHobbies(match, "Music,Playing sports,Movies,Partying,Books"));

        HomeActivity home = openFromMenu(me, "Search");
        InterestSearchFragment interest = tab(home, 1, InterestSearchFragment.class);
        RecyclerView choices = interest.getView().findViewById(R.id.search_recyclerView);
        layOut(choices);
        for (int i = 0; i < choices.getChildCount(); i++) {
            TextView box = choices.getChildAt(i).findViewById(R.id.checkBox);
            // The checkbox label is "Playing Sports" with a capital S; only the laid-out rows are
            // scanned here.
            if (box.getText().toString().equals("Playing Sports")) box.performClick();
        }
        for (View row : rows(choices)) {
            CheckBox box = row.findViewById(R.id.checkBox);
            // Rows are freshly bound from the adapter, so this checks the adapter's stored state:
            // only Playing Sports is checked.
            assertEquals(box.getText().toString(), box.getText().toString().equals("Playing Sports"), box.isChecked());
        }
        interest.getView().findViewById(R.id.search).performClick();

        RecyclerView results = interest.getView().findViewById(R.id.result_recyclerView);
        StandIns.until(() -> results.getAdapter() != null);
        assertTrue(names(results).contains(StandIns.username(match)));
        assertFalse(names(results).contains(StandIns.username(other)));
    }

    @Test
    public void failedSearchesDropTheSpinnerAndSaySo() {
        HomeActivity home = openFromMenu(StandIns.completeMember("asker"), "Search");
        View basic = tab(home, 0, BasicSearchFragment.class).getView();
        View interest = tab(home, 1, InterestSearchFragment.class).getView();
        // Two buttons times two servers give four runs. The toast log is reset each run, so the
        // assertion sees only that run's toast.
        for (View button : new View[]{basic.findViewById(R.id.btn_submit), interest.findViewById(R.id.search)}) {
            for (String server : new String[]{StandIns.down, StandIns.broken}) {
                ShadowToast.reset();
                // via points the app at the failing server only while the click runs, then
                // restores the normal address.
                StandIns.via(server, button::performClick);
                // The latest dialog after the click is the spinner; the test waits until it is
                // dismissed.
                Dialog spinner = ShadowDialog.getLatestDialog();
                StandIns.until(() -> !spinner.isShowing());
                assertTrue(ShadowToast.showedToast(" Fail,Please try again "));
            }
        }
    }
}
