package com.app.naijaloving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.app.naijaloving.activity.HomeActivity;
import com.app.naijaloving.chatSection.ChatActivity;
import com.app.naijaloving.chatSection.Constants;
import com.app.naijaloving.chatSection.FriendDB;
import com.app.naijaloving.chatSection.FriendService;
import com.app.naijaloving.fragment.ChatFragment;
import com.app.naijaloving.webservices.Api;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Covers the chat list, an open conversation and FriendService polling, all against the StandIns
 * site.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * Opened on the application context, so it shares storage with the app code under test.
     */
    private final FriendDB db = new FriendDB(RuntimeEnvironment.getApplication());
    private Api api;

    /**
     * ChatActivity, ChatFragment and Constants keep static state that would otherwise carry over
     * from the previous test.
     */
    @Before
    public void noScreenOpenYet() {
        StandIns.start();
        api = StandIns.api();
        ChatActivity.msglist = null;
        ChatActivity.recyclerView = null;
        ChatFragment.listadapter = null;
        Constants.Chat_isActive = false;
        Constants.FriendList_isActive = false;
    }

    /**
     * The room id comes from both member ids through FriendDB.roomId.
     */
    private static long room(String me, String friend) {
        return FriendDB.roomId(me, friend);
    }

    /**
     * ChatActivity reads both ids from Constants, so they must be set before the activity is
     * built.
     */
    private static ActivityController<ChatActivity> chat(String me, String friend) {
        Constants.Userid = me;
        Constants.Whoseid = friend;
        return Robolectric.buildActivity(ChatActivity.class).setup();
    }

    private static List<String> talk(ChatActivity chat) {
        RecyclerView talk = chat.findViewById(R.id.recyclerChat);
        StandIns.until(() -> talk.getAdapter() != null && talk.getAdapter().getItemCount() > 0);
        return MenuTest.texts(talk);
    }


    /** Home opened for the member, with its FriendService started as Home starts it and polled once. */
    private HomeActivity poll(String me) {
        // Signs in first, because Home reads the signed-in member while it is being set up.
        StandIns.signIn(me);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Robolectric does not run started services by itself, so the test takes the intent Home
        // sent and runs it.
        Intent service = shadowOf(home).getNextStartedService();
        assertEquals(FriendService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(FriendService.class, service).create().startCommand(0, 0);
        // Lets work posted to the main looper run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        return home;
    }

    private static List<String> posted() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<String> texts = new ArrayList<>();
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            // String.valueOf shows a notification without text as "null" instead of failing.
            texts.add(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        }
        return texts;
    }

    @Test
    public void chatListOpensTheConversationAndSends() {
        String me = StandIns.completeMember("talker");
        String friend = StandIns.completeMember("emeka");
        StandIns.call(api.getAddFriend(me, friend));
        StandIns.call(api.sendMsg(friend, me, "Hello there"));
        StandIns.call(api.sendMsg(friend, me, "How are you?"));
        // A stored unread count of 2 is what the list row shows as "2", next to the last message.
        db.addFriend(room(me, friend), Integer.parseInt(me), Integer.parseInt(friend), 2);

        HomeActivity home = SearchTest.openFromMenu(me, "Chat");
        ChatFragment chats = (ChatFragment) home.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
        RecyclerView list = chats.getView().findViewById(R.id.recycler_view);
        StandIns.until(() -> list.getAdapter() != null);
        assertEquals(List.of(StandIns.username(friend), "How are you?", "2"), MenuTest.texts(list));

        list.getChildAt(0).findViewById(R.id.chatlinear).performClick();
        // Opening a conversation resets its unread count to "0" before the chat screen starts.
        assertEquals("0", db.fetchUnreadCount(String.valueOf(room(me, friend))));
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        assertEquals(StandIns.username(friend), ((TextView) chat.findViewById(R.id.recievername)).getText().toString());
        RecyclerView talk = chat.findViewById(R.id.recyclerChat);
        StandIns.until(() -> talk.getAdapter() != null && talk.getAdapter().getItemCount() == 2);
        assertTrue(MenuTest.texts(talk).containsAll(List.of("Hello there", "How are you?")));

        ((EditText) chat.findViewById(R.id.editWriteMessage)).setText("Fine, and you?");
        chat.findViewById(R.id.btnSend).performClick();
        StandIns.until(() -> StandIns.site.member(me).optJSONArray("messages").length() == 1);
        JSONArray sent = StandIns.site.member(me).optJSONArray("messages");
        assertEquals("Fine, and you?", sent.optJSONObject(0).optString("message"));
        assertEquals(friend, sent.optJSONObject(0).optString("receiver_id"));
        StandIns.until(() -> talk.getAdapter().getItemCount() == 3);
        assertTrue(MenuTest.texts(talk).contains("Fine, and you?"));
        // The input box is cleared after a send.
        assertEquals("", ((EditText) chat.findViewById(R.id.editWriteMessage)).getText().toString());
    }

    @Test
    public void pollingStoresWhatOthersDidAndNotifies() {
        String me = StandIns.completeMember("polled");
        String other = StandIns.completeMember("tobi");
        StandIns.call(api.sendMsg(other, me, "Are you there?"));
        StandIns.call(api.saveFavourites(other, me));
        StandIns.call(api.getWink(other, me));
        StandIns.call(api.getsayhiyes(other, me));

        poll(me);
        // A favourite, a wink and a say-hi are stored as notifications; the message goes into the
        // room instead.
        StandIns.until(() -> db.fetchAllNotification().size() == 3);
        List<String> kinds = new ArrayList<>();
        for (com.app.naijaloving.model.Notification n : db.fetchAllNotification()) {
            assertEquals(StandIns.username(other), n.getUsername());
            assertEquals(other, n.getWhoseid());
            kinds.add(n.getNotification_type());
        }
        assertEquals(List.of(FriendService.FAV_NOTI_KEY, FriendService.WINK_NOTI_KEY, FriendService.SAYHI_NOTI_KEY), kinds);
        assertEquals("Are you there?", db.fetchAllMessage(room(me, other)).get(0).getTextmsg());
        // Polling marks the fetched message as seen ("1") on the sender's record.
        assertEquals("1", StandIns.site.member(other).optJSONArray("messages").optJSONObject(0).optString("seen"));
        // Only the say-hi posts a system notification here.
        assertEquals(List.of(StandIns.username(other) + " Say Hi"), posted());
    }

    @Test
    public void pollCountsUnreadMessagesOfAClosedConversation() {
        String me = StandIns.completeMember("reader");
        String friend = StandIns.completeMember("kemi");
        StandIns.call(api.getAddFriend(me, friend));
        // The room starts with an unread count of 0.
        db.addFriend(room(me, friend), Integer.parseInt(me), Integer.parseInt(friend), 0);
        StandIns.call(api.sendMsg(friend, me, "Still there?"));
        StandIns.call(api.sendMsg(friend, me, "Call me"));

        HomeActivity home = poll(me);
        StandIns.until(() -> "2".equals(db.fetchUnreadCount(String.valueOf(room(me, friend)))));
        assertEquals(2, db.fetchAllMessage(room(me, friend)).size());
        // The notification shows the latest message, with the text spelled exactly as expected.
        assertEquals(List.of("You recieved new message Call me"), posted());
        MenuTest.open(home, "Chat");
        RecyclerView list = home.findViewById(R.id.recycler_view);
        StandIns.until(() -> list.getAdapter() != null);
        assertEquals(List.of(StandIns.username(friend), "Call me", "2"), MenuTest.texts(list));
    }

    @Test
    public void eachPairOfMembersKeepsItsOwnRoom() {
        String a = StandIns.member("ike"), d = StandIns.member("uche");
        // With ike as 12 and uche as 3, b is "13" and c is "121"; a+b and c+d both read "1213", so
        // plain joining would give both pairs one room.
        String b = "1" + d, c = a + "1"; // a then b reads as c then d, as 1 23 and 12 3 do
        while (Integer.parseInt(StandIns.member("pad")) < Math.max(Integer.parseInt(b), Integer.parseInt(c))) ;
        StandIns.call(api.sendMsg(b, a, "For a"));
        StandIns.call(api.sendMsg(d, c, "For c"));

        ActivityController<ChatActivity> open = chat(a, b);
        assertTrue(talk(open.get()).contains("For a"));
        // Takes the open conversation through a stop and restart, so later messages must still
        // appear in it.
        open.pause().stop().start().resume();
        StandIns.call(api.sendMsg(b, a, "Back again"));
        StandIns.call(api.sendMsg(d, a, "From d"));
        poll(a);
        StandIns.until(() -> talk(open.get()).contains("Back again"));
        // While a talks with b, a message from d is counted as unread in room a,d.
        assertEquals("1", db.fetchUnreadCount(String.valueOf(room(a, d))));

        List<String> other = talk(chat(c, d).get());
        assertTrue(other.contains("For c"));
        assertFalse(other.contains("For a"));
        // Joined, these give 123456654321, beyond the int limit of 2147483647; opening the chat
        // must not fail.
        chat("123456", "654321"); // two six-digit ids join past an int
    }

    @Test
    public void pollCountsEachMessageOfEachRoomOnce() {
        String me = StandIns.completeMember("busy");
        String one = StandIns.member("ada"), two = StandIns.member("bola");
        db.addFriend(room(me, one), Integer.parseInt(me), Integer.parseInt(one), 0);
        StandIns.call(api.sendMsg(one, me, "First"));
        StandIns.call(api.sendMsg(one, me, "Second"));
        StandIns.call(api.sendMsg(two, me, "New here"));

        StandIns.signIn(me);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Two start commands model the service being started twice; messages must still be stored
        // and counted only once.
        Robolectric.buildService(FriendService.class, shadowOf(home).getNextStartedService()).create()
                .startCommand(0, 0).startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        StandIns.until(() -> db.fetchAllMessage(room(me, two)).size() > 0);
        // Waits a further half second so a late second poll would already have added duplicates.
        long settled = System.currentTimeMillis() + 500;
        StandIns.until(() -> System.currentTimeMillis() > settled);
        assertEquals("2", db.fetchUnreadCount(String.valueOf(room(me, one))));
        assertEquals("1", db.fetchUnreadCount(String.valueOf(room(me, two))));
        assertEquals(2, db.fetchAllMessage(room(me, one)).size());
    }
}
