// Stand-in for AppCenter Crashes' hasCrashedInLastSession query: the stand-in keeps no crash history, so false.
package crash;

import com.microsoft.appcenter.crashes.Crashes;
import future.ResultFuture;

public final class CrashQueryTask implements Runnable {

    private final Crashes crashes;
    private final ResultFuture<Boolean> future;

    public CrashQueryTask(Crashes crashes, ResultFuture<Boolean> future) {
        this.crashes = crashes;
        this.future = future;
    }

    // Completes with whether the app crashed in the last session.
    @Override
    public void run() {
        future.complete(Boolean.FALSE);
    }
}
