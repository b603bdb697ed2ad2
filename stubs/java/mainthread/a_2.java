// Stand-in for kotlinx.coroutines' renamed HandlerContext: the main-thread dispatcher, kept with the handler it posts to.
package mainthread;

import android.os.Handler;

public final class a_2 extends b_2 {

    private final Handler handler;
    private final String name;
    private final boolean invokeImmediately;

    public a_2(Handler handler, String name, boolean invokeImmediately) {
        this.handler = handler;
        this.name = name;
        this.invokeImmediately = invokeImmediately;
    }
}
