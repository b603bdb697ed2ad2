/*
 * Robolectric tests that drive the real screens and AdManager. They point the config URLs at a
 * local server and use the MobileAds and Analytics log tags as the record of what was requested,
 * loaded, failed and shown. Each test starts from reset statics and a config with P as the primary
 * unit and B as the backup; setting a unit to "bad" makes it fail, and "null" means no request at
 * all. Idling the main looper lets queued ad callbacks run, so assertions made before and after
 * idle() tell immediate work apart from deferred work.
 */
package app.ads;

import static com.cytatec.remote.irremote.TestSupport.adConfig;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytatec.remote.irremote.R;
import com.cytatec.remote.irremote.TestSupport;
import com.cytatec.remote.irremote.activities.*;
import com.cytatec.remote.irremote.app.MyApplication;
import com.cytatec.remote.irremote.nativeTemplate.TemplateView;
import com.google.gson.Gson;

import emitter.ShadowConsumerIr;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** Ads through the Google Mobile Ads stand-in, primary then backup units of the stored config. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowConsumerIr.class)
public class AdsTest {
    private static final String P = "ca-app-pub-1/11";
    private static final String B = "ca-app-pub-2/22";
    /**
     * Expected Analytics message prefixes for each unit and ad format, matching AdLogConfig's
     * tags. The interstitial prefixes carry an empty field between the last two dashes.
     */
    private static final String IP = "AdMob Primary - Interstitial -  - ";
    private static final String IB = "AdMob Backup - Interstitial -  - ";
    private static final String NP = "AdMob Primary - Native - ";
    private static final String NB = "AdMob Backup - Native - ";
    private static final String OP = "AdMob Primary - Open App - ";
    private static final String OB = "AdMob Backup - Open App - ";
    private static TestSupport.Server server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new TestSupport.Server();
        // Set once before any test runs, so code that reads these properties reaches the local
        // server instead of the network.
        System.setProperty("remote.config.url", server.url("/api.php"));
        System.setProperty("app.config.url", server.url("/app.php"));
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    @Before
    public void setUp() {
        // Resets the statics and installs P and B as the config, so every test starts from the
        // same state.
        TestSupport.resetStatics(adConfig(P, B));
        // The remote config endpoint answers with an empty object.
        server.serve("/api.php", 200, "{}");
    }

    private static void idle() {
        // Runs everything queued on the main looper, including the ad callbacks that loads and
        // shows post.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> logs(String tag, String part) {
        // Returns the messages for one tag that contain part, oldest first. ShadowLog.clear
        // empties what this sees.
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).filter(m -> m.contains(part)).collect(Collectors.toList());
    }

    private static void assertStarted(Class<?> screen) {
        // Pops the next started intent, so each call checks one more start.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    private static String text(TemplateView template, int line) {
        // Relies on TemplateView's layout: child 0 is the inner layout, whose child 0 is the
        // headline and child 1 the body.
        return ((TextView) ((ViewGroup) template.getChildAt(0)).getChildAt(line)).getText().toString();
    }

    private static <T extends Activity> T start(Class<T> screen) {
        // setup runs create, start and resume, so the native ad load from onResume is already
        // queued before idle.
        T activity = Robolectric.buildActivity(screen).setup().get();
        idle();
        return activity;
    }

    private static SplashActivity splash() {
        // The flag is stored before the splash is built, so the splash already sees it in its own
        // onCreate.
        MyApplication.instance.getPreferenceStore().editor.putBoolean("KEY_FOR_ACCEPT_TERMS", true).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.settle();
        return splash;
    }

    @Test
    public void splashShowsTheAppOpenAdThenGoesOnToStart() {
        splash();
        // One full open-ad cycle on the primary unit, and the start screen is started after it.
        assertEquals(List.of(OP + "Request", OP + "Show", OP + "Dismiss"), logs("Analytics", "Open App"));
        assertEquals(List.of("show " + P + " on SplashActivity"), logs("MobileAds", "show"));
        assertStarted(StartActivity.class);
    }

    @Test
    public void openAdFailedPrimaryTriesTheBackupOnceAndNoIdGoesOnAtOnce() {
        // With no config the splash moves on without an open ad, which is why StartActivity has
        // already been started.
        AdManager.config = null;
        SplashActivity splash = splash();
        assertStarted(StartActivity.class);
        AdManager.config = adConfig("bad", B);
        ShadowLog.clear();
        splash.loadOpenAd();
        idle();
        // A failed primary falls back to the backup once, and the primary is not retried, unlike
        // the interstitials below.
        assertEquals(List.of(OP + "Request", OP + "Failed", OB + "Request", OB + "Show", OB + "Dismiss"), logs("Analytics", "Open App"));
        assertEquals(List.of("show " + B + " on SplashActivity"), logs("MobileAds", "show"));
        assertStarted(StartActivity.class);

        AdManager.config = adConfig("bad", "bad");
        ShadowLog.clear();
        splash.loadOpenAd();
        idle();
        // Even when both units fail, the splash still moves on to the start screen.
        assertEquals(List.of(OP + "Request", OP + "Failed", OB + "Request", OB + "Failed"), logs("Analytics", "Open App"));
        assertStarted(StartActivity.class);

        AdManager.config = adConfig("null", "null");
        ShadowLog.clear();
        splash.loadOpenAd();
        // Checked before idle because, with no id, the splash starts StartActivity right away and
        // requests nothing.
        assertStarted(StartActivity.class);
        idle();
        assertEquals(List.of(), logs("Analytics", "Open App"));
    }

    @Test
    public void startScreenShowsTheNativeAdInItsTemplateOrKeepsItsSpace() {
        AdManager.config = adConfig("bad", "bad");
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        idle();
        TemplateView template = controller.get().template;
        // INVISIBLE rather than GONE, so the template keeps its space when every unit fails.
        assertEquals(View.INVISIBLE, template.getVisibility());

        AdManager.config = adConfig(P, B);
        // Pausing and resuming loads again, because the load runs in onResume.
        controller.pause().resume();
        idle();
        assertEquals(View.VISIBLE, template.getVisibility());
        assertEquals("Test Ad", text(template, 0));
        assertEquals("This is a test native ad for ad unit " + P + ".", text(template, 1));
    }

    @Test
    public void everyScreenFillsItsTemplateOnResume() {
        // Covers every screen that has a my_template, including the three remotes through
        // RemoteActivity.onResume.
        for (Class<? extends Activity> screen : List.of(StartActivity.class, MainActivity.class, ConnectyourTVActivity.class,
                SwipeableControllerActivity.class, RemoteOneActivity.class, RemoteTwoActivity.class, RemoteThreeActivity.class)) {
            TemplateView template = start(screen).findViewById(R.id.my_template);
            assertEquals(screen.getSimpleName(), View.VISIBLE, template.getVisibility());
            assertEquals(screen.getSimpleName(), "Test Ad", text(template, 0));
        }
    }

    @Test
    public void remotePickerShowsTheCachedInterstitialThenOpensTheRemote() {
        ConnectyourTVActivity picker = start(ConnectyourTVActivity.class);
        Object cached = AdLogConfig.interstitialAd;
        assertNotNull(cached);
        picker.findViewById(R.id.img_remote1).performClick();
        // The remote is not started by the click itself; the start follows the ad's show once the
        // callbacks run.
        assertNull(shadowOf(picker).getNextStartedActivity());
        idle();
        assertEquals(List.of("show " + P + " on ConnectyourTVActivity"), logs("MobileAds", "show"));
        assertStarted(RemoteOneActivity.class);
        assertNotNull(AdLogConfig.interstitialAd);
        // After the show, a different interstitial is loaded and cached for the next one.
        assertNotSame(cached, AdLogConfig.interstitialAd);
    }

    @Test
    public void failedPrimaryIsRetriedOnceThenTheBackupIsAsked() {
        Activity activity = start(Activity.class);
        AdManager.config = adConfig("bad", B);
        AdManager.controller.loadInterstitial(activity);
        idle();
        // Interstitial loads try the primary twice, meaning one retry, before making a single
        // backup attempt.
        assertEquals(List.of(IP + "Request", IP + "Failed", IP + "Request", IP + "Failed", IB + "Request", IB + "Loaded"),
                logs("Analytics", "Interstitial"));
        assertNotNull(AdLogConfig.interstitialAd);

        AdManager.config = adConfig("bad", "bad");
        ShadowLog.clear();
        AdManager.controller.loadInterstitial(activity);
        idle();
        assertEquals(List.of(IP + "Request", IP + "Failed", IP + "Request", IP + "Failed", IB + "Request", IB + "Failed"),
                logs("Analytics", "Interstitial"));
        // When both units fail, the cache ends up empty.
        assertNull(AdLogConfig.interstitialAd);

        ShadowLog.clear();
        StartActivity startScreen = start(StartActivity.class);
        // Native loads follow the same pattern of two primary attempts and then the backup; with
        // no ad the template stays invisible.
        assertEquals(List.of(NP + "Request", NP + "Failed", NP + "Request", NP + "Failed", NB + "Request", NB + "Failed"),
                logs("Analytics", "Native"));
        assertEquals(View.INVISIBLE, startScreen.template.getVisibility());

        // One counter for both: the picker's interstitial failure sends its native failure straight to the backup.
        AdManager.config = adConfig("bad", B);
        ShadowLog.clear();
        ConnectyourTVActivity picker = start(ConnectyourTVActivity.class);
        assertEquals(List.of(NP + "Request", NP + "Failed", NB + "Request", NB + "Loaded"), logs("Analytics", "Native"));
        // The interstitial's failures have already used up the shared retry, so the native ad
        // skips its own retry. After the backup loads, the counter is back at zero for the next
        // load.
        assertEquals(3, Collections.frequency(logs("Analytics", "Interstitial"), IP + "Request"));
        // get(1) is the second backup-interstitial message, and it must be a Loaded.
        assertEquals(IB + "Loaded", logs("Analytics", "Backup - Interstitial").get(1));
        assertTrue(text(picker.template, 1).contains(B));
        assertEquals(0, AdManager.interstitialRetryCount);
    }

    @Test
    public void unforcedShowsOnlyOnEverySixthCall() {
        Activity activity = start(Activity.class);
        AdManager.controller.loadInterstitial(activity);
        idle();
        int[] done = {0};
        // Calls one to five only count: each callback runs at once and no ad is shown.
        for (int call = 1; call <= 5; call++) {
            AdManager.controller.showInterstitial(activity, false, () -> done[0]++);
            assertEquals(call, done[0]);
        }
        // The sixth call shows the ad. Its callback waits for the dismissal, so it runs only after
        // idle.
        AdManager.controller.showInterstitial(activity, false, () -> done[0]++);
        assertEquals(5, done[0]);
        idle();
        assertEquals(6, done[0]);
        assertEquals(1, logs("MobileAds", "show").size());
        // A show resets the counter to zero and starts loading the next ad.
        assertEquals(0, AdLogConfig.showCount);
        assertNotNull(AdLogConfig.interstitialAd);

        // Without a cached ad even the sixth call moves on at once. The calls start a load that
        // refills the cache, and nothing more is shown.
        AdLogConfig.interstitialAd = null;
        for (int call = 1; call <= 6; call++) {
            AdManager.controller.showInterstitial(activity, false, () -> done[0]++);
        }
        assertEquals(12, done[0]);
        idle();
        assertEquals(1, logs("MobileAds", "show").size());
        assertNotNull(AdLogConfig.interstitialAd);
    }

    @Test
    public void forcedShowWithoutCachedAdGoesOnAtOnceAndStartsALoad() {
        MainActivity main = start(MainActivity.class);
        // The touchpad tile forces a show. With nothing cached it moves on at once and only
        // requests an ad.
        main.findViewById(R.id.img_touchpad).performClick();
        assertStarted(SwipeableControllerActivity.class);
        assertEquals(List.of(IP + "Request"), logs("Analytics", "Interstitial"));
        idle();
        assertNotNull(AdLogConfig.interstitialAd);
        // A forced request leaves the counter alone and shows nothing, even after the ad has
        // loaded.
        assertEquals(0, AdLogConfig.showCount);
        assertEquals(List.of(), logs("MobileAds", "show"));
    }

    @Test
    public void appOpenManagerShowsAnAdOnReturnButNotOverSplash() {
        // AppOpenManager reads the stored config, so the config is written here as JSON.
        MyApplication.instance.getPreferenceStore().editor.putString("KEY_REMOTE_CONFIG", new Gson().toJson(adConfig(P, B))).commit();
        ActivityController<StartActivity> screen = Robolectric.buildActivity(StartActivity.class).setup();
        idle();
        // The first launch shows no app-open ad; only a return from the background does.
        assertEquals(List.of(), logs("MobileAds", "show"));
        // The stop drops the started count to zero and marks the app as backgrounded; the restart
        // brings the count back to one and shows an ad.
        screen.pause().stop().restart().resume();
        idle();
        assertEquals(List.of("show " + P + " on StartActivity"), logs("MobileAds", "show"));

        screen.pause().stop();
        // Starting the splash after going to the background uses up the mark without showing
        // anything on the splash.
        Robolectric.buildActivity(SplashActivity.class).create().start();
        TestSupport.settle();
        assertEquals(List.of(), logs("MobileAds", "on SplashActivity"));
    }

    @Test
    public void mobileAdsStartsWithTheTestDeviceIds() {
        idle();
        // The test device ids are compared as opaque strings.
        assertEquals(List.of("test device ids: [B351C7038D1F8292996ADCFB81A15CB9, 8532430684A8024C7CE12C9CA678BDBB, "
                + "4BF36C8877E8DF346CC28117EBE3B9FD, D488C8F5908818D77F8CFCA270A24D7D]"), logs("MobileAds", "test device"));
        // Initialization is reported once per test application.
        assertEquals(1, logs("AdsInitListener", "Mobile Ads initialized").size());
    }
}
