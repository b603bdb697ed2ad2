// Stand-in for Google Mobile Ads (not served by any registry): a full-screen app-open test ad.
package com.google.android.gms.ads.appopen;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenTestAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.TestAdServer;

public class AppOpenAd extends FullScreenTestAd {
    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;

    private AppOpenAd(String adUnitId) {
        super(adUnitId);
    }

    // Answers on the main looper: a test app-open ad for a valid unit id, else an invalid request.
    // The orientation only shapes the creative, which the stand-in does not draw.
    public static void load(Context context, final String adUnitId, AdRequest request, int orientation, final AppOpenAdLoadCallback callback) {
        // context and request are not read, unlike in the real load; the unit id alone picks a
        // test ad or the invalid-request error.
        TestAdServer.post(new Runnable() {
            @Override
            public void run() {
                if (TestAdServer.isValidUnitId(adUnitId)) {
                    Log.d("MobileAds", "app open test ad loaded for " + adUnitId);
                    callback.onAdLoaded(new AppOpenAd(adUnitId));
                } else {
                    Log.d("MobileAds", "app open ad failed to load, invalid ad unit id: " + adUnitId);
                    callback.onAdFailedToLoad(TestAdServer.invalidRequest());
                }
            }
        });
    }

    public abstract static class AppOpenAdLoadCallback {
        public void onAdLoaded(AppOpenAd appOpenAd) {
        }

        public void onAdFailedToLoad(LoadAdError loadAdError) {
        }
    }
}
