/*
 * Handles an app-open load result and logs under the primary tag. A loaded ad is shown at once
 * with OpenAppShowCallback attached. A failed load logs and calls loadAppOpenAd, which tries
 * appOpenAdId2 and calls onAdClosed if that id is unavailable or its load fails.
 */
package app.ads;

import android.app.Activity;
import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.microsoft.appcenter.analytics.Analytics;

public final class OpenAppLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
    public final Activity activity;
    public final AdManager.AdController.OpenAppCallback callback;

    public OpenAppLoadCallback(Activity activity, AdManager.AdController.OpenAppCallback openAppCallback) {
        this.activity = activity;
        this.callback = openAppCallback;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        Log.d("CustomAds", "error in loading");
        Analytics.trackEvent(AdLogConfig.tagPrimary + " - Open App - Failed");
        // No counter is kept here; the fallback's own failure path calls onAdClosed, so this chain
        // makes only one more attempt.
        AdManager.controller.loadAppOpenAd(this.activity, this.callback);
    }

    @Override
    public void onAdLoaded(AppOpenAd appOpenAd) {
        Intrinsics.checkNotNullParameter(appOpenAd, "ad");
        appOpenAd.setFullScreenContentCallback(new OpenAppShowCallback(this.callback, this.activity));
        appOpenAd.show(this.activity);
    }
}
