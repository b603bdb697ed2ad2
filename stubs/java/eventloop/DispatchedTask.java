// Stand-in for kotlinx.coroutines' queued task (DispatchedTask, internal to the library): a Runnable the event loop runs.
package eventloop;

public abstract class DispatchedTask<T> implements Runnable {

    public DispatchedTask() {
    }
}
