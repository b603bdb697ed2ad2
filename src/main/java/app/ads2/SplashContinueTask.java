package app.ads2;

import android.content.Context;

import com.cytatec.remote.irremote.activities.SplashActivity;

/**
 * Runnable form of openStartActivity, for callers that schedule the move from the splash screen.
 */
public final class SplashContinueTask implements Runnable {
    @Override
    public final void run() {
        SplashActivity activity = this.activity;
        Context context = SplashActivity.appContext;
        activity.openStartActivity();
    }

    public final SplashActivity activity;

    public SplashContinueTask(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }
}
