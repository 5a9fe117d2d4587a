/*
 * Shows a fixed list of prebuilt FaqTableView pages in a ViewPager. instantiateItem attaches the
 * page at a position and returns that same view as its key, and destroyItem detaches it again. The
 * same views are added and removed repeatedly instead of being rebuilt.
 */
package com.velvinia.wire.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.velvinia.wire.widget.FaqTableView;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
	List<FaqTableView> pages;

	public ViewPagerAdapter(ArrayList<FaqTableView> pages) {
		super();
		this.pages = pages;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes by position rather than through object. Both refer to the same view, because
		// instantiateItem returns pages.get(position).
		container.removeView(pages.get(position));
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// The default, POSITION_UNCHANGED, keeps the attached pages in place when
		// notifyDataSetChanged is called.
		return super.getItemPosition(object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(pages.get(position));
		return pages.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
