// Stand-in for Kotlin's renamed null-check and equality helpers (kotlin.jvm.internal.Intrinsics).
package androidx.databinding;

import kotlin.jvm.internal.Intrinsics;

public final class a_2 {

    private a_2() {
    }

    public static boolean b(Object a, Object b) {
        return Intrinsics.areEqual(a, b);
    }

    // Throws NullPointerException when o is null.
    public static void c(Object o) {
        Intrinsics.checkNotNull(o);
    }

    public static void d(Object o, String expression) {
        Intrinsics.checkNotNullExpressionValue(o, expression);
    }

    public static void e(Object o, String paramName) {
        Intrinsics.checkNotNullParameter(o, paramName);
    }

    public static String h(String s, Object o) {
        return s + o;
    }
}
