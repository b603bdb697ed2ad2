// Stand-in for Kotlin's Unit as SplashClickListener names it: hands out kotlin.Unit's one instance.
package common;

import kotlin.Unit;

public final class KotlinUnit {

    public static final Unit INSTANCE = Unit.INSTANCE;

    private KotlinUnit() {
    }
}
