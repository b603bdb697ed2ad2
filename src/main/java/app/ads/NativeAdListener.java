/*
 * Handles load failures for native ads that loadNativeAd requests from the primary unit, using the
 * shared AdManager.interstitialRetryCount. The first failure increments the counter and calls
 * loadNativeAd again with the same callback. The next failure resets it and requests adNativeId2,
 * whose result goes to AdLoadedListener in mode 2 and to DefaultNativeListener. When config or a
 * usable backup id is missing, the stored callback gets onAdFailed at once.
 */
package app.ads;

import android.app.Activity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.microsoft.appcenter.analytics.Analytics;

import config.RemoteConfig;

public final class NativeAdListener extends AdListener {
    public final Activity activity;
    public final AdManager.AdController.NativeAdCallback callback;

    public NativeAdListener(Activity activity, AdManager.AdController.NativeAdCallback nativeAdCallback) {
        this.activity = activity;
        this.callback = nativeAdCallback;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        Intrinsics.checkNotNullParameter(loadAdError, "loadAdError");
        super.onAdFailedToLoad(loadAdError);
        Analytics.trackEvent(AdLogConfig.tagPrimary + " - Native - Failed");
        AdManager.AdController adController = AdManager.controller;
        // Example: 0 becomes 1 and loadNativeAd retries, building a new NativeAdListener. That
        // listener's failure reads 1, resets to 0 and tries the backup unit.
        int retryCount = AdManager.interstitialRetryCount;
        // After one retry, fall back to the backup native unit
        if (retryCount == 1) {
            AdManager.interstitialRetryCount = 0;
            Activity targetActivity = this.activity;
            AdManager.AdController.NativeAdCallback nativeAdCallback = this.callback;
            Intrinsics.checkNotNullParameter(targetActivity, "activity");
            // Reassigned so that DefaultNativeListener, which has no callback field, reports a
            // backup failure to this requester.
            AdManager.nativeCallback = nativeAdCallback;
            RemoteConfig remoteConfig = AdManager.config;
            String adUnitId = null;
            Object obj = null;
            load: {
                if (remoteConfig != null) {
                    String configuredId = remoteConfig.adNativeId2;
                    // Same structure as loadNativeAd: only a non-blank, non-empty backup id
                    // reaches the request, and anything else drops to onAdFailed.
                    boolean hasId = true;
                    if (configuredId != null && !StringsKt.isBlank(configuredId)) {
                        RemoteConfig remoteConfig2 = AdManager.config;
                        String currentId;
                        if (remoteConfig2 == null || (currentId = remoteConfig2.adNativeId2) == null || currentId.length() <= 0) {
                            hasId = false;
                        }
                        if (hasId) {
                            RemoteConfig remoteConfig3 = AdManager.config;
                            if (remoteConfig3 != null) {
                                adUnitId = remoteConfig3.adNativeId2;
                                obj = adUnitId;
                            }
                            // Mode 2 makes AdLoadedListener log loads under the secondary tag,
                            // matching the Request event below.
                            new AdLoader.Builder(targetActivity, adUnitId).forNativeAd(new AdLoadedListener(nativeAdCallback, 2)).withAdListener(new DefaultNativeListener()).build().loadAd(new AdRequest.Builder().build());
                            Analytics.trackEvent(AdLogConfig.tagSecondary + " - Native - Request");
                            obj = Unit.INSTANCE;
                            break load;
                        }
                    }
                    if (nativeAdCallback != null) {
                        try {
                            nativeAdCallback.onAdFailed();
                            obj = Unit.INSTANCE;
                        } catch (Throwable throwable) {
                            obj = ResultKt.createFailure(throwable);
                        }
                    }
                    // A non-null obj keeps the null-config block below from reporting the failure
                    // again.
                    obj = new ResultBox<>(obj);
                }
            }
            // No remote config available
            if (obj == null && nativeAdCallback != null) {
                try {
                    nativeAdCallback.onAdFailed();
                } catch (Throwable throwable) {
                    ResultKt.createFailure(throwable);
                }
            }
        } else {
            AdManager.interstitialRetryCount = retryCount + 1;
            // loadNativeAd overwrites AdManager.nativeCallback and issues a fresh primary request.
            adController.loadNativeAd(this.activity, this.callback);
        }
    }
}
