package com.app.naijaloving.live;

import android.content.Context;

import com.app.naijaloving.webservices.ApiFactory;

/** Hands out the site's calls from the one client of {@link ApiFactory}. */
public class HyperTrackLiveServiceGenerator {

    public static <S> S createService(Class<S> serviceClass, Context context) {
        return ApiFactory.getClient().create(serviceClass);
    }
}
