// Stand-in for kotlinx.coroutines' renamed queued task (DispatchedTask): a Runnable the event loop runs.
package eventloop;

public abstract class d0_2<T> implements Runnable {

    public d0_2() {
    }
}
