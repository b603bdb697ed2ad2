// Stand-in for Kotlin's Result box under its renamed name: holds one value (a success value or a failure).
package d5;

public final class d_2<T> {

    public final Object value;

    public d_2(Object value) {
        this.value = value;
    }
}
