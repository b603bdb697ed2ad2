// Stand-in for OneSignal's renamed entry point: keeps the log levels, context and app id and logs; sends nothing.
package com.onesignal;

import android.content.Context;
import android.util.Log;

public final class e3_2 {

    private static final String TAG = "OneSignal";

    // Log level and visual log level
    public static int g;
    public static int f;

    private static Context context;
    private static String appId;

    private e3_2() {
    }

    public static void B(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        Log.i(TAG, "init with context " + context.getPackageName() + " (log level " + g + ", visual level " + f + ")");
    }

    public static void S(String id) {
        appId = id;
        Log.i(TAG, "app id set to " + id + "; push is not sent by this stand-in");
    }
}
