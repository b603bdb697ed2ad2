/*
 * Handles clicks on the rows of MainActivity's popup list by opening the privacy URL, the store
 * listing or a share sheet. The row is chosen by position.
 */
package app.ads2;

import android.content.Intent;
import android.net.Uri;

import com.cytatec.remote.irremote.activities.MainActivity;
import com.cytatec.remote.irremote.app.MyApplication;

import config.RemoteConfig;

import java.util.ArrayList;

import adapters.ItemAdapter;

public class MainListHolder implements ItemAdapter.Listener {
    public final MainActivity activity;
    public final ArrayList list;

    public MainListHolder(MainActivity activity, ArrayList list) {
        this.activity = activity;
        this.list = list;
    }

    /**
     * Rows in MainActivity's order: privacy policy, rate, share.
     */
    @Override
    public void onItemClick(int position) {
        // The popup closes on every row click, before any intent is started.
        activity.popupWindow.dismiss();
        // The link is built once from the running app's own package name and used by both the rate
        // and share rows.
        String storeLink = "market://details?id=" + activity.getPackageName();
        if (position == 0) {
            RemoteConfig remoteConfig = MyApplication.loadRemoteConfig();
            // A missing config or an empty URL makes the privacy row do nothing beyond closing the
            // popup.
            if (remoteConfig != null && remoteConfig.appPrivacyUrl != null && remoteConfig.appPrivacyUrl.length() > 0) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(remoteConfig.appPrivacyUrl)));
            }
        } else if (position == 1) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeLink)));
        } else {
            // Every position other than 0 or 1 lands here, so any row past the second shares the
            // store link as plain text.
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, storeLink);
            activity.startActivity(share);
        }
    }
}
