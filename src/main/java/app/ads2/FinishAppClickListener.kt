/*
 * On tap, finishes the splash activity and every activity beneath it in its task.
 */
package app.ads2

import android.view.View
import com.cytatec.remote.irremote.activities.SplashActivity

object FinishAppClickListener : View.OnClickListener {

    override fun onClick(v: View?) {
        val splashActivity = SplashActivity.appContext as SplashActivity
        splashActivity.finishAffinity()
    }
}
