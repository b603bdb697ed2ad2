/*
 * Runs the splash screen. On creation it requests a remote configuration and parses the answer
 * into a RemoteConfig kept on the activity, and it may start a second request whose callback adds
 * more ad unit keys. When the configuration step completes, the config is saved as JSON in
 * preferences and its adAppId may be written into the app's metadata bundle. If the terms were
 * accepted earlier, an app open ad loads next; otherwise the terms sheet is shown. When the open
 * ad reports it has closed, the config's suspend, force-update and version fields choose between
 * the update dialog and StartActivity. The companion appContext is set in onCreate and read by the
 * sheet, the dialog and the launch intent, so those steps rely on onCreate having run.
 */
package com.cytatec.remote.irremote.activities

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.HtmlCompat

import com.cytatec.remote.irremote.R
import com.cytatec.remote.irremote.app.MyApplication
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.microsoft.appcenter.analytics.Analytics

import app.ads.AdLogConfig
import app.ads.AdManager
import app.ads.OpenAppLoadCallback
import androidx.appcompat.app.AppCompatActivity
import config.RemoteConfig
import http.ResponseExtras
import app.ads2.AcceptTermsClickListener
import app.ads2.FinishAppClickListener
import app.ads2.SplashClickListener
import app.ads2.SplashContinueTask
import app.ads2.TabSelectTouchListener
import app.ads2.TermsCheckedListener
import network.ApiRequest

import kotlin.jvm.internal.Ref

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@SuppressLint("CustomSplashScreen")
class SplashActivity : AppCompatActivity() {

    @JvmField val updateRequestCode = 100

    companion object {
        /**
         * Set to this activity in onCreate and read by the terms sheet, showUpdateDialog and
         * openStartActivity. It stays null until onCreate runs.
         */
        @JvmField var appContext: Context? = null
    }


    /**
     * Replaced on each showUpdateDialog call, after a previous dialog that is still showing has
     * been dismissed.
     */
    @JvmField var updateDialog: Dialog? = null
    /**
     * Keeps the last terms sheet that was added, so a repeated onComplete can dismiss it before
     * adding a new one.
     */
    var termsSheet: BottomSheetDialogFragment? = null

    /**
     * Filled by configCallback and AdIdsCallback, and read by the open-ad close handler and
     * showUpdateDialog. Null means nothing was fetched or cached.
     */
    @JvmField public var remoteConfig: RemoteConfig? = null

    /**
     * Handles the main configuration request. onSuccess or onError fills remoteConfig, and
     * onComplete then saves it and moves on to the ad or the terms sheet.
     */
    var configCallback: ApiRequest.ApiCallback = object : ApiRequest.ApiCallback {

        override fun onStart() {

        }

        // On failure, a cached config JSON in preferences is loaded and onComplete is called
        // directly. With no cache, SplashContinueTask is posted to run after 1000 ms instead, and
        // onComplete is not called from here.
        override fun onError(url: String?, status: Int) {
            Analytics.trackEvent("Remote For AppleTV - IR for CDN API -  FAILED ")
            val config = MyApplication.getInstance()?.getPreferenceStore()?.remoteConfigJson
            if (!config.isNullOrEmpty()) {
                // Set before loading so that, if loading the cache throws, remoteConfig is left as
                // an empty RemoteConfig rather than its previous value.
                remoteConfig = RemoteConfig()
                try {
                    remoteConfig = MyApplication.loadRemoteConfig()
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
                onComplete();
            } else {
                Handler().postDelayed(SplashContinueTask(this@SplashActivity), 1000)
            }
        }

        override fun onSuccess(response: String) {
            // Each success starts from a new empty RemoteConfig, so values from the cache are not
            // merged in. Only keys present in this response are set.
            remoteConfig = RemoteConfig()
            if (response.isNotEmpty()) {
                Analytics.trackEvent("Remote For AppleTV - IR for CDN API -  LOADED ")
                try {
                    val jsonObj = JSONObject(response)

                    if (jsonObj.has("adAppId")) {
                        remoteConfig?.adAppId = jsonObj.getString("adAppId")
                    }

                    if (jsonObj.has("appPrivacyUrl")) {
                        jsonObj.getString("appPrivacyUrl")
                        // An empty value or the literal text "null" (in any case) stores an empty
                        // privacy URL.
                        if (jsonObj.getString("appPrivacyUrl").isNotEmpty() && !jsonObj.getString("appPrivacyUrl").equals("null", ignoreCase = true)) {
                        remoteConfig?.appPrivacyUrl = jsonObj.getString("appPrivacyUrl")
                        } else {
                            remoteConfig?.appPrivacyUrl = ""
                        }
                    }

                    // Each ad array holds objects with an adId field. With exactly two entries the
                    // second fills the matching "2" field; otherwise only the first entry is read.
                    // For example, [{"adId":"a"},{"adId":"b"}] sets adBannerId to a and
                    // adBannerId2 to b, while a three-entry array sets only adBannerId. isNull(0)
                    // is also true for an empty array, so an empty array changes nothing.
                    if (jsonObj.has("adBanner")) {
                        val jsonArray = jsonObj.getJSONArray("adBanner")

                        if (!jsonArray.isNull(0)) {

                            // The same two-or-one rule is repeated below for the interstitial,
                            // reward, app open and native arrays.
                            if (jsonArray.length() == 2) {
                                val jsonObj0 = JSONObject(jsonArray.get(0).toString())
                                remoteConfig?.adBannerId = jsonObj0.getString("adId")

                                val jsonObj1 = JSONObject(jsonArray.get(1).toString())
                                remoteConfig?.adBannerId2 = jsonObj1.getString("adId")

                            } else {
                                val jsonObj0 = JSONObject(jsonArray.get(0).toString())
                                remoteConfig?.adBannerId = jsonObj0.getString("adId")
                            }
                        }
                    }

                    if (jsonObj.has("adInterstitial")) {
                        val jsonArray = jsonObj.getJSONArray("adInterstitial")

                        if (!jsonArray.isNull(0)) {

                            if (jsonArray.length() == 2) {
                                val jsonObj0 = JSONObject(jsonArray.get(0).toString())
                                remoteConfig?.adInterstitialId = jsonObj0.getString("adId")

                                val jsonObj1 = JSONObject(jsonArray.get(1).toString())
                                remoteConfig?.adInterstitialId2 = jsonObj1.getString("adId")

                            } else {
                                val jsonObj0 = JSONObject(jsonArray.get(0).toString())
                                remoteConfig?.adInterstitialId = jsonObj0.getString("adId")
                            }
                        }
                    }

                    if (jsonObj.has("adReward")) {
                        val jsonArray = jsonObj.getJSONArray("adReward")

                        if (!jsonArray.isNull(0)) {

                            if (jsonArray.length() == 2) {
                                val jsonObj0 = JSONObject(jsonArray.get(0).toString())
                                remoteConfig?.adRewardId = jsonObj0.getString("adId")

                                val jsonObj1 = JSONObject(jsonArray.get(1).toString())
                                remoteConfig?.adRewardId2 = jsonObj1.getString("adId")

                            } else {
                                val jsonObj0 = JSONObject(jsonArray.get(0).toString())
                                remoteConfig?.adRewardId = jsonObj0.getString("adId")
                            }
                        }
                    }

                    if (jsonObj.has("adAppOpen")) {
                        val jsonArray = jsonObj.getJSONArray("adAppOpen")

                        if (!jsonArray.isNull(0)) {

                            if (jsonArray.length() == 2) {
                                val jsonObj0 = JSONObject(jsonArray.get(0).toString())
                                remoteConfig?.appOpenAdId = jsonObj0.getString("adId")

                                val jsonObj1 = JSONObject(jsonArray.get(1).toString())
                                remoteConfig?.appOpenAdId2 = jsonObj1.getString("adId")

                            } else {
                                val jsonObj0 = JSONObject(jsonArray.get(0).toString())
                                remoteConfig?.appOpenAdId = jsonObj0.getString("adId")
                            }
                        }
                    }

                    if (jsonObj.has("adNative")) {
                        val jsonArray = jsonObj.getJSONArray("adNative")

                        if (!jsonArray.isNull(0)) {

                            if (jsonArray.length() == 2) {
                                val jsonObj0 = JSONObject(jsonArray.get(0).toString())
                                remoteConfig?.adNativeId = jsonObj0.getString("adId")

                                val jsonObj1 = JSONObject(jsonArray.get(1).toString())
                                remoteConfig?.adNativeId2 = jsonObj1.getString("adId")

                            } else {
                                val jsonObj0 = JSONObject(jsonArray.get(0).toString())
                                remoteConfig?.adNativeId = jsonObj0.getString("adId")
                            }
                        }
                    }

                    // getBoolean accepts a JSON boolean or the strings "true" and "false". Any
                    // other value throws a JSONException, which stops parsing of the remaining
                    // keys.
                    if (jsonObj.has("versionCheck")) {
                        remoteConfig?.versionCheck = jsonObj.getBoolean("versionCheck")
                    }

                    if (jsonObj.has("versionCode")) {
                        // The value must be a decimal integer string. For example, "4" becomes 4,
                        // which the open-ad close handler compares against 3.
                        val versionCode = jsonObj.getString("versionCode")
                        remoteConfig?.versionCode = versionCode.toInt()
                    }

                    if (jsonObj.has("versionName")) {
                        remoteConfig?.versionName = jsonObj.getString("versionName")
                    }

                    if (jsonObj.has("versionDownloadUrl")) {
                        remoteConfig?.versionDownloadUrl = jsonObj.getString("versionDownloadUrl")
                    }

                    if (jsonObj.has("versionForceUpdate")) {
                        remoteConfig?.versionForceUpdate = jsonObj.getBoolean("versionForceUpdate")
                    }

                    if (jsonObj.has("isAppSuspend")) {
                        remoteConfig?.isAppSuspend = jsonObj.getBoolean("isAppSuspend")
                    }

                    if (jsonObj.has("versionUpdateMsg")) {
                        remoteConfig?.versionUpdateMsg = jsonObj.getString("versionUpdateMsg")
                    }

                    if (jsonObj.has("externalPrimaryAPI")) {
                        remoteConfig?.externalPrimaryAPI = jsonObj.getString("externalPrimaryAPI")
                    }

                    // Used only when the value is an array. Its first element is read as text and
                    // parsed as an object, and that object's downloadUrl becomes the update image
                    // URL. A value of any other type is ignored.
                    if (jsonObj.has("versionUpdateMsgImage")) {
                        val jsonValue = jsonObj.get("versionUpdateMsgImage")
                        if (jsonValue is JSONArray) {
                            val jsonArray = jsonValue
                            if (!jsonArray.isNull(0)) {
                                val jsonObj0 = jsonArray.getString(0).toString()
                                val versionUpdateMsgImageObj = JSONObject(jsonObj0)
                                if (versionUpdateMsgImageObj.has("downloadUrl")) {
                                    remoteConfig?.versionUpdateMsgImageUrl = versionUpdateMsgImageObj.getString("downloadUrl")
                                }
                            }
                        }
                    }
                    if (jsonObj.has("externalThirdAPI")) {
                        remoteConfig?.externalThirdAPI = jsonObj.getString("externalThirdAPI")
                    }


                    // When a secondary endpoint is given, a second request is started whose
                    // AdIdsCallback writes banner, interstitial, native and open-app keys into
                    // this same remoteConfig.
                    if (!remoteConfig?.externalThirdAPI.isNullOrBlank() && !remoteConfig?.externalThirdAPI.isNullOrEmpty()) {
                        ApiRequest(
                            appContext,
                            11011,
                            remoteConfig?.externalThirdAPI,
                            null,
                            AdIdsCallback(activity = this@SplashActivity)
                        ).execute()
                    }
                } catch (e: JSONException) {
                    // A JSON error skips the remaining keys, but fields already set in
                    // remoteConfig are kept.
                    e.printStackTrace()
                }
            } else {
                // An empty body falls back to the cached JSON. With no cache, remoteConfig becomes
                // null, so onComplete skips saving and the close handler goes straight to
                // StartActivity.
                val config = MyApplication.getInstance()?.getPreferenceStore()?.remoteConfigJson
                if (!config.isNullOrEmpty()) {
                    try {
                        remoteConfig = MyApplication.loadRemoteConfig()
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                } else {
                    remoteConfig = null
                }
            }
        }

        override fun headers(): HashMap<String, String>? {
            return null;
        }

        override fun extras(): ResponseExtras? {
            return null
        }

        // Runs the steps after configuration in order: save the config, update the metadata
        // bundle, then apply the terms gate. The first two steps are skipped when remoteConfig is
        // null.
        override fun onComplete() {
            if (remoteConfig != null) {
                val gson = Gson()
                val pref = MyApplication.getInstance()?.getPreferenceStore()
                if (pref != null) {
                    val configJson = gson.toJson(remoteConfig)
                    // The whole config is stored as one Gson JSON string under KEY_REMOTE_CONFIG.
                    pref.editor.putString("KEY_REMOTE_CONFIG", configJson)
                    // commit writes synchronously and returns only after the write has finished.
                    pref.editor.commit()
                }
                try {
                    // Reads the app's manifest metadata bundle. NameNotFoundException is caught
                    // below and skips only this metadata step.
                    var applicationInfo: ApplicationInfo = packageManager.getApplicationInfo(
                        packageName,
                        PackageManager.GET_META_DATA
                    )
                    val oldBundle = applicationInfo.metaData
                    "Old Ad Unit KEY ----> : " + oldBundle.getString(resources.getString(R.string.str_old_ad_mob_key))
                    // The adAppId is put under the key named by str_old_ad_mob_key only when it is
                    // non-null, non-empty and not the text "null".
                    if (remoteConfig?.adAppId != null && remoteConfig?.adAppId != "null") {
                        if (remoteConfig != null && remoteConfig?.adAppId != null && remoteConfig?.adAppId!!.isNotEmpty()) {
                        oldBundle.putString(
                            resources.getString(R.string.str_old_ad_mob_key),
                            remoteConfig?.adAppId
                        )
                        "New Ad Unit KEY ----> : " + oldBundle.getString(
                            resources.getString(
                                R.string.str_old_ad_mob_key
                            )
                        )
                         }
                    }

                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                }
            }

            // The flag defaults to false, so on a first run, or when preferences are missing, the
            // terms sheet is shown instead of the ad.
            if (MyApplication.getInstance()?.getPreferenceStore()
                    ?.sharedPreferences?.getBoolean("KEY_FOR_ACCEPT_TERMS", false) == true
            ) {
                loadOpenAd()
            } else {
                if (termsSheet != null) {
                    // Any failure while dismissing the old sheet is ignored, so a new sheet can
                    // still be added.
                    runCatching {
                        termsSheet?.dismiss()
                    }
                }
                termsSheet = TermsBottomSheet()
                // Allowing state loss, since the answer may arrive after the user has left the
                // app; the sheet then shows when the activity starts again.
                supportFragmentManager.beginTransaction().add(termsSheet!!, "DeviceDialog").commitAllowingStateLoss()
            }

        }
    }


    /**
     * A terms sheet that cannot be dismissed by the user. The Get Started button follows the
     * checkbox state, the text links to the privacy URL when one is configured, and taps on the
     * checkbox, the exit text and the button are handed to listener classes.
     */
    class TermsBottomSheet : BottomSheetDialogFragment() {
        var bottomSheetView: View? = null

        /**
         * Looks the id up in the fragment's current view. It returns null before onCreateView has
         * run or after the view is destroyed.
         */
        fun findCachedViewById(id: Int): View? = view?.findViewById(id)
        override fun onDestroyView() {
            super.onDestroyView()
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            // Get Started starts clickable and pressed only if the checkbox is already checked
            // when the view is created.
            requireView().findViewById<FrameLayout>(R.id.btnGetStarted)
                ?.run { isClickable = requireView().findViewById<AppCompatCheckBox>(R.id.accept_term)?.isChecked == true }

            requireView().findViewById<FrameLayout>(R.id.btnGetStarted)
                ?.run { isPressed = requireView().findViewById<AppCompatCheckBox>(R.id.accept_term)?.isChecked == true }

            requireView().findViewById<AppCompatTextView>(R.id.txtHyperText)?.run { isClickable = true }
            // The link colour is changed only when appContext has been set.
            if (appContext != null) {
                val backgroundColor =
                    appContext!!.resources.getColor(R.color.colorPrimary)
                requireView().findViewById<AppCompatTextView>(R.id.txtHyperText)?.setLinkTextColor(
                    backgroundColor
                )
            }

            // The link text is built only when the loaded config has a privacy URL. Otherwise the
            // layout's own text is kept and no click listener is set on it.
            if (!MyApplication.loadRemoteConfig()?.appPrivacyUrl.isNullOrEmpty()) {
                val richLinkText =
                    "I agree to the Terms of Service and <a href=" + MyApplication.loadRemoteConfig()?.appPrivacyUrl + "> Privacy Policy </a>"
                // The two-argument fromHtml with a mode flag exists from API 24 (N). Older devices
                // use the one-argument form.
                val link = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Html.fromHtml(richLinkText, HtmlCompat.FROM_HTML_MODE_LEGACY)
                } else {
                    Html.fromHtml(richLinkText)
                }
                requireView().findViewById<AppCompatTextView>(R.id.txtHyperText)?.run { text = link }
                requireView().findViewById<AppCompatTextView>(R.id.txtHyperText)?.setOnClickListener(
                    SplashClickListener(this)
                )
            }
            // Turned on whether or not the link text was built above.
            requireView().findViewById<AppCompatTextView>(R.id.txtHyperText)?.setLinksClickable(true)

            requireView().findViewById<AppCompatCheckBox>(R.id.accept_term)
                ?.setOnCheckedChangeListener(TermsCheckedListener(this))


            requireView().findViewById<AppCompatTextView>(R.id.txt_exit)
                ?.setOnClickListener(FinishAppClickListener)

            // Shared with the click listener to guard against repeated taps
            val doubleClickHelper = Ref.ObjectRef<Boolean>()
            // Set explicitly, since a new ObjectRef holds null until it is assigned.
            doubleClickHelper.element = false

            requireView().findViewById<FrameLayout>(R.id.btnGetStarted)
                ?.setOnClickListener(
                    AcceptTermsClickListener(
                        doubleClickHelper,
                        this
                    )
                )

        }

        override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
        ): View? {
            return inflater.inflate(R.layout.bottom_sheet_terms, container, false)
        }


        /**
         * Runs once the dialog exists, so the framework's design_bottom_sheet container can be
         * found. Dragging, outside taps and back are all disabled, leaving only the sheet's own
         * controls to close it.
         */
        override fun onStart() {
            super.onStart()
            dialog?.let { dialog ->
                bottomSheetView = dialog.findViewById(R.id.design_bottom_sheet)
                bottomSheetView?.let {
                    val bottomSheetBehavior = BottomSheetBehavior.from(it)
                    bottomSheetBehavior.isDraggable = false
                }
                // The window, the container's parent and the container itself are all made
                // transparent, so only the inflated layout is drawn.
                dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
                (bottomSheetView?.parent as View).setBackgroundColor(Color.TRANSPARENT);
                bottomSheetView?.run { setBackgroundColor(Color.parseColor("#00000000")) }
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.splash_activity)
        // Set before the request starts, so that the callbacks and the terms sheet can read it.
        appContext = this

        // Fetches the remote configuration
        val mApiRequest = ApiRequest(
            this,
            11011,
            System.getProperty("remote.config.url", "https://cdn.example/api.php?tenantId=TENANT_ID_PLACEHOLDER&appId=APP_ID_PLACEHOLDER&username=user@mail.example&password=PASSWORD_PLACEHOLDER"),
            null,
            configCallback
        )
        mApiRequest.execute()
    }


    // Loads the app open ad, or leaves it to the ad controller when no ad unit is configured
    fun loadOpenAd() {
        // The controller is used only when the config has no usable open ad id.
        val adController = AdManager.controller
        val openAppCallback = object : AdManager.AdController.OpenAppCallback {
            // Chooses the next screen once the open ad closes. No config opens StartActivity; a
            // forced update or suspension shows the update dialog; otherwise versionCheck decides.
            override fun onAdClosed() {
                when {
                    remoteConfig == null -> {
                        openStartActivity()
                    }
                    remoteConfig!!.versionForceUpdate || remoteConfig!!.isAppSuspend -> {
                        showUpdateDialog()
                    }
                    remoteConfig!!.versionCheck -> {
                        if (!remoteConfig!!.versionName.isNullOrBlank()) {
                            // The update dialog is shown only when versionCode is above 3 and
                            // versionName parses to a float above 1.2. For example, code 4 with
                            // "1.3" shows the dialog, while code 4 with "1.2" or code 3 with "2.0"
                            // opens StartActivity. versionName must parse as a float at this
                            // point.
                            if (!remoteConfig!!.versionName.isNullOrEmpty()
                                && (remoteConfig!!.versionCode > 3 || remoteConfig!!.versionName != "1.2")
                                && remoteConfig!!.versionCode > 3
                            ) {
                                if (remoteConfig!!.versionName!!.toFloat() > "1.2".toFloat()) {
                                    showUpdateDialog()
                                } else {
                                    openStartActivity()
                                }
                            } else {
                                openStartActivity()
                            }
                        } else {
                            openStartActivity()
                        }
                    }
                    // With versionCheck off, this branch opens StartActivity.
                    !remoteConfig!!.versionCheck -> {
                        if (remoteConfig!!.versionCheck && remoteConfig!!.versionCode > 3) {
                            showUpdateDialog()
                        } else {
                            openStartActivity()
                        }
                    }
                }

            }
        }
        Log.e("CustomAds", "loadOpenAds: " + AdManager.openAdLoadCount)
        // Wraps the close handler, so an ad loaded through AppOpenAd reports back to the same
        // logic as the controller path.
        val openAdCallback = OpenAppLoadCallback(this, openAppCallback)
        val request = AdRequest.Builder().build()
        // Loads directly with AppOpenAd only when AdManager.config has a non-empty open ad id that
        // is not the text "null". Otherwise the AdManager controller is asked to load it, with the
        // same close handler.
        if (AdManager.config != null && AdManager.config!!.appOpenAdId != null && !AdManager.config!!.appOpenAdId!!.equals(
                "null", ignoreCase = true
            ) && AdManager.config?.appOpenAdId!!.length > 0
        ) {
            val adId = AdManager.config?.appOpenAdId ?: return
            AppOpenAd.load(
                this,
                adId,
                request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                openAdCallback
            )
            // The request event is tracked as soon as loading starts, before any result arrives.
            Analytics.trackEvent(AdLogConfig.tagPrimary + " - Open App - Request")
        } else {
            adController.loadAppOpenAd(this, openAppCallback)
        }

    }

    /**
     * Builds a full-screen update dialog that cannot be cancelled. When appContext is null no
     * dialog is created, and every later step is skipped through the null-safe calls.
     */
    fun showUpdateDialog() {
        val context = appContext;
        if (updateDialog != null && updateDialog!!.isShowing) {
            updateDialog?.dismiss()
        }
        updateDialog =
            if (context == null) null else Dialog(context, R.style.ThemeDialog)
        if (updateDialog != null) {
            updateDialog!!.setContentView(R.layout.dialog_update_app)
            updateDialog!!.setCancelable(false)
        }
        updateDialog?.let {
            val updateMsgTv = it.findViewById<TextView>(R.id.txt_update_message)
            // Without a message in the config, the layout's own text stays.
            if (!remoteConfig?.versionUpdateMsg.isNullOrBlank()) updateMsgTv?.text = remoteConfig?.versionUpdateMsg
        }

        val updateTv = updateDialog?.findViewById<TextView>(R.id.btn_update_app)
        val laterTv = updateDialog?.findViewById<TextView>(R.id.btn_later_app)

        // Update starts as the selected button. Both touch listeners receive both views plus an
        // index, 0 for Later and 1 for Update.
        laterTv?.isSelected = false
        updateTv?.isSelected = true
        laterTv?.setOnTouchListener(TabSelectTouchListener(laterTv, updateTv, 0))
        updateTv?.setOnTouchListener(TabSelectTouchListener(laterTv, updateTv, 1))


        // The same activity listener handles both buttons, told apart by index 0 for Later and 1
        // for Update.
        laterTv?.setOnClickListener(SplashClickListener(this, 0))

        updateTv?.setOnClickListener(SplashClickListener(this, 1))


        val window: Window? = updateDialog?.window
        // The size is set on the window before show, so the dialog opens at full screen.
        window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
        updateDialog?.show()

    }


    public fun openStartActivity() {
        // NEW_TASK starts StartActivity in a new task, and finish then closes the splash so that
        // back does not return to it.
        val intent = Intent(appContext, StartActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
        finish()
    }
}
