// Stands in for Google Mobile Ads' AdListener (com.google.android.gms:play-services-ads), which is not available here.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
