/*
 * Shows a list of strings in a RecyclerView, one item_popup row per string, and reports a tapped
 * row's position to an ItemAdapter.Listener. The holder wires the click once, when the row is
 * created; binding only swaps the text.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytatec.remote.irremote.R;

import java.util.List;

/**
 * One text row per item; a tap tells the listener the row's position.
 */
public class PopupMenuAdapter extends RecyclerView.Adapter<PopupMenuAdapter.Holder> {
    public final Context context;
    /**
     * The caller's own list, since only the reference is stored; after changing it the caller must
     * notify the adapter so that getItemCount and binding agree.
     */
    public final List<String> items;
    public final ItemAdapter.Listener listener;

    public PopupMenuAdapter(Context context, List<String> items, ItemAdapter.Listener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself and needs parent
        // only for its layout params.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_popup, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.text.setText(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        public final TextView text;

        public Holder(View view) {
            super(view);
            text = view.findViewById(R.id.txt_item);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time rather than captured at bind, so it follows
                    // the row after inserts or moves.
                    listener.onItemClick(getAdapterPosition());
                }
            });
        }
    }
}
