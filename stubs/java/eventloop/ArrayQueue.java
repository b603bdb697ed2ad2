// Stand-in for kotlinx.coroutines' ring buffer (ArrayQueue), whose fields are not reachable from outside the library.
package eventloop;

public class ArrayQueue<T> {

    // The slot count stays a power of two so indices wrap with "and (size - 1)".
    public Object[] elements = new Object[16];
    public int head;
    public int tail;

    public ArrayQueue() {
    }
}
