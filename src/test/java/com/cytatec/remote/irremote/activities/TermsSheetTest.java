/*
 * Checks the terms sheet that SplashActivity shows on a first launch, once its config fetch has
 * returned a privacy URL. setUp resets the statics with an ad config, serves that URL from a local
 * server, launches the splash, and keeps the sheet (found by its "DeviceDialog" tag) and its
 * dialog. Tests click views inside the sheet and then check the stored KEY_FOR_ACCEPT_TERMS flag,
 * toasts, ad logs and the activity the splash started. The offline case sets the network state to
 * disconnected and times the one-second fallback from the moment of the tap.
 */
package com.cytatec.remote.irremote.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.cytatec.remote.irremote.R;
import com.cytatec.remote.irremote.TestSupport;
import com.cytatec.remote.irremote.app.MyApplication;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The terms sheet on a first launch. */
@RunWith(RobolectricTestRunner.class)
public class TermsSheetTest {
    private static final String PRIVACY = "http://127.0.0.1/privacy";
    private TestSupport.Server server;
    private SplashActivity activity;
    private SplashActivity.TermsBottomSheet sheet;
    private Dialog dialog;

    @Before
    public void setUp() throws Exception {
        // The ad config supplies the unit id that appears later in the MobileAds log once the
        // terms are accepted online.
        TestSupport.resetStatics(TestSupport.adConfig("ca-app-pub-1/2", null));
        server = new TestSupport.Server().serve("/api.php", 200, "{\"appPrivacyUrl\":\"" + PRIVACY + "\"}");
        System.setProperty("remote.config.url", server.url("/api.php"));
        activity = launch();
        // The sheet exists only once the fetch has finished, which launch() waits for before
        // returning.
        sheet = (SplashActivity.TermsBottomSheet) activity.getSupportFragmentManager().findFragmentByTag("DeviceDialog");
        dialog = sheet.getDialog();
    }

    @After
    public void tearDown() {
        server.close();
    }

    private static SplashActivity launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.settle();
        return splash;
    }

    private void click(int id) {
        sheet.requireView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean accepted() {
        return MyApplication.getInstance().getPreferenceStore().sharedPreferences.getBoolean("KEY_FOR_ACCEPT_TERMS", false);
    }

    private static boolean startedStart(SplashActivity splash) {
        Intent intent = shadowOf(splash).getNextStartedActivity();
        return intent != null && StartActivity.class.getName().equals(intent.getComponent().getClassName());
    }

    @Test
    public void sheetIsLockedAndItsLinkOpensThePrivacyUrl() {
        // A back press leaves the dialog open, and together with the checks on touches outside and
        // dragging this shows the sheet cannot be dismissed except through its own buttons.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
        assertFalse(BottomSheetBehavior.from(sheet.getBottomSheetView()).isDraggable());
        TextView link = sheet.requireView().findViewById(R.id.txtHyperText);
        // The link text carries a URLSpan whose URL is the privacy address from the fetched
        // config.
        assertEquals(PRIVACY, ((Spanned) link.getText()).getSpans(0, link.length(), URLSpan.class)[0].getURL());

        click(R.id.txtHyperText);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(PRIVACY, view.getDataString());

        // Once the stored config is removed, the same link opens nothing, so the link reads the
        // stored config at the moment it is tapped.
        MyApplication.getInstance().getPreferenceStore().editor.remove("KEY_REMOTE_CONFIG").commit();
        click(R.id.txtHyperText);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void configArrivingAfterTheUserLeftShowsTheSheetOnReturn() {
        // Holding AsyncTask work in a paused executor lets the config response arrive only after
        // the activity is paused, has saved its state and is stopped; the sheet must still appear
        // once the activity starts and resumes again.
        PausedExecutorService requests = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(requests);
        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
        left.pause().saveInstanceState(new Bundle()).stop();
        requests.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        left.start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((SplashActivity.TermsBottomSheet) left.get().getSupportFragmentManager().findFragmentByTag("DeviceDialog")).getDialog().isShowing());
    }

    @Test
    public void exitClosesTheApp() {
        click(R.id.txt_exit);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void getStartedAsksForTheBoxUntilItIsTicked() {
        click(R.id.btnGetStarted);
        // Without the box ticked, the button shows this toast and stores nothing.
        assertEquals("please accept our terms and conditions.", ShadowToast.getTextOfLatestToast());
        assertFalse(accepted());

        click(R.id.accept_term);
        click(R.id.btnGetStarted);
        assertTrue(accepted());
    }

    @Test
    public void acceptingOnlineGoesOnToTheOpenAdAndLaterLaunchesSkipTheSheet() {
        click(R.id.accept_term);
        click(R.id.btnGetStarted);
        TestSupport.settle();
        assertTrue(accepted());
        assertFalse(dialog.isShowing());
        // Online, accepting shows the app-open unit from setUp on the splash before StartActivity
        // is started.
        assertTrue(ShadowLog.getLogsForTag("MobileAds").stream().anyMatch(l -> l.msg.equals("show ca-app-pub-1/2 on SplashActivity")));
        assertTrue(startedStart(activity));

        // The accepted flag persists, so a new launch shows no sheet and goes straight to
        // StartActivity.
        SplashActivity again = launch();
        assertNull(again.getSupportFragmentManager().findFragmentByTag("DeviceDialog"));
        assertTrue(startedStart(again));
    }

    @Test
    public void acceptingOfflineOpensStartAfterOneSecond() {
        // Marking the active network as disconnected sends acceptance down the offline path, which
        // shows no ad.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        click(R.id.accept_term);
        // The tap time is taken before the click, so the idle below stops exactly 990 ms after the
        // tap; nothing has started by then, and 10 ms later StartActivity has.
        long tap = SystemClock.uptimeMillis();
        click(R.id.btnGetStarted);
        assertTrue(accepted());
        assertFalse(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(tap + 990 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertTrue(startedStart(activity));
    }
}
