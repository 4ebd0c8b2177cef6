/*
 * Drives the list screens reached from HomeActivity's menu under Robolectric and checks which
 * members each list shows and what its row actions record on StandIns.site. Each test first seeds
 * relationships through StandIns.api(), such as favourites, views, winks and say-hi answers. It
 * then opens a screen by its menu title with the MenuTest helpers, polls with StandIns.until until
 * the asynchronous load has drawn names, and asserts on the rendered texts. Failure cases run the
 * open or a tap inside StandIns.via with StandIns.down or StandIns.broken and expect the FAIL
 * toast. The success checks that follow build a fresh HomeActivity so they load normally.
 */
package com.app.naijaloving;

import static com.app.naijaloving.MenuTest.header;
import static com.app.naijaloving.MenuTest.home;
import static com.app.naijaloving.MenuTest.open;
import static com.app.naijaloving.MenuTest.shown;
import static com.app.naijaloving.MenuTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.naijaloving.activity.HomeActivity;
import com.app.naijaloving.activity.NotificationList;
import com.app.naijaloving.activity.ViewProfileActivity;
import com.app.naijaloving.chatSection.FriendDB;
import com.app.naijaloving.chatSection.FriendService;
import com.app.naijaloving.fragment.MutualMatchFragment;
import com.app.naijaloving.fragment.PeopleInterestedInYouFragment;
import com.app.naijaloving.fragment.PeopleThatLikeYouFragment;
import com.app.naijaloving.fragment.PeopleYouLikeFragment;
import com.app.naijaloving.fragment.SayHiFragment;
import com.app.naijaloving.fragment.ViewsFragment;
import com.app.naijaloving.fragment.WinksFragment;
import com.app.naijaloving.helper.Count_constant;
import com.app.naijaloving.webservices.Api;

import java.time.Duration;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    /**
     * The toast text is compared with equals, so its leading and trailing spaces must match
     * exactly.
     */
    private static final String FAIL = " Fail,Please try again ";

    /**
     * Scans every dialog Robolectric has recorded rather than only the latest one, and also
     * returns true when no dialog was ever shown.
     */
    private static boolean spinnersGone() {
        return ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing);
    }

    /**
     * Searches the array's JSON text for the id wrapped in quotes, so "12" does not match inside
     * "123". For example ["5","12"] matches "12" but not "1". Ids stored as JSON numbers serialise
     * without quotes and would never match.
     */
    private static boolean has(JSONArray ids, String id) {
        return ids.toString().contains("\"" + id + "\"");
    }

    /**
     * Returns the first child fragment of the pager that is an instance of cls. Callers run texts
     * on the pager's view before calling this.
     */
    private static <T extends Fragment> T tab(Fragment pager, Class<T> cls) {
        for (Fragment f : pager.getChildFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        throw new AssertionError("no tab " + cls.getSimpleName());
    }

    /** Taps the tab title of the pager's tab strip that starts with this text. */
    private static void tapTab(Fragment pager, String title) {
        // Only direct children of the strip are scanned, and the title must be a prefix of the
        // tab's text.
        ViewGroup strip = pager.getView().findViewById(R.id.pager_tab_strip);
        texts(pager.getView());
        for (int i = 0; i < strip.getChildCount(); i++) {
            View v = strip.getChildAt(i);
            if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(title)) {
                v.performClick();
                // Idling the main looper runs the work posted by the click, so the tab's fragment
                // can be fetched right after this returns.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no tab titled " + title);
    }

    /**
     * Compares each attached row's tv_username exactly with the username and skips rows without
     * that view. Only rows currently laid out in the RecyclerView are searched.
     */
    private static View row(Fragment list, String username) {
        RecyclerView rv = list.getView().findViewById(R.id.recyclerView);
        texts(rv);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView name = rv.getChildAt(i).findViewById(R.id.tv_username);
            if (name != null && name.getText().toString().equals(username)) return rv.getChildAt(i);
        }
        throw new AssertionError("no row for " + username);
    }

    @Test
    public void notificationTapListsItAndOpensTheMember() {
        // Fan favourites me on the site, then FriendService's start command runs and the main
        // looper advances 20 ms before waiting for a posted notification.
        String me = StandIns.completeMember("Noti"), fan = StandIns.completeMember("Fan");
        HomeActivity activity = home(me);
        StandIns.call(StandIns.api().saveFavourites(fan, me));
        Robolectric.buildService(FriendService.class).create().startCommand(0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        StandIns.until(() -> shadowOf(nm).getAllNotifications().size() > 0);
        Notification posted = shadowOf(nm).getAllNotifications().get(0);
        // The saved intent of the notification's contentIntent is what a tap would deliver, so
        // NotificationList is built with it.
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();

        NotificationList list = Robolectric.buildActivity(NotificationList.class, tap).setup().get();
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        // Only the title and one entry are visible, which means exactly one notification item is
        // listed.
        assertEquals(List.of("Notifications", StandIns.username(fan) + " added you as a favourite"),
                texts(list.getWindow().getDecorView()));
        // Tapping the entry should start ViewProfileActivity with fan stored as whoseid in MyPref
        // and leave FriendDB with no notifications.
        rv.getChildAt(0).findViewById(R.id.notificationlinear).performClick();
        StandIns.until(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(ViewProfileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(fan, list.getSharedPreferences("MyPref", 0).getString("whoseid", null));
        assertTrue(new FriendDB(list).fetchAllNotification().isEmpty());
    }

    @Test
    public void mutualMatchesListOnlyMembersWhoLikeEachOther() {
        // Four members: both likes me and is liked back, mine is liked only by me, and theirs only
        // likes me. Only both should appear.
        String me = StandIns.completeMember("Mutual"), both = StandIns.completeMember("Both"),
                mine = StandIns.completeMember("Mine"), theirs = StandIns.completeMember("Theirs");
        Api api = StandIns.api();
        StandIns.call(api.saveFavourites(me, both));
        StandIns.call(api.saveFavourites(both, me));
        StandIns.call(api.saveFavourites(me, mine));
        StandIns.call(api.saveFavourites(theirs, me));
        HomeActivity activity = home(me);
        open(activity, "Mutual Matches");
        assertEquals("Mutual Matches", header(activity));
        Fragment f = shown(activity);
        StandIns.until(() -> texts(f.getView()).contains(StandIns.username(both)));
        List<String> shownTexts = texts(f.getView());
        assertFalse(shownTexts.contains(StandIns.username(mine)));
        assertFalse(shownTexts.contains(StandIns.username(theirs)));
        // The empty message must not show when a match exists.
        assertFalse(shownTexts.contains("No mutual matches yet."));
    }

    @Test
    public void emptyListShowsItsEmptyView() {
        String me = StandIns.completeMember("Lonely");
        HomeActivity activity = home(me);
        open(activity, "Mutual Matches");
        MutualMatchFragment f = (MutualMatchFragment) shown(activity);
        // Relies on the screen having shown a dialog; the wait ends once the latest one closes.
        StandIns.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, f.getView().findViewById(R.id.no_mutual_layout).getVisibility());
        // The empty message is the only text in the fragment, so no rows were drawn.
        assertEquals(List.of("No mutual matches yet."), texts(f.getView()));

        // The failing load uses a new HomeActivity opened inside via(StandIns.down), which should
        // end in the FAIL toast.
        HomeActivity again = home(me);
        StandIns.via(StandIns.down, () -> open(again, "Mutual Matches"));
        StandIns.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(FAIL, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouritesTabsListWhomILikeAndWhoLikesMe() {
        String me = StandIns.completeMember("Fav"), liked = StandIns.completeMember("Liked"),
                liker = StandIns.completeMember("Liker"), other = StandIns.completeMember("Other");
        StandIns.call(StandIns.api().saveFavourites(me, liked));
        StandIns.call(StandIns.api().saveFavourites(liker, me));
        StandIns.call(StandIns.api().saveFavourites(other, me));
        HomeActivity activity = home(me);
        open(activity, "Favourites");
        assertEquals("Favourites", header(activity));
        Fragment pager = shown(activity);
        texts(pager.getView());
        PeopleYouLikeFragment youLike = tab(pager, PeopleYouLikeFragment.class);
        // PeopleYouLikeFragment is checked without tapping a tab, so it loads as soon as the pager
        // opens.
        StandIns.until(() -> texts(youLike.getView()).contains(StandIns.username(liked)));
        assertFalse(texts(youLike.getView()).contains(StandIns.username(liker)));

        tapTab(pager, "People that like you");
        PeopleThatLikeYouFragment likeYou = tab(pager, PeopleThatLikeYouFragment.class);
        StandIns.until(() -> texts(likeYou.getView()).contains(StandIns.username(liker)));
        assertFalse(texts(likeYou.getView()).contains(StandIns.username(liked)));
        // Tapping the heart on both liker rows should add each of them to my favourites; the site
        // is polled until both ids are present.
        row(likeYou, StandIns.username(liker)).findViewById(R.id.favorites).performClick();
        row(likeYou, StandIns.username(other)).findViewById(R.id.favorites).performClick();
        StandIns.until(() -> has(StandIns.site.member(me).optJSONArray("favourites"), liker)
                && has(StandIns.site.member(me).optJSONArray("favourites"), other));
    }

    @Test
    public void favouritesFailuresTellTheUser() {
        String me = StandIns.completeMember("Unfav"), liker = StandIns.completeMember("Fan");
        StandIns.call(StandIns.api().saveFavourites(liker, me));
        HomeActivity activity = home(me);
        // Both the open and the first layout of the pager run inside via, so the tabs' loads go to
        // StandIns.down.
        StandIns.via(StandIns.down, () -> {
            open(activity, "Favourites");
            texts(shown(activity).getView());
        });
        // spinnersGone is used here because the failing pager may leave more than one dialog
        // recorded.
        StandIns.until(ListsTest::spinnersGone);
        assertEquals(FAIL, ShadowToast.getTextOfLatestToast());

        // A fresh activity outside via loads the list normally, so only the heart tap below fails.
        HomeActivity again = home(me);
        open(again, "Favourites");
        Fragment pager = shown(again);
        tapTab(pager, "People that like you");
        PeopleThatLikeYouFragment likeYou = tab(pager, PeopleThatLikeYouFragment.class);
        StandIns.until(() -> texts(likeYou.getView()).contains(StandIns.username(liker)));
        ImageView heart = row(likeYou, StandIns.username(liker)).findViewById(R.id.favorites);
        // Clearing toasts makes the wait below end only on a toast raised by this tap.
        ShadowToast.reset();
        StandIns.via(StandIns.down, heart::performClick);
        StandIns.until(() -> FAIL.equals(ShadowToast.getTextOfLatestToast()));
        // After the failed tap the heart still draws from R.drawable.heart.
        assertEquals(R.drawable.heart, shadowOf(heart.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void onlineNowListsLoggedInMembersWithTheirCount() {
        // on and two log in through getLogin, while off never does, so off should be missing from
        // the list.
        String me = StandIns.completeMember("Online"), on = StandIns.completeMember("On"),
                two = StandIns.completeMember("Two"), off = StandIns.completeMember("Off");
        Api api = StandIns.api();
        StandIns.call(api.getLogin(StandIns.username(on), "secret"));
        StandIns.call(api.getLogin(StandIns.username(two), "secret"));
        // The expected count comes straight from the API as me. ONLINENOW_COUNT is static and
        // shared across tests, so it is blanked first to prove HomeActivity sets it again.
        String count = StandIns.call(api.getOnlineNowData(me)).optString("count");
        Count_constant.ONLINENOW_COUNT = "";
        HomeActivity activity = home(me);
        StandIns.until(() -> count.equals(Count_constant.ONLINENOW_COUNT));
        open(activity, "Online Now");
        // The header carries the count in parentheses; a count of "2" gives "Online Now(2)".
        assertEquals("Online Now(" + count + ")", header(activity));
        Fragment f = shown(activity);
        StandIns.until(() -> texts(f.getView()).contains(StandIns.username(on)));
        assertFalse(texts(f.getView()).contains(StandIns.username(off)));

        // Each wink tap should append the member's id to my winks on the site.
        row(f, StandIns.username(on)).findViewById(R.id.wink).performClick();
        row(f, StandIns.username(two)).findViewById(R.id.wink).performClick();
        StandIns.until(() -> has(StandIns.site.member(me).optJSONArray("winks"), on)
                && has(StandIns.site.member(me).optJSONArray("winks"), two));
        row(f, StandIns.username(on)).findViewById(R.id.favorites).performClick();
        row(f, StandIns.username(two)).findViewById(R.id.favorites).performClick();
        StandIns.until(() -> has(StandIns.site.member(me).optJSONArray("favourites"), on)
                && has(StandIns.site.member(me).optJSONArray("favourites"), two));
        // Tapping the row starts ViewProfileActivity at once, with no wait, and stores on as
        // whoseid in MyPref.
        row(f, StandIns.username(on)).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewProfileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(on, activity.getSharedPreferences("MyPref", 0).getString("whoseid", null));
    }

    @Test
    public void onlineNowFailuresTellTheUser() {
        // Only up is logged in, so the retry below has one row to tap.
        String me = StandIns.completeMember("Dropped"), on = StandIns.completeMember("Up");
        StandIns.call(StandIns.api().getLogin(StandIns.username(on), "secret"));
        HomeActivity activity = home(me);
        StandIns.via(StandIns.down, () -> open(activity, "Online Now"));
        // Waits for the latest dialog to close before reading the toast from the failed open.
        StandIns.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(FAIL, ShadowToast.getTextOfLatestToast());

        HomeActivity again = home(me);
        open(again, "Online Now");
        Fragment f = shown(again);
        StandIns.until(() -> texts(f.getView()).contains(StandIns.username(on)));
        ImageView heart = row(f, StandIns.username(on)).findViewById(R.id.favorites);
        // Clearing toasts makes the wait below end only on a toast raised by this heart tap.
        ShadowToast.reset();
        StandIns.via(StandIns.down, heart::performClick);
        StandIns.until(() -> FAIL.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.heart, shadowOf(heart.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void profileViewsTabsListViewersAndWinkers() {
        // viewer views my profile and winker winks at me. The Views tab should list only viewer
        // and the Winks tab only winker.
        String me = StandIns.completeMember("Viewed"), viewer = StandIns.completeMember("Viewer"),
                winker = StandIns.completeMember("Winker");
        StandIns.call(StandIns.api().viewProfile(viewer, me));
        StandIns.call(StandIns.api().getWink(winker, me));
        HomeActivity activity = home(me);
        open(activity, "Profile views");
        assertEquals("Profile Views", header(activity));
        Fragment pager = shown(activity);
        texts(pager.getView());
        ViewsFragment views = tab(pager, ViewsFragment.class);
        StandIns.until(() -> texts(views.getView()).contains(StandIns.username(viewer)));
        assertFalse(texts(views.getView()).contains(StandIns.username(winker)));

        tapTab(pager, "Winks");
        WinksFragment winks = tab(pager, WinksFragment.class);
        StandIns.until(() -> texts(winks.getView()).contains(StandIns.username(winker)));
        assertFalse(texts(winks.getView()).contains(StandIns.username(viewer)));
    }

    @Test
    public void sayHiGameRecordsAnswersAndListsWhoSaidHi() {
        // hier answers yes to me and winker only winks, so only hier belongs under Interested
        // People.
        String me = StandIns.completeMember("Hi"), hier = StandIns.completeMember("Hier"),
                winker = StandIns.completeMember("Wink");
        StandIns.call(StandIns.api().getsayhiyes(hier, me));
        StandIns.call(StandIns.api().getWink(winker, me));
        HomeActivity activity = home(me);
        open(activity, "Say Hi");
        assertEquals("Say HI There", header(activity));
        Fragment pager = shown(activity);
        texts(pager.getView());
        SayHiFragment game = tab(pager, SayHiFragment.class);
        TextView name = game.getView().findViewById(R.id.tv_username);
        // The first candidate is read once its name is drawn.
        StandIns.until(() -> name.getText().length() > 0);
        String first = name.getText().toString();
        // Answering yes and then no must each replace the shown name before the next step, so the
        // two candidates need different usernames.
        game.getView().findViewById(R.id.btn_yes).performClick();
        StandIns.until(() -> !name.getText().toString().equals(first));
        String second = name.getText().toString();
        game.getView().findViewById(R.id.btn_no).performClick();
        StandIns.until(() -> !name.getText().toString().equals(second));
        // said_hi is keyed by member id; the first name shown maps to "yes" and the other to "no".
        JSONObject answers = StandIns.site.member(me).optJSONObject("said_hi");
        assertEquals(2, answers.length());
        for (java.util.Iterator<String> ids = answers.keys(); ids.hasNext(); ) {
            String id = ids.next();
            assertEquals(StandIns.username(id).equals(first) ? "yes" : "no", answers.optString(id));
        }

        // Interested People should list hier and not winker.
        tapTab(pager, "Interested People");
        PeopleInterestedInYouFragment interested = tab(pager, PeopleInterestedInYouFragment.class);
        StandIns.until(() -> texts(interested.getView()).contains(StandIns.username(hier)));
        assertFalse(texts(interested.getView()).contains(StandIns.username(winker)));
    }

    @Test
    public void sayHiFailuresTellTheUser() {
        String me = StandIns.completeMember("Shy"), hier = StandIns.completeMember("Bold");
        StandIns.call(StandIns.api().getsayhiyes(hier, me));
        // Each failing server gets a fresh HomeActivity and cleared toasts, so the toast read
        // after the loop step comes from that run.
        for (String server : List.of(StandIns.down, StandIns.broken)) {
            HomeActivity activity = home(me);
            ShadowToast.reset();
            StandIns.via(server, () -> {
                open(activity, "Say Hi");
                texts(shown(activity).getView());
            });
            StandIns.until(ListsTest::spinnersGone);
            assertEquals(FAIL, ShadowToast.getTextOfLatestToast());
        }

        HomeActivity activity = home(me);
        open(activity, "Say Hi");
        Fragment pager = shown(activity);
        tapTab(pager, "Interested People");
        PeopleInterestedInYouFragment interested = tab(pager, PeopleInterestedInYouFragment.class);
        StandIns.until(() -> texts(interested.getView()).contains(StandIns.username(hier)));
        // The add-friend button is tapped under StandIns.down and must stay visible after the
        // failure.
        View add = row(interested, StandIns.username(hier)).findViewById(R.id.addfriend);
        ShadowToast.reset();
        StandIns.via(StandIns.down, add::performClick);
        StandIns.until(() -> FAIL.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, add.getVisibility());
    }
}
