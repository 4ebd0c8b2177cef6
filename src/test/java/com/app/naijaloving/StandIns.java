package com.app.naijaloving;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.app.naijaloving.webservices.Api;
import com.app.naijaloving.webservices.ApiFactory;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import naijaloving.site.SiteServer;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import retrofit2.Call;

/** The site's server stand-in and an SMTP server, started once for all tests, and what tests share to drive them. */
public final class StandIns {
    /**
     * Null until start(); via, username and signIn use it without starting, so they need a
     * member() call first.
     */
    public static SiteServer site;
    public static GreenMail mail;
    /** A server address where nothing listens, as when the network is down. */
    public static String down;
    /** A server that answers every call with HTTP 500 and a body that isn't JSON. */
    public static String broken;
    /**
     * Static and never reset, so the suffix keeps growing across every test that uses this class.
     */
    private static int members;

    private StandIns() {
    }

    /**
     * Synchronized together with the null check, so concurrent callers start the servers only
     * once.
     */
    public static synchronized SiteServer start() {
        if (site == null) {
            // Port 0 lets the system pick a free port; the chosen address comes back from url().
            site = SiteServer.start(0);
            System.setProperty("naijaloving.server", site.url());
            // The server URL and the SMTP port are published as system properties, the same ones
            // Start reads.
            mail = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
            mail.start();
            System.setProperty("naijaloving.smtp.port", String.valueOf(mail.getSmtp().getPort()));
            // The socket holds a free port only until the try block closes it; afterwards nothing
            // listens there, which is what down relies on.
            try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
                down = "http://127.0.0.1:" + free.getLocalPort() + "/";
                // Port 0 again picks a free port; a backlog of 0 leaves the system default.
                HttpServer error = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
                error.createContext("/", exchange -> {
                    byte[] body = "Internal Server Error".getBytes(StandardCharsets.UTF_8);
                    // The headers, with the fixed length, must go out before the body is written.
                    exchange.sendResponseHeaders(500, body.length);
                    exchange.getResponseBody().write(body);
                    exchange.close();
                });
                error.start();
                broken = "http://127.0.0.1:" + error.getAddress().getPort() + "/";
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return site;
    }

    /** Runs the action with the app's calls going to this server ({@link #down} or {@link #broken}). */
    public static void via(String server, Runnable action) {
        // Always restored to the site's URL, even if the action throws; calls begun after this
        // returns go to the site again.
        System.setProperty("naijaloving.server", server);
        try {
            action.run();
        } finally {
            System.setProperty("naijaloving.server", site.url());
        }
    }

    public static Api api() {
        return ApiFactory.getClient().create(Api.class);
    }

    /** A call made the way another member's app would, answered synchronously. */
    public static JSONObject call(Call<ResponseBody> call) {
        try {
            // execute blocks on this thread. A non-2xx answer gives a null body, and any failure,
            // including a body that isn't JSON, becomes an AssertionError.
            return new JSONObject(call.execute().body().string());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds: the server's answers arrive on other threads. */
    public static void until(BooleanSupplier done) {
        // Gives the condition 10 seconds, checking about every 20 ms.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idle before each check so callbacks that network threads posted to the main looper
            // have run.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A new member with an empty profile; the name is made unique. */
    public static String member(String name) {
        start();
        String username = name + (++members);
        return site.addMember(username, username + "@example.com", "secret", "Female", "1995-05-20");
    }

    public static String username(String id) {
        return site.member(id).optString("username");
    }

    /** A new member whose profile, photo and about-me are complete, as the wizard would leave them. */
    public static String completeMember(String name) {
        String id = member(name);
        Api api = api();
        call(api.getbody_types(id, "Athletic"));
        // Height goes in the form the wizard stores, "5.10" for 5'10''.
        call(api.setHeight("5.10", id));
        call(api.geteducation(id, "Masters Degree"));
        call(api.getethnicity(id, "Yoruba"));
        call(api.getreligion(id, "Christian"));
        call(api.getsmoker(id, "No"));
        call(api.getdrinker(id, "Yes occasionally"));
        call(api.havechildern(id, "No"));
        call(api.getmaritalstatus(id, "Single"));
        call(api.getoccupation(id, "Engineer"));
        call(api.getlooking(id, "Dating"));
        call(api.setHobbies(id, "Cooking,Dancing,Music,Reading,Travel"));
        call(api.updatedescribe("I love long walks in Lagos.", id));
        Map<String, RequestBody> map = new HashMap<>();
        // The key closes the part name's quotes to add a file name: Retrofit writes name="image";
        // filename="7.jpg" for id 7. The three bytes are not a real JPEG.
        map.put("image\"; filename=\"" + id + ".jpg\"", RequestBody.create(MediaType.parse("image/jpeg"), new byte[]{1, 2, 3}));
        call(api.getUploadImage(RequestBody.create(MediaType.parse("multipart/form-data"), id), map));
        return id;
    }

    /** The app's preferences as a logged-in member's app holds them. */
    public static SharedPreferences signIn(String id) {
        JSONObject m = site.member(id);
        SharedPreferences pref = RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // Keys are case-sensitive, so the user name is written under both "Username" and
        // "username".
        pref.edit().putString("Userid", id).putString("Username", m.optString("username"))
                .putString("username", m.optString("username"))
                .putString("profile_status", m.optString("profile_status"))
                .putString("photos_status", m.optString("photos_status"))
                .putString("about_me_status", m.optString("about_me_status")).commit();
        return pref;
    }
}
