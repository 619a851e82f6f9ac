// Stand-in for StartApp's ads, which are not rebuilt here: Back shows no ad, it is only logged.
package com.startapp.android.publish;

import android.content.Context;
import android.util.Log;

public class StartAppAd {

    public static void onBackPressed(Context context) {
        Log.i("StartApp", "back pressed");
    }
}
