/*
 * Drives CrashReportHandler as the default uncaught-exception handler and points its upload URL at
 * a local TestSupport.Server through a system property. Each test feeds throwables in, then counts
 * the report files ReportFiles keeps and the POSTs the server recorded. A report should be saved
 * only when some throwable in the cause chain has a com.facebook frame. Every throwable should
 * still reach the handler that was wrapped. Cached reports are uploaded later and deleted only on
 * a success reply.
 */
package app.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.cytatec.remote.irremote.TestSupport;

import instrument.CrashReport;
import instrument.CrashReportFileFilter;
import instrument.ReportFiles;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Crash reports saved for com.facebook crashes, handed on, and uploaded at start. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportHandlerTest {
    private final List<Throwable> handedOn = new ArrayList<>();
    /**
     * Stands in for the handler set before the app's; the tests check that every crash reaches it,
     * in order, whether or not a report was saved.
     */
    private final Thread.UncaughtExceptionHandler earlier = (t, e) -> handedOn.add(e);
    private TestSupport.Server server;

    @Before
    public void setUp() throws Exception {
        // Puts the app's statics back so onCreate in each test runs as it would in a fresh
        // process.
        TestSupport.resetStatics(null);
        server = new TestSupport.Server();
        // Must be set before any upload so the handler posts to the local server; the server picks
        // its port on start, so the URL differs per test.
        System.setProperty("crash.reports.url", server.url("/crash"));
    }

    @After
    public void tearDown() {
        // System properties last for the whole JVM, so clearing this keeps the URL from leaking
        // into later tests.
        System.clearProperty("crash.reports.url");
        server.close();
    }

    private static RuntimeException facebookCrash(String message) {
        RuntimeException e = new RuntimeException(message);
        // A single frame in the com.facebook package is what makes the handler save a report; the
        // message alone does not.
        e.setStackTrace(new StackTraceElement[] {new StackTraceElement("com.facebook.Sdk", "run", "Sdk.java", 1)});
        return e;
    }

    private static int savedReports() {
        // Counts only files the CrashReportFileFilter accepts, so other files in the report
        // directory do not change the counts.
        return ReportFiles.getReportDir().listFiles(new CrashReportFileFilter()).length;
    }

    private List<String> uploads() {
        List<String> posts = new ArrayList<>(server.requests);
        // The server records every request, so only crash uploads are kept; the trailing space
        // keeps longer paths such as /crashes out.
        posts.removeIf(r -> !r.startsWith("POST /crash "));
        return posts;
    }

    @Test
    public void installedAtStartSavesFacebookCrashHandsItOnAndUploadsItNextStart() throws Exception {
        server.serve("/crash", 200, "{\"success\":true}");
        Thread.setDefaultUncaughtExceptionHandler(earlier);
        // onCreate installs the handler, which must wrap the handler set just above so that
        // crashes are still handed on.
        RuntimeEnvironment.getApplication().onCreate();
        Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
        assertSame(CrashReportHandler.instance, installed);

        RuntimeException crash = facebookCrash("boom");
        installed.uncaughtException(Thread.currentThread(), crash);
        assertEquals(List.of(crash), handedOn);
        assertEquals(1, savedReports());

        // A second onCreate stands for the next start and sends the cached report in the
        // background, so settle must run before uploads are counted.
        RuntimeEnvironment.getApplication().onCreate();
        TestSupport.settle();
        assertEquals(1, uploads().size());
        assertTrue(uploads().get(0).contains("com.facebook.Sdk"));
        // Zero files shows that the success reply made the handler delete the report it sent.
        assertEquals(0, savedReports());
    }

    @Test
    public void causeChainWalkFindsDeepFrameAndEndsAtSelfCause() {
        CrashReportHandler handler = new CrashReportHandler(earlier);
        RuntimeException plain = new RuntimeException("plain");
        // There is no com.facebook frame anywhere, so nothing is saved, but the throwable is still
        // handed on.
        handler.uncaughtException(Thread.currentThread(), plain);
        // A getCause that returns the throwable itself would loop forever unless the walk stops
        // when the cause equals the current throwable.
        RuntimeException selfCaused = new RuntimeException("self") {
            @Override
            public synchronized Throwable getCause() {
                return this;
            }
        };
        handler.uncaughtException(Thread.currentThread(), selfCaused);
        assertEquals(0, savedReports());

        // The matching frame sits two causes down, so the walk must follow getCause all the way to
        // the root.
        RuntimeException deep = new RuntimeException("top", new IllegalStateException("mid", facebookCrash("root")));
        handler.uncaughtException(Thread.currentThread(), deep);
        assertEquals(1, savedReports());
        assertEquals(List.of(plain, selfCaused, deep), handedOn);
    }

    @Test
    public void uploadsTheFiveNewestAndKeepsFilesUnlessReplySaysSuccess() throws Exception {
        long last = 0;
        for (int i = 0; i < 7; i++) {
            CrashReport report;
            // Retries until the timestamp is strictly larger than the last one, so the seven
            // reports get distinct, ordered times and "newest" is well defined.
            do {
                report = new CrashReport(new Exception("r" + i), 1);
            } while (report.timestamp <= last);
            last = report.timestamp;
            ReportFiles.writeFile(report.fileName, report.toString());
        }

        // None of these bodies says success is true, so no file may be deleted: an empty object,
        // an explicit false, and a body that is not JSON at all.
        String[] replies = {"{}", "{\"success\":false}", "not json"};
        for (String reply : replies) {
            server.serve("/crash", 200, reply);
            CrashReportHandler.sendCachedReports();
            TestSupport.settle();
            assertEquals(reply, 7, savedReports());
        }
        // A 500 status with a success body also keeps the files, so the status is checked as well
        // as the body.
        server.serve("/crash", 500, "{\"success\":true}");
        CrashReportHandler.sendCachedReports();
        TestSupport.settle();
        assertEquals(7, savedReports());
        // Four runs give four POSTs, because each run sends one request that carries a batch
        // rather than one request per report.
        assertEquals(4, uploads().size());

        String body = uploads().get(0).substring("POST /crash ".length());
        JSONArray sent = new JSONObject(body).getJSONArray("crash_reports");
        assertEquals(5, sent.length());
        for (int i = 0; i < 5; i++) {
            // Reports go newest first, r6 down to r2, so r0 and r1, the two oldest, are left out
            // of the batch of five.
            assertTrue(sent.getJSONObject(i).getString("stack_trace").startsWith("java.lang.Exception: r" + (6 - i)));
        }
    }
}
