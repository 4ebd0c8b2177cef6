/*
 * Immutable holder for one chat friend entry: id, name, image, last message and online flag. All
 * are strings set once in the constructor and read only through getters, so the online flag is
 * kept as text, not parsed.
 */
package com.app.naijaloving.chatSection;

public class FriendList {
    private String friend_id;
    private String username;
    private String userimage;
    private String lastmessage;
    private String isOnline;

    public FriendList(String friend_id, String username, String userimage, String lastmessage, String isOnline) {
        this.friend_id = friend_id;
        this.username = username;
        this.userimage = userimage;
        this.lastmessage = lastmessage;
        this.isOnline = isOnline;
    }

    public String getFriend_id() {
        return friend_id;
    }

    public String getUsername() {
        return username;
    }

    public String getUserimage() {
        return userimage;
    }

    public String getLastmessage() {
        return lastmessage;
    }

    public String getIsOnline() {
        return isOnline;
    }
}
