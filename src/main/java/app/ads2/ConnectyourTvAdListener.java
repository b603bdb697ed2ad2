/*
 * Takes the result of a native ad load for ConnectyourTVActivity and shows or hides that
 * activity's template view to match. A loaded ad is styled and bound to the template, and a
 * failure hides the slot.
 */
package app.ads2;

import android.view.View;

import com.cytatec.remote.irremote.activities.ConnectyourTVActivity;
import com.google.android.gms.ads.nativead.NativeAd;

import app.ads.AdManager;
import templates.NativeTemplateStyle;

public class ConnectyourTvAdListener implements AdManager.AdController.NativeAdCallback {
    public final ConnectyourTVActivity activity;

    public ConnectyourTvAdListener(ConnectyourTVActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(NativeAd nativeAd) {
        // The template is made visible before it is filled, so a slot hidden by an earlier failure
        // shows the new ad.
        activity.template.setVisibility(View.VISIBLE);
        NativeTemplateStyle styles = new NativeTemplateStyle();
        activity.template.setStyles(styles);
        activity.template.setNativeAd(nativeAd);
    }

    @Override
    public void onAdFailed() {
        // INVISIBLE rather than GONE keeps the template's layout space, so the views around it do
        // not shift.
        activity.template.setVisibility(View.INVISIBLE);
    }
}
