/*
 * Handles the confirm tap on the splash screen's terms bottom sheet. When the accept box is
 * ticked, it saves acceptance in preferences and closes the sheet. It then either opens the start
 * screen after a one-second delay when offline, or asks the splash activity to load its open ad
 * when online. A shared Ref flag makes repeat taps do nothing once acceptance goes ahead.
 */
package app.ads2

import android.os.Handler
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.AppCompatCheckBox
import app.ads.DeviceUtils
import com.cytatec.remote.irremote.R
import com.cytatec.remote.irremote.activities.SplashActivity
import com.cytatec.remote.irremote.app.MyApplication
import kotlin.jvm.internal.Ref

class AcceptTermsClickListener(
    private val isClicked: Ref.ObjectRef<Boolean>,
    private val termsSheet: SplashActivity.TermsBottomSheet
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The flag is set on entry, so every later tap returns at once and the accept path runs at
        // most once.
        if (isClicked.element == false) {
            isClicked.element = true
            // A missing checkbox (null) is treated like an unticked one and falls to the warning
            // branch.
            val chkAcceptTerm = termsSheet.findCachedViewById(R.id.accept_term) as AppCompatCheckBox?
            if (chkAcceptTerm != null && chkAcceptTerm.isChecked) {
                val app = MyApplication.instance
                if (app != null) {
                    val preferencesEditor = app.preferenceStore
                    if (preferencesEditor != null) {
                        preferencesEditor.editor.putBoolean("KEY_FOR_ACCEPT_TERMS", true)
                        // commit() writes synchronously, so the flag is stored before either
                        // navigation path starts.
                        preferencesEditor.editor.commit()
                    }
                }
                if (!DeviceUtils.isNetworkConnected(SplashActivity.appContext)) {
                    termsSheet.dialog?.dismiss()
                    val handler = Handler()
                    val runnable = NavigateRunnable
                    // Handler() binds to the calling thread's looper, so openStartActivity runs
                    // 1000 ms later on the same thread as this click.
                    handler.postDelayed(runnable, 1000)
                } else {
                    termsSheet.dialog?.dismiss()
                    val splashActivity = SplashActivity.appContext as SplashActivity
                    splashActivity.loadOpenAd()
                }
            } else {
                // Clearing the flag lets the user tick the box and tap again.
                isClicked.element = false
                Toast.makeText(
                    termsSheet.requireActivity(),
                    "please accept our terms and conditions.",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}
