// Stand-in for kotlinx.coroutines' renamed ring buffer holder: a holds the slots, b the head, c the tail.
package v5;

public class a_2<T> {

    // The slot count stays a power of two so indices wrap with "and (size - 1)".
    public Object[] a = new Object[16];
    public int b;
    public int c;

    public a_2() {
    }
}
