// Stand-in for AppCenter Crashes: runs crash queries while started and enabled; keeps no crash history.
package com.microsoft.appcenter.crashes;

import core.ServiceManager;
import future.ResultFuture;

public final class Crashes {

    private static final Crashes INSTANCE = new Crashes();

    // Enabled by default once started.
    private static volatile boolean enabled = true;

    private Crashes() {
    }

    public static Crashes getInstance() {
        return INSTANCE;
    }

    // Runs task on the calling thread when Crashes is started and enabled; otherwise completes
    // future with ifDisabled.
    public <T> void runIfEnabled(Runnable task, ResultFuture<T> future, T ifDisabled) {
        if (ServiceManager.getInstance().isStarted(Crashes.class) && enabled) {
            task.run();
        } else {
            future.complete(ifDisabled);
        }
    }

    public static void setEnabled(boolean enable) {
        // Takes effect at once and returns nothing; AppCenter's setEnabled returns a future and
        // keeps the state across launches.
        enabled = enable;
    }
}
