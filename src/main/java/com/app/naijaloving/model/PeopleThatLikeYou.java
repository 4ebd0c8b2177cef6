/*
 * Immutable record of nine strings for one profile, set once by the constructor and returned as
 * given through getters, with no parsing of age, online or favstatus.
 */
package com.app.naijaloving.model;

public class PeopleThatLikeYou {
    private String name;
    private String age;
    private String country;
    private String city;
    private String profile;
    private String online;
    private String uid;
    private String friendstatus;
    private String favstatus;

    /**
     * Nine positional String arguments: online comes before uid here, the reverse of
     * PeopleYouLike, so a call copied from that class must swap them.
     */
    public PeopleThatLikeYou(String name, String age, String country, String city, String profile, String online, String uid, String friendstatus, String favstatus) {
        this.name = name;
        this.age = age;
        this.country = country;
        this.city = city;
        this.profile = profile;
        this.online = online;
        this.uid = uid;
        this.friendstatus = friendstatus;
        this.favstatus = favstatus;
    }

    public String getName() {
        return name;
    }

    public String getAge() {
        return age;
    }

    public String getCountry() {
        return country;
    }

    public String getCity() {
        return city;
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
