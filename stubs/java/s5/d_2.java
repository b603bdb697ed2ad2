// Stand-in for Kotlin's renamed string helpers (kotlin.text.StringsKt isBlank and equals).
package s5;

import kotlin.text.StringsKt;

public final class d_2 {

    private d_2() {
    }

    public static boolean u(CharSequence s) {
        return StringsKt.isBlank(s);
    }

    public static boolean r(String a, String b, boolean ignoreCase) {
        return StringsKt.equals(a, b, ignoreCase);
    }
}
