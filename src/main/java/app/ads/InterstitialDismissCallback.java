/*
 * Follows an interstitial shown by the forced path of showInterstitial. On dismissal or show
 * failure it requests the next primary interstitial and then runs the caller's finishedCallback,
 * so the caller resumes only after the ad is gone. Dismissal also clears the cached ad before
 * reloading, so showInterstitial cannot show the same ad twice.
 */
package app.ads;

import android.app.Activity;

import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.microsoft.appcenter.analytics.Analytics;

public final class InterstitialDismissCallback extends FullScreenContentCallback {
    public final Activity activity;
    public final AdManager.AdController.ActionFinishedCallback finishedCallback;

    public InterstitialDismissCallback(Activity activity, AdManager.AdController.ActionFinishedCallback actionFinishedCallback) {
        this.activity = activity;
        this.finishedCallback = actionFinishedCallback;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        // Cleared before loadInterstitial, so a reload that is skipped or fails leaves no
        // reference to the shown ad.
        AdLogConfig.interstitialAd = null;
        Analytics.trackEvent(AdLogConfig.tagPrimary + " - Interstitial -  - Dismiss");
        AdManager.controller.loadInterstitial(this.activity);
        AdManager.AdController.ActionFinishedCallback actionFinishedCallback = this.finishedCallback;
        if (actionFinishedCallback != null) {
            // A Throwable from onFinished goes to ResultKt.createFailure rather than propagating into
            // the ad SDK callback.
            try {
                actionFinishedCallback.onFinished();
            } catch (Throwable throwable) {
                ResultKt.createFailure(throwable);
            }
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        Intrinsics.checkNotNullParameter(adError, "adError");
        super.onAdFailedToShowFullScreenContent(adError);
        // Unlike dismissal, this path does not clear the cached ad here; the reload's result
        // replaces it on success or clears it on failure.
        AdManager.controller.loadInterstitial(this.activity);
        Analytics.trackEvent(AdLogConfig.tagPrimary + " - Interstitial -  - Failed To Show");
        AdManager.AdController.ActionFinishedCallback actionFinishedCallback = this.finishedCallback;
        if (actionFinishedCallback != null) {
            try {
                actionFinishedCallback.onFinished();
            } catch (Throwable throwable) {
                ResultKt.createFailure(throwable);
            }
        }
    }
}
