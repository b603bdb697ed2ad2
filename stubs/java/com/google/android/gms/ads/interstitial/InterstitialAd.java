// Stand-in for Google Mobile Ads (not served by any registry): a full-screen interstitial test ad.
package com.google.android.gms.ads.interstitial;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenTestAd;
import com.google.android.gms.ads.TestAdServer;

public class InterstitialAd extends FullScreenTestAd {
    private InterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    // Answers on the main looper: a test interstitial for a valid unit id, else an invalid request.
    public static void load(Context context, final String adUnitId, AdRequest request, final InterstitialAdLoadCallback callback) {
        // context and request are not read, unlike in the real load, so a valid unit id always
        // gets a test interstitial.
        TestAdServer.post(new Runnable() {
            @Override
            public void run() {
                if (TestAdServer.isValidUnitId(adUnitId)) {
                    Log.d("MobileAds", "interstitial test ad loaded for " + adUnitId);
                    callback.onAdLoaded(new InterstitialAd(adUnitId));
                } else {
                    Log.d("MobileAds", "interstitial failed to load, invalid ad unit id: " + adUnitId);
                    callback.onAdFailedToLoad(TestAdServer.invalidRequest());
                }
            }
        });
    }
}
