/*
 * Counts started activities across the whole app to tell a return from the background apart from
 * moving between screens. Only the stop that brings the count to zero, outside a configuration
 * change, sets the mark. The next start that brings the count back to one clears the mark and,
 * unless that activity is the splash, loads an app-open ad and shows it once it loads.
 */
package com.cytatec.remote.irremote.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.cytatec.remote.irremote.activities.SplashActivity;
import com.cytatec.remote.irremote.app.MyApplication;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import config.RemoteConfig;

/**
 * Shows an app-open ad when the app comes back to the foreground: an activity starts after every
 * activity had stopped. SplashActivity shows its own, so a return to it shows nothing here. The
 * config is read at that moment, since it is stored by the splash after this manager is created.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "AppOpenManager";

    /**
     * Starts minus stops over all activities. When screen A opens B, B starts before A stops, so
     * the count never drops to zero during the move.
     */
    private int startedActivities;
    /**
     * False when the manager is created, so the first launch never shows an ad from here.
     */
    private boolean wentToBackground;

    /**
     * Registering here means creating the manager is all a caller has to do. It must happen before
     * the first activity starts, or the counts miss that start.
     */
    public AppOpenManager(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
        if (startedActivities == 1 && wentToBackground) {
            // Cleared before the splash check, so a return that lands on the splash uses up the
            // mark without showing an ad.
            wentToBackground = false;
            if (!(activity instanceof SplashActivity)) {
                showAdIfAvailable(activity);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
        // A screen rotation stops the activity and starts a new one; the app never left the
        // foreground.
        if (startedActivities == 0 && !activity.isChangingConfigurations()) {
            wentToBackground = true;
        }
    }

    private void showAdIfAvailable(final Activity activity) {
        RemoteConfig config = MyApplication.loadRemoteConfig();
        String adUnitId = config == null ? null : config.appOpenAdId;
        // The literal text null, in any case such as NULL, is treated as a missing id. Only
        // appOpenAdId is consulted.
        if (adUnitId == null || adUnitId.isEmpty() || adUnitId.equalsIgnoreCase("null")) {
            Log.d(TAG, "no app open ad id, nothing to show");
            return;
        }
        AppOpenAd.load(activity, adUnitId, new AdRequest.Builder().build(), AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd appOpenAd) {
                // Shown on the activity that triggered the return, as soon as loading finishes. No
                // ad is kept from one return to the next.
                appOpenAd.show(activity);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // A failed load shows nothing and is not retried.
                Log.d(TAG, "app open ad failed to load: " + loadAdError);
            }
        });
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
