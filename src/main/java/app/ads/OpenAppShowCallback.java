/*
 * Tracks an app-open ad shown by OpenAppLoadCallback and logs under the primary tag. Dismissal
 * ends the flow through onAdClosed. A show failure does not call onAdClosed directly. It asks
 * loadAppOpenAd for an ad from appOpenAdId2, and that path then decides when onAdClosed runs.
 */
package app.ads;

import android.app.Activity;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.microsoft.appcenter.analytics.Analytics;

public final class OpenAppShowCallback extends FullScreenContentCallback {
    public final AdManager.AdController.OpenAppCallback callback;
    public final Activity activity;

    public OpenAppShowCallback(AdManager.AdController.OpenAppCallback openAppCallback, Activity activity) {
        this.callback = openAppCallback;
        this.activity = activity;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        Analytics.trackEvent(AdLogConfig.tagPrimary + " - Open App - Dismiss");
        this.callback.onAdClosed();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        Intrinsics.checkNotNullParameter(adError, "adError");
        Analytics.trackEvent(AdLogConfig.tagPrimary + " - Open App - Failed To Show");
        // The stored activity is reused to load and show the replacement ad.
        AdManager.controller.loadAppOpenAd(this.activity, this.callback);
    }

    @Override
    public void onAdShowedFullScreenContent() {
        Analytics.trackEvent(AdLogConfig.tagPrimary + " - Open App - Show");
    }
}
