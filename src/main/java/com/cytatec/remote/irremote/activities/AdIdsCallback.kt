/*
 * Copies ad unit keys from the splash screen's second configuration request into that activity's
 * remoteConfig. Only the success hook does any work; every other callback hook does nothing.
 */
package com.cytatec.remote.irremote.activities

import android.util.Log
import http.ResponseExtras
import network.ApiRequest
import org.json.JSONObject

class AdIdsCallback(private val activity: SplashActivity) : ApiRequest.ApiCallback {
    override fun onComplete() {

    }
    override fun onStart() {

    }

    override fun headers(): HashMap<String, String>? {
        return null
    }

    override fun extras(): ResponseExtras? {
        return null
    }

    /**
     * A blank body is ignored. Otherwise each of the four keys is copied only when present, so
     * absent keys keep their earlier values. A null remoteConfig turns every assignment into a
     * no-op.
     */
    override fun onSuccess(response: String) {
        if (response.isNotBlank()) {
            val jsonObject = JSONObject(response)
            Log.e("SplashActivity", "parseJson: $jsonObject")
            if (jsonObject.has("banner")) {
                activity.remoteConfig?.banner = jsonObject.getString("banner")
            }
            if (jsonObject.has("intrestial")) {
                activity.remoteConfig?.interstitial = jsonObject.getString("intrestial")
            }
            if (jsonObject.has("native")) {
                activity.remoteConfig?.nativeAd = jsonObject.getString("native")
            }
            if (jsonObject.has("openapp")) {
                activity.remoteConfig?.openApp = jsonObject.getString("openapp")
            }
        }

    }

    override fun onError(url: String?, status: Int) {

    }

   }
