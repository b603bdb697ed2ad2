/*
 * Receives native ad results for StartActivity, styling a loaded ad into its template view and
 * hiding the template when loading fails.
 */
package app.ads2;

import android.util.Log;
import android.view.View;

import com.cytatec.remote.irremote.activities.StartActivity;
import com.google.android.gms.ads.nativead.NativeAd;

import app.ads.AdManager;
import templates.NativeTemplateStyle;

public class StartAdListener implements AdManager.AdController.NativeAdCallback {

    public final StartActivity activity;

    public StartAdListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(NativeAd unifiedNativeAd) {
        // Visibility is restored first, in case an earlier failure left the template hidden.
        activity.template.setVisibility(View.VISIBLE);
        NativeTemplateStyle styles = new NativeTemplateStyle();
        activity.template.setStyles(styles);
        activity.template.setNativeAd(unifiedNativeAd);
    }

    @Override
    public void onAdFailed() {
        // Logs under the tag ContentValues before hiding. This is the only ad listener here that
        // records a failure.
        Log.e("ContentValues", "failedToLoad: ");
        activity.template.setVisibility(View.INVISIBLE);
    }
}
