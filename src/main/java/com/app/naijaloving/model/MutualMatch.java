/*
 * Immutable record of seven strings for one matched profile, stored exactly as given with no
 * parsing or null checks, and read back through one getter per field.
 */
package com.app.naijaloving.model;

public class MutualMatch {
    private String name;
    private String age;
    private String profile;
    private String online;
    private String uid;
    private String country;
    private String city;

    /**
     * Arguments are positional and all String, so order matters: profile and online come right
     * after age here, before uid, country and city.
     */
    public MutualMatch(String name, String age, String profile, String online, String uid, String country, String city) {
        this.name = name;
        this.age = age;
        this.profile = profile;
        this.online = online;
        this.uid = uid;
        this.country = country;
        this.city = city;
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

    public String getCountry() {
        return country;
    }

    public String getCity() {
        return city;
    }
}
