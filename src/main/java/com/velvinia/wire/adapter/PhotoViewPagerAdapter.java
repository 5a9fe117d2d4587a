/*
 * Pages through a list of image URLs. For each page the pager asks for, it creates a PhotoView,
 * calls its enable and enableRotate, and removes that view when the page is destroyed. The page
 * view itself is the key object handed to the pager, which is why isViewFromObject compares by
 * identity. Every page shares the single click listener passed to the constructor.
 */
package com.velvinia.wire.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.velvinia.wire.base.ImageLoader2;
import com.velvinia.wire.widget.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

public class PhotoViewPagerAdapter extends PagerAdapter {

	List<String> imageUrls;
	Context context;
	private View.OnClickListener clickListener;

	public PhotoViewPagerAdapter(ArrayList<String> imageUrls, Context context,
			View.OnClickListener clickListener) {
		super();
		this.imageUrls = imageUrls;
		this.context = context;
		this.clickListener = clickListener;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// object is the PhotoView that instantiateItem returned for this page, so removing it
		// detaches exactly that page.
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return imageUrls.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// PagerAdapter's default returns POSITION_UNCHANGED, so existing pages stay in place when
		// the data set changes.
		return super.getItemPosition(object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		PhotoView imageView = new PhotoView(context);
		imageView.enable();
		imageView.enableRotate();
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// Each call builds a new view and starts a new load for its URL; pages are never reused.
		ImageLoader2.loadImage(context, imageUrls.get(position), imageView);
		container.addView(imageView);
		imageView.setOnClickListener(clickListener);
		return imageView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
