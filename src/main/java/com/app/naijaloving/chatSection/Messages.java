/*
 * Immutable record of one chat message, with strings for room, sender, receiver, text, timestamp
 * and date fixed at construction. Only sender, text and date have getters, so room, receiver and
 * timestamp cannot be read from outside.
 */
package com.app.naijaloving.chatSection;

public class Messages {
    private String room_id;
    private String sender_id;
    private String reciever_id;
    private String textmsg;
    private String timestamp;
    private String date;

    public Messages(String room_id, String sender_id, String reciever_id, String textmsg, String timestamp, String date) {
        this.room_id = room_id;
        this.sender_id = sender_id;
        this.reciever_id = reciever_id;
        this.textmsg = textmsg;
        this.timestamp = timestamp;
        this.date = date;
    }

    public String getSender_id() {
        return sender_id;
    }

    public String getTextmsg() {
        return textmsg;
    }

    public String getDate() {
        return date;
    }
}
