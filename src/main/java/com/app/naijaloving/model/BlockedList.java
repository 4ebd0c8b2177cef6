/*
 * Immutable pair of a username and a uid, both set once in the constructor and only read
 * afterwards.
 */
package com.app.naijaloving.model;

public class BlockedList {
    private String username;
    private String uid;

    public BlockedList(String username, String uid) {
        this.username = username;
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public String getUid() {
        return uid;
    }
}
