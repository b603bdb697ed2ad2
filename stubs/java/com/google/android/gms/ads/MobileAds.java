// Stand-in for Google Mobile Ads (not served by any registry): SDK start-up and global request settings.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    private static final String TAG = "MobileAds";

    // Kept as the SDK keeps it; every ad the stand-in serves is a test ad whatever the device.
    private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();

    private MobileAds() {
    }

    // Answers on the main looper; the stand-in has no mediation adapters to start.
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // context only names the log line; the real SDK uses it to start its services.
        Log.d(TAG, "initialize: " + context.getPackageName());
        TestAdServer.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInitializationComplete(new InitializationStatus());
                }
            }
        });
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
        Log.d(TAG, "test device ids: " + configuration.getTestDeviceIds());
    }
}
