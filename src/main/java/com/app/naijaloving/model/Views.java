/*
 * Immutable record of seven strings for one profile, stored exactly as passed with no parsing, and
 * read through one getter per field.
 */
package com.app.naijaloving.model;

public class Views {
    private String name;
    private String age;
    private String city;
    private String country;
    private String profile;
    private String online;
    private String uid;

    /**
     * Here city comes before country and online before uid, unlike PeopleYouLike; every argument
     * is a String, so a swapped pair still compiles.
     */
    public Views(String name, String age, String city, String country, String profile, String online, String uid) {
        this.name = name;
        this.age = age;
        this.city = city;
        this.country = country;
        this.profile = profile;
        this.online = online;
        this.uid = uid;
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

    public String getOnline() {
        return online;
    }

    public String getUid() {
        return uid;
    }
}
