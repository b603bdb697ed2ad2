/*
 * The exit dialog's leave button: it dismisses the dialog first, then finishes the activity that
 * holds the callback.
 */
package dialogs;

import android.view.View;

import app.ads2.MainActivityCallback;

/**
 * Closes the exit dialog and the app.
 */
public final class ExitYesListener implements View.OnClickListener {
    public final MainActivityCallback callback;

    public ExitYesListener(MainActivityCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        ExitDialog.dialog.dismiss();
        // finishAffinity closes this activity together with the activities below it in the task
        // that share its affinity.
        callback.activity.finishAffinity();
    }
}
