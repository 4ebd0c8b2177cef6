/*
 * Immutable record of seven strings for one profile, set once by the constructor and read through
 * one getter per field with no conversion or checks.
 */
package com.app.naijaloving.model;

public class PeopleInterestedInYou {
    private String username;
    private String age;
    private String country;
    private String state;
    private String profile;
    private String uid;
    private String online;

    /**
     * Takes username and state where PeopleYouLike takes name and city; all arguments are
     * positional Strings, so the call must follow this exact order.
     */
    public PeopleInterestedInYou(String username, String age, String country, String state, String profile, String uid, String online) {
        this.username = username;
        this.age = age;
        this.country = country;
        this.state = state;
        this.profile = profile;
        this.uid = uid;
        this.online = online;
    }

    public String getUsername() {
        return username;
    }

    public String getAge() {
        return age;
    }

    public String getCountry() {
        return country;
    }

    public String getState() {
        return state;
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
