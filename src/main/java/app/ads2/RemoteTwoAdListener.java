/*
 * Receives native ad results for RemoteTwoActivity, showing a loaded ad in its template view and
 * hiding the template when loading fails.
 */
package app.ads2;

import android.view.View;

import com.cytatec.remote.irremote.activities.RemoteTwoActivity;
import com.google.android.gms.ads.nativead.NativeAd;

import app.ads.AdManager;
import templates.NativeTemplateStyle;

public class RemoteTwoAdListener implements AdManager.AdController.NativeAdCallback {
    public final RemoteTwoActivity activity;

    public RemoteTwoAdListener(RemoteTwoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(NativeAd nativeAd) {
        // Visibility is restored first, in case an earlier failure left the template hidden.
        activity.template.setVisibility(View.VISIBLE);
        NativeTemplateStyle styles = new NativeTemplateStyle();
        activity.template.setStyles(styles);
        activity.template.setNativeAd(nativeAd);
    }

    @Override
    public void onAdFailed() {
        // INVISIBLE rather than GONE keeps the space reserved, so the layout does not shift.
        activity.template.setVisibility(View.INVISIBLE);
    }
}
