/*
 * Sets up process-wide services when the app starts and keeps a remote configuration of ad unit
 * IDs, version-update flags and external API addresses. attachBaseContext installs secondary dex
 * files on VMs without built-in multidex support, before onCreate runs. onCreate publishes the
 * static instance, chains a crash handler, starts ads, crash reporting, analytics and push
 * messaging, and then may fetch the remote config. The fetch callback loads the stored config into
 * the remoteConfig field in onStart, overwrites its fields from the response in onSuccess, and in
 * onComplete writes it back as JSON and may show the update dialog. The static preferenceStore
 * holds the stored JSON, and each loadRemoteConfig call deserializes a fresh object from it.
 */
package com.cytatec.remote.irremote.app;

import app.crash.CrashReportHandler;

import android.annotation.SuppressLint;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import network.ApiRequest;

import com.cytatec.remote.irremote.R;
import com.cytatec.remote.irremote.utils.AppOpenManager;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.gson.Gson;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;
import com.onesignal.OneSignal;

import core.ServiceManager;

import crash.CrashDetailsTask;
import crash.CrashQueryTask;
import crash.CrashStatusTask;

import dex.DexInstaller;

import future.ResultFuture;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Set;

import kotlin.NotImplementedError;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import logging.Logger;

import config.RemoteConfig;

import http.ResponseExtras;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import prefs.PreferenceStore;

import rating.AdsInitListener;
import rating.RateClickListener;

import tasks.BackgroundTask;

public final class MyApplication extends Application {
    /**
     * Set in onCreate and read through Companion.getInstance; it stays null until onCreate runs,
     * so every caller null-checks it.
     */
    public static MyApplication instance;
    /**
     * Dialog that showUpdateDialog dismisses, fills and shows; it is null whenever no dialog
     * exists.
     */
    public Dialog updateDialog;
    /**
     * Working copy of the configuration that the request callbacks fill in. Each callback writes
     * only when this is non-null, so nothing is recorded if the stored config did not deserialize.
     */
    public RemoteConfig remoteConfig;

    /**
     * The store is built with this Application as its context, so holding it in a static field is
     * flagged by lint; the annotation suppresses that warning.
     */
    @SuppressLint("StaticFieldLeak")
    public static PreferenceStore preferenceStore;

    /**
     * Both static fields point to the same Companion object, so either name reaches the same
     * loaders.
     */
    public static final Companion companion = new Companion(null);
    public static final Companion Companion = companion;

    /**
     * Static shortcut that delegates to the Companion and returns null before onCreate has run.
     */
    public static MyApplication getInstance() {
        return companion.getInstance();
    }

    /**
     * Delegates to the Companion and returns a newly deserialized snapshot of the stored JSON, not
     * the remoteConfig field.
     */
    public static RemoteConfig loadRemoteConfig() {
        return companion.loadRemoteConfig();
    }

    /**
     * Although it is an instance method, it also reads the stored JSON, so changes made to the
     * remoteConfig field do not show up here until onComplete has saved them.
     */
    public RemoteConfig getRemoteConfig() {
        return companion.loadRemoteConfig();
    }

    /**
     * Callback for the remote config request, and the only place the remoteConfig field is
     * refreshed, filled in and saved.
     */
    public ApiRequest.ApiCallback remoteConfigCallback = new ApiRequest.ApiCallback() {
        @Override
        public void onStart() {
            // Replaces the field with the stored snapshot so that onSuccess updates the previously
            // saved values rather than starting from empty. When nothing is stored, the field ends
            // up null and later writes are skipped.
            remoteConfig = companion.loadRemoteConfig();
        }

        @Override
        public void onComplete() {
            // Saves the in-memory config as JSON under KEY_REMOTE_CONFIG, which is the value
            // loadRemoteConfig later reads back. Without an instance or a store the save is
            // silently skipped.
            if (remoteConfig != null) {
                String json = new Gson().toJson(remoteConfig);
                MyApplication application = companion.getInstance();

                if (application != null) {
                    PreferenceStore preferenceStore = application.getPreferenceStore();

                    if (preferenceStore != null) {
                        preferenceStore.editor.putString("KEY_REMOTE_CONFIG", json);
                        // commit writes synchronously, so the stored JSON is up to date before the
                        // version logic below runs.
                        preferenceStore.editor.commit();
                    }
                }
            }

            try {
                PackageManager packageManager = getPackageManager();
                String packageName = getPackageName();
                // GET_META_DATA is needed here, because without it the metaData bundle read next
                // is not populated.
                ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                Intrinsics.checkNotNullExpressionValue(appInfo, "packageManager.getApplic…ageManager.GET_META_DATA)");
                Bundle data = appInfo.metaData;
                Intrinsics.stringPlus("Old Ad Unit KEY ----> : ", data.getString(getResources().getString(R.string.str_old_ad_mob_key)));
                // This local shadows the field for the checks that follow. The write in the block
                // below reads the field again.
                RemoteConfig remoteConfig = MyApplication.this.remoteConfig;

                // Proceeds only when adAppId is non-null and is not the literal text "null". The
                // inner check also rejects the empty string, so for example "" and "null" both
                // leave the metadata as it is.
                if ((remoteConfig != null ? remoteConfig.adAppId : null) != null && !Intrinsics.areEqual(remoteConfig != null ? remoteConfig.adAppId : null, "null")) {
                    boolean hasAdAppId = false;

                    if (remoteConfig != null) {
                        String adAppId = remoteConfig.adAppId;

                        if (adAppId != null && adAppId.length() > 0) {
                            hasAdAppId = true;
                        }

                        if (hasAdAppId) {
                            Bundle metaData = appInfo.metaData;
                            String adAppIdKey = getResources().getString(R.string.str_old_ad_mob_key);
                            RemoteConfig remoteConfig2 = MyApplication.this.remoteConfig;
                            // Puts the remote adAppId into the metadata bundle, under the key
                            // named by the str_old_ad_mob_key resource.
                            metaData.putString(adAppIdKey, remoteConfig2 != null ? remoteConfig2.adAppId : null);
                            Intrinsics.stringPlus("New Ad Unit KEY ----> : ", data.getString(getResources().getString(R.string.str_old_ad_mob_key)));
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                // A missing package is only printed; the version handling below still runs.
                e.printStackTrace();
            }

            if (remoteConfig != null) {
                // A forced update or a suspended app goes straight to showUpdateDialog, skipping
                // the version checks.
                if (!remoteConfig.versionForceUpdate && !remoteConfig.isAppSuspend) {
                    if (remoteConfig.versionCheck) {
                        if (!StringsKt.isBlank("1.2")) {
                            notImplemented();
                        }

                        if (remoteConfig.versionCode <= 3 && Intrinsics.areEqual("1.2", "1.2")) {
                            notImplemented();
                        }

                        float f1 = Float.parseFloat("1.2");
                        float f2 = Float.parseFloat("1.2");
                        if (remoteConfig.versionCode <= 3 || !(f1 > f2)) {
                            notImplemented();
                        }
                    } else {
                        notImplemented();
                    }
                }

                showUpdateDialog();
            }
        }

        @Override
        public ResponseExtras extras() {
            return null;
        }

        @Override
        public HashMap<String, String> headers() {
            return null;
        }

        @Override
        public void onError(String url, int status) {
        }

        // Parses the response, and each key that is present overwrites one field of remoteConfig.
        // A key that is absent leaves the stored value in place. Any JSONException stops parsing
        // at that point, so fields parsed earlier stay updated.
        @Override
        public void onSuccess(String data) {
            int firstIndex = 0;

            try {
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject.has("adAppId")) {
                    RemoteConfig remoteConfig = MyApplication.this.remoteConfig;
                    if (remoteConfig != null) {
                        remoteConfig.adAppId = jsonObject.getString("adAppId");
                    }
                }

                if (jsonObject.has("appPrivacyUrl")) {
                    String str = jsonObject.getString("appPrivacyUrl");
                    Intrinsics.checkNotNullExpressionValue(str, "jsonObject.getString(\"appPrivacyUrl\")");

                    // An empty value, or "null" in any letter case (for example "NULL"), clears
                    // appPrivacyUrl to "" instead of keeping the text.
                    if (!(str.length() == 0) && !StringsKt.equals(jsonObject.getString("appPrivacyUrl"), "null", true))
                    {
                        RemoteConfig remoteConfig = MyApplication.this.remoteConfig;
                        if (remoteConfig != null) {
                            remoteConfig.appPrivacyUrl = jsonObject.getString("appPrivacyUrl");
                        }
                    } else {
                        RemoteConfig remoteConfig = MyApplication.this.remoteConfig;
                        if (remoteConfig != null) {
                            remoteConfig.appPrivacyUrl = "";
                        }
                    }
                }

                JSONObject jsonObject1;

                // Each ad array follows the same rule. A null or missing first element skips it,
                // and isNull also reports true for an empty array. Exactly two entries fill both
                // the primary and the secondary ID. Any other count uses only index 0, so a
                // three-entry array sets just the primary ID.
                if (jsonObject.has("adBanner")) {
                    JSONArray jSONArray = jsonObject.getJSONArray("adBanner");
                    if (!jSONArray.isNull(0)) {
                        if (jSONArray.length() == 2) {
                            // Entries are turned back into strings and parsed again, so each one
                            // must be a JSON object with an adId key, or getString throws.
                            jsonObject1 = new JSONObject(jSONArray.get(0).toString());
                            RemoteConfig remoteConfig = MyApplication.this.remoteConfig;
                            if (remoteConfig != null) {
                                remoteConfig.adBannerId = jsonObject1.getString("adId");
                            }

                            jsonObject1 = new JSONObject(jSONArray.get(1).toString());
                            RemoteConfig remoteConfig2 = MyApplication.this.remoteConfig;
                            if (remoteConfig2 != null) {
                                remoteConfig2.adBannerId2 = jsonObject1.getString("adId");
                            }

                        } else {
                            jsonObject1 = new JSONObject(jSONArray.get(firstIndex).toString());
                            RemoteConfig remoteConfig3 = MyApplication.this.remoteConfig;
                            if (remoteConfig3 != null) {
                                remoteConfig3.adBannerId = jsonObject1.getString("adId");
                            }
                        }
                    }
                }


                JSONObject jsonObject2;

                // Interstitial IDs, following the same one-or-two entry rule as the banner block.
                if (jsonObject.has("adInterstitial")) {
                    JSONArray jSONArray = jsonObject.getJSONArray("adInterstitial");
                    if (!jSONArray.isNull(0)) {

                        if (jSONArray.length() == 2) {
                            jsonObject2 = new JSONObject(jSONArray.get(0).toString());
                            RemoteConfig remoteConfig4 = MyApplication.this.remoteConfig;
                            if (remoteConfig4 != null) {
                                remoteConfig4.adInterstitialId = jsonObject2.getString("adId");
                            }

                            jsonObject2 = new JSONObject(jSONArray.get(1).toString());
                            RemoteConfig remoteConfig5 = MyApplication.this.remoteConfig;
                            if (remoteConfig5 != null) {
                                remoteConfig5.adInterstitialId2 = jsonObject2.getString("adId");
                            }

                        } else {
                            jsonObject2 = new JSONObject(jSONArray.get(firstIndex).toString());
                            RemoteConfig remoteConfig6 = MyApplication.this.remoteConfig;
                            if (remoteConfig6 != null) {
                                remoteConfig6.adInterstitialId = jsonObject2.getString("adId");
                            }
                        }
                    }
                }

                JSONObject jsonObject3;

                // Reward IDs, following the same one-or-two entry rule.
                if (jsonObject.has("adReward")) {
                    JSONArray jSONArray = jsonObject.getJSONArray("adReward");
                    if (!jSONArray.isNull(0)) {

                        if (jSONArray.length() == 2) {
                            jsonObject3 = new JSONObject(jSONArray.get(0).toString());
                            RemoteConfig remoteConfig7 = MyApplication.this.remoteConfig;
                            if (remoteConfig7 != null) {
                                remoteConfig7.adRewardId = jsonObject3.getString("adId");
                            }

                            jsonObject3 = new JSONObject(jSONArray.get(1).toString());
                            RemoteConfig remoteConfig8 = MyApplication.this.remoteConfig;
                            if (remoteConfig8 != null) {
                                remoteConfig8.adRewardId2 = jsonObject3.getString("adId");
                            }

                        } else {
                            jsonObject3 = new JSONObject(jSONArray.get(firstIndex).toString());
                            RemoteConfig remoteConfig9 = MyApplication.this.remoteConfig;
                            if (remoteConfig9 != null) {
                                remoteConfig9.adRewardId = jsonObject3.getString("adId");
                            }
                        }
                    }
                }
                JSONObject jsonObject4;

                // App-open IDs, following the same one-or-two entry rule.
                if (jsonObject.has("adAppOpen")) {
                    JSONArray jSONArray = jsonObject.getJSONArray("adAppOpen");
                    if (!jSONArray.isNull(0)) {

                        if (jSONArray.length() == 2) {
                            jsonObject4 = new JSONObject(jSONArray.get(0).toString());
                            RemoteConfig remoteConfig10 = MyApplication.this.remoteConfig;
                            if (remoteConfig10 != null) {
                                remoteConfig10.appOpenAdId = jsonObject4.getString("adId");
                            }

                            jsonObject4 = new JSONObject(jSONArray.get(1).toString());
                            RemoteConfig remoteConfig11 = MyApplication.this.remoteConfig;
                            if (remoteConfig11 != null) {
                                remoteConfig11.appOpenAdId2 = jsonObject4.getString("adId");
                            }

                        } else {
                            jsonObject4 = new JSONObject(jSONArray.get(firstIndex).toString());
                            RemoteConfig remoteConfig12 = MyApplication.this.remoteConfig;
                            if (remoteConfig12 != null) {
                                remoteConfig12.appOpenAdId = jsonObject4.getString("adId");
                            }
                        }
                    }
                }

                JSONObject jsonObject5;
                // Native ad IDs, following the same one-or-two entry rule.
                if (jsonObject.has("adNative")) {
                    JSONArray jSONArray = jsonObject.getJSONArray("adNative");
                    if (!jSONArray.isNull(0)) {

                        if (jSONArray.length() == 2) {
                            jsonObject5 = new JSONObject(jSONArray.get(0).toString());
                            RemoteConfig remoteConfig13 = MyApplication.this.remoteConfig;
                            if (remoteConfig13 != null) {
                                remoteConfig13.adNativeId = jsonObject5.getString("adId");
                            }

                            jsonObject5 = new JSONObject(jSONArray.get(1).toString());
                            RemoteConfig remoteConfig14 = MyApplication.this.remoteConfig;
                            if (remoteConfig14 != null) {
                                remoteConfig14.adNativeId2 = jsonObject5.getString("adId");
                            }

                        } else {
                            jsonObject5 = new JSONObject(jSONArray.get(firstIndex).toString());
                            RemoteConfig remoteConfig15 = MyApplication.this.remoteConfig;
                            if (remoteConfig15 != null) {
                                remoteConfig15.adNativeId = jsonObject5.getString("adId");
                            }
                        }
                    }
                }

                if (jsonObject.has("versionCheck")) {
                    RemoteConfig remoteConfig16 = MyApplication.this.remoteConfig;
                    if (remoteConfig16 != null) {
                        remoteConfig16.versionCheck = jsonObject.getBoolean("versionCheck");
                    }
                }

                // versionCode is read as a string and parsed, so "12" becomes 12. Non-numeric text
                // throws NumberFormatException, which the JSONException handler at the end of this
                // method does not catch.
                if (jsonObject.has("versionCode")) {
                    RemoteConfig remoteConfig17 = MyApplication.this.remoteConfig;
                    if (remoteConfig17 != null) {
                        String str = jsonObject.getString("versionCode");
                        Intrinsics.checkNotNullExpressionValue(str, "jsonObject.getString(\"versionCode\")");
                        remoteConfig17.versionCode = Integer.parseInt(str);
                    }
                }
                if (jsonObject.has("versionName")) {
                    RemoteConfig remoteConfig18 = MyApplication.this.remoteConfig;
                    if (remoteConfig18 != null) {
                        remoteConfig18.versionName = jsonObject.getString("versionName");
                    }
                }
                if (jsonObject.has("versionDownloadUrl")) {
                    RemoteConfig remoteConfig19 = MyApplication.this.remoteConfig;
                    if (remoteConfig19 != null) {
                        remoteConfig19.versionDownloadUrl = jsonObject.getString("versionDownloadUrl");
                    }
                }
                if (jsonObject.has("versionForceUpdate")) {
                    RemoteConfig remoteConfig20 = MyApplication.this.remoteConfig;
                    if (remoteConfig20 != null) {
                        remoteConfig20.versionForceUpdate = jsonObject.getBoolean("versionForceUpdate");
                    }
                }
                if (jsonObject.has("isAppSuspend")) {
                    RemoteConfig remoteConfig21 = MyApplication.this.remoteConfig;
                    if (remoteConfig21 != null) {
                        remoteConfig21.isAppSuspend = jsonObject.getBoolean("isAppSuspend");
                    }
                }

                if (jsonObject.has("versionUpdateMsg")) {
                    RemoteConfig remoteConfig22 = MyApplication.this.remoteConfig;
                    if (remoteConfig22 != null) {
                        remoteConfig22.versionUpdateMsg = jsonObject.getString("versionUpdateMsg");
                    }
                }

                if (jsonObject.has("externalPrimaryAPI")) {
                    RemoteConfig remoteConfig23 = MyApplication.this.remoteConfig;
                    if (remoteConfig23 != null) {
                        remoteConfig23.externalPrimaryAPI = jsonObject.getString("externalPrimaryAPI");
                    }
                }
                // The image is taken only when the value is an array. Its first entry is parsed as
                // an object, and only its downloadUrl is kept.
                if (jsonObject.has("versionUpdateMsgImage")) {
                    Object obj = jsonObject.get("versionUpdateMsgImage");
                    if (obj instanceof JSONArray && !((JSONArray) obj).isNull(firstIndex)) {

                        JSONObject jsonObject6 = new JSONObject(((JSONArray) obj).getString(firstIndex));
                        if (jsonObject6.has("downloadUrl")) {
                            RemoteConfig remoteConfig24 = MyApplication.this.remoteConfig;
                            if (remoteConfig24 != null) {
                                remoteConfig24.versionUpdateMsgImageUrl = jsonObject6.getString("downloadUrl");
                            }
                        }
                    }
                }
                if (jsonObject.has("externalThirdAPI")) {
                    RemoteConfig remoteConfig25 = MyApplication.this.remoteConfig;
                    if (remoteConfig25 != null) {
                        remoteConfig25.externalThirdAPI = jsonObject.getString("externalThirdAPI");
                    }
                }

                // Reads the outer field again, after externalThirdAPI may have been set just
                // above. A blank or missing address sends no second request.
                if (remoteConfig != null && remoteConfig.externalThirdAPI != null && !StringsKt.isBlank(remoteConfig.externalThirdAPI)) {
                    if (remoteConfig != null && remoteConfig.externalThirdAPI != null && remoteConfig.externalThirdAPI.length() > 0) {
                        RemoteConfig remoteConfig26 = MyApplication.this.remoteConfig;

                        // A second request to the configured external address, with its own
                        // callback that only fills the ad fields below. Its result is not saved by
                        // this code, because onComplete of the outer callback is what stores the
                        // JSON.
                        BackgroundTask<Object, Object> adIdsRequest = new ApiRequest(null, 11011, remoteConfig26 != null ? remoteConfig26.externalThirdAPI : null, null, new ApiRequest.ApiCallback() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onComplete() {
                            }

                            @Override
                            public ResponseExtras extras() {
                                return null;
                            }

                            @Override
                            public HashMap<String, String> headers() {
                                return null;
                            }

                            @Override
                            public void onError(String url, int status) {
                            }

                            @Override
                            public void onSuccess(String data) throws JSONException {
                                // Blank responses are ignored. Otherwise each of the keys banner,
                                // intrestial, native and openapp that is present overwrites the
                                // matching field, using the keys exactly as spelled.
                                if (!StringsKt.isBlank(data) && data.length() > 0) {
                                    JSONObject jsonObject = new JSONObject(data);
                                    Log.e("SplashActivity", "parseJson: " + jsonObject);
                                    if (jsonObject.has("banner")) {
                                        RemoteConfig remoteConfig = MyApplication.this.remoteConfig;
                                        if (remoteConfig != null) {
                                            remoteConfig.banner = jsonObject.getString("banner");
                                        }
                                    }

                                    if (jsonObject.has("intrestial")) {
                                        RemoteConfig remoteConfig = MyApplication.this.remoteConfig;
                                        if (remoteConfig != null) {
                                            remoteConfig.interstitial = jsonObject.getString("intrestial");
                                        }
                                    }

                                    if (jsonObject.has("native")) {
                                        RemoteConfig remoteConfig = MyApplication.this.remoteConfig;
                                        if (remoteConfig != null) {
                                            remoteConfig.nativeAd = jsonObject.getString("native");
                                        }
                                    }

                                    if (jsonObject.has("openapp")) {
                                        RemoteConfig remoteConfig = MyApplication.this.remoteConfig;
                                        if (remoteConfig != null) {
                                            remoteConfig.openApp = jsonObject.getString("openapp");
                                        }
                                    }
                                }
                            }
                        });

                        adIdsRequest.execute();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void attachBaseContext(Context base) {
        // Kotlin null check on the platform argument; a null base throws here before anything else
        // runs.
        Intrinsics.checkNotNullParameter(base, "base");
        // The base context must be attached first, because getApplicationInfo below depends on it.
        super.attachBaseContext(base);

        Set<File> installedFiles = DexInstaller.installedFiles;
        Log.i("MultiDex", "Installing application");
        String message;
        // When the VM already supports multidex, only the message is logged and nothing is
        // installed.
        if (DexInstaller.vmSupportsMultidex) {
            message = "VM has multidex support, MultiDex support library is disabled.";
        } else {
            try {
                ApplicationInfo applicationInfo;
                try {
                    // A RuntimeException here is treated as a test context and turned into null
                    // instead of failing startup.
                    applicationInfo = getApplicationInfo();
                } catch (RuntimeException e) {
                    Log.w("MultiDex",
                            "Failure while trying to obtain ApplicationInfo from Context. Must be running in test mode. Skip patching.",
                            e);
                    applicationInfo = null;
                }
                if (applicationInfo == null) {
                    Log.i("MultiDex",
                            "No ApplicationInfo available, i.e. running on a test Context: MultiDex support library is disabled.");
                    // Returns early on a test context, so the final log line is not written.
                    return;
                }
                // Extracts and loads the secondary dex files from the APK at sourceDir, using the
                // app's data directory under "secondary-dexes".
                DexInstaller.install(this, new File(applicationInfo.sourceDir), new File(applicationInfo.dataDir),
                        "secondary-dexes", "", true);
                message = "install done";
            } catch (Exception e) {
                Log.e("MultiDex", "MultiDex installation failure", e);
                // Any install failure stops startup, wrapped in a RuntimeException whose message
                // carries the cause's message.
                throw new RuntimeException(new StringBuilder("MultiDex installation failed (")
                        .append(e.getMessage()).append(").").toString());
            }
        }
        Log.i("MultiDex", message);
    }

    /**
     * Rebuilds the update dialog from the current config. Any dialog still showing is dismissed
     * first, so at most one stays on screen.
     */
    public final void showUpdateDialog() {
        if (updateDialog != null) {
            if (updateDialog != null && updateDialog.isShowing()) {
                if (updateDialog != null) {
                    updateDialog.dismiss();
                }
            }
        }

        // Clears the reference after dismissing, so the old dialog is not reused.
        this.updateDialog = null;

        FrameLayout frameAdContainer = null;
        // Each view lookup is guarded on the dialog, so with no dialog every view reference stays
        // null and the later steps that need them are skipped.
        if (updateDialog != null) {
            frameAdContainer = updateDialog.findViewById(R.id.adContentView);
        }

        TextView tvUpdateMessage = null;
        if (updateDialog != null) {
            tvUpdateMessage = updateDialog.findViewById(R.id.txt_update_message);
        }

        TextView btnUpdate = null;
        if (updateDialog != null) {
            btnUpdate = updateDialog.findViewById(R.id.btn_update_app);
        }

        TextView btnLater = null;
        if (updateDialog != null) {
            btnLater = updateDialog.findViewById(R.id.btn_later_app);
        }

        if (remoteConfig != null) {
            boolean isOngoingUpdate = true;

            // The Later button is shown only when the update is neither forced nor the app
            // suspended, so the user cannot close the dialog in either of those states.
            if (!remoteConfig.versionForceUpdate && !remoteConfig.isAppSuspend) {
                if (btnLater != null) {
                    btnLater.setVisibility(View.VISIBLE);
                }
            } else if (btnLater != null) {
                btnLater.setVisibility(View.GONE);
            }

            // A null or blank message clears the flag, and the message text is then left unset.
            if (remoteConfig.versionUpdateMsg == null || StringsKt.isBlank(remoteConfig.versionUpdateMsg)) {
                isOngoingUpdate = false;
            }

            if (isOngoingUpdate && remoteConfig.versionUpdateMsg.length() > 0 && tvUpdateMessage != null) {
                // The text comes from the stored config, not the field, so a message set in memory
                // but not yet saved is not shown.
                RemoteConfig storedConfig = companion.loadRemoteConfig();
                String updateText = storedConfig != null ? storedConfig.versionUpdateMsg : null;
                tvUpdateMessage.setText("" + updateText);
            }
            // The flag is cleared again when the image URL is null or blank.
            if (remoteConfig.versionUpdateMsgImageUrl == null || StringsKt.isBlank(remoteConfig.versionUpdateMsgImageUrl)) {
                isOngoingUpdate = false;
            }

            if (isOngoingUpdate && remoteConfig.versionUpdateMsgImageUrl.length() > 0) {
            }
        }

        if (btnLater != null) {
            // Both buttons share the listener type. Later passes 0 and Update passes 1, and the
            // listener receives this Application.
            btnLater.setOnClickListener(new RateClickListener(this, 0));
        }
        if (btnUpdate != null) {
            btnUpdate.setOnClickListener(new RateClickListener(this, 1));
        }

        Window window = updateDialog != null ? updateDialog.getWindow() : null;
        if (window != null) {
            // The window fills the screen.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        if (updateDialog != null) {
            updateDialog.show();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Published first, so the Companion getters and the preference-store reads later in this
        // method can find the instance.
        instance = this;
        // The new handler wraps the previous default handler before replacing it, and reports
        // cached from earlier runs are sent right after.
        CrashReportHandler.instance = new CrashReportHandler(Thread.getDefaultUncaughtExceptionHandler());
        Thread.setDefaultUncaughtExceptionHandler(CrashReportHandler.instance);
        CrashReportHandler.sendCachedReports();

        String ids[] = {"B351C7038D1F8292996ADCFB81A15CB9", "8532430684A8024C7CE12C9CA678BDBB", "4BF36C8877E8DF346CC28117EBE3B9FD", "D488C8F5908818D77F8CFCA270A24D7D"};
        // Ads initialize with a shared listener, and requests from the listed device IDs are
        // marked as test devices.
        MobileAds.initialize(this, AdsInitListener.INSTANCE);
        RequestConfiguration configuration = new RequestConfiguration.Builder()
                .setTestDeviceIds(Arrays.asList(ids)).build();
        MobileAds.setRequestConfiguration(configuration);

        // Constructed for its side effects, since no reference to it is kept here.
        new AppOpenManager(this);

        String appCenterKey = getString(R.string.STR_APP_CENTER_KEY);
        ServiceManager appCenter = ServiceManager.getInstance();
        // App Center starts Analytics and Crashes only with a non-empty key from resources. A null
        // or empty key is logged as an error and neither service starts.
        synchronized (appCenter) {
            if (appCenterKey != null && !appCenterKey.isEmpty()) {
                Class[] services = {Analytics.class, Crashes.class};
                appCenter.start(this, appCenterKey, true, services);
            } else {
                Logger.error("AppCenter", "appSecret may not be null or empty.");
            }
        }

        // Each of the three crash tasks runs only if Crashes is enabled and otherwise completes
        // its future with the default given: false, false and null. The futures are not read here.
        Crashes mCrashes = Crashes.getInstance();
        synchronized (mCrashes) {
            ResultFuture<Boolean> future = new ResultFuture<>();
            CrashQueryTask task = new CrashQueryTask(mCrashes, future);
            Boolean defaultValue = Boolean.FALSE;
            mCrashes.runIfEnabled(task, future, defaultValue);
        }
        Crashes mCrashes2 = Crashes.getInstance();
        synchronized (mCrashes2) {
            ResultFuture<Boolean> future2 = new ResultFuture<>();
            CrashStatusTask task2 = new CrashStatusTask(mCrashes2, future2);
            Boolean defaultValue2 = Boolean.FALSE;
            mCrashes2.runIfEnabled(task2, future2, defaultValue2);
        }
        Crashes mCrashes3 = Crashes.getInstance();
        synchronized (mCrashes3) {
            ResultFuture future3 = new ResultFuture<>();
            CrashDetailsTask task3 = new CrashDetailsTask(mCrashes3, future3);
            mCrashes3.runIfEnabled(task3, future3, null);
        }
        // Crashes is enabled after the three tasks have been queued, so those tasks see the
        // earlier enabled state.
        Crashes.setEnabled(true);
        OneSignal.logLevel = 7;
        OneSignal.visualLogLevel = 1;
        // The log levels are set before initWithContext, and the app ID is set after it.
        OneSignal.initWithContext(this);
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID");

        String storedConfigJson = null;

        // storedConfigJson stays null when there is no instance or store, which falls into the
        // branch that sends no request.
        MyApplication instance = companion.getInstance();

        if (instance != null) {
            PreferenceStore store = instance.getPreferenceStore();
            if (store != null) {
                storedConfigJson = store.getRemoteConfigJson();
            }
        }

        // The remote config is only requested while the stored value is empty
        if (storedConfigJson == null || instance == null || (instance.getPreferenceStore() == null || instance.getPreferenceStore().getRemoteConfigJson() == null ||
                instance.getPreferenceStore().getRemoteConfigJson().length() != 0)) {
            // This branch covers every case where the stored JSON is missing or non-empty, and it
            // only logs.
            Log.e("MyApplication", "onCreate else...: ");
        } else {
            Log.e("MyApplication", "onCreate if...: ");

            // The address comes from the app.config.url system property, with a built-in fallback.
            // The field callback parses the response and saves it.
            ApiRequest configRequest = new ApiRequest(getApplicationContext(), 11011, System.getProperty("app.config.url", "https://cdn.remote-config.example/api.php?tenantId=YOUR_TENANT_ID&appId=YOUR_APP_ID&username=app@mail.example&password=YOUR_PASSWORD"), null,
                    remoteConfigCallback);
            configRequest.execute();
        }
    }


    /**
     * Created on first call and then kept in the static field. Calls are not synchronized, so two
     * threads making the first call at the same time could each build a store.
     */
    public final PreferenceStore getPreferenceStore() {
        if (preferenceStore == null) {
            preferenceStore = new PreferenceStore(this);
        }
        return preferenceStore;
    }

    /**
     * Throws NotImplementedError on every call. Version handling in onComplete calls it, and the
     * throw then leaves that method early.
     */
    public final void notImplemented() {
        throw new NotImplementedError("An operation is not implemented: Not yet implemented");
    }

    public static final class Companion {

        /**
         * The marker argument is ignored; the class holds no state of its own.
         */
        public Companion(DefaultConstructorMarker marker) {

        }

        /**
         * Synchronized on the Companion object, and returns the static field as last set by
         * onCreate.
         */
        public final synchronized MyApplication getInstance() {
            return instance;
        }

        public final PreferenceStore getPreferenceStore() {
            // Returns null before onCreate runs, and otherwise the lazily created store.
            return instance != null ? instance.getPreferenceStore() : null;
        }

        /**
         * Another name for loadRemoteConfig, with the same freshly deserialized result.
         */
        public final RemoteConfig getRemoteConfig() {
            return loadRemoteConfig();
        }

        /**
         * Reads the stored JSON and deserializes a new RemoteConfig on each call. Without an
         * instance or a store the input is null, and Gson then returns null, so callers must
         * handle a null config.
         */
        public final RemoteConfig loadRemoteConfig() {
            Gson gson = new Gson();
            String value = null;

            MyApplication instance = getInstance();

            if (instance != null) {
                PreferenceStore store = instance.getPreferenceStore();
                if (store != null) {
                    value = store.getRemoteConfigJson();
                }
            }

            return gson.fromJson(value, RemoteConfig.class);
        }
    }
}
