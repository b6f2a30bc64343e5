/* Stand-in for the ad SDK (an ad service is not rebuilt): logs each initialisation and each ad it would show. */
package com.freeworld.unions;

import android.app.Activity;
import android.util.Log;

public class JoyAds {
    public static void init(Activity activity) {
        Log.i("JoyAds", "ads initialised for " + activity.getPackageName());
    }

    public static void showInterstitial(Activity activity, String placement) {
        Log.i("JoyAds", "interstitial " + placement);
    }

    public static void showBanner(Activity activity, JoyBannerAdPosition position) {
        Log.i("JoyAds", "banner at " + position);
    }
}
