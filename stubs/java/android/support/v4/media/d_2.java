// Stand-in for a renamed StringBuilder factory helper.
package android.support.v4.media;

public final class d_2 {

    private d_2() {
    }

    public static StringBuilder a(String s) {
        return new StringBuilder(s);
    }
}
