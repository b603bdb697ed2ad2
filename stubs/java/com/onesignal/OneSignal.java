// Stand-in for OneSignal's entry point: keeps the log levels, context and app id and logs; sends nothing.
package com.onesignal;

import android.content.Context;
import android.util.Log;

public final class OneSignal {

    private static final String TAG = "OneSignal";

    // Log level and visual log level
    public static int logLevel;
    public static int visualLogLevel;

    private static Context context;
    private static String appId;

    private OneSignal() {
    }

    public static void initWithContext(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        Log.i(TAG, "init with context " + context.getPackageName() + " (log level " + logLevel + ", visual level " + visualLogLevel + ")");
    }

    public static void setAppId(String id) {
        appId = id;
        Log.i(TAG, "app id set to " + id + "; push is not sent by this stand-in");
    }
}
