/*
 * Adapts a list of StringPair pages to item_browser rows. Each bind fills the title and URL and
 * attaches an ItemClickListener, which recognises this adapter type and starts BrowserActivity
 * from the stored activity.
 */
package app.ui.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.model.StringPair;

import com.quavero.player.R;
import com.quavero.player.ui.HistoryFavoritesActivity;

import java.util.List;

/**
 * Rows of visited or favorite pages (name is the title, value the URL); a tap opens the page in
 * BrowserActivity.
 */
public final class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Raw list: every element must be a StringPair, or the cast in onBindViewHolder throws
     * ClassCastException.
     */
    public final List items;
    public final HistoryFavoritesActivity activity;

    public HistoryAdapter(List items, HistoryFavoritesActivity activity) {
        this.items = items;
        this.activity = activity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_browser, parent, false);
        // An empty anonymous holder is enough because the text views are looked up again on every
        // bind instead of being cached.
        return new RecyclerView.ViewHolder(view) {};
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        StringPair item = (StringPair) items.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText(item.title);
        ((TextView) holder.itemView.findViewById(R.id.tv_url)).setText(item.url);
        // A new listener is made on every bind, so a recycled row always opens the page it is
        // showing now.
        holder.itemView.setOnClickListener(new ItemClickListener(this, item, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
