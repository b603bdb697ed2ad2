/*
 * Holds the shared ad state and the controller that requests interstitial, native and app-open ads
 * using unit ids from remote config. Each load method reads AdManager.config, checks the relevant
 * id, and starts an SDK load with a callback object from this package. Those callbacks store the
 * loaded interstitial in AdLogConfig.interstitialAd, retry or fall back to second unit ids, and
 * call back into the controller. showInterstitial uses the cached interstitial and counts calls in
 * AdLogConfig.showCount. Because this state is static, all activities share one cached
 * interstitial, one native callback and one retry counter.
 */
package app.ads;

import android.app.Activity;
import android.util.Log;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import com.cytatec.remote.irremote.app.MyApplication;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.microsoft.appcenter.analytics.Analytics;

import config.RemoteConfig;

public final class AdManager {
    /**
     * Read once when the class initialises and may be null; each load method treats a null config
     * like a missing ad id.
     */
    public static RemoteConfig config = MyApplication.instance.getRemoteConfig();
    /**
     * The single controller instance the SDK callbacks use to reload; the constructor ignores its
     * marker argument.
     */
    public static final AdController controller = new AdController(null);
    /**
     * Set by each loadNativeAd call and by NativeAdListener's fallback, so it refers to the most
     * recent requester. DefaultNativeListener reads it to report a failed backup load.
     */
    public static AdController.NativeAdCallback nativeCallback = null;
    // Retry counter shared by the interstitial and native load paths
    public static int interstitialRetryCount = 0;
    public static int openAdLoadCount = 0;

    public static final class AdController {

        public AdController(DefaultConstructorMarker marker) {
        }

        public interface OpenAppCallback {
            void onAdClosed();
        }

        /**
         * Starts an asynchronous load of the primary interstitial unit, and
         * InterstitialLoadCallback receives the result. When config is null or the id is null,
         * blank or empty, it clears the cached ad and requests nothing.
         */
        public final void loadInterstitial(Activity activity) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            RemoteConfig remoteConfig = AdManager.config;
            // Stays null only when config is null, which triggers the final clear below.
            Unit kotlinUnit = null;
            if (remoteConfig != null) {
                Boolean bool = null;
                boolean hasId;
                String configuredId;
                // The id is checked twice: through StringsKt.isBlank and for non-zero length.
                // Failing either clears the cached ad, so showInterstitial reloads rather than
                // showing a stale one.
                if (remoteConfig == null || (configuredId = remoteConfig.adInterstitialId) == null) {
                    hasId = false;
                } else {
                    hasId = !StringsKt.isBlank(configuredId);
                }
                if (hasId) {
                    RemoteConfig remoteConfig2 = AdManager.config;
                    String currentId;
                    if (!(remoteConfig2 == null || (currentId = remoteConfig2.adInterstitialId) == null)) {
                        bool = Boolean.valueOf(currentId.length() > 0);
                    }
                    // bool was set above, because hasId already required a non-null id.
                    Intrinsics.checkNotNull(bool);
                    if (bool.booleanValue()) {
                        AdRequest build = new AdRequest.Builder().build();
                        RemoteConfig remoteConfig3 = AdManager.config;
                        if (remoteConfig3 != null) {
                            String adUnitId = remoteConfig3.adInterstitialId;
                            if (adUnitId != null) {
                                InterstitialAd.load(activity, adUnitId, build, new InterstitialLoadCallback(activity));
                            }
                        }
                        // Logged once per started request; load results are logged by
                        // InterstitialLoadCallback.
                        Analytics.trackEvent(AdLogConfig.tagPrimary + " - Interstitial -  - Request");
                    } else {
                        AdLogConfig.interstitialAd = null;
                    }
                } else {
                    AdLogConfig.interstitialAd = null;
                }
                kotlinUnit = Unit.INSTANCE;
            }
            if (kotlinUnit == null) {
                AdLogConfig.interstitialAd = null;
            }
        }

        public interface NativeAdCallback {
            void onAdFailed();

            void onAdLoaded(NativeAd nativeAd);
        }

        public interface ActionFinishedCallback {
            void onFinished();
        }

        // Unless forced, an interstitial is only shown on every sixth call
        public final void showInterstitial(Activity activity, boolean force, ActionFinishedCallback finishedCallback) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            // On the forced path the cached ad is shown if present. Otherwise one is requested and
            // the caller is finished at once, so it never waits for a load.
            if (force) {
                InterstitialAd loadedAd = AdLogConfig.interstitialAd;
                if (loadedAd != null) {
                    loadedAd.show(activity);
                    InterstitialAd currentAd = AdLogConfig.interstitialAd;
                    if (currentAd != null) {
                        // Attached after show. InterstitialDismissCallback runs finishedCallback
                        // and reloads once the ad closes, which is why this path returns without
                        // calling onFinished.
                        currentAd.setFullScreenContentCallback(new InterstitialDismissCallback(activity, finishedCallback));
                    }
                    return;
                } else {
                    loadInterstitial(activity);
                }
            } else {
                // showCount counts unforced calls that did not show. Example: counts 0 to 4 are
                // logged and incremented, so the sixth call sees 5, resets and tries to show.
                int count = AdLogConfig.showCount;
                if (count == 5) {
                    // The reset happens before the cache is checked, so a sixth call with no
                    // loaded ad still restarts the cycle.
                    AdLogConfig.showCount = 0;
                    InterstitialAd loadedAd = AdLogConfig.interstitialAd;
                    if (loadedAd != null) {
                        loadedAd.show(activity);
                        InterstitialAd currentAd = AdLogConfig.interstitialAd;
                        if (currentAd != null) {
                            // InterstitialShowCallback takes over calling finishedCallback once
                            // the ad is dismissed or fails to show.
                            currentAd.setFullScreenContentCallback(new InterstitialShowCallback(activity, finishedCallback));
                        }
                        return;
                    } else {
                        loadInterstitial(activity);
                    }
                } else {
                    Log.e("CustomAds", "showInterstitial: " + count);
                    // The pre-increment makes this line print the updated count.
                    Log.e("CustomAds", "showInterstitial after...: " + ++AdLogConfig.showCount);
                }
            }
            // Reached on every path that showed nothing. A Throwable from onFinished is handed to
            // ResultKt.createFailure and not rethrown.
            try {
                finishedCallback.onFinished();
            } catch (Throwable throwable) {
                ResultKt.createFailure(throwable);
            }
        }

        /**
         * Requests a native ad from the primary unit. AdLoadedListener in mode 0 delivers a loaded
         * ad to callback, and NativeAdListener handles a failure with one retry and then the
         * backup unit. A null config, or a missing or blank id, reports onAdFailed synchronously.
         */
        public final void loadNativeAd(Activity activity, NativeAdCallback callback) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            // Stored before any check so the fallback listener can report failures to this caller.
            AdManager.nativeCallback = callback;
            RemoteConfig remoteConfig = AdManager.config;
            String adUnitId = null;
            Object obj = null;
            load: {
                if (remoteConfig != null) {
                    String configuredId = remoteConfig.adNativeId;
                    // hasId starts true and only the second check clears it, so a null or blank id
                    // skips the request and drops to the failure branch.
                    boolean hasId = true;
                    if (configuredId != null && !StringsKt.isBlank(configuredId)) {
                        RemoteConfig remoteConfig2 = AdManager.config;
                        String currentId;
                        if (remoteConfig2 == null || (currentId = remoteConfig2.adNativeId) == null || currentId.length() <= 0) {
                            hasId = false;
                        }
                        if (hasId) {
                            RemoteConfig remoteConfig3 = AdManager.config;
                            if (remoteConfig3 != null) {
                                adUnitId = remoteConfig3.adNativeId;
                                obj = adUnitId;
                            }
                            // Both listeners receive the same callback: AdLoadedListener gets the
                            // loaded ad, and NativeAdListener gets load errors.
                            new AdLoader.Builder(activity, adUnitId).forNativeAd(new AdLoadedListener(callback, 0)).withAdListener(new NativeAdListener(activity, callback)).build().loadAd(new AdRequest.Builder().build());
                            Analytics.trackEvent(AdLogConfig.tagPrimary + " - Native - Request");
                            obj = Unit.INSTANCE;
                            break load;
                        }
                    }
                    if (callback != null) {
                        try {
                            callback.onAdFailed();
                            obj = Unit.INSTANCE;
                        } catch (Throwable throwable) {
                            obj = ResultKt.createFailure(throwable);
                        }
                    }
                    // Wrapping makes obj non-null, so the null-config block below does not call
                    // onAdFailed a second time.
                    obj = new ResultBox<>(obj);
                }
            }
            // No remote config available
            if (obj == null && callback != null) {
                try {
                    callback.onAdFailed();
                } catch (Throwable throwable) {
                    ResultKt.createFailure(throwable);
                }
            }
        }

        /**
         * Loads an app-open ad from appOpenAdId2 in portrait and, on success, shows it at once
         * through AppOpenLoadCallback. If config is null, or the id is null, empty or the text
         * "null", onAdClosed is called right away.
         */
        public final void loadAppOpenAd(Activity activity, OpenAppCallback callback) {
            Log.e("CustomAds", "laodCustomAds: ");
            AppOpenLoadCallback appOpenLoadCallback = new AppOpenLoadCallback(activity, callback);
            AdRequest build = new AdRequest.Builder().build();
            Intrinsics.checkNotNullExpressionValue(build, "Builder().build()");
            RemoteConfig remoteConfig = AdManager.config;
            // StringsKt.equals with true ignores case, so "null", "NULL" and "Null" all count as
            // no id.
            if (remoteConfig != null && remoteConfig.appOpenAdId2 != null && !StringsKt.equals(remoteConfig.appOpenAdId2, "null", true)) {
                RemoteConfig remoteConfig2 = AdManager.config;
                boolean hasId = false;
                if (remoteConfig2 != null) {
                    String currentId = remoteConfig2.appOpenAdId2;
                    if (currentId != null && currentId.length() > 0) {
                        hasId = true;
                    }
                }
                if (hasId) {
                    RemoteConfig remoteConfig3 = AdManager.config;
                    // Returning here, rather than falling through, skips the onAdClosed call at
                    // the end.
                    if (remoteConfig3 == null) {
                        return;
                    }
                    String adUnitId = remoteConfig3.appOpenAdId2;
                    if (adUnitId == null) {
                        return;
                    }
                    AppOpenAd.load(activity, adUnitId, build, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, appOpenLoadCallback);
                    Analytics.trackEvent(AdLogConfig.tagSecondary + " - Open App - Request");
                    return;
                }
            }
            // Reached when no usable id exists, so the caller continues as if an ad had closed.
            callback.onAdClosed();
        }
    }
}
