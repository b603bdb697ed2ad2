/*
 * Ends the native fallback chain. When the backup unit fails to load, it logs the failure and
 * reports it through the shared AdManager.nativeCallback, since it is built without a callback of
 * its own.
 */
package app.ads;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.microsoft.appcenter.analytics.Analytics;

public final class DefaultNativeListener extends AdListener {
    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        Intrinsics.checkNotNullParameter(loadAdError, "loadAdError");
        super.onAdFailedToLoad(loadAdError);
        Analytics.trackEvent(AdLogConfig.tagSecondary + " - Native - Failed");
        AdManager.AdController.NativeAdCallback nativeCallback = AdManager.nativeCallback;
        if (nativeCallback != null) {
            nativeCallback.onAdFailed();
        }
    }
}
