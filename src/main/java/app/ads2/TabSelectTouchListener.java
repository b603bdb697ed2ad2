/*
 * On each touch event it receives, marks one of two tab labels selected and the other unselected.
 * mode picks which: 0 selects the first, and any other value selects the second.
 */
package app.ads2;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public final class TabSelectTouchListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (this.mode) {
            case 0: {
                TextView tabOne = this.firstView;
                TextView tabTwo = this.secondView;
                // Either view may be null. A null one is skipped and the other is still updated.
                if (tabOne != null) {
                    tabOne.setSelected(true);
                }
                if (tabTwo != null) {
                    tabTwo.setSelected(false);
                }
                // Returning false leaves the event unconsumed, so the view's own press and click
                // handling still runs. The selection is set again on every event of the gesture.
                return false;
            }
            default: {
                TextView tabOne = this.firstView;
                TextView tabTwo = this.secondView;
                if (tabOne != null) {
                    tabOne.setSelected(false);
                }
                if (tabTwo != null) {
                    tabTwo.setSelected(true);
                }
                return false;
            }
        }
    }

    /**
     * Only 0 is tested, so for example 1 and 7 both select the second view.
     */
    public final int mode;
    public final TextView firstView;
    public final TextView secondView;

    public TabSelectTouchListener(TextView textView, TextView textView1, int i) {
        this.mode = i;
        this.firstView = textView;
        this.secondView = textView1;
    }
}
