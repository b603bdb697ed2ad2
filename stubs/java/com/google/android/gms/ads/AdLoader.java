// Stand-in for Google Mobile Ads (not served by any registry): loads a native ad for a unit id.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {
    private final String adUnitId;
    private final NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        this.adUnitId = builder.adUnitId;
        this.nativeAdLoadedListener = builder.nativeAdLoadedListener;
        this.adListener = builder.adListener;
    }

    // Answers on the main looper: a test native ad naming the unit, or an invalid request.
    public void loadAd(AdRequest request) {
        // The request is not read; the real loader sends it with the load, while here the unit id
        // alone decides the answer.
        final String unitId = adUnitId;
        TestAdServer.post(new Runnable() {
            @Override
            public void run() {
                if (TestAdServer.isValidUnitId(unitId)) {
                    Log.d("MobileAds", "native test ad loaded for " + unitId);
                    if (nativeAdLoadedListener != null) {
                        nativeAdLoadedListener.onNativeAdLoaded(new NativeAd("Test Ad", "This is a test native ad for ad unit " + unitId + "."));
                    }
                } else {
                    Log.d("MobileAds", "native ad failed to load, invalid ad unit id: " + unitId);
                    if (adListener != null) {
                        adListener.onAdFailedToLoad(TestAdServer.invalidRequest());
                    }
                }
            }
        });
    }

    public static class Builder {
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener;
        private AdListener adListener;

        /**
         * context is not read here; the real builder uses it to load the ad.
         */
        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.nativeAdLoadedListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
