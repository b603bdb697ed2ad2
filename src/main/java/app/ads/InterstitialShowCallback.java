package app.ads;

import android.app.Activity;

import androidx.databinding.a_2;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.microsoft.appcenter.analytics.Analytics;

/**
 * Content callback for counted, non-forced shows. Each outcome reloads the primary unit and calls
 * onFinished once.
 */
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
        AdLogConfig adLogConfig = AdLogConfig.INSTANCE;
        // Cleared before loadInterstitial so the dismissed ad cannot be shown again while the new
        // one is loading.
        AdLogConfig.interstitialAd = null;
        Analytics.x(a_2.h(AdLogConfig.tagPrimary, " - Interstitial -  - Dismiss"));
        AdManager.controller.loadInterstitial(this.activity);
        AdManager.AdController.ActionFinishedCallback actionFinishedCallback = this.finishedCallback;
        if (actionFinishedCallback != null) {
            // Throwables from onFinished go to c.d_2.f so the SDK callback returns normally.
            try {
                actionFinishedCallback.onFinished();
            } catch (Throwable throwable) {
                c.d_2.f(throwable);
            }
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        a_2.e(adError, "adError");
        super.onAdFailedToShowFullScreenContent(adError);
        AdLogConfig adLogConfig = AdLogConfig.INSTANCE;
        Analytics.x(a_2.h(AdLogConfig.tagPrimary, " - Interstitial -  - Failed To Show"));
        AdManager.controller.loadInterstitial(this.activity);
        AdManager.AdController.ActionFinishedCallback actionFinishedCallback = this.finishedCallback;
        if (actionFinishedCallback != null) {
            try {
                actionFinishedCallback.onFinished();
            } catch (Throwable throwable) {
                c.d_2.f(throwable);
            }
        }
    }
}
