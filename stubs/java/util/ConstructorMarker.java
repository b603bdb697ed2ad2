// Stand-in for Kotlin's DefaultConstructorMarker: a marker type, only ever passed as null.
package util;

public final class ConstructorMarker {

    private ConstructorMarker() {
    }
}
