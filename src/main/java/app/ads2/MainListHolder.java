package app.ads2;

import com.cytatec.remote.irremote.activities.MainActivity;

import java.util.ArrayList;

import adapters.ItemAdapter;

/**
 * Keeps the main activity and its list for the item adapter's listener.
 */
public class MainListHolder implements ItemAdapter.Listener {
    public final MainActivity activity;
    public final ArrayList list;

    public MainListHolder(MainActivity activity, ArrayList list) {
        this.activity = activity;
        this.list = list;
    }
}
