/*
 * Immutable record of seven strings for one profile, fixed at construction and read back unchanged
 * through one getter per field.
 */
package com.app.naijaloving.model;

public class PeopleYouLike {
    private String name;
    private String age;
    private String country;
    private String city;
    private String profile;
    private String uid;
    private String online;

    /**
     * All arguments are Strings in this exact order, with uid before online; nulls are stored as
     * they are and come back from the getters.
     */
    public PeopleYouLike(String name, String age, String country, String city, String profile, String uid, String online) {
        this.name = name;
        this.age = age;
        this.country = country;
        this.city = city;
        this.profile = profile;
        this.uid = uid;
        this.online = online;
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
}
