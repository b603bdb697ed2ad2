/*
 * Runnable form of SplashActivity.openStartActivity for code that accepts a Runnable. It holds
 * only the activity reference.
 */
package app.ads2;

import com.cytatec.remote.irremote.activities.SplashActivity;

public final class SplashContinueTask implements Runnable {
    @Override
    public final void run() {
        this.activity.openStartActivity();
    }

    public final SplashActivity activity;

    public SplashContinueTask(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }
}
