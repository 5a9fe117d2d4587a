/*
 * Settings screen of the account area, with a back button, rows for editing the profile and
 * changing the password, and a label showing the SDK version. onCreateView reads the avatar url,
 * user name and user id from the arguments before initViews. onClick forwards those same three
 * values to WriteFragment. All navigation goes through the host activity's child-fragment methods.
 */
package com.velvinia.wire.fragment.account;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velvinia.wire.activity.Sidebar$TransPluginActivity;
import com.velvinia.wire.sdk.FilmGame;
import com.pudding.resloader.ReflectResource;

public class SettingFragment extends Fragment implements View.OnClickListener {
	private View rootView;

	private ImageView backButton;
	private RelativeLayout titleLayout;

	private TextView profileItem;
	private TextView passwordItem;
	private TextView serverNumText;

	private String avatarUrl;

	private String userName;

	private String userId;

	private void initViews() {
		backButton = (ImageView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_uppasswd_iv_account_main_uppassword_back");
		passwordItem = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_account_tv_account_main_pasd");
		profileItem = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_account_tv_account_main_write");
		serverNumText = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_account_tv_account_main_server_num");
		titleLayout = (RelativeLayout) ReflectResource.getInstance(getActivity()).getWidgetView(rootView,
				"film_uppasswd_rlay_account_main_uppassword_titlebody");

		backButton.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("film_background_user_center_back"));
		titleLayout.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("film_background_user_center_title"));
		backButton.setImageDrawable(ReflectResource.getInstance(getContext()).getDrawable("film_ic_back"));
		Drawable drawable = ReflectResource.getInstance(getContext()).getDrawable("film_ic_more");
		// setCompoundDrawables draws nothing useful unless bounds are set, so they are set to the
		// drawable's minimum size. The same Drawable instance is then shared by both rows.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		passwordItem.setCompoundDrawables(null, null, drawable, null);
		profileItem.setCompoundDrawables(null, null, drawable, null);

		serverNumText.setText(FilmGame.getSDKVersion());

		// These three registrations are what onClick's id comparisons rely on.
		backButton.setOnClickListener(this);
		passwordItem.setOnClickListener(this);
		profileItem.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Dispatch compares the clicked view's id with each field's id. A click from any other
		// view does nothing.
		if (view.getId() == profileItem.getId()) {
			WriteFragment writeFrag = new WriteFragment();
			Bundle bundle = new Bundle();
			// These keys match the ones read in onCreateView, so the values pass through
			// unchanged.
			bundle.putString("avatarPicture", avatarUrl);
			bundle.putString("userName", userName);
			bundle.putString("userID", userId);
			writeFrag.setArguments(bundle);
			((Sidebar$TransPluginActivity) getActivity()).goChildFragmentForword(writeFrag);
		} else if (view.getId() == passwordItem.getId()) {
			AccountUpPasswordFragment upPasswordFrag = new AccountUpPasswordFragment();
			((Sidebar$TransPluginActivity) getActivity()).goChildFragmentForword(upPasswordFrag);
		} else if (view.getId() == backButton.getId()) {
			((Sidebar$TransPluginActivity) getActivity()).goChildFragmentBack();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = ReflectResource.getInstance(getActivity()).getLayoutView("film_fragment_setting");

		// getArguments() must return a bundle here, so the creator has to set one. A missing key
		// just yields a null value.
		avatarUrl = getArguments().getString("avatarPicture");
		userName = getArguments().getString("userName");
		userId = getArguments().getString("userID");

		initViews();
		return rootView;
	}
}
