// Stand-in for kotlinx.coroutines' renamed dispatcher base class that EventLoop extends.
package eventloop;

public abstract class w_2 {

    public w_2() {
    }
}
