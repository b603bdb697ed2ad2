/*
 * Runs SplashActivity against a local HTTP server whose address reaches the code through the
 * "remote.config.url" system property. Each test serves canned JSON, starts the splash, lets the
 * fetch finish, then checks either what was parsed and stored (read back with
 * MyApplication.loadRemoteConfig) or where the splash routed: on to StartActivity, or to its
 * update dialog. Routing tests first mark the terms as accepted, so the splash routes directly
 * instead of waiting on the terms sheet. The application's own config fetch, its parser callback
 * and the update button's listener are covered as well.
 */
package com.cytatec.remote.irremote.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.cytatec.remote.irremote.R;
import com.cytatec.remote.irremote.TestSupport;
import com.cytatec.remote.irremote.app.MyApplication;

import config.RemoteConfig;

import rating.RateClickListener;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The splash fetches, parses and stores the remote config, then routes. */
@RunWith(RobolectricTestRunner.class)
public class SplashConfigTest {
    /**
     * A new server is created for each test and closed in tearDown.
     */
    private TestSupport.Server server;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetStatics(null);
        server = new TestSupport.Server();
        // The property must be set before the splash is built, because the splash starts its fetch
        // while it is created.
        System.setProperty("remote.config.url", server.url("/api.php"));
    }

    @After
    public void tearDown() {
        server.close();
    }

    private SplashActivity startSplash() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // settle runs before anything is read, so the fetch and the work it posts have finished by
        // the time the test asserts.
        TestSupport.settle();
        return activity;
    }

    private static void accept() {
        MyApplication.getInstance().getPreferenceStore().editor.putBoolean("KEY_FOR_ACCEPT_TERMS", true).commit();
    }

    /**
     * The terms are accepted and the response is registered before the splash starts, so its
     * single fetch always gets this JSON.
     */
    private SplashActivity route(String json) {
        accept();
        server.serve("/api.php", 200, json);
        return startSplash();
    }

    /**
     * Consumes the next started intent, so a second call on the same activity sees the launch
     * after it.
     */
    private static boolean startedStart(SplashActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent != null && StartActivity.class.getName().equals(intent.getComponent().getClassName());
    }

    /**
     * updateDialog stays null until the splash decides to show an update, so null counts as not
     * showing.
     */
    private static boolean showsUpdate(SplashActivity activity) {
        return activity.updateDialog != null && activity.updateDialog.isShowing();
    }

    @Test
    public void fetchesParsesAndStoresTheConfigThenAsksForTheAdIds() {
        // adNative lists two units, so n1 fills adNativeId and n2 fills adNativeId2;
        // externalThirdAPI names a second URL, which the splash then requests, and its banner and
        // native fields land on the activity's remoteConfig.
        server.serve("/api.php", 200, "{\"appPrivacyUrl\":\"http://127.0.0.1/p\",\"adNative\":[{\"adId\":\"n1\"},{\"adId\":\"n2\"}],"
                + "\"externalThirdAPI\":\"" + server.url("/ads.json") + "\"}");
        server.serve("/ads.json", 200, "{\"banner\":\"b\",\"native\":\"n\"}");

        SplashActivity activity = startSplash();

        RemoteConfig stored = MyApplication.loadRemoteConfig();
        assertNotNull(stored);
        assertEquals("n1", stored.adNativeId);
        assertEquals("n2", stored.adNativeId2);
        assertEquals("http://127.0.0.1/p", stored.appPrivacyUrl);
        // Requests are recorded as "METHOD path " strings, and the full list is printed if the
        // assertion fails.
        assertTrue(server.requests.toString(), server.requests.contains("GET /ads.json "));
        assertEquals("b", activity.remoteConfig.banner);
        assertEquals("n", activity.remoteConfig.nativeAd);
    }

    @Test
    public void serverFailureOpensStartAfterOneSecondOrGoesOnWithTheStoredConfig() throws Exception {
        // Points the fetch at an address with no server, so the request fails.
        System.setProperty("remote.config.url", "http://127.0.0.1:1/api.php");
        SplashActivity down = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Real sleeps, up to about a second in total, give the failing connection time to finish,
        // and each idle runs whatever its result posted.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // At 990 ms of looper time nothing has started, and 10 ms later StartActivity opens, so
        // the delay after a failure is one full second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(990));
        assertNull(shadowOf(down).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertTrue(startedStart(down));

        // With a stored config that sets isAppSuspend, a 500 response makes the splash use the
        // stored copy, and that copy routes to the update dialog.
        MyApplication.getInstance().getPreferenceStore().editor.putString("KEY_REMOTE_CONFIG", "{\"isAppSuspend\":true}").commit();
        System.setProperty("remote.config.url", server.url("/api.php"));
        accept();
        server.serve("/api.php", 500, "");
        SplashActivity stored = startSplash();
        assertTrue(stored.remoteConfig.isAppSuspend);
        assertTrue(showsUpdate(stored));
    }

    @Test
    public void newerVersionShowsTheUpdateDialog() {
        assertTrue(showsUpdate(route("{\"versionCheck\":true,\"versionName\":\"1.3\",\"versionCode\":4}")));
    }

    @Test
    public void routingRules() {
        // versionForceUpdate alone, or isAppSuspend alone, is enough to show the update dialog.
        String[] toUpdate = {"{\"versionForceUpdate\":true}", "{\"isAppSuspend\":true}"};
        // Against the case that does show the dialog (name 1.3, code 4), each of these goes on to
        // StartActivity: the same name with code 3, name 1.2 with code 9, a blank name, or
        // versionCheck false.
        String[] toStart = {"{\"versionCheck\":true,\"versionName\":\"1.3\",\"versionCode\":3}",
            "{\"versionCheck\":true,\"versionName\":\"1.2\",\"versionCode\":9}",
            "{\"versionCheck\":true,\"versionName\":\" \",\"versionCode\":9}",
            "{\"versionCheck\":false,\"versionName\":\"1.3\",\"versionCode\":9}"};
        for (String json : toUpdate) {
            assertTrue(json, showsUpdate(route(json)));
        }
        for (String json : toStart) {
            SplashActivity activity = route(json);
            assertTrue(json, startedStart(activity) && !showsUpdate(activity));
        }
    }

    @Test
    public void updateDialogLaterOpensStartAndUpdateOpensTheDownloadUrl() {
        SplashActivity activity = route("{\"versionForceUpdate\":true,\"versionDownloadUrl\":\"http://127.0.0.1/app\"}");
        // Later closes the dialog and continues to StartActivity.
        activity.updateDialog.findViewById(R.id.btn_later_app).performClick();
        assertTrue(!showsUpdate(activity) && startedStart(activity));

        activity = route("{\"versionForceUpdate\":true,\"versionDownloadUrl\":\"http://127.0.0.1/app\"}");
        activity.updateDialog.findViewById(R.id.btn_update_app).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1/app", view.getDataString());

        // With no versionDownloadUrl, the update button falls through to StartActivity instead of
        // opening a link.
        activity = route("{\"versionForceUpdate\":true}");
        activity.updateDialog.findViewById(R.id.btn_update_app).performClick();
        assertTrue(startedStart(activity));
    }

    @Test
    public void applicationAsksOnlyOnAFirstLaunchAndStoresNothingWithoutAStoredConfig() {
        // The application reads its own config URL from "app.config.url", which is restored in
        // finally so later tests see the old value.
        String old = System.getProperty("app.config.url");
        System.setProperty("app.config.url", server.url("/app.php"));
        server.serve("/app.php", 200, "{\"versionForceUpdate\":true,\"appPrivacyUrl\":\"http://127.0.0.1/p\"}");
        try {
            MyApplication app = MyApplication.getInstance();
            // With any stored config, even "{}", onCreate makes no request; once the preferences
            // are cleared it makes exactly one GET. Even though that response asks for a forced
            // update, nothing is stored and no dialog appears.
            app.getPreferenceStore().editor.putString("KEY_REMOTE_CONFIG", "{}").commit();
            app.onCreate();
            TestSupport.settle();
            assertTrue(server.requests.isEmpty());

            app.getPreferenceStore().editor.clear().commit();
            app.onCreate();
            TestSupport.settle();
            assertEquals(List.of("GET /app.php "), server.requests);
            assertEquals("", app.getPreferenceStore().getRemoteConfigJson());
            assertNull(ShadowDialog.getLatestDialog());
        } finally {
            System.setProperty("app.config.url", old);
        }
    }

    @Test
    public void applicationParserFillsBothAppOpenAndNativeUnits() throws Exception {
        MyApplication app = MyApplication.getInstance();
        app.remoteConfig = new RemoteConfig();
        // Calling the callback directly parses without any network; the first two entries of each
        // array fill the primary and secondary ids, and adRewardId2 stays null because there is no
        // adReward array.
        app.remoteConfigCallback.onSuccess("{\"adAppOpen\":[{\"adId\":\"o1\"},{\"adId\":\"o2\"}],\"adNative\":[{\"adId\":\"n1\"},{\"adId\":\"n2\"}]}");
        assertEquals("o1 o2 n1 n2 null", app.remoteConfig.appOpenAdId + " " + app.remoteConfig.appOpenAdId2 + " "
                + app.remoteConfig.adNativeId + " " + app.remoteConfig.adNativeId2 + " " + app.remoteConfig.adRewardId2);
    }

    @Test
    public void applicationUpdateButtonOpensTheDownloadUrlOnlyWhenThereIsOne() {
        MyApplication app = MyApplication.getInstance();
        app.remoteConfig = new RemoteConfig();
        // With no versionDownloadUrl the click starts nothing; once a URL is set, the same click
        // opens it.
        new RateClickListener(app, 1).onClick(null);
        assertNull(shadowOf(app).getNextStartedActivity());

        app.remoteConfig.versionDownloadUrl = "http://127.0.0.1/app";
        new RateClickListener(app, 1).onClick(null);
        assertEquals("http://127.0.0.1/app", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void parseRules() {
        // Two banner entries fill both banner ids, while three interstitial entries leave
        // adInterstitialId2 null; one reward entry fills only adRewardId. The string "NULL" is
        // stored as an empty privacy URL, and the quoted "7" is read as the number 7.
        route("{\"adBanner\":[{\"adId\":\"b1\"},{\"adId\":\"b2\"}],\"adInterstitial\":[{\"adId\":\"i1\"},{\"adId\":\"i2\"},{\"adId\":\"i3\"}],"
                + "\"adReward\":[{\"adId\":\"r1\"}],\"appPrivacyUrl\":\"NULL\",\"versionCode\":\"7\"}");
        RemoteConfig stored = MyApplication.loadRemoteConfig();
        assertEquals("b1 b2 i1 null r1 null", stored.adBannerId + " " + stored.adBannerId2 + " " + stored.adInterstitialId
                + " " + stored.adInterstitialId2 + " " + stored.adRewardId + " " + stored.adRewardId2);
        assertEquals("", stored.appPrivacyUrl);
        assertEquals(7, stored.versionCode);

        // A second route overwrites the stored config, so these values come from this response
        // alone.
        route("{\"appPrivacyUrl\":\"\",\"versionCode\":9}");
        stored = MyApplication.loadRemoteConfig();
        assertEquals("", stored.appPrivacyUrl);
        assertEquals(9, stored.versionCode);
    }
}
