/*
 * Holds the views of one plan card, looked up once by id so binding does not search the tree
 * again, and marks the original price with a strike-through.
 */
package app.ui.list;

import android.graphics.Paint;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quavero.player.R;

public final class PayItemViewHolder extends RecyclerView.ViewHolder {
	public final CheckedTextView nameView, tagView, priceView, originalPriceView;
	public final TextView badge;
	public final View container;

	public PayItemViewHolder(@NonNull View view) {
		super(view);
		container = view.findViewById(R.id.fl_pay_container);
		badge = view.findViewById(R.id.tv_badge);
		nameView = view.findViewById(R.id.ctv_title);
		priceView = view.findViewById(R.id.ctv_price);
		tagView = view.findViewById(R.id.ctv_tag);
		originalPriceView = view.findViewById(R.id.ctv_original_price);
		// The flag is OR-ed in so the paint's existing flags are kept.
		originalPriceView.setPaintFlags(originalPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
	}
}
