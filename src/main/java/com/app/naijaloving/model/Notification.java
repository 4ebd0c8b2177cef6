/*
 * Immutable notification entry holding three strings, a username, whoseid and notification_type,
 * that the constructor sets once and nothing changes afterwards.
 */
package com.app.naijaloving.model;

public class Notification {
    private String username;
    private String whoseid;
    private String notification_type;

    public Notification(String username, String whoseid, String notification_type) {
        this.username = username;
        this.whoseid = whoseid;
        this.notification_type = notification_type;
    }

    public String getUsername() {
        return username;
    }

    public String getWhoseid() {
        return whoseid;
    }

    public String getNotification_type() {
        return notification_type;
    }
}
