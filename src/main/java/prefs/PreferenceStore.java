/*
 * Opens the app's private preferences file, named after the package, and keeps a single editor.
 * Pending puts on that editor are shared by every caller of this instance until someone commits.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's shared preferences. Callers put values through editor, then commit.
 */
public class PreferenceStore {
    public final SharedPreferences sharedPreferences;
    public final SharedPreferences.Editor editor;

    public PreferenceStore(Context context) {
        sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    /**
     * The stored remote config JSON, or "" when none is stored.
     */
    public String getRemoteConfigJson() {
        // The same key the tests write with a Gson-serialized RemoteConfig.
        return sharedPreferences.getString("KEY_REMOTE_CONFIG", "");
    }
}
