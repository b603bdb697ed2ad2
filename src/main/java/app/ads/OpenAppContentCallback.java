/*
 * Reports the outcome of a shown app-open ad from the secondary unit, loaded by
 * AppOpenLoadCallback. Dismissal and show failure both log an event and call onAdClosed, so the
 * caller continues either way. A successful show only logs and leaves onAdClosed to the later
 * dismissal.
 */
package app.ads;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.microsoft.appcenter.analytics.Analytics;

public final class OpenAppContentCallback extends FullScreenContentCallback {
    public final AdManager.AdController.OpenAppCallback callback;

    public OpenAppContentCallback(AdManager.AdController.OpenAppCallback openAppCallback) {
        this.callback = openAppCallback;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        Analytics.trackEvent(AdLogConfig.tagSecondary + " - Open App - Dismiss");
        this.callback.onAdClosed();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        Intrinsics.checkNotNullParameter(adError, "adError");
        Analytics.trackEvent(AdLogConfig.tagSecondary + " - Open App - Failed To Show");
        this.callback.onAdClosed();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        Analytics.trackEvent(AdLogConfig.tagSecondary + " - Open App - Show");
    }
}
