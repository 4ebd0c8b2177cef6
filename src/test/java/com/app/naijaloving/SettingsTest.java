/*
 * Tests Account Settings screens opened from the side menu, reusing MenuTest's helpers. settings
 * opens Account Settings, taps one entry and returns the fragment placed in frame_id inside it.
 * The tests cover a password change that succeeds and one rejected for a wrong old password,
 * unblocking a member, and membership status. Server effects are checked on the member record in
 * StandIns.site, polling with StandIns.until because replies arrive on other threads.
 */
package com.app.naijaloving;

import static com.app.naijaloving.MenuTest.header;
import static com.app.naijaloving.MenuTest.home;
import static com.app.naijaloving.MenuTest.open;
import static com.app.naijaloving.MenuTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.app.naijaloving.activity.HomeActivity;
import com.app.naijaloving.activity.LogInActivity;
import com.app.naijaloving.fragment.BillingSubscription;
import com.app.naijaloving.fragment.BlockMembersFragment;
import com.app.naijaloving.fragment.ChangePasswordFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import com.app.naijaloving.webservices.ApiFactory;
import okhttp3.OkHttpClient;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** Opens Account Settings from the side menu and taps one of its entries. */
    private static Fragment settings(HomeActivity activity, int entry) {
        // The menu title has two spaces, while the header shows "Account Settings" with one.
        open(activity, "Account  Settings");
        assertEquals("Account Settings", header(activity));
        activity.findViewById(entry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Entries replace the content of frame_id inside the settings screen, not main_fragment.
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_id);
    }

    /**
     * The same new value goes into both the new and confirm fields, so only the current password
     * can make the change fail.
     */
    private static void changePassword(Fragment screen, String current, String fresh) {
        ((EditText) screen.getView().findViewById(R.id.et_currentpassword)).setText(current);
        ((EditText) screen.getView().findViewById(R.id.et_newpassword)).setText(fresh);
        ((EditText) screen.getView().findViewById(R.id.et_confirmpassword)).setText(fresh);
        screen.getView().findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void changePasswordStoresTheNewOne() {
        String me = StandIns.completeMember("Pass");
        HomeActivity activity = home(me);
        Fragment screen = settings(activity, R.id.tv_changepassword);
        assertTrue(screen instanceof ChangePasswordFragment);
        // Members are created with the password "secret".
        changePassword(screen, "secret", "n3wSecret");
        StandIns.until(() -> "n3wSecret".equals(StandIns.site.member(me).optString("password")));
        // peekNextStartedActivity leaves the intent in place, so the next line can still take it.
        StandIns.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LogInActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void wrongOldPasswordChangesNothing() {
        String me = StandIns.completeMember("Wrong");
        HomeActivity activity = home(me);
        Fragment screen = settings(activity, R.id.tv_changepassword);
        changePassword(screen, "not-my-password", "n3wSecret");
        // Waits until the OkHttp dispatcher has no running calls, so the rejected request has
        // finished. Idling then delivers its callback before the checks.
        StandIns.until(() -> ((OkHttpClient) ApiFactory.getClient().callFactory()).dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("secret", StandIns.site.member(me).optString("password"));
        // The record still holds "secret", and no screen was started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void blockedMembersListUnblocks() {
        String me = StandIns.completeMember("Blocker"), pest = StandIns.completeMember("Pest");
        StandIns.call(StandIns.api().blockUserData(StandIns.username(pest), me, "1"));
        HomeActivity activity = home(me);
        Fragment screen = settings(activity, R.id.tv_blockmembers);
        assertTrue(screen instanceof BlockMembersFragment);
        RecyclerView list = screen.getView().findViewById(R.id.recyclerView);
        StandIns.until(() -> texts(list).contains(StandIns.username(pest)));
        // Only one member is blocked, so the first row is the pest's.
        list.getChildAt(0).findViewById(R.id.btn_unblock).performClick();
        // Unblocking empties the member's blocked array on the server before the row leaves the
        // list.
        StandIns.until(() -> StandIns.site.member(me).optJSONArray("blocked").length() == 0);
        StandIns.until(() -> !texts(list).contains(StandIns.username(pest)));
    }

    @Test
    public void membershipStaysUnpaidWithoutBilling() {
        String me = StandIns.completeMember("Member");
        HomeActivity activity = home(me);
        Fragment screen = settings(activity, R.id.tv_membership);
        assertTrue(screen instanceof BillingSubscription);
        TextView status = screen.getView().findViewById(R.id.membershipstatus);
        // The status reads "Free member" before and after the googlepay click; the test requires
        // it not to change.
        assertEquals("Free member", status.getText().toString());
        screen.getView().findViewById(R.id.googlepay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Free member", status.getText().toString());
    }
}
