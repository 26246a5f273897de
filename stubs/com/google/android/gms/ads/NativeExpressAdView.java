/*
 * Stand-in for Google Mobile Ads (NativeExpressAdView), which no registry here serves. There is
 * no ad server: an empty view that logs its loads.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public class NativeExpressAdView extends FrameLayout {

    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        Log.i("Ads", "native ad loaded");
    }

    public void setVideoOptions(VideoOptions videoOptions) {
        Log.i("Ads", "native ad " + videoOptions);
    }
}
