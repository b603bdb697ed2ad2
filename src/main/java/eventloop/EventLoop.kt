package eventloop

import eventloop.d0_2
import eventloop.w_2

abstract class EventLoop : w_2() {
    private var useCount = 0L

    // set once a non-unconfined use is registered; shutdown() runs when the count drops to zero
    private var unconfinedRequested = false

    /**
     * Ring buffer: a holds the slots, b is the head and c is the tail. The slot count must stay a
     * power of two so that "and (size - 1)" wraps indices.
     */
    private var _queue: v5.a_2<d0_2<*>>? = null

    open fun shutdown() {}

    fun enqueue(task: d0_2<*>) {
        var queue = _queue
        if (queue == null) {
            queue = v5.a_2()
            _queue = queue
        }
        val elements = queue.a
        val tail = queue.c
        elements[tail] = task
        // With 8 slots, a tail of 7 becomes (7 + 1) and 7 = 0.
        queue.c = (elements.size - 1) and (tail + 1)
        val head = queue.b
        if (queue.c == head) {
            // ring buffer is full: double it and lay the elements out from index 0
            val size = elements.size
            val newElements = arrayOfNulls<Any>(size shl 1)
            e5.a_2.n(elements, newElements, 0, head, 0, 10)
            val current = queue.a
            val currentHead = queue.b
            e5.a_2.n(current, newElements, current.size - currentHead, 0, currentHead, 4)
            queue.a = newElements
            // After growth the elements fill 0 until size, so head is 0 and tail is the old size.
            queue.b = 0
            queue.c = size
        }
    }

    fun processNextTask(): Boolean {
        val queue = _queue ?: return false
        val head = queue.b
        var task: d0_2<*>? = null
        if (head != queue.c) {
            val elements = queue.a
            val element = elements[head]
            // The slot is cleared and head advanced before run(), so a task that enqueues more
            // work sees settled indices.
            elements[head] = null
            queue.b = (head + 1) and (elements.size - 1)
            task = element as d0_2<*>
        }
        if (task == null) return false
        task.run()
        return true
    }

    fun decrementUseCount(unconfined: Boolean) {
        useCount -= useCountDelta(unconfined)
        if (useCount > 0) return
        if (unconfinedRequested) shutdown()
    }

    /**
     * An unconfined use weighs 2^32, so two unconfined uses plus three others give 2 * 4294967296
     * + 3.
     */
    fun useCountDelta(unconfined: Boolean): Long =
        if (unconfined) (1L shl 32) else 1L

    fun incrementUseCount(unconfined: Boolean) {
        useCount = useCount + useCountDelta(unconfined)
        if (!unconfined) unconfinedRequested = true
    }

    /**
     * This is true once any unconfined use is counted, provided other uses stay below 2^32.
     */
    fun isUseCountAboveThreshold(): Boolean =
        useCount >= useCountDelta(true)
}
