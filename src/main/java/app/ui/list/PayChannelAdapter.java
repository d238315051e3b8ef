/*
 * Lists pay channels as rows with an icon, a name and a check mark. A tap goes through
 * PayClickListener, which stores the position in selectedPosition and redraws every row, so at
 * most one row shows the filled check.
 */
package app.ui.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.model.IntegerHolder;

import com.quavero.player.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Pay channel rows. Each item's code is the channel code: 1 and 2 are Alipay (app, H5), 3 and 4
 * WeChat (app, H5). -1 in selectedPosition means no channel is selected; a tap selects the row.
 */
public final class PayChannelAdapter extends RecyclerView.Adapter<PayChannelAdapter.ChannelViewHolder> {
	public final List<IntegerHolder> items;
	/**
	 * Starts at -1, which matches no position, so every row shows the empty circle until the first
	 * tap.
	 */
	public int selectedPosition = -1;

	public PayChannelAdapter(ArrayList<IntegerHolder> channels) {
		this.items = channels;
	}

	@Override
	public ChannelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pay_channels, parent, false);
		return new ChannelViewHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull ChannelViewHolder holder, int position) {
		IntegerHolder item = items.get(position);
		// Codes 1 and 2 share the first icon and label. Any other code, not only 3 or 4, gets the
		// second.
		if(item.code == 1 || item.code == 2) {
			holder.icon.setImageResource(R.drawable.ic_pay_alipay);
			holder.name.setText("支付宝支付");
		}
		else {
			holder.icon.setImageResource(R.drawable.ic_pay_weixin);
			holder.name.setText("微信支付");
		}
		// Each bind sets the check image both ways, so a recycled row never keeps the checked look
		// of the row it showed before.
		holder.check.setImageResource(selectedPosition == position ? R.drawable.baseline_check_circle_24 : R.drawable.outline_brightness_1_24);
		holder.itemView.setOnClickListener(new PayClickListener(this, position, 4));
	}

	@Override
	public int getItemCount() {return items.size();}

	/**
	 * Looks up the three views once per inflated row, so binds don't call findViewById.
	 */
	public static final class ChannelViewHolder extends RecyclerView.ViewHolder {
		public final ImageView icon, check;
		public final TextView name;

		public ChannelViewHolder(@NonNull View view) {
			super(view);
			icon = view.findViewById(R.id.img_channel_icon);
			name = view.findViewById(R.id.txt_channel_name);
			check = view.findViewById(R.id.img_channel_check);
		}
	}
}
