/*
 * Immutable record of eight strings for one profile, set once by the constructor, with favstatus
 * and online kept as text rather than flags.
 */
package com.app.naijaloving.model;

public class Winks {
    private String name;
    private String age;
    private String city;
    private String country;
    private String profile;
    private String uid;
    private String online;
    private String favstatus;

    /**
     * Positional String arguments in this order: city before country, then profile, uid, online
     * and favstatus; a wrong order compiles and silently mislabels the values.
     */
    public Winks(String name, String age, String city, String country, String profile, String uid, String online, String favstatus) {
        this.name = name;
        this.age = age;
        this.city = city;
        this.country = country;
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

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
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
