// Stand-in for kotlinx.coroutines' renamed main dispatcher base class (HandlerDispatcher).
package mainthread;

public abstract class b_2 {

    public b_2() {
    }
}
