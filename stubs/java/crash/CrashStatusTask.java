// Stand-in for AppCenter Crashes' hasReceivedMemoryWarningInLastSession query: no crash history is kept, so false.
package crash;

import com.microsoft.appcenter.crashes.Crashes;
import future.ResultFuture;

public final class CrashStatusTask implements Runnable {

    private final Crashes crashes;
    private final ResultFuture<Boolean> future;

    public CrashStatusTask(Crashes crashes, ResultFuture<Boolean> future) {
        this.crashes = crashes;
        this.future = future;
    }

    // Completes with whether a memory warning came in the last session.
    @Override
    public void run() {
        future.complete(Boolean.FALSE);
    }
}
