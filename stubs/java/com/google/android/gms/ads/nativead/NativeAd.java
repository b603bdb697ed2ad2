// Stand-in for Google Mobile Ads (not served by any registry): a loaded native ad (headline and body).
package com.google.android.gms.ads.nativead;

public class NativeAd {
    private final String headline;
    private final String body;

    /**
     * Public here; the real NativeAd is abstract and only the SDK creates one.
     */
    public NativeAd(String headline, String body) {
        this.headline = headline;
        this.body = body;
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
