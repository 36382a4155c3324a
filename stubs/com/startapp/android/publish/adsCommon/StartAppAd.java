/*
 * Stand-in for the StartApp ad SDK's interstitial: no ad service is reached and no ad is shown.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

/**
 * showAd returns at once and ignores its Context.
 */
public class StartAppAd {

    public static void showAd(Context context) {
    }
}
