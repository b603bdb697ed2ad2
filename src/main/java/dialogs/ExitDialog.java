/*
 * A static slot that both exit listeners dismiss; it must be set before either of them is clicked.
 */
package dialogs;

import android.app.Dialog;

/**
 * Holds the one exit dialog shown from the main screen.
 */
public final class ExitDialog {
    public static Dialog dialog;
}
