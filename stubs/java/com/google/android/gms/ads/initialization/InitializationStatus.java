// Stand-in for Google Mobile Ads (not served by any registry): the outcome of MobileAds.initialize.
package com.google.android.gms.ads.initialization;

/**
 * The real status lists each mediation adapter's state; the stand-in has no adapters, so only the
 * SDK itself is reported ready.
 */
public class InitializationStatus {
    @Override
    public String toString() {
        return "InitializationStatus{sdk ready, no mediation adapters}";
    }
}
