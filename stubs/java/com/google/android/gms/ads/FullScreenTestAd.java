// Stand-in for Google Mobile Ads (not served by any registry): the show() of a full-screen test ad.
package com.google.android.gms.ads;

import android.app.Activity;
import android.util.Log;

/**
 * A loaded full-screen test ad (interstitial or app open). show() reports on the main looper to the
 * callback set at the time the report runs, so a callback set right after show() still hears it.
 * The user closes the ad at once: shown, then dismissed.
 */
public abstract class FullScreenTestAd {
    private final String adUnitId;
    private FullScreenContentCallback fullScreenContentCallback;

    protected FullScreenTestAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    public void show(Activity activity) {
        // activity only names the log line; unlike the real show(), no ad is drawn over it.
        Log.d("MobileAds", "show " + adUnitId + " on " + activity.getClass().getSimpleName());
        TestAdServer.post(new Runnable() {
            @Override
            public void run() {
                FullScreenContentCallback callback = fullScreenContentCallback;
                if (callback != null) {
                    callback.onAdShowedFullScreenContent();
                }
                callback = fullScreenContentCallback;
                if (callback != null) {
                    callback.onAdDismissedFullScreenContent();
                }
            }
        });
    }
}
