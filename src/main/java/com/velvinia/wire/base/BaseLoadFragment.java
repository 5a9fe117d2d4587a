/*
 * Base for fragments with a loading overlay. The subclass names a layout; onCreateView inflates it
 * by that name through ReflectResource and looks up the overlay and its hint text by fixed ids.
 * showLoading and hideLoading then toggle the overlay.
 */
package com.velvinia.wire.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pudding.resloader.ReflectResource;

public abstract class BaseLoadFragment extends Fragment {

	public View rootView;
	private LinearLayout loadingLayout;
	private TextView loadingText;
	public abstract String getLayoutName();

	/**
	 * Does nothing while the overlay is null, as it is before onCreateView; an empty msg keeps the
	 * hint text already shown.
	 */
	public void showLoading(String msg) {
		if (loadingLayout != null) {
			loadingLayout.setVisibility(View.VISIBLE);
			if (loadingText != null) {
				if (!TextUtils.isEmpty(msg)) {
					loadingText.setText(msg);
				}
			}
		}
	}
	public void hideLoading() {
		if (loadingLayout != null) {
			loadingLayout.setVisibility(View.GONE);
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		rootView = ReflectResource.getInstance(getActivity()).getLayoutView(getLayoutName());
		loadingLayout = (LinearLayout) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_common_id_loading");
		loadingText = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView,"film_common_id_loading_tv_hint");
		return rootView;
	}
}
