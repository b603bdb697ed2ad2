/*
 * Builds a crash report JSON from a throwable, or reads one back from a saved file. It keeps type
 * and timestamp as fields as well, and gives new reports a file name that CrashReportFileFilter
 * accepts.
 */
package instrument;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One crash report. It is itself a JSONObject (type, timestamp, stack_trace), so toString() is
 * its JSON and it goes into a JSONArray as an object.
 */
public class CrashReport extends JSONObject {
    private static final String TAG = "CrashReport";

    public Integer type;
    public Long timestamp;
    /**
     * Set from the file in the reading constructor even when parsing fails; null only when
     * building a new report fails.
     */
    public String fileName;

    /**
     * Reads a saved report. type and timestamp stay null when the file cannot be read or parsed.
     */
    public CrashReport(File file) {
        fileName = file.getName();
        try {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            JSONObject saved = new JSONObject(text);
            // Both keys are required and are read before any put, so a bad file leaves the object
            // empty rather than half filled. A missing stack_trace becomes an empty string.
            int savedType = saved.getInt("type");
            long savedTimestamp = saved.getLong("timestamp");
            put("type", savedType);
            put("timestamp", savedTimestamp);
            put("stack_trace", saved.optString("stack_trace"));
            type = savedType;
            timestamp = savedTimestamp;
        } catch (IOException | JSONException e) {
            Log.e(TAG, "unreadable report " + file, e);
        }
    }

    public CrashReport(Throwable throwable, int type) {
        long now = System.currentTimeMillis();
        StringWriter trace = new StringWriter();
        throwable.printStackTrace(new PrintWriter(trace));
        try {
            put("type", type);
            put("timestamp", now);
            put("stack_trace", trace.toString());
            this.type = type;
            this.timestamp = now;
            // Uses milliseconds; for example, now=42 gives crash_report_42.json, which the filter
            // accepts.
            this.fileName = "crash_report_" + now + ".json";
        } catch (JSONException e) {
            Log.e(TAG, "cannot build report", e);
        }
    }
}
