// Stand-in for Kotlin's renamed array helper (ArraysKt.asList): a fixed-size list view of the array.
package util;

import java.util.Arrays;
import java.util.List;

public final class ArrayUtils {

    private ArrayUtils() {
    }

    public static <T> List<T> asList(T[] a) {
        return Arrays.asList(a);
    }
}
