/*
 * Follows an interstitial shown on the sixth unforced call to showInterstitial. On dismissal it
 * clears the cached ad, logs, reloads the primary unit and runs finishedCallback. On show failure
 * it logs, reloads and runs finishedCallback without clearing first. Either way the caller resumes
 * only after the ad interaction ends.
 */
package app.ads;

import android.app.Activity;

import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.microsoft.appcenter.analytics.Analytics;

public final class InterstitialShowCallback extends FullScreenContentCallback {
    public final Activity activity;
    public final AdManager.AdController.ActionFinishedCallback finishedCallback;

    public InterstitialShowCallback(Activity activity, AdManager.AdController.ActionFinishedCallback actionFinishedCallback) {
        this.activity = activity;
        this.finishedCallback = actionFinishedCallback;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        // Cleared first, so showInterstitial sees no ad until the reload stores a new one.
        AdLogConfig.interstitialAd = null;
        Analytics.trackEvent(AdLogConfig.tagPrimary + " - Interstitial -  - Dismiss");
        AdManager.controller.loadInterstitial(this.activity);
        AdManager.AdController.ActionFinishedCallback actionFinishedCallback = this.finishedCallback;
        if (actionFinishedCallback != null) {
            // Throwables from onFinished go to ResultKt.createFailure so the SDK callback returns
            // normally.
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
        Analytics.trackEvent(AdLogConfig.tagPrimary + " - Interstitial -  - Failed To Show");
        // Here logging comes before the reload, the reverse of InterstitialDismissCallback's
        // failure handler; the events and calls are otherwise the same.
        AdManager.controller.loadInterstitial(this.activity);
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
