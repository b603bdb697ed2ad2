/*
 * Declares the row-tap callback through which list adapters such as PopupMenuAdapter report the
 * tapped position.
 */
package adapters;

/**
 * Types shared by the list adapters.
 */
public final class ItemAdapter {

    /**
     * Told the position of the tapped row.
     */
    public interface Listener {
        void onItemClick(int position);
    }
}
