// Stand-in for AppCenter Crashes' getLastSessionCrashReport query: no crash history is kept, so null.
package crash;

import com.microsoft.appcenter.crashes.Crashes;
import future.ResultFuture;

public final class CrashDetailsTask implements Runnable {

    private final Crashes crashes;
    private final ResultFuture<Object> future;

    public CrashDetailsTask(Crashes crashes, ResultFuture<Object> future) {
        this.crashes = crashes;
        this.future = future;
    }

    // Completes with the last session's crash report.
    @Override
    public void run() {
        future.complete(null);
    }
}
