/*
 * Answers whether the device has a network it can use right now.
 */
package app.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * True when the device has a connected network. Without a context nothing can be asked, so the
     * device counts as offline.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no default network, for example in airplane mode, and that counts as
        // offline.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A network that is present but still connecting does not count; only a connected one
        // does.
        return networkInfo != null && networkInfo.isConnected();
    }
}
