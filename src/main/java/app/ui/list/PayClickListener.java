package app.ui.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A tap on a price card (or a pay channel row) selects it and redraws the list, so every row
 * updates its checked look.
 */
public final class PayClickListener implements View.OnClickListener {

	public final RecyclerView.Adapter<?> adapter;
	public final int position;
	public final int kind;

	public PayClickListener(RecyclerView.Adapter<?> adapter, int position, int kind) {
		this.adapter = adapter;
		this.position = position;
		this.kind = kind;
	}

	@Override public void onClick(View v) {
		if (adapter instanceof PayAdapter) ((PayAdapter) adapter).selectedPosition = position;
		else ((PayChannelAdapter) adapter).selectedPosition = position;
		adapter.notifyDataSetChanged();
	}
}
