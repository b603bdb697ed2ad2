package tasks;

import android.os.AsyncTask;

/**
 * A task whose work runs on a background thread and whose result is delivered on the main looper.
 */
public abstract class BackgroundTask<P, R> extends AsyncTask<P, Void, R> {
}
