/*
 * Runs one HTTP exchange as a BackgroundTask. onPreExecute calls onStart and takes the headers.
 * doInBackground opens the connection, sends the optional body and reads a 2xx reply into a
 * Result. onPostExecute routes that Result to onSuccess and then onComplete, or to onError. The
 * Result's status carries both HTTP codes and local failures, so one range check decides the
 * route.
 */
package network;

import android.content.Context;
import android.util.Log;

import http.ResponseExtras;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

import tasks.BackgroundTask;

/**
 * One HTTP request: a GET, or a POST of a JSON body. The request runs on a background thread; the
 * callback's onStart, onSuccess, onComplete and onError run on the main looper.
 */
public class ApiRequest extends BackgroundTask<Object, Object> {
    private static final String TAG = "ApiRequest";
    /**
     * Applied separately to connecting and to reading, so a stalled server fails after about ten
     * seconds in either phase.
     */
    private static final int TIMEOUT_MS = 10000;

    private final int requestId;
    private final String url;
    private final String body;
    private final ApiCallback callback;
    /**
     * Not final because onPreExecute fills it, and onPreExecute runs before doInBackground reads
     * it.
     */
    private HashMap<String, String> headers;

    public interface ApiCallback {
        void onStart();

        void onSuccess(String body) throws JSONException;

        void onComplete();

        void onError(String url, int status);

        HashMap<String, String> headers();

        ResponseExtras extras();
    }

    /**
     * status is -1 for a bad or non-HTTP URL, 0 for an I/O failure, and the HTTP code otherwise.
     * body is set only for a 2xx.
     */
    private static class Result {
        int status;
        String body;
    }

    /**
     * @param body null sends a GET; otherwise this JSON text is sent as a POST.
     */
    public ApiRequest(Context context, int requestId, String url, String body, ApiCallback callback) {
        this.requestId = requestId;
        this.url = url;
        this.body = body;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        callback.onStart();
        headers = callback.headers();
    }

    @Override
    protected Object doInBackground(Object... params) {
        Result result = new Result();
        HttpURLConnection connection = null;
        try {
            URLConnection urlConnection = new URL(url).openConnection();
            // A file URL or any other non-HTTP URL gets -1 without sending a request.
            if (!(urlConnection instanceof HttpURLConnection)) {
                result.status = -1;
                return result;
            }
            connection = (HttpURLConnection) urlConnection;
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (body != null) {
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                // The length is in bytes, not characters: {"a":"é"} is 9 characters but 10 UTF-8
                // bytes.
                connection.setFixedLengthStreamingMode(bytes.length);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(bytes);
                }
            }
            // getResponseCode sends the request if nothing has been sent yet, so a GET actually
            // starts here.
            result.status = connection.getResponseCode();
            // Only a 2xx body is read. Other replies are left unread and reported by their status
            // alone.
            if (result.status >= 200 && result.status < 300) {
                try (InputStream in = connection.getInputStream()) {
                    result.body = readText(in);
                }
            }
        } catch (MalformedURLException e) {
            Log.e(TAG, "request " + requestId + ": bad url " + url, e);
            result.status = -1;
        } catch (IOException e) {
            Log.e(TAG, "request " + requestId + " to " + url + " failed", e);
            // 0 keeps an I/O failure, such as a timeout, outside the 2xx range, so it reaches
            // onError.
            result.status = 0;
        } finally {
            if (connection != null) {
                // Runs on every path. connection is still null on the non-HTTP return, so nothing
                // is closed there.
                connection.disconnect();
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(Object value) {
        Result result = (Result) value;
        Log.d(TAG, "request " + requestId + " " + url + " -> " + result.status);
        if (result.status >= 200 && result.status < 300) {
            try {
                // A JSONException from the callback is only logged, and onComplete still runs.
                callback.onSuccess(result.body);
            } catch (JSONException e) {
                Log.e(TAG, "request " + requestId + ": bad response", e);
            }
            callback.onComplete();
        } else {
            // onComplete is not called on this path, so callers must finish their work in onError.
            callback.onError(url, result.status);
        }
    }

    private static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        // The bytes are gathered whole and decoded once, so a multi-byte character split across
        // two reads is not garbled.
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
