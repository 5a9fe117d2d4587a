/*
 * Shows one message's full content. The bean given to the constructor, or read back from the
 * arguments after re-creation, supplies the id for a MessageInfoController request. detailCallback
 * then writes the returned content into contentView, and the back button returns through the
 * hosting Sidebar$TransPluginActivity.
 */
package com.velvinia.wire.fragment.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velvinia.wire.activity.Sidebar$TransPluginActivity;
import com.velvinia.wire.bean.MessageInfoBean;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.control.MessageInfoController;
import com.pudding.resloader.ReflectResource;

public class MessageInfoFragment extends Fragment implements View.OnClickListener {
	private View rootView;
	private MessageInfoBean messageBean;
	private ActionCallBack detailCallback;
	private MessageInfoController detailTask;
	private TextView contentView;
	private RelativeLayout titleBar;
	private ImageView backButton;
	private static final String KEY_MESSAGE_BEAN = "KEY_MESSAGE_BEAN";

	/** For the system's re-creation of the page; the bean is then read back from the arguments. */
	public MessageInfoFragment() {
	}

	/**
	 * The bean is kept both in the field and in the arguments Bundle, so it is still available
	 * when the page is rebuilt through the no-argument constructor.
	 */
	public MessageInfoFragment(MessageInfoBean bean) {
		messageBean = bean;
		Bundle args = new Bundle();
		args.putSerializable(KEY_MESSAGE_BEAN, bean);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// After re-creation the field is null and the bean comes from the arguments.
		// getArguments() must then be non-null and hold KEY_MESSAGE_BEAN, or loadDetail fails on a
		// null bean.
		if (messageBean == null) messageBean = (MessageInfoBean) getArguments().getSerializable(KEY_MESSAGE_BEAN);
		rootView = ReflectResource.getInstance(getActivity()).getLayoutView("film_fragment_message_info");

		initViews();
		
		// bindListeners must run before loadDetail, because the request is handed detailCallback,
		// which would otherwise still be null.
		bindListeners();
		
		loadDetail();
		return rootView;
	}

	private void loadDetail() {
		detailTask = new MessageInfoController(getContext());
		detailTask.requestMessageInfo(messageBean.getId(), detailCallback);
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		detailCallback = new ActionCallBack() {

			@Override
			public void onActionResult(int resultCode, Object message) {
				// On success, message must be a MessageInfoBean whose content fills the text view.
				// Any other result code leaves contentView unchanged.
				if (resultCode == 1) {
					MessageInfoBean bean = (MessageInfoBean) message;
					contentView.setText(bean.getContent());
				}
			}

		};
	}

	private void initViews() {
		titleBar = (RelativeLayout) ReflectResource.getInstance(getActivity())
				.getWidgetView(rootView, "film_msginfo_rlay_message_main_info_titlebody");
		backButton = (ImageView) ReflectResource.getInstance(getActivity())
				.getWidgetView(rootView, "film_msginfo_iv_message_main_info_back");
		contentView = (TextView) ReflectResource.getInstance(getActivity())
				.getWidgetView(rootView, "film_msginfo_tv_message_main_info_content");
		
		backButton.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("film_background_user_center_back"));
		titleBar.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("film_background_user_center_title"));
		backButton.setImageDrawable(ReflectResource.getInstance(getContext()).getDrawable("film_ic_back"));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == backButton.getId()) {
			((Sidebar$TransPluginActivity) getActivity()).goChildFragmentBack();
		}
	}

}
