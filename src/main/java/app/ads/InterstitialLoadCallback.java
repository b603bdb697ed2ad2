/*
 * Handles results of primary interstitial loads started by loadInterstitial. Success stores the ad
 * in AdLogConfig.interstitialAd for showInterstitial. Failure clears that cache and checks the
 * shared AdManager.interstitialRetryCount. The first failure increments the counter and retries
 * the primary unit. The next failure resets it and requests adInterstitialId2 once with
 * DefaultInterstitialCallback, which does not retry.
 */
package app.ads;

import android.app.Activity;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.microsoft.appcenter.analytics.Analytics;

import config.RemoteConfig;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final Activity activity;

    public InterstitialLoadCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        Intrinsics.checkNotNullParameter(loadAdError, "loadAdError");
        super.onAdFailedToLoad(loadAdError);
        Analytics.trackEvent(AdLogConfig.tagPrimary + " - Interstitial -  - Failed");
        AdLogConfig.interstitialAd = null;
        AdManager.AdController adController = AdManager.controller;
        // Example: the first failure reads 0, sets 1 and retries. The retry's failure reads 1,
        // resets to 0 and uses the backup unit.
        int retryCount = AdManager.interstitialRetryCount;
        // After one retry, fall back to the backup interstitial unit
        if (retryCount == 1) {
            // Reset before the backup request so the next primary failure starts a fresh retry
            // cycle.
            AdManager.interstitialRetryCount = 0;
            Activity targetActivity = this.activity;
            // Checks the stored activity the same way loadInterstitial checks its parameter; a
            // null activity throws here.
            Intrinsics.checkNotNullParameter(targetActivity, "activity");
            RemoteConfig remoteConfig = AdManager.config;
            Unit kotlinUnit;
            if (remoteConfig == null) {
                kotlinUnit = null;
            } else {
                Boolean bool = null;
                boolean hasId;
                String configuredId;
                // Applies loadInterstitial's blank-then-empty checks to the backup id; failing
                // either clears the cache without a request.
                if (remoteConfig == null || (configuredId = remoteConfig.adInterstitialId2) == null) {
                    hasId = false;
                } else {
                    hasId = !StringsKt.isBlank(configuredId);
                }
                if (hasId) {
                    RemoteConfig remoteConfig2 = AdManager.config;
                    String currentId;
                    if (!(remoteConfig2 == null || (currentId = remoteConfig2.adInterstitialId2) == null)) {
                        bool = Boolean.valueOf(currentId.length() > 0);
                    }
                    Intrinsics.checkNotNull(bool);
                    if (bool.booleanValue()) {
                        AdRequest build = new AdRequest.Builder().build();
                        RemoteConfig remoteConfig3 = AdManager.config;
                        if (remoteConfig3 == null) {
                            kotlinUnit = null;
                        } else {
                            String adUnitId = remoteConfig3.adInterstitialId2;
                            if (adUnitId == null) {
                                kotlinUnit = null;
                            } else {
                                InterstitialAd.load(targetActivity, adUnitId, build, new DefaultInterstitialCallback());
                                Analytics.trackEvent(AdLogConfig.tagSecondary + " - Interstitial -  - Request");
                                kotlinUnit = Unit.INSTANCE;
                            }
                        }
                    } else {
                        AdLogConfig.interstitialAd = null;
                        kotlinUnit = Unit.INSTANCE;
                    }
                } else {
                    AdLogConfig.interstitialAd = null;
                    kotlinUnit = Unit.INSTANCE;
                }
            }
            // kotlinUnit is null only if config or the backup id was null at the final read. Both
            // returns end the handler, and the cache is cleared in that case.
            if (kotlinUnit == null) {
                AdLogConfig.interstitialAd = null;
                return;
            }
            return;
        }
        // The retry creates a new InterstitialLoadCallback for the primary unit, so its failure
        // re-enters this method with the incremented count.
        AdManager.interstitialRetryCount = retryCount + 1;
        adController.loadInterstitial(this.activity);
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        Intrinsics.checkNotNullParameter(interstitialAd, "interstitialAd");
        super.onAdLoaded(interstitialAd);
        // Overwrites any earlier cached ad; showInterstitial reads this field.
        AdLogConfig.interstitialAd = interstitialAd;
        Analytics.trackEvent(AdLogConfig.tagPrimary + " - Interstitial -  - Loaded");
    }
}
