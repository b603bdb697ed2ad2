/*
 * Fires on every touch event, down and up alike, and nothing here clears the selected state again.
 */
package dialogs;

import android.view.MotionEvent;
import android.view.View;

/**
 * Marks the touched view selected. Returning false leaves the touch to the click listener.
 */
public final class ExitTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        view.setSelected(true);
        return false;
    }
}
