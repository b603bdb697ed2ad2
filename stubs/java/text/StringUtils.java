// Stand-in for Kotlin's string helpers (kotlin.text.StringsKt isBlank and equals), as MyApplication names them.
package text;

import kotlin.text.StringsKt;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isBlank(CharSequence s) {
        return StringsKt.isBlank(s);
    }

    public static boolean equals(String a, String b, boolean ignoreCase) {
        return StringsKt.equals(a, b, ignoreCase);
    }
}
