/*
 * Fills a grid of payment methods. Each cell shows an icon loaded from the method's pay_img value,
 * its pay name, and a selection mark driven by its isSelect value. Cells are inflated through
 * ReflectResource and recycled via a PayMethodHolder in the view tag. setPayMethods replaces the
 * list without notifying, so the grid shows the new data only after it is refreshed.
 */
package com.velvinia.wire.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvinia.wire.base.ImageLoader2;
import com.velvinia.wire.bean.PayMethodList;
import com.pudding.resloader.ReflectResource;

import java.util.ArrayList;

public class PayMethodAdapter extends BaseAdapter {

	ArrayList<PayMethodList> payMethods;
	Context context;

	public PayMethodAdapter(Context context, ArrayList<PayMethodList> payMethods) {
		super();
		this.context = context;
		this.payMethods = payMethods;
	}

	public void setPayMethods(ArrayList<PayMethodList> payMethods) {
		// No notifyDataSetChanged here, unlike the other list setters, so the caller must refresh
		// the grid after replacing the list.
		this.payMethods = payMethods;
	}

	@Override
	public int getCount() {
		return payMethods == null ? 0 : payMethods.size();
	}

	@Override
	public Object getItem(int position) {
		return payMethods.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PayMethodHolder holder;
		// A new cell looks up its three widgets once and caches them in the tag. A recycled cell
		// reuses that holder.
		if (convertView == null) {
			holder = new PayMethodHolder();
			convertView = ReflectResource
					.getInstance(context)
					.getLayoutView(
							"film_item_activity_paycenter_grid");
			holder.iconView = (ImageView) ReflectResource
					.getInstance(context)
					.getWidgetView(convertView,
							"film_payitem_img_pay_type");
			holder.nameView = (TextView) ReflectResource
					.getInstance(context)
					.getWidgetView(convertView,
							"film_payitem_tv_pay_name");
			holder.selectView = (ImageView) ReflectResource
					.getInstance(context)
					.getWidgetView(convertView,
							"film_payitem_iv_pay_select");
			convertView.setTag(holder);
		} else {
			holder = (PayMethodHolder) convertView.getTag();
		}
		ImageLoader2.loadImage(context,
				payMethods.get(position).getPay_img(), holder.iconView);
		holder.nameView.setText(payMethods.get(position).getPay_name());
		// Any isSelect above 0 shows the mark, and 0 or below hides it with GONE so it takes no
		// space. For example, 1 shows the mark and 0 hides it.
		holder.selectView.setVisibility(payMethods.get(position)
				.getIsSelect() > 0 ? View.VISIBLE : View.GONE);

		return convertView;
	}

	class PayMethodHolder {
		ImageView iconView;
		TextView nameView;
		ImageView selectView;
	}

}
