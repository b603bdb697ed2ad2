/*
 * Wraps a MainActivity as a MainHelper.Callback and adds no behavior of its own beyond keeping
 * that reference.
 */
package app.ads2;

import com.cytatec.remote.irremote.activities.MainActivity;

import helpers.MainHelper;

public class MainActivityCallback implements MainHelper.Callback {
    public final MainActivity activity;

    public MainActivityCallback(MainActivity activity) {
        this.activity = activity;
    }
}
