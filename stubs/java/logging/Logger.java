// Stand-in for AppCenter's logger (AppCenterLog): writes to the Android log.
package logging;

import android.util.Log;

public final class Logger {

    private Logger() {
    }

    /**
     * Always logged; AppCenterLog first checks its log level.
     */
    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
