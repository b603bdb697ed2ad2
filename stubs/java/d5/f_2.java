// Stand-in for Kotlin's Unit under its renamed name: a type with one instance.
package d5;

public final class f_2 {

    public static final f_2 a = new f_2();

    private f_2() {
    }
}
