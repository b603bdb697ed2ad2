/*
 * The exit dialog's stay button: it dismisses ExitDialog.dialog, which must already be set, and
 * leaves the activity running.
 */
package dialogs;

import android.view.View;

import app.ads2.MainActivityCallback;

/**
 * Closes the exit dialog and stays on the main screen.
 */
public final class ExitNoListener implements View.OnClickListener {
    public final MainActivityCallback callback;

    public ExitNoListener(MainActivityCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        ExitDialog.dialog.dismiss();
    }
}
