/*
 * Holds process-wide mutable static chat state: two ids, two screen-active flags, and the receiver
 * name plus receiver and sender avatars.
 */
package com.app.naijaloving.chatSection;

public class Constants {

    public static String Userid = "";
    public static String Whoseid = "";

    public static boolean FriendList_isActive = false;
    public static boolean Chat_isActive = false;
    public static String Recievername = "";
    public static String Reciever_Avtar = "";
    public static String Sender_Avtar = "";
}
