// Stand-in for the AdMob banner, which is not rebuilt here: a plain bar that logs its loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Requests and shows nothing, whereas the real banner fetches an ad.
     */
    public void loadAd(AdRequest request) {
        Log.i("AdMob", "banner loaded");
    }
}
