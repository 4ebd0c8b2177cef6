/*
 * Immutable record of eight strings for one profile in an online list, kept exactly as passed, so
 * age and online stay text and a null stays null.
 */
package com.app.naijaloving.model;

public class OnlineNow {
    private String name;
    private String age;
    private String country;
    private String city;
    private String profile;
    private String uid;
    private String online;
    private String favstatus;

    /**
     * Every argument is a String taken by position: country comes before city and uid before
     * online, so swapped arguments still compile but land behind the wrong getter.
     */
    public OnlineNow(String name, String age, String country, String city, String profile, String uid, String online, String favstatus) {
        this.name = name;
        this.age = age;
        this.country = country;
        this.city = city;
        this.profile = profile;
        this.uid = uid;
        this.online = online;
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

    public String getUid() {
        return uid;
    }

    public String getOnline() {
        return online;
    }

    public String getFavstatus() {
        return favstatus;
    }
}
