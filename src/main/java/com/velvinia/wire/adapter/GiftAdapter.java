/*
 * Shows a list of GameGift entries. Each row has a logo image, the gift name, its content text and
 * a get button. Rows come from a named layout via ReflectResource and are recycled through a
 * GiftHolder stored in the view tag, so the four widget lookups happen only when a row is first
 * created. setGifts swaps the list and asks the list view to redraw; a null list shows as empty.
 */
package com.velvinia.wire.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvinia.wire.base.ImageLoader2;
import com.velvinia.wire.bean.GameGift;
import com.pudding.resloader.ReflectResource;

import java.util.List;

public class GiftAdapter extends BaseAdapter {
	private List<GameGift> gifts;
	private Context context;

	public GiftAdapter(Context context, List<GameGift> gifts) {
		super();
		this.context = context;
		this.gifts = gifts;
	}

	public void setGifts(List<GameGift> gifts) {
		this.gifts = gifts;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return gifts != null ? gifts.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return gifts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GiftHolder holder;
		// A null convertView means a fresh row: inflate it, look up its widgets once and cache
		// them in the tag. A recycled row takes the holder back from its tag instead.
		if (convertView == null) {
			holder = new GiftHolder();
			convertView = ReflectResource.getInstance(context).getLayoutView(
					"film_item_fragment_gift");
			holder.logoView = (ImageView) ReflectResource.getInstance(context)
					.getWidgetView(convertView,
							"film_itemgift_iv_gift_main_info_logo");
			holder.nameView = (TextView) ReflectResource.getInstance(context)
					.getWidgetView(convertView,
							"film_itemgift_iv_gift_main_info_name");
			holder.detailView = (TextView) ReflectResource.getInstance(context)
					.getWidgetView(convertView,
							"film_itemgift_iv_gift_main_info_detail");
			holder.getButton = (TextView) ReflectResource.getInstance(context)
					.getWidgetView(convertView,
							"film_itemgift_iv_gift_main_info_get");
			convertView.setTag(holder);
		} else {
			holder = (GiftHolder) convertView.getTag();
		}
		GameGift gift = gifts.get(position);
		// The button background is set again on every bind, so a recycled row always ends up with
		// this drawable whatever it held before.
		holder.getButton.setBackgroundDrawable(ReflectResource.getInstance(context).getDrawable("film_background_login_button_nomal"));
		holder.nameView.setText(gift.getGift_name());
		holder.detailView.setText(gift.getGift_content());
		// ImageLoader2 is given the gift's pic value and the logo view on each bind, recycled rows
		// included, so the view is pointed at the current gift's image.
		ImageLoader2
				.loadImage(context, gift.getPic(), holder.logoView);
		return convertView;
	}

	class GiftHolder {
		ImageView logoView;
		TextView nameView;
		TextView detailView;
		TextView getButton;
	}
}
