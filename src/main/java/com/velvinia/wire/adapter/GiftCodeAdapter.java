/*
 * Shows the gifts already held. Each row shows the logo, the gift name, its etime value and its
 * key, plus a copy control. Tapping copy puts that row's key on the system clipboard and shows a
 * toast. Rows are inflated through ReflectResource and recycled through a GiftCodeHolder kept in
 * the view tag. setGifts replaces the list and redraws; a null list counts as empty.
 */
package com.velvinia.wire.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvinia.wire.base.ImageLoader2;
import com.velvinia.wire.bean.GameGift;
import com.velvinia.wire.util.ToastUtil;
import com.pudding.resloader.ReflectResource;

import java.util.List;

public class GiftCodeAdapter extends BaseAdapter {
	private List<GameGift> gifts;
	private Context context;

	public GiftCodeAdapter(Context context, List<GameGift> gifts) {
		super();
		this.context = context;
		this.gifts = gifts;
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
		GiftCodeHolder holder;
		// A null convertView means a new row: the six widgets are looked up once and cached in the
		// holder. A recycled row reuses the cached holder from its tag.
		if (convertView == null) {
			holder = new GiftCodeHolder();
			convertView = ReflectResource.getInstance(context).getLayoutView(
					"film_item_fragment_gift_my");
			holder.logoView = (ImageView) ReflectResource.getInstance(context)
					.getWidgetView(convertView,
							"film_itemgiftmy_iv_gift_main_my_logo");
			holder.nameView = (TextView) ReflectResource.getInstance(context)
					.getWidgetView(convertView,
							"film_itemgiftmy_tv_gift_main_my_name");
			holder.timeView = (TextView) ReflectResource.getInstance(context)
					.getWidgetView(convertView,
							"film_itemgiftmy_tv_gift_main_my_time");
			holder.codeLayout = (RelativeLayout) ReflectResource
					.getInstance(context)
					.getWidgetView(convertView,
							"film_itemgiftmy_rlay_gift_main_my_codebody");
			holder.codeView = (TextView) ReflectResource.getInstance(context)
					.getWidgetView(convertView,
							"film_itemgiftmy_tv_gift_main_my_code");
			holder.copyView = (TextView) ReflectResource.getInstance(context)
					.getWidgetView(convertView,
							"film_itemgiftmy_tv_gift_main_my_copy");
			convertView.setTag(holder);
		} else {
			holder = (GiftCodeHolder) convertView.getTag();
		}
		// Declared final so that the click listener created below can capture this row's gift.
		final GameGift gift = gifts.get(position);
		// The code box background is set on every bind, so recycled rows always show the same
		// frame.
		holder.codeLayout.setBackgroundDrawable(ReflectResource.getInstance(context).getDrawable("film_view_bg_radius_solid_ffffff_stroke_c2c2c2"));
		holder.nameView.setText(gift.getGift_name());
		holder.timeView.setText(gift.getGift_etime());
		holder.codeView.setText(gift.getGift_key());
		ImageLoader2
				.loadImage(context, gift.getPic(), holder.logoView);
		// A new listener is attached on every bind, replacing the one a recycled row carried. The
		// copy control therefore copies the key of the gift now at this position, not of the gift
		// the row showed before.
		holder.copyView.setOnClickListener(new View.OnClickListener() {

			// copies the gift code to the clipboard
			@Override
			public void onClick(View v) {
				ClipboardManager cmb = (ClipboardManager) context
						.getSystemService(Context.CLIPBOARD_SERVICE);
				// newPlainText takes a label and a text. "giftcode" is only the clip's label, and
				// the gift key is the text placed on the clipboard.
				ClipData data = ClipData
						.newPlainText("giftcode", gift.getGift_key());
				// If the clipboard service lookup gives null, nothing is copied and no toast is
				// shown.
				if (null != cmb) {
					cmb.setPrimaryClip(data);
					ToastUtil.showToast(ReflectResource.getInstance(
							context).getString(
							"film_java_adapter_gift_copy_success"),
							context);
				}

			}
		});
		return convertView;
	}

	/**
	 * Swaps the backing list and calls notifyDataSetChanged so the list view reloads rows from the
	 * new data.
	 */
	public void setGifts(List<GameGift> gifts) {
		this.gifts = gifts;
		notifyDataSetChanged();
	}

	class GiftCodeHolder {
		ImageView logoView;
		TextView nameView;
		TextView timeView;
		TextView codeView;
		TextView copyView;
		RelativeLayout codeLayout;

	}

}
