/*
 * Catches uncaught exceptions and saves a crash report to disk only when a frame in the exception
 * or its cause chain comes from a com.facebook class. The exception is then passed on to the
 * handler this one wraps. sendCachedReports later reads the saved files and keeps those with a
 * type and timestamp. It sorts them newest first, uploads up to five under crash_reports, and
 * deletes the report files after a successful reply.
 */
package app.crash;

import net.ApiRequest;
import net.ApiResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;

import instrument.CrashReport;
import instrument.CrashReportFileFilter;
import instrument.ReportFiles;

public class CrashReportHandler implements Thread.UncaughtExceptionHandler {
    public static final String TAG = CrashReportHandler.class.getCanonicalName();
    public static CrashReportHandler instance;
    /**
     * Every exception is handed to this handler after the check. It may be null, in which case
     * nothing further happens here.
     */
    public final Thread.UncaughtExceptionHandler defaultHandler;

    public CrashReportHandler(Thread.UncaughtExceptionHandler defaultHandler) {
        this.defaultHandler = defaultHandler;
    }

    public static void sendCachedReports() {
    /*
        check if we have reports in cache
     */
        File dir = ReportFiles.getReportDir();
        // A null directory or a failed listing becomes an empty array, so the later steps run with
        // no reports and an empty upload.
        File[] reportFiles = dir != null ? dir.listFiles(new CrashReportFileFilter()) : null;
        if (reportFiles == null) {
            reportFiles = new File[0];
        }

        ArrayList reports = new ArrayList<>();

        for (File f : reportFiles) {
            CrashReport report = new CrashReport(f);
            // Files that parse without a type or timestamp are left out of both the upload and the
            // later deletion.
            if (report.type != null && report.timestamp != null) {
                reports.add(report);
            }
        }

        // newest reports first
        Collections.sort(reports, new Comparator() {
            @Override
            public int compare(Object o, Object o2) {
                CrashReport first = (CrashReport) o;
                CrashReport second = (CrashReport) o2;

                // Compares second against first to sort descending, so a later timestamp comes
                // before an earlier one. The null branches cannot fire here, because reports
                // without a timestamp were already dropped.
                return first.timestamp == null ?
                        -1 :
                        second.timestamp == null ?
                                1 :
                                second.timestamp.compareTo(first.timestamp);
            }
        });

        JSONArray reps = new JSONArray();
        // The limit of 5 keeps only the newest reports. With three reports all three go, and with
        // eight only the first five after sorting go.
        for (int i = 0; i < reports.size() && i < 5; i++) {
            reps.put(reports.get(i));
        }

        ReportFiles.sendReports("crash_reports", reps, new ApiRequest.Callback() {
            @Override
            public void onCompleted(ApiResponse response) {
                try {
                    // Files are deleted only when there was no error and the reply's success flag
                    // is true. A missing or non-boolean success value throws JSONException, which
                    // is ignored, so the files stay for a later call.
                    if (response.error == null && response.json.getBoolean("success")) {
                        for (int i = 0; reports.size() > i; i++) {
                            ReportFiles.deleteFile(((CrashReport) reports.get(i)).fileName);
                        }
                    }
                } catch (JSONException e) {}
            }
        });
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        boolean isAFBexception = false;
        Throwable th = e;
        Throwable lastIteration = null;
        while (true) {
            // Stops at the end of the cause chain, or when getCause returns the throwable just
            // examined.
            if (th == null || th == lastIteration) {
                break;
            }
            StackTraceElement[] stackFrames = th.getStackTrace();
            for (StackTraceElement stackTraceElement : stackFrames) {
                // One frame from any class whose name starts with com.facebook marks the whole
                // crash, and the scan of that throwable ends.
                if (stackTraceElement.getClassName().startsWith("com.facebook")) {
                    isAFBexception = true;
                    break;
                }
            }
            if (isAFBexception) {
                break;
            } else {
                lastIteration = th;
                th = th.getCause();
            }
        }

        if (isAFBexception) {
            // The report is built from the top-level exception e, not from the cause where the
            // match was found.
            CrashReport report = new CrashReport(e, 1);
            // A report without a type or timestamp is not written, which is the same test
            // sendCachedReports uses to skip files.
            if (report.type != null && report.timestamp != null) {
                ReportFiles.writeFile(report.fileName, report.toString());
            }
        }

        // This runs whether or not a report was saved, so the previous handler still sees every
        // crash.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        }
    }
}
