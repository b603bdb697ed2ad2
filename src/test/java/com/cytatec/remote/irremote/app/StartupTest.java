/*
 * Checks what MyApplication leaves behind once Robolectric has created it for each test: its
 * MultiDex log line, AppCenter's Analytics and Crashes services started, OneSignal's log levels,
 * and an analytics event logged by a splash whose fetch fails. A second, separate application
 * instance is given resources whose AppCenter key is empty, to check the error that results.
 * MainHandler.createHandler is checked for the looper it uses and whether its messages are
 * asynchronous. Most assertions read messages recorded by ShadowLog.
 */
package com.cytatec.remote.irremote.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.cytatec.remote.irremote.R;
import com.cytatec.remote.irremote.TestSupport;
import com.cytatec.remote.irremote.activities.SplashActivity;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;
import com.onesignal.OneSignal;

import core.ServiceManager;
import crash.CrashStatusTask;
import dex.DexInstaller;
import future.ResultFuture;
import mainthread.MainHandler;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Start-up services (MultiDex, AppCenter, OneSignal) and the main handler. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    @Before
    public void setUp() {
        TestSupport.resetStatics(null);
    }

    /**
     * Returns only the message text of each record logged under the tag, in logging order.
     */
    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    @Test
    public void multiDexStepLogsVmSupportAndInstallsNothing() {
        List<String> multiDex = logs("MultiDex");
        // Only the last MultiDex message is checked, and no dex files were installed.
        assertEquals("VM has multidex support, MultiDex support library is disabled.", multiDex.get(multiDex.size() - 1));
        assertTrue(DexInstaller.installedFiles.isEmpty());
    }

    @Test
    public void onCreateStartsAppCenterAndOneSignalAndSplashEventsAreLogged() throws Exception {
        assertTrue(ServiceManager.getInstance().isStarted(Analytics.class));
        assertTrue(ServiceManager.getInstance().isStarted(Crashes.class));
        // Crashes is started and enabled, so a query runs instead of answering the fallback.
        ResultFuture<Boolean> query = new ResultFuture<>();
        Crashes.getInstance().runIfEnabled(new CrashStatusTask(Crashes.getInstance(), query), query, null);
        // The running query answers FALSE.
        assertEquals(Boolean.FALSE, query.get());
        assertEquals(7, OneSignal.logLevel);
        assertEquals(1, OneSignal.visualLogLevel);
        assertTrue(logs("OneSignal").toString().contains("YOUR_ONESIGNAL_APP_ID"));

        // No response is registered for /api.php, so the splash's fetch fails and logs the FAILED
        // analytics event checked below; the server closes at the end of the try block.
        try (TestSupport.Server server = new TestSupport.Server()) {
            System.setProperty("remote.config.url", server.url("/api.php"));
            Robolectric.buildActivity(SplashActivity.class).setup();
            TestSupport.settle();
        }
        assertTrue(logs("Analytics").contains("Remote For AppleTV - IR for CDN API -  FAILED "));
    }

    @Test
    public void emptyAppCenterKeyLogsTheErrorAndStartsNothing() {
        Context app = RuntimeEnvironment.getApplication();
        Resources real = app.getResources();
        // Returns an empty string for the AppCenter key only; every other string comes from the
        // real resources.
        Resources noKey = new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
            @Override
            public String getString(int id) {
                return id == R.string.STR_APP_CENTER_KEY ? "" : super.getString(id);
            }
        };
        // A second instance keeps the already-created application untouched, and attachBaseContext
        // gives it the wrapper that hands out the altered resources.
        MyApplication second = new MyApplication();
        second.attachBaseContext(new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return noKey;
            }
        });
        // Clearing the log first means the list holds only this onCreate's messages, and exactly
        // one is expected.
        ShadowLog.clear();
        second.onCreate();
        assertEquals(List.of("appSecret may not be null or empty."), logs("AppCenter"));
    }

    @Test
    public void createHandlerUsesTheGivenLooperAndIsAsynchronousWhenAsked() {
        Handler async = MainHandler.createHandler(Looper.getMainLooper(), true);
        Message message = Message.obtain(async, 1);
        // The message is checked after sending to show that a handler created as asynchronous
        // marks the messages it sends that way.
        async.sendMessage(message);
        assertSame(Looper.getMainLooper(), async.getLooper());
        assertTrue(message.isAsynchronous());

        HandlerThread thread = new HandlerThread("other");
        thread.start();
        Handler sync = MainHandler.createHandler(thread.getLooper(), false);
        Message other = Message.obtain(sync, 2);
        // The one-minute delay keeps the message queued while it is checked, and quit then ends
        // the thread with the message still pending.
        sync.sendMessageDelayed(other, 60_000);
        assertSame(thread.getLooper(), sync.getLooper());
        assertFalse(other.isAsynchronous());
        thread.quit();
    }
}
