/*
 * A shared runnable that, when run, tells the splash activity to open its start screen.
 */
package app.ads2

import com.cytatec.remote.irremote.activities.SplashActivity

object NavigateRunnable : Runnable {

    override fun run() {
        val splashActivity = SplashActivity.appContext as SplashActivity
        splashActivity.openStartActivity()
    }
}
