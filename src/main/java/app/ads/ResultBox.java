/*
 * Wraps one untyped value; nothing checks it against T, so readers must cast it.
 */
package app.ads;

/**
 * Holds one value, a success value or a failure, as Kotlin's Result box does (Java code cannot
 * build a kotlin.Result).
 */
public final class ResultBox<T> {

    public final Object value;

    public ResultBox(Object value) {
        this.value = value;
    }
}
