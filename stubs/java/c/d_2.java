// Stand-in for Kotlin's renamed constructor marker and Result failure factory (kotlin.ResultKt.createFailure).
package c;

import kotlin.ResultKt;

public final class d_2 {

    private d_2() {
    }

    // Returns a failure value that holds the throwable.
    public static Object f(Throwable throwable) {
        return ResultKt.createFailure(throwable);
    }
}
