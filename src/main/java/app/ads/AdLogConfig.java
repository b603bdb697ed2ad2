/*
 * Static ad state shared across the whole process: the two log prefixes, the single cached
 * interstitial and a show counter. AdsTest resets these between tests.
 */
package app.ads;

import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * Shared ad state: the event prefixes logged for the primary and backup ad units, the loaded
 * interstitial, and the count of non-forced show requests since the last show.
 */
public final class AdLogConfig {
    public static String tagPrimary = "AdMob Primary";
    public static String tagSecondary = "AdMob Backup";
    public static InterstitialAd interstitialAd;
    public static int showCount;

    private AdLogConfig() {
    }
}
