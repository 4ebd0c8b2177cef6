/*
 * Tests logging in and out. Each test launches the app's launcher activity under Robolectric,
 * types an email and password, and checks which activity is started next. It also checks what the
 * MyPref preferences hold and the online flag that StandIns.site keeps for the member.
 * StandIns.start() runs before every test.
 */
package com.app.naijaloving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.app.naijaloving.ResideMenu.ResideMenuItem;
import com.app.naijaloving.activity.HomeActivity;
import com.app.naijaloving.activity.ImageUpload;
import com.app.naijaloving.activity.LogInActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LogInTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() {
        StandIns.start();
    }

    /**
     * Resolves the launcher activity from the package rather than naming LogInActivity, so
     * logInOpensHome can assert the launcher really is the login screen.
     */
    private Activity launch() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, launch).setup().get();
    }

    /**
     * Types both fields, taps login, waits for an activity start and then consumes it. It is only
     * used where a successful login is expected.
     */
    private Intent logIn(Activity screen, String email, String password) {
        ((EditText) screen.findViewById(R.id.et_email)).setText(email);
        ((EditText) screen.findViewById(R.id.et_password)).setText(password);
        screen.findViewById(R.id.btn_login).performClick();
        StandIns.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * This is the same MyPref file the app writes Userid and Username to.
     */
    private SharedPreferences pref() {
        return app.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    }

    @Test
    public void logInOpensHome() throws Exception {
        String id = StandIns.completeMember("ngozi");
        String username = StandIns.username(id);
        Activity screen = launch();
        assertTrue(screen instanceof LogInActivity);

        // The email is the username with "@example.com" appended; the wizard test below logs in
        // with the bare username instead.
        Intent next = logIn(screen, username + "@example.com", "secret");

        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        assertEquals(id, pref().getString("Userid", null));
        assertEquals(username, pref().getString("Username", null));
        // A successful login marks the member online on the site with the value "1".
        assertEquals("1", StandIns.site.member(id).optString("online"));
    }

    @Test
    public void incompleteProfileLogInOpensWizard() throws Exception {
        // The member comes from StandIns.member rather than completeMember, and logging in should
        // open ImageUpload instead of HomeActivity.
        String id = StandIns.member("emeka");

        Intent next = logIn(launch(), StandIns.username(id), "secret");

        assertEquals(ImageUpload.class.getName(), next.getComponent().getClassName());
        assertEquals(id, pref().getString("Userid", null));
    }

    @Test
    public void logInRefusesEmptyFieldsAndWrongPassword() throws Exception {
        String id = StandIns.completeMember("bisi");
        Activity screen = launch();
        EditText email = screen.findViewById(R.id.et_email);
        EditText password = screen.findViewById(R.id.et_password);

        email.setText(StandIns.username(id) + "@example.com");
        screen.findViewById(R.id.btn_login).performClick();
        // With only the email filled in, the screen refuses at once with a toast.
        assertEquals("Please enter email and password", ShadowToast.getTextOfLatestToast());

        email.setText("");
        password.setText("secret");
        screen.findViewById(R.id.btn_login).performClick();
        assertEquals("Please enter email and password", ShadowToast.getTextOfLatestToast());
        // Two toasts in total means each refused click raised exactly one.
        assertEquals(2, ShadowToast.shownToastCount());

        email.setText(StandIns.username(id) + "@example.com");
        password.setText("wrong");
        screen.findViewById(R.id.btn_login).performClick();
        // The wrong password is only rejected after the site answers, so the test polls for the
        // toast.
        StandIns.until(() -> "Invalid email or password".equals(ShadowToast.getTextOfLatestToast()));

        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
        assertNull(pref().getString("Userid", null));
        // A failed login starts nothing, stores no Userid and leaves the site's online flag at
        // "0".
        assertEquals("0", StandIns.site.member(id).optString("online"));
    }

    @Test
    public void logOutFromSideMenuOpensLogIn() {
        String id = StandIns.completeMember("tola");
        String other = StandIns.completeMember("femi");
        // The API login makes id show as online to other; signIn sets up the local preferences
        // before HomeActivity is built.
        StandIns.call(StandIns.api().getLogin(StandIns.username(id), "secret"));
        StandIns.signIn(id);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(onlineIds(other).contains("\"" + id + "\""));

        MenuTest.open(home, "Log Out");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Confirming the Log Out dialog should open LogInActivity, finish home, clear Userid and
        // take id off other's online list.
        dialog.findViewById(R.id.btn_yes).performClick();
        StandIns.until(() -> shadowOf(home).peekNextStartedActivity() != null);

        assertEquals(LogInActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertNull(pref().getString("Userid", null));
        assertEquals("0", StandIns.site.member(id).optString("online"));
        assertFalse(onlineIds(other).contains("\"" + id + "\""));
    }

    /**
     * Concatenates each listed id wrapped in quotes, so ids 7 and 12 give "7" followed by "12",
     * each in quotes, and a quoted search for "1" finds nothing. A missing data array yields an
     * empty string.
     */
    private static String onlineIds(String asker) {
        JSONArray data = StandIns.call(StandIns.api().getOnlineNowData(asker)).optJSONArray("data");
        StringBuilder ids = new StringBuilder();
        for (int i = 0; data != null && i < data.length(); i++) {
            JSONObject m = data.optJSONObject(i);
            ids.append('"').append(m.optString("id")).append('"');
        }
        return ids.toString();
    }
}
