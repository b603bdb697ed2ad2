/*
 * Receives a loaded native ad from the ads SDK, records a Loaded analytics event chosen by mode,
 * then passes the ad to the stored callback if one was given. AdManager.loadNativeAd builds it
 * with mode 0, and NativeAdListener's fallback builds it with mode 2.
 */
package app.ads;

import com.google.android.gms.ads.nativead.NativeAd;
import com.microsoft.appcenter.analytics.Analytics;

// Mode 0 logs with the primary tag, mode 1 does not log, any other mode logs with the secondary tag.
public final class AdLoadedListener implements NativeAd.OnNativeAdLoadedListener {
    /**
     * Fixed at construction and read once per loaded ad to pick the switch branch.
     */
    public final int mode;
    /**
     * May be null; the ad is then only logged, or ignored entirely in mode 1.
     */
    public final AdManager.AdController.NativeAdCallback callback;

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        int selectedMode = this.mode;
        AdManager.AdController.NativeAdCallback nativeAdCallback = this.callback;
        switch (selectedMode) {
            case 0:
                Analytics.trackEvent(AdLogConfig.tagPrimary + " - Native - Loaded");
                if (nativeAdCallback != null) {
                    nativeAdCallback.onAdLoaded(nativeAd);
                    break;
                }
                break;
            case 1:
                if (nativeAdCallback != null) {
                    nativeAdCallback.onAdLoaded(nativeAd);
                    break;
                }
                break;
            default:
                Analytics.trackEvent(AdLogConfig.tagSecondary + " - Native - Loaded");
                if (nativeAdCallback != null) {
                    nativeAdCallback.onAdLoaded(nativeAd);
                    break;
                }
                break;
        }
    }

    public AdLoadedListener(AdManager.AdController.NativeAdCallback nativeAdCallback, int mode) {
        this.mode = mode;
        this.callback = nativeAdCallback;
    }
}
