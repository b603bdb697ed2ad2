// Stand-in for Kotlin's renamed ArraysKt.copyInto with default arguments (the mask marks which ones are defaulted).
package e5;

public final class a_2 {

    private a_2() {
    }

    // Copies src[start, end) into dst at dstOffset. Mask bit 2 defaults dstOffset to 0, bit 4
    // start to 0, bit 8 end to src.length.
    public static void n(Object[] src, Object[] dst, int dstOffset, int start, int end, int mask) {
        if ((mask & 2) != 0) {
            dstOffset = 0;
        }
        if ((mask & 4) != 0) {
            start = 0;
        }
        if ((mask & 8) != 0) {
            end = src.length;
        }
        System.arraycopy(src, start, dst, dstOffset, end - start);
    }
}
