/*
 * Exercises EventLoop's task queue and use counting through an anonymous subclass that counts
 * shutdown calls and runs dispatched blocks inline. Tests enqueue DispatchedTasks that record
 * their id in ran, then drain by calling processNextTask until it reports an empty queue, and
 * compare the ids run with the ids sent. The ring test enqueues enough tasks after a wrap-around
 * to force the ring to grow, and checks that order survives the growth.
 */
package eventloop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.CoroutineContext;

import org.junit.Test;

/** The event loop's task queue, use counts and shutdown. */
public class EventLoopTest {
    private final List<Integer> ran = new ArrayList<>();
    private int shutdowns;
    private final EventLoop loop = new EventLoop() {
        @Override
        public void shutdown() {
            shutdowns++;
        }

        @Override
        public void dispatch(CoroutineContext context, Runnable block) {
            block.run();
        }
    };

    /**
     * Enqueues one task per id, from from up to but not including to.
     */
    private void enqueue(int from, int to) {
        for (int i = from; i < to; i++) {
            final int id = i;
            loop.enqueue(new DispatchedTask<Object>() {
                @Override
                public void run() {
                    ran.add(id);
                }
            });
        }
    }

    /**
     * Clears ran first so each drain returns only the tasks it ran; processNextTask returns false
     * once the queue is empty.
     */
    private List<Integer> drain() {
        ran.clear();
        while (loop.processNextTask()) {
            // runs one task
        }
        return ran;
    }

    private static List<Integer> range(int from, int to) {
        List<Integer> ids = new ArrayList<>();
        for (int i = from; i < to; i++) {
            ids.add(i);
        }
        return ids;
    }

    @Test
    public void runsTasksFirstInFirstOut() {
        assertFalse(loop.processNextTask());
        enqueue(0, 3);
        assertEquals(range(0, 3), drain());
        assertFalse(loop.processNextTask());
    }

    @Test
    public void ringDoublesWhenFullAfterWrapAroundAndKeepsOrder() {
        enqueue(0, 10);
        assertEquals(range(0, 10), drain());
        // head at slot 10: the 16th task wraps the tail onto it and the ring doubles
        enqueue(10, 40);
        assertEquals(range(10, 40), drain());
        // After the ring has doubled, further tasks still come out first in, first out.
        enqueue(40, 45);
        assertEquals(range(40, 45), drain());
    }

    @Test
    public void useCountsAndShutdown() {
        // A use counted with true puts the loop above the threshold, and releasing it brings it
        // back below without a shutdown. After a false use and a true use, releasing the true one
        // still leaves the false one, and releasing that causes exactly one shutdown.
        loop.incrementUseCount(true);
        assertTrue(loop.isUseCountAboveThreshold());
        loop.decrementUseCount(true);
        assertFalse(loop.isUseCountAboveThreshold());
        assertEquals(0, shutdowns);

        loop.incrementUseCount(false);
        assertFalse(loop.isUseCountAboveThreshold());
        loop.incrementUseCount(true);
        assertTrue(loop.isUseCountAboveThreshold());
        loop.decrementUseCount(true);
        assertEquals(0, shutdowns);
        loop.decrementUseCount(false);
        assertEquals(1, shutdowns);
    }
}
