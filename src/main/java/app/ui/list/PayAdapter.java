/*
 * Shows purchase plans as fixed-width cards in a RecyclerView, with one of them marked as
 * selected. onCreateViewHolder sizes each card from the screen width, the plan count, gridMode and
 * the view type that getItemViewType derives from the highlighted flag. onBindViewHolder fills the
 * texts, enlarges the numbers in the tag, and picks the checked state and background from
 * selectedPosition and highlighted. It then attaches a PayClickListener for the card's position.
 * gridMode must be set before cards are created, since a card's width is fixed when it is
 * inflated.
 */
package app.ui.list;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.CharacterStyle;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.model.PayItem;

import com.quavero.player.R;
import com.quavero.player.ui.PayActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PayAdapter extends RecyclerView.Adapter<PayItemViewHolder> {
	public final List<PayItem> items;
	public final PayActivity activity;
	/**
	 * Adapter position of the chosen plan; -1 matches no position, so no card is drawn as
	 * selected.
	 */
	public int selectedPosition = -1;
	public boolean gridMode = false;

	public PayAdapter(PayActivity context, ArrayList<PayItem> plans) {
		this.activity = context;
		this.items = plans;
	}

	@Override
	public PayItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_pay_item, parent, false);
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Usable width is the screen width less padding_big_x on both sides, minus the n-1 gaps of
		// padding_small_xx, e.g. 1080 - 2*40 = 1000, then 1000 - 2*10 = 980 for 3 cards.
		int parentWidth = metrics.widthPixels - activity.getResources().getDimensionPixelSize(R.dimen.padding_big_x) * 2;
		int itemMargin = activity.getResources().getDimensionPixelSize(R.dimen.padding_small_xx);
		int itemWidth = parentWidth - (items.size() - 1) * itemMargin;
		// The compound multiply truncates to int: for 980, list mode gives 323; grid mode gives a
		// highlighted card 372 (0.38) and the others 303 (0.31); a single plan keeps the full
		// width.
		if(gridMode) {
			if(viewType == 1) {
				if(items.size() >= 3)//如果3个及以上
					itemWidth *= 0.38;//手动设置宽度
				else if(items.size() == 2)//如果2个
					itemWidth *= 0.58;//手动设置宽度
			}
			else {
				if(items.size() >= 3)//如果3个及以上
					itemWidth *= 0.31;//手动设置宽度
				else if(items.size() == 2)//如果2个
					itemWidth *= 0.42;//手动设置宽度
			}
		}
		else {
			if(items.size() >= 3)//如果3个及以上
				itemWidth *= 0.33;//手动设置宽度
			else if(items.size() == 2)//如果2个
				itemWidth *= 0.5;//手动设置宽度
		}
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if(params == null) params = new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		else params.width = itemWidth;
		view.setLayoutParams(params);
		return new PayItemViewHolder(view);
	}

	/**
	 * Default pattern when a plan has none of its own; 1234.5 shows as ￥1,234.5, with at most two
	 * decimals.
	 */
	public final DecimalFormat priceFormat = new DecimalFormat("￥#,###.##");
	public final DecimalFormat originalPriceFormat = new DecimalFormat("原价：￥#,###.##");

	@Override
	public void onBindViewHolder(@NonNull PayItemViewHolder holder, int position) {
		final PayItem item = items.get(position);
		final String badge = item.badge;
		final Boolean highlighted = item.highlighted;
		final String tag = item.tag;
		final double price = item.price;
		// This local shadows the field, so the default formatter is reached as this.priceFormat.
		final String priceFormat = item.priceFormat;
		if(badge != null && !badge.isEmpty()) {
			holder.badge.setText(item.badge);
			holder.badge.setVisibility(View.VISIBLE);
		}
		else holder.badge.setVisibility(View.GONE);
		final CheckedTextView nameView = holder.nameView;
		final CheckedTextView tagView = holder.tagView;
		final CheckedTextView priceView = holder.priceView;
		final View container = holder.container;
		final CheckedTextView originalPriceView = holder.originalPriceView;
		nameView.setText(item.name);
		if(priceFormat != null) {
			DecimalFormat format = new DecimalFormat(priceFormat);
			priceView.setText(format.format(price));
		}
		else priceView.setText(this.priceFormat.format(price));
		tagView.setText(tag);
		int start, end;
		// 匹配数字的正则表达式
		Pattern pattern = Pattern.compile("(\\d+\\.?\\d*)"); // 匹配数字，可包括小数点

		// tag must be non-null, as the matcher and the SpannableString are built from it; each
		// digit run with an optional decimal part gets 1.5x size, e.g. 30 and 12.5 in "30 days,
		// 12.5 off".
		final Matcher matcher = pattern.matcher(tag);
		SpannableString spanable = new SpannableString(tag);
		while(matcher.find()) {
			start = matcher.start();
			end = matcher.end();
			CharacterStyle span;
			span = new RelativeSizeSpan(1.5f); // 字体大小为默认的1.5倍
			spanable.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		tagView.setText(spanable);
		Integer originalPrice = item.originalPrice;
		if(originalPrice != null) {
			originalPriceView.setText(originalPriceFormat.format(originalPrice));
			originalPriceView.setVisibility(View.VISIBLE);
		}
		else originalPriceView.setVisibility(View.GONE);
		holder.nameView.setChecked(selectedPosition == position);
		priceView.setChecked(selectedPosition == position);

		originalPriceView.setChecked(selectedPosition == position);
		tagView.setChecked(selectedPosition == position);

		// Selected and highlighted together pick among four backgrounds; highlighted is unboxed,
		// so it must be non-null.
		if(selectedPosition == position) {//如果和已选中的一样
			if(highlighted)
				container.setBackgroundResource(R.drawable.ic_bg_pay_item_selected);
			else
				container.setBackgroundResource(R.drawable.ic_bg_pay_item_selected_secondary);
		}
		else {
			if(highlighted)
				container.setBackgroundResource(R.drawable.ic_bg_pay_item_highlighted);
			else
				container.setBackgroundResource(R.drawable.ic_bg_pay_item);
		}
		holder.itemView.setOnClickListener(new PayClickListener(this, position, 3));
	}

	@Override
	public int getItemViewType(int position) {
		final PayItem item = items.get(position);
		return item.highlighted ? 1 : 0;
	}

	@Override
	public int getItemCount() {return items.size();}
}
