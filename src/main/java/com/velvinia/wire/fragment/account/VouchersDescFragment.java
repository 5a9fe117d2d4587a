/*
 * Static screen that shows a fixed voucher description text under a title bar whose back button
 * returns to the previous child fragment.
 */
package com.velvinia.wire.fragment.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velvinia.wire.activity.Sidebar$TransPluginActivity;
import com.pudding.resloader.ReflectResource;

/**
 * 代金券描述fragment
 */
public class VouchersDescFragment extends Fragment {
	private View rootView;

	private TextView descText;

	private View titleBar;
	private ImageView backButton;
	private TextView titleText;
	private ImageView rightButton;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    // The title bar is looked up first, and its back, title and right-icon views are then
	    // found inside it rather than in the root view.
	    rootView = ReflectResource.getInstance(getActivity()).getLayoutView("film_fragment_vouchers_desc");

		descText = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_voucherdesc_tv_voucher_desc");

		titleBar = ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_voucherdesc_title_bar_float");
		backButton = (ImageView) ReflectResource.getInstance(getActivity()).getWidgetView(titleBar, "film_fragment_title_iv_back");
		titleText = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(titleBar, "film_fragment_title_tv_title");
		rightButton = (ImageView) ReflectResource.getInstance(getActivity()).getWidgetView(titleBar, "film_fragment_title_iv_right_icon");

		// The description comes entirely from a string resource, with no arguments or loading.
		descText.setText(ReflectResource.getInstance(getActivity()).getString("film_vou_desc"));
		titleBar.setBackgroundDrawable(ReflectResource.getInstance(getActivity()).getDrawable("film_background_user_center_title"));
		backButton.setImageDrawable(ReflectResource.getInstance(getActivity()).getDrawable("film_ic_back"));
		titleText.setText(ReflectResource.getInstance(getContext()).getString("film_java_fragment_voucher_title"));
		backButton.setVisibility(View.VISIBLE);
		titleText.setVisibility(View.VISIBLE);
		// Only the back button and title are used, so the right icon is hidden.
		rightButton.setVisibility(View.GONE);

		// Going back is delegated to the host activity, which must be a
		// Sidebar$TransPluginActivity for this cast to succeed.
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((Sidebar$TransPluginActivity)getActivity()).goChildFragmentBack();
			}
		});

		return rootView;
	}
}
