/*
 * Receives the result of the backup interstitial load that InterstitialLoadCallback starts after
 * its retry. A loaded ad replaces AdLogConfig.interstitialAd and a failure clears it, both logged
 * under the secondary tag. Neither path retries, so the retry chain ends here.
 */
package app.ads;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.microsoft.appcenter.analytics.Analytics;

public final class DefaultInterstitialCallback extends InterstitialAdLoadCallback {
    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        Intrinsics.checkNotNullParameter(loadAdError, "loadAdError");
        super.onAdFailedToLoad(loadAdError);
        AdLogConfig.interstitialAd = null;
        Analytics.trackEvent(AdLogConfig.tagSecondary + " - Interstitial -  - Failed");
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        Intrinsics.checkNotNullParameter(interstitialAd, "interstitialAd");
        super.onAdLoaded(interstitialAd);
        AdLogConfig.interstitialAd = interstitialAd;
        Analytics.trackEvent(AdLogConfig.tagSecondary + " - Interstitial -  - Loaded");
    }
}
