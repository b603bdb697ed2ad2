/*
 * Handles the result of an app-open load started by AdManager.loadAppOpenAd. A loaded ad is shown
 * at once on the stored activity. A failed load ends the flow by calling onAdClosed and logs under
 * the secondary tag.
 */
package app.ads;

import android.app.Activity;
import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.microsoft.appcenter.analytics.Analytics;

public final class AppOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
    public final Activity activity;
    public final AdManager.AdController.OpenAppCallback callback;

    public AppOpenLoadCallback(Activity activity, AdManager.AdController.OpenAppCallback openAppCallback) {
        this.activity = activity;
        this.callback = openAppCallback;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        Log.d("CustomAds", "error in loading");
        this.callback.onAdClosed();
        Analytics.trackEvent(AdLogConfig.tagSecondary + " - Open App - Failed");
    }

    @Override
    public void onAdLoaded(AppOpenAd appOpenAd) {
        Intrinsics.checkNotNullParameter(appOpenAd, "ad");
        // Attached before show so that dismissal and show failure reach OpenAppContentCallback,
        // which calls onAdClosed.
        appOpenAd.setFullScreenContentCallback(new OpenAppContentCallback(this.callback));
        appOpenAd.show(this.activity);
    }
}
