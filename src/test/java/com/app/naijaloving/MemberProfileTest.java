/*
 * Tests ViewProfileActivity and the emails that member actions send. A profile opens for the
 * member stored as whoseid in MyPref. The tests check the shown fields, the views, photos,
 * reports, friends and blocks recorded on StandIns.site, and the mails StandIns.mail receives for
 * favourites, winks and say-hi. Mails are matched by the member's address and a body fragment,
 * then checked for filled-in names and links. Load failures against StandIns.down and
 * StandIns.broken must end in the fail toast.
 */
package com.app.naijaloving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.naijaloving.activity.HomeActivity;
import com.app.naijaloving.activity.ViewProfileActivity;
import com.app.naijaloving.chatSection.ChatActivity;
import com.app.naijaloving.fragment.PhotoFragment;
import com.app.naijaloving.fragment.SayHiFragment;
import com.app.naijaloving.fragment.SayHiThereFragment;
import com.icegreen.greenmail.util.GreenMailUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jakarta.mail.internet.MimeMessage;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MemberProfileTest {

    /**
     * whoseid is committed before the activity is built so it can be read on create. The helper
     * returns once the username field shows that member.
     */
    private static ViewProfileActivity openProfile(String me, String whose) {
        StandIns.signIn(me).edit().putString("whoseid", whose).commit();
        ViewProfileActivity profile = Robolectric.buildActivity(ViewProfileActivity.class).setup().get();
        StandIns.until(() -> text(profile, R.id.username).equals(StandIns.username(whose)));
        return profile;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Matches the ids in the member's list exactly, one element at a time, and assumes the member
     * has that list.
     */
    private static boolean has(String me, String list, String whose) {
        JSONArray ids = StandIns.site.member(me).optJSONArray(list);
        for (int i = 0; i < ids.length(); i++) {
            if (ids.optString(i).equals(whose)) return true;
        }
        return false;
    }

    /**
     * Keeps the bodies of received mails whose first recipient is the member's stored address and
     * whose body contains the given text.
     */
    private static List<String> mailsTo(String id, String containing) throws Exception {
        String address = StandIns.site.member(id).optString("email");
        List<String> bodies = new ArrayList<>();
        for (MimeMessage m : StandIns.mail.getReceivedMessages()) {
            String body = GreenMailUtil.getBody(m);
            if (m.getAllRecipients()[0].toString().equals(address) && body.contains(containing)) bodies.add(body);
        }
        return bodies;
    }

    private static void assertFilledIn(String body, String to, String from, String link) {
        assertTrue(body, body.contains("Hi " + StandIns.username(to) + ","));
        assertTrue(body, body.contains("<b>" + StandIns.username(from) + "</b>"));
        assertTrue(body, body.contains("href=\"" + link + "profile/user-profile?id=" + to + "\""));
        assertTrue(body, body.contains("href=\"" + link.substring(0, link.length() - 1) + "\""));
        assertFalse(body, body.contains("#"));
    }

    @Test
    public void profileShowsTheMemberAndItsActionsReachTheSite() {
        String me = StandIns.completeMember("visitor");
        String them = StandIns.completeMember("funke");
        Map<String, RequestBody> photo = new HashMap<>();
        // The part name carries the filename inside the key. After this upload the profile is
        // expected to show two photos.
        photo.put("image\"; filename=\"two.jpg\"", RequestBody.create(MediaType.parse("image/jpeg"), new byte[]{4, 5}));
        StandIns.call(StandIns.api().getUploadImage(photo, RequestBody.create(MediaType.parse("multipart/form-data"), them)));

        ViewProfileActivity profile = openProfile(me, them);
        assertEquals("Athletic", text(profile, R.id.p_bodytype));
        assertEquals("Masters Degree", text(profile, R.id.p_education));
        assertEquals("Engineer", text(profile, R.id.occupation));
        assertEquals("I love long walks in Lagos.", text(profile, R.id.tv_aboutme));
        // Opening the profile alone records them in my views.
        assertTrue(has(me, "views", them));
        StandIns.until(() -> text(profile, R.id.photos).equals("Photos(2)"));
        profile.findViewById(R.id.photos).performClick();
        StandIns.until(() -> profile.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof PhotoFragment);
        Fragment photos = profile.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        RecyclerView grid = photos.getView().findViewById(R.id.recyclerView);
        StandIns.until(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2);

        profile.findViewById(R.id.report).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        ((Spinner) report.findViewById(R.id.spinner_reason)).setSelection(5);
        ((EditText) report.findViewById(R.id.r_description)).setText("Not a real person");
        report.findViewById(R.id.btn_report).performClick();
        StandIns.until(() -> !report.isShowing());
        JSONObject sent = StandIns.site.member(me).optJSONArray("reports").optJSONObject(0);
        assertEquals("Not a real person", sent.optString("description"));
        assertEquals("Fake Profile", sent.optString("reason"));
        assertEquals(them, sent.optString("whoseid"));

        // Start chat opens ChatActivity at once, and the site then records them as my friend.
        profile.findViewById(R.id.startchat).performClick();
        assertEquals(ChatActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        StandIns.until(() -> has(me, "friends", them));

        profile.findViewById(R.id.block_friend).performClick();
        StandIns.until(() -> "User Blocked".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(has(me, "blocked", them));
    }

    @Test
    public void favouriteAndWinkEmailTheMember() throws Exception {
        String me = StandIns.completeMember("admirer");
        String them = StandIns.completeMember("zainab");
        ViewProfileActivity profile = openProfile(me, them);

        profile.findViewById(R.id.favorites).performClick();
        StandIns.until(() -> has(me, "favourites", them));
        profile.findViewById(R.id.wink).performClick();
        // Winking records the wink and shows a dialog naming the member.
        StandIns.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(has(me, "winks", them));
        assertEquals("You winked at " + StandIns.username(them),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_winked)).getText().toString());

        // The wait needs exactly one mail of each kind; call turns mailsTo's checked exceptions
        // into assertion errors.
        StandIns.until(() -> call(() -> mailsTo(them, "added you to favourites").size() == 1
                && mailsTo(them, "winked at you").size() == 1));
        assertFilledIn(mailsTo(them, "favourites").get(0), them, me, "https://heartmatch.example/");
        assertFilledIn(mailsTo(them, "winked").get(0), them, me, "https://heartmatch.example/");
    }

    @Test
    public void sayingHiEmailsTheMember() throws Exception {
        String me = StandIns.completeMember("greeter");
        StandIns.completeMember("sade");
        // The Say Hi screen is opened through SearchTest, and its first child fragment is the
        // SayHiFragment game.
        HomeActivity home = SearchTest.openFromMenu(me, "Say Hi");
        SayHiThereFragment game = (SayHiThereFragment) home.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
        SearchTest.layOut(game.getView());
        SayHiFragment hi = (SayHiFragment) game.getChildFragmentManager().getFragments().get(0);
        StandIns.until(() -> ((TextView) hi.getView().findViewById(R.id.tv_username)).getText().length() > 0);
        String shown = ((TextView) hi.getView().findViewById(R.id.tv_username)).getText().toString();

        hi.getView().findViewById(R.id.btn_yes).performClick();
        StandIns.until(() -> StandIns.site.member(me).optJSONObject("said_hi").length() == 1);
        // The single said_hi key is the member who was shown, and the mail goes to that member.
        String them = StandIns.site.member(me).optJSONObject("said_hi").keys().next();
        assertEquals(shown, StandIns.username(them));
        StandIns.until(() -> call(() -> mailsTo(them, "<b>" + StandIns.username(me) + "</b> said hi").size() == 1));
        assertFilledIn(mailsTo(them, "<b>" + StandIns.username(me) + "</b> said hi").get(0), them, me,
                "https://datingsite.example/");
        String address = StandIns.site.member(them).optString("email");
        // No log message may contain the recipient's email address.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> l.msg.contains(address)));
    }

    @Test
    public void profileThatFailsToLoadTellsTheUser() {
        String me = StandIns.completeMember("unlucky");
        String them = StandIns.completeMember("hidden");
        StandIns.signIn(me).edit().putString("whoseid", them).commit();
        // Each failing server gets cleared toasts before the profile is built, so every pass must
        // raise its own fail toast.
        for (String server : List.of(StandIns.down, StandIns.broken)) {
            ShadowToast.reset();
            StandIns.via(server, () -> Robolectric.buildActivity(ViewProfileActivity.class).setup());
            StandIns.until(() -> " Fail,Please try again ".equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    /**
     * Lets lambdas that throw checked exceptions, such as those calling mailsTo, be passed to
     * StandIns.until through call.
     */
    private interface Check {
        boolean holds() throws Exception;
    }

    private static boolean call(Check check) {
        try {
            return check.holds();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Userid and whoseid are written directly as six-digit values without creating members. The
     * test only checks that start chat still opens ChatActivity.
     */
    @Test
    public void startChatWithLongIds() {
        StandIns.start();
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit()
                .putString("Userid", "123456").putString("whoseid", "654321").commit();
        ViewProfileActivity profile = Robolectric.buildActivity(ViewProfileActivity.class).setup().get();
        profile.findViewById(R.id.startchat).performClick();
        assertEquals(ChatActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }
}
