package app.ui.list;

import android.view.View;

/**
 * A tap on a price card selects that card and redraws the list, so every card updates its
 * checked look.
 */
public final class PayClickListener implements View.OnClickListener {

	public final PayAdapter adapter;
	public final int position;
	public final int kind;

	public PayClickListener(PayAdapter adapter, int position, int kind) {
		this.adapter = adapter;
		this.position = position;
		this.kind = kind;
	}

	@Override public void onClick(View v) {
		adapter.selectedPosition = position;
		adapter.notifyDataSetChanged();
	}
}
