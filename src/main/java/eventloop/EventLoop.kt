package eventloop

import kotlinx.coroutines.CoroutineDispatcher

abstract class EventLoop : CoroutineDispatcher() {
    private var useCount = 0L

    // set once a non-unconfined use is registered; shutdown() runs when the count drops to zero
    private var unconfinedRequested = false

    /**
     * Ring buffer. The slot count must stay a power of two so that "and (size - 1)" wraps
     * indices.
     */
    private var _queue: ArrayQueue<DispatchedTask<*>>? = null

    open fun shutdown() {}

    fun enqueue(task: DispatchedTask<*>) {
        var queue = _queue
        if (queue == null) {
            queue = ArrayQueue()
            _queue = queue
        }
        val elements = queue.elements
        val tail = queue.tail
        elements[tail] = task
        // With 8 slots, a tail of 7 becomes (7 + 1) and 7 = 0.
        queue.tail = (elements.size - 1) and (tail + 1)
        val head = queue.head
        if (queue.tail == head) {
            // ring buffer is full: double it and lay the elements out from index 0
            val size = elements.size
            val newElements = arrayOfNulls<Any>(size shl 1)
            elements.copyInto(newElements, 0, head)
            val current = queue.elements
            val currentHead = queue.head
            current.copyInto(newElements, current.size - currentHead, 0, currentHead)
            queue.elements = newElements
            // After growth the elements fill 0 until size, so head is 0 and tail is the old size.
            queue.head = 0
            queue.tail = size
        }
    }

    fun processNextTask(): Boolean {
        val queue = _queue ?: return false
        val head = queue.head
        var task: DispatchedTask<*>? = null
        if (head != queue.tail) {
            val elements = queue.elements
            val element = elements[head]
            // The slot is cleared and head advanced before run(), so a task that enqueues more
            // work sees settled indices.
            elements[head] = null
            queue.head = (head + 1) and (elements.size - 1)
            task = element as DispatchedTask<*>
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
