// Stand-in for the Facebook interstitial, which is not rebuilt here: it always fills and logs.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd implements Ad {

    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        Log.i("FacebookAds", "interstitial loaded");
        // Calls back at once on the caller's thread, whereas the real ad loads asynchronously.
        listener.onAdLoaded(this);
    }

    public void show() {
        Log.i("FacebookAds", "interstitial shown");
        listener.onInterstitialDisplayed(this);
    }
}
