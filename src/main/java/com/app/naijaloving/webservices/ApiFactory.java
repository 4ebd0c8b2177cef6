package com.app.naijaloving.webservices;

import retrofit2.Retrofit;

/** The one Retrofit client for the site; its base URL is the "naijaloving.server" setting. */
public class ApiFactory {

    private static Retrofit retrofit;

    public static synchronized Retrofit getClient() {
        String baseUrl = System.getProperty("naijaloving.server", "http://127.0.0.1:8080/");
        // built once; again only if the setting is changed (tests point it at their own server)
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            retrofit = new Retrofit.Builder().baseUrl(baseUrl).build();
        }
        return retrofit;
    }
}
