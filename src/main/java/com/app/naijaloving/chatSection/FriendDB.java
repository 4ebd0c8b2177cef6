/*
 * Keeps the chat data on the device in an SQLite database named "ChatDB" with three tables. The
 * friend table is keyed by room id and holds an unread count. The message table holds every stored
 * message tagged with its room. The notification table holds plain text rows. Each insert and most
 * reads open the database, do one statement and close it again. roomId builds the room key that
 * links a pair of users to their friend and message rows.
 */
package com.app.naijaloving.chatSection;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.app.naijaloving.model.Notification;

import java.util.ArrayList;

public class FriendDB extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "ChatDB";
    public static final String FRIEND_TABLE_NAME = "Friend_Table";
    public static final String MESSAGE_TABLE_NAME = "Message_Table";
    public static final String NOTIFICATION_TABLE_NAME = "Notification_Table";
    public static final String ROOM_ID = "room_id";
    public static final String UNREAD_MSG = "unreadmsg";
    public static final String SENDER_ID = "sender_id";
    public static final String RECIEVER_ID = "reciever_id";
    public static final String TEXT_MSG = "text_msg";
    public static final String TIMESTAMP = "timestamp";
    public static final String DATETIME = "datetime";
    public static final String NOTIFICATION_MSG = "notification_msg";
    public static final String NOTIFICATION_MSG_WHOSEID = "notification_msg_whoseid";
    public static final String NOTIFICATION_MSG_USERNAME = "notification_msg_username";
    public static final String NOTIFICATION_MSG_SECTION = "notification_msg_section";
    /**
     * room_id is the primary key here, so each room can have at most one friend row.
     */
    public static final String CREATE_FRIEND_TABLE = "CREATE TABLE " + FRIEND_TABLE_NAME +
            "(" + ROOM_ID + " INTEGER PRIMARY KEY," + SENDER_ID + " INTEGER,"
            + RECIEVER_ID + " INTEGER," + UNREAD_MSG + " INTEGER" + ")";

    /**
     * The message table has no key, so inserting the same message twice stores two rows.
     */
    public static final String CREATE_MESSAGE_TABLE = "CREATE TABLE " + MESSAGE_TABLE_NAME + "(" + ROOM_ID + " INTEGER,"
            + SENDER_ID + " INTEGER," + RECIEVER_ID + " INTEGER,"
            + TEXT_MSG + " TEXT," + TIMESTAMP + " TEXT,"
            + DATETIME + " TEXT" + ")";

    public static final String CREATE_NOTIFICATION_TABLE = "CREATE TABLE " + NOTIFICATION_TABLE_NAME + "(" + NOTIFICATION_MSG_WHOSEID + " TEXT,"
            + NOTIFICATION_MSG_USERNAME + " TEXT," + NOTIFICATION_MSG + " TEXT,"
            + NOTIFICATION_MSG_SECTION + " TEXT" + ")";

    public FriendDB(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_FRIEND_TABLE);
        db.execSQL(CREATE_MESSAGE_TABLE);
        db.execSQL(CREATE_NOTIFICATION_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops all three tables and recreates them, which erases all stored
        // chats and notifications.
        db.execSQL("DROP TABLE IF EXISTS " + FRIEND_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + MESSAGE_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + NOTIFICATION_TABLE_NAME);
        onCreate(db);
    }

    /** The room of a member and a friend: both ids in one number, apart, so no two pairs share a room. */
    public static long roomId(String userid, String friendid) {
        // The first id fills the high 32 bits and the second the low bits; roomId("5","7") is
        // 21474836487, while roomId("7","5") is 30064771077.
        return ((long) Integer.parseInt(userid) << 32) + Integer.parseInt(friendid);
    }

    public long addFriend(long room_id, int sender_id, int reciever_id, int unreadmsg) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(ROOM_ID, room_id);
        values.put(SENDER_ID, sender_id);
        values.put(RECIEVER_ID, reciever_id);
        values.put(UNREAD_MSG, unreadmsg);
        // insert returns the new row id, or -1 on failure, such as a room that already has a row.
        long row = db.insert(FRIEND_TABLE_NAME, null, values);
        db.close();
        return row;
    }

    public static final String FETCH_ROOMID = "SELECT " + ROOM_ID + " FROM " + FRIEND_TABLE_NAME + " WHERE " + ROOM_ID + " = ";

    public String fetchValueFromFriend(long room_id) {
        String roomid;
        SQLiteDatabase db = this.getWritableDatabase();
        // The query is built by appending the number directly to the end of FETCH_ROOMID.
        Cursor cursor = db.rawQuery(FETCH_ROOMID + room_id, null);
        if (cursor.moveToFirst()) {
            // Returns from inside the first pass, so only the first matching row is ever read.
            do {
                roomid = cursor.getString(cursor.getColumnIndex(ROOM_ID));
                cursor.close();
                return roomid;
            } while (cursor.moveToNext());
        }
        cursor.close();
        // The text "else" means that no friend row exists for this room.
        return "else";
    }

    public ArrayList<String> getValues() {
        ArrayList<String> list = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM " + FRIEND_TABLE_NAME, null);
        if (c.moveToFirst()) {
            do {
                // Room ids are read back as strings, in decimal form.
                list.add(c.getString(c.getColumnIndex(ROOM_ID)));
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return list;
    }

    public long addMeassge(long room_id, int sender_id, int reciever_id, String text_msg, String timestamp, String datetime) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(ROOM_ID, room_id);
        values.put(SENDER_ID, sender_id);
        values.put(RECIEVER_ID, reciever_id);
        values.put(TEXT_MSG, text_msg);
        values.put(TIMESTAMP, timestamp);
        values.put(DATETIME, datetime);
        // Returns the new row id, or -1 if the insert failed.
        long row = db.insert(MESSAGE_TABLE_NAME, null, values);
        db.close();
        return row;
    }

    public long addNotification(String notification_msg, String notification_msg_section, String notification_msg_whoseid, String notification_msg_username) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(NOTIFICATION_MSG_WHOSEID, notification_msg_whoseid);
        values.put(NOTIFICATION_MSG_USERNAME, notification_msg_username);
        values.put(NOTIFICATION_MSG, notification_msg);
        values.put(NOTIFICATION_MSG_SECTION, notification_msg_section);
        Log.e("one", "~~~~~values~~~~~~~~" + values);
        long row = db.insert(NOTIFICATION_TABLE_NAME, null, values);
        db.close();
        return row;
    }

    public void clearAllNotification() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes every row in the notification table at once.
        db.delete(NOTIFICATION_TABLE_NAME, null, null);
    }

    public static final String FETCH_ALL_NOTIFICATION = "SELECT * FROM " + NOTIFICATION_TABLE_NAME;

    public ArrayList<Notification> fetchAllNotification() {
        String notification_msg_section = "", notification_msg_whoseid = "", notification_msg_username = "";
        ArrayList<Notification> notificationlist = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(FETCH_ALL_NOTIFICATION, null);
        if (cursor.moveToFirst()) {
            do {
                // Each Notification is built from the username, whoseid and section columns,
                // passed in that order.
                notification_msg_username = cursor.getString(cursor.getColumnIndex(NOTIFICATION_MSG_USERNAME));
                notification_msg_whoseid = cursor.getString(cursor.getColumnIndex(NOTIFICATION_MSG_WHOSEID));
                notification_msg_section = cursor.getString(cursor.getColumnIndex(NOTIFICATION_MSG_SECTION));
                Notification notification = new Notification(notification_msg_username, notification_msg_whoseid, notification_msg_section);
                notificationlist.add(notification);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return notificationlist;
    }

    public void updateUnseenCount(String room_id, int unreadmsg) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(UNREAD_MSG, unreadmsg);
        // Sets the count on the row with this room id; if no such row exists, nothing changes.
        db.update(FRIEND_TABLE_NAME, values, ROOM_ID + "=?", new String[]{String.valueOf(room_id)});
    }

    public static final String FETCH_UNREADCOUNT = "SELECT " + UNREAD_MSG + " FROM " + FRIEND_TABLE_NAME + " WHERE " + ROOM_ID + " = ";

    public String fetchUnreadCount(String room_id) {
        SQLiteDatabase db = this.getReadableDatabase();
        String msgCount = "";
        Cursor cursor = null;
        try {
            // The room id is passed as a bound argument here instead of being appended to the SQL.
            cursor = db.rawQuery(FETCH_UNREADCOUNT + "?", new String[]{String.valueOf(room_id)});
            // An empty string is returned when the room has no friend row.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                msgCount = cursor.getString(cursor.getColumnIndex(UNREAD_MSG));
                return msgCount;
            } else {
                return msgCount;
            }

        } catch (Exception e) {
            // Any error during the query also gives the empty string.
            return msgCount;
        } finally {
            cursor.close();
        }
    }

    public static final String FETCH_ALL_MESSAGE = "SELECT * FROM " + MESSAGE_TABLE_NAME + " WHERE " + ROOM_ID + " = ";

    public ArrayList<Messages> fetchAllMessage(long room_id) {
        long room_id_1 = 0;
        int sender_id_1 = 0, reciever_id_1 = 0;
        String
                text_msg = "",
                timestamp = "",
                datetime = "";
        ArrayList<Messages> messagelist = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // There is no ORDER BY, so rows come back in whatever order SQLite returns them.
        Cursor cursor = db.rawQuery(FETCH_ALL_MESSAGE + room_id, null);
        if (cursor.moveToFirst()) {
            do {
                room_id_1 = cursor.getLong(cursor.getColumnIndex(ROOM_ID));
                sender_id_1 = cursor.getInt(cursor.getColumnIndex(SENDER_ID));
                reciever_id_1 = cursor.getInt(cursor.getColumnIndex(RECIEVER_ID));
                text_msg = cursor.getString(cursor.getColumnIndex(TEXT_MSG));
                timestamp = cursor.getString(cursor.getColumnIndex(TIMESTAMP));
                datetime = cursor.getString(cursor.getColumnIndex(DATETIME));
                // The ids are turned back into strings so these Messages match the ones
                // ChatActivity builds from server data.
                Messages msg = new Messages(String.valueOf(room_id_1), String.valueOf(sender_id_1), String.valueOf(reciever_id_1), text_msg, timestamp, datetime);
                messagelist.add(msg);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return messagelist;
    }
}
