/*
 * A singleton init listener that only logs the status Mobile Ads reports; AdsTest expects exactly
 * one such log.
 */
package rating

import android.util.Log
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

/**
 * MobileAds' init listener: logs the status the SDK reports once it has started.
 */
object AdsInitListener : OnInitializationCompleteListener {

    override fun onInitializationComplete(status: InitializationStatus) {
        Log.d("AdsInitListener", "Mobile Ads initialized: $status")
    }
}
