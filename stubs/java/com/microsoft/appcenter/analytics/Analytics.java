// Stand-in for AppCenter Analytics: once the service is started, events are written to the Android log.
package com.microsoft.appcenter.analytics;

import android.util.Log;
import core.ServiceManager;

public final class Analytics {

    private Analytics() {
    }

    // Before Analytics is started events are dropped, as AppCenter does.
    public static void trackEvent(String name) {
        if (ServiceManager.getInstance().isStarted(Analytics.class)) {
            Log.i("Analytics", name);
        }
    }
}
