/*
 * Click listener for the application's update dialog. Status 0 only dismisses the dialog. Any
 * other status also opens the remote-config download link in a viewing activity, falling back to
 * the store listing when no activity can take the link. When remote config is null or the URL is
 * null or blank, only the dismissal happens.
 */
package rating

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import com.cytatec.remote.irremote.app.MyApplication

class RateClickListener(
    private val application: MyApplication,
    private val status: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // For example, status 0 just closes the dialog, while 1 or -1 both take the download path.
        when (this.status) {
            0 -> {
                application.updateDialog?.dismiss()
            }

            else -> {
                application.updateDialog?.dismiss()
                val remoteConfig = application.remoteConfig
                if (remoteConfig != null) {
                    val versionDownloadUrl = remoteConfig.versionDownloadUrl
                    // A whitespace-only URL counts as blank, so nothing is opened.
                    if (versionDownloadUrl != null && !versionDownloadUrl.isBlank()) {
                        if (!remoteConfig.versionDownloadUrl!!.isEmpty()) {
                            try {
                                // FLAG_ACTIVITY_NEW_TASK is needed because startActivity is called
                                // on an Application context rather than an Activity.
                                application
                                    .startActivity(
                                        Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse(remoteConfig.versionDownloadUrl)
                                        ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    )
                            } catch (anfe: ActivityNotFoundException) {
                                // This runs only when no installed app handles the download link;
                                // it opens this package's store page through the market: scheme
                                // instead.
                                application
                                    .startActivity(
                                        Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse("market://details?id=" + "com.cytatec.remote.irremote")
                                        ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    )
                            }

                        }
                    }
                }
            }
        }
    }
}
