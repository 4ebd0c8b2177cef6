/*
 * Runs the app from the command line. main starts the site server on the port of the configured
 * server URL, seeds it from the members file and starts an SMTP server. It then runs the nested
 * Launcher through JUnit, so that Robolectric can open the app's launcher activity and print the
 * text of its visible views. Both servers stay up for the whole JUnit run and are stopped before
 * the process exits with 0 on success or 1 on any failure.
 */
package com.app.naijaloving;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.File;
import java.net.URI;

import naijaloving.site.SiteServer;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as its host would: the site's server stand-in (with the seeded members) and an SMTP server on
 * this machine, at the addresses the settings name, then the launcher activity in Robolectric; prints its screen.
 */
public class Start {
    public static void main(String[] args) {
        // The port of this URL, which can be overridden with the naijaloving.server property, is
        // the port the site server listens on. A URL written without an explicit port gives -1
        // from getPort.
        URI server = URI.create(System.getProperty("naijaloving.server", "http://127.0.0.1:8080/"));
        SiteServer site = SiteServer.start(server.getPort());
        site.seed(new File("stubs/server/members.json"));
        int smtpPort = Integer.parseInt(System.getProperty("naijaloving.smtp.port", "3025"));
        GreenMail mail = new GreenMail(new ServerSetup(smtpPort, System.getProperty("naijaloving.smtp.host", "127.0.0.1"), "smtp"));
        mail.start();
        System.out.println("site server at " + site.url() + ", SMTP at port " + smtpPort);
        // runClasses reports failures in the Result instead of throwing them, so the lines after
        // it still print the traces and stop both servers.
        Result result = JUnitCore.runClasses(Launcher.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        mail.stop();
        site.stop();
        // The exit status carries the test outcome: 0 if the launch succeeded, 1 otherwise.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Launcher {
        @Test
        public void launch() throws Exception {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            // The class comes from the package manager's launch intent, so the activity declared
            // as launcher is used, whatever its name.
            Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
            System.out.println(activity.getClass().getSimpleName() + " shows:");
            print(activity.getWindow().getDecorView(), activity);
        }

        private static void print(View view, Activity activity) {
            // Returning here skips the whole subtree, so nothing inside a hidden layout is
            // printed.
            if (view.getVisibility() != View.VISIBLE) return;
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                String id = view.getId() == View.NO_ID ? "" : " " + activity.getResources().getResourceEntryName(view.getId());
                // The hint is shown only when the text is empty; an empty field with hint "Email"
                // prints as ": (Email)".
                String hint = text.getText().length() == 0 && text.getHint() != null ? "(" + text.getHint() + ")" : "";
                System.out.println("  " + view.getClass().getSimpleName() + id + ": " + text.getText() + hint);
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), activity);
            }
        }
    }
}
