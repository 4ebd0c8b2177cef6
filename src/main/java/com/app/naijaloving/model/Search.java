/*
 * Immutable record of seven strings for one search result, set once by the constructor and
 * returned as given, with no country or city field.
 */
package com.app.naijaloving.model;

public class Search {
    private String name;
    private String age;
    private String profile;
    private String online;
    private String uid;
    private String favstatus;
    private String friendstatus;

    /**
     * Positional String arguments: favstatus comes before friendstatus, so swapping them compiles
     * and changes what getFavstatus returns.
     */
    public Search(String name, String age, String profile, String online, String uid, String favstatus, String friendstatus) {
        this.name = name;
        this.age = age;
        this.profile = profile;
        this.online = online;
        this.uid = uid;
        this.favstatus = favstatus;
        this.friendstatus = friendstatus;
    }

    public String getName() {
        return name;
    }

    public String getAge() {
        return age;
    }

    public String getProfile() {
        return profile;
    }

    public String getOnline() {
        return online;
    }

    public String getUid() {
        return uid;
    }

    public String getFavstatus() {
        return favstatus;
    }
}
