/*
 * Stand-in for Google Mobile Ads (MobileAds), which no registry here serves. There is no ad
 * server: it only logs.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
        Log.i("Ads", "initialized for " + applicationCode);
    }
}
