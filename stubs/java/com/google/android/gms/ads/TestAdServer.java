// Stand-in for Google Mobile Ads (not served by any registry): decides each load by its unit id, answers on the main looper.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.regex.Pattern;

/**
 * The stand-in's ad serving, shared by AdLoader, InterstitialAd and AppOpenAd. A unit id of the
 * form ca-app-pub-digits/digits gets a test ad; any other id (or null) is an invalid request.
 */
public final class TestAdServer {
    public static final String DOMAIN = "com.google.android.gms.ads";
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    private static final Pattern UNIT_ID = Pattern.compile("ca-app-pub-\\d+/\\d+");

    private TestAdServer() {
    }

    public static boolean isValidUnitId(String adUnitId) {
        return adUnitId != null && UNIT_ID.matcher(adUnitId).matches();
    }

    public static LoadAdError invalidRequest() {
        return new LoadAdError(ERROR_CODE_INVALID_REQUEST, "invalid request", DOMAIN);
    }

    // Every answer of the SDK reaches the app on the main looper, after the call that asked for it.
    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
