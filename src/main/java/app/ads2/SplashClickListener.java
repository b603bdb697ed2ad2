/*
 * One click listener serves three splash-screen actions, with kind choosing which. Kind 0 closes
 * the update dialog and continues to the start screen. Kind 1 closes the dialog and opens the
 * update download link. Any other kind opens the privacy URL from the terms bottom sheet. The
 * SplashActivity constructor takes kind from its argument, while the bottom-sheet constructor
 * fixes it at 2, and target is cast to whichever type the chosen case expects.
 */
package app.ads2;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.cytatec.remote.irremote.activities.SplashActivity;
import com.cytatec.remote.irremote.app.MyApplication;

import config.RemoteConfig;
import kotlin.Unit;

public final class SplashClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                SplashActivity activity = (SplashActivity) this.target;
                Dialog dialog = activity.updateDialog;
                // The dialog may never have been shown, so a null dialog is skipped and the flow
                // still continues.
                if (dialog != null) {
                    dialog.dismiss();
                }
                activity.openStartActivity();
                return;
            }
            case 1: {
                Object result = null;
                SplashActivity activity = (SplashActivity) this.target;
                Dialog dialog = activity.updateDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                RemoteConfig remoteConfig = activity.remoteConfig;
                if (remoteConfig != null) {
                    // A null or empty download URL skips the update and goes straight to the start
                    // screen.
                    if (remoteConfig.versionDownloadUrl == null || (remoteConfig.versionDownloadUrl != null && remoteConfig.versionDownloadUrl.length() == 0)) {
                        activity.openStartActivity();
                    } else {
                        try {
                            // The result comes back to the activity under updateRequestCode.
                            activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(remoteConfig.versionDownloadUrl)), activity.updateRequestCode);
                        } catch (ActivityNotFoundException e) {
                            // If no app can open the configured URL, the store listing for the
                            // fixed package id is opened instead, with the same request code.
                            activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.cytatec.remote.irremote")), activity.updateRequestCode);
                        }
                    }
                    result = Unit.INSTANCE;
                }
                // result stays null only when remoteConfig is null, so a missing config also
                // continues to the start screen.
                if (result == null) {
                    activity.openStartActivity();
                }
                return;
            }
            default: {
                SplashActivity.TermsBottomSheet bottomSheet = (SplashActivity.TermsBottomSheet) this.target;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The config is read through the application companion, not from the activity's
                // own remoteConfig field.
                RemoteConfig remoteConfig = MyApplication.Companion.getRemoteConfig();
                // Without a stored privacy URL there is nothing to open.
                if (remoteConfig == null || remoteConfig.appPrivacyUrl == null) {
                    return;
                }
                intent.setData(Uri.parse(remoteConfig.appPrivacyUrl));
                try {
                    bottomSheet.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No app handles the VIEW intent, so the link does nothing.
                    e.printStackTrace();
                }
                return;
            }
        }
    }

    /**
     * Selects the branch in onClick. Only 0 and 1 expect a SplashActivity target.
     */
    public final int kind;
    public final Object target;

    /**
     * Any i other than 0 or 1 routes to the bottom-sheet branch, which casts target to
     * TermsBottomSheet.
     */
    public SplashClickListener(SplashActivity activity, int i) {
        this.kind = i;
        this.target = activity;
    }

    public SplashClickListener(SplashActivity.TermsBottomSheet terms) {
        this.kind = 2;
        this.target = terms;
    }
}
