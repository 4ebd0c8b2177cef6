/*
 * Immutable pair of a country string and its uid, fixed by the constructor with no setters or
 * checks.
 */
package com.app.naijaloving.model;

public class Country {
    private String country;
    private String uid;

    public Country(String country, String uid) {
        this.country = country;
        this.uid = uid;
    }

    public String getCountry() {
        return country;
    }

    public String getUid() {
        return uid;
    }
}
