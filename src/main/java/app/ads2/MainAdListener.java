/*
 * Handles native ad load results for MainActivity by binding a loaded ad to its template and
 * hiding the template on failure.
 */
package app.ads2;

import android.view.View;

import com.cytatec.remote.irremote.activities.MainActivity;
import com.google.android.gms.ads.nativead.NativeAd;

import app.ads.AdManager;
import templates.NativeTemplateStyle;

public class MainAdListener implements AdManager.AdController.NativeAdCallback {
    public final MainActivity activity;

    public MainAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(NativeAd nativeAd) {
        // The ad is also stored on the activity, which keeps a reference it can use after this
        // callback returns. None of the other ad listeners here do this.
        activity.nativeAd = nativeAd;
        activity.template.setVisibility(View.VISIBLE);
        NativeTemplateStyle styles = new NativeTemplateStyle();
        activity.template.setStyles(styles);
        activity.template.setNativeAd(nativeAd);
    }

    @Override
    public void onAdFailed() {
        // INVISIBLE keeps the template's space in the layout, so the rest of the screen does not
        // move.
        activity.template.setVisibility(View.INVISIBLE);
    }
}
