/*
 * Keeps crash reports as files in one folder under the app's files dir, and uploads a batch of
 * them as one JSON POST. sendReports checks the URL and the batch first. It then hands the body to
 * network.ApiRequest and turns that request's callbacks into a single net.ApiResponse for the
 * caller.
 */
package instrument;

import android.util.Log;

import com.cytatec.remote.irremote.app.MyApplication;

import http.ResponseExtras;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;

import net.ApiResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The crash report folder in the app's files dir, and the upload of reports to the URL in the
 * system property crash.reports.url.
 */
public class ReportFiles {
    private static final String TAG = "ReportFiles";

    /**
     * The report folder, created when missing; null when there is no application instance.
     */
    public static File getReportDir() {
        MyApplication application = MyApplication.instance;
        if (application == null) {
            return null;
        }
        File dir = new File(application.getFilesDir(), "crash_reports");
        // Runs on every access, so a folder that was removed in the meantime is made again before
        // use.
        dir.mkdirs();
        return dir;
    }

    public static void writeFile(String name, String text) {
        File dir = getReportDir();
        if (dir == null) {
            return;
        }
        try {
            // Replaces any file with the same name. A failure is only logged, and the caller is
            // not told.
            Files.write(new File(dir, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.e(TAG, "cannot write " + name, e);
        }
    }

    public static void deleteFile(String name) {
        File dir = getReportDir();
        if (dir != null) {
            // A missing file causes no error here.
            new File(dir, name).delete();
        }
    }

    /**
     * POSTs {key: reports} as JSON. The callback runs on the main looper, or at once with an error
     * response when there is no URL or no report.
     */
    public static void sendReports(String key, JSONArray reports, final net.ApiRequest.Callback callback) {
        // Read on every call, so tests can set it while the app runs.
        String url = System.getProperty("crash.reports.url");
        if (url == null || url.isEmpty()) {
            callback.onCompleted(new ApiResponse("no crash.reports.url set", null));
            return;
        }
        // Checked after the URL, so when both are missing the error names the URL.
        if (reports == null || reports.length() == 0) {
            callback.onCompleted(new ApiResponse("no reports to send", null));
            return;
        }
        String body;
        try {
            // For example, the key reports with two reports gives {"reports":[{...},{...}]}.
            body = new JSONObject().put(key, reports).toString();
        } catch (JSONException e) {
            callback.onCompleted(new ApiResponse(e.toString(), null));
            return;
        }
        // Request id 0 appears only in ApiRequest's log lines.
        new network.ApiRequest(MyApplication.instance, 0, url, body, new network.ApiRequest.ApiCallback() {
            private ApiResponse response;

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String reply) {
                try {
                    // An empty 2xx body fails to parse and becomes an error response rather than a
                    // success.
                    response = new ApiResponse(null, new JSONObject(reply));
                } catch (JSONException e) {
                    response = new ApiResponse("reply is not a JSON object: " + e.getMessage(), null);
                }
            }

            @Override
            public void onComplete() {
                // On a 2xx, ApiRequest calls onSuccess just before this, so response is already
                // set here.
                callback.onCompleted(response);
            }

            @Override
            public void onError(String url, int status) {
                // Covers every non-2xx status, including ApiRequest's 0 for an I/O failure and -1
                // for a bad URL. onComplete is not called on this path.
                callback.onCompleted(new ApiResponse("request to " + url + " failed with status " + status, null));
            }

            @Override
            public HashMap<String, String> headers() {
                // Sends no extra headers; ApiRequest adds the JSON content type itself for a POST.
                return null;
            }

            @Override
            public ResponseExtras extras() {
                return null;
            }
        }).execute();
    }
}
