// Stand-in for AppCenter's DefaultAppCenterFuture: a value completed once, which get() waits for.
package future;

import java.util.concurrent.CountDownLatch;

public class ResultFuture<T> {

    private final CountDownLatch latch = new CountDownLatch(1);
    private T value;

    // The first completion wins; later ones are ignored.
    public synchronized void complete(T result) {
        if (latch.getCount() > 0) {
            value = result;
            latch.countDown();
        }
    }

    // Blocks until completed.
    public T get() {
        while (true) {
            try {
                latch.await();
                synchronized (this) {
                    return value;
                }
            } catch (InterruptedException e) {
                // keep waiting, as AppCenter's future does
            }
        }
    }
}
