/*
 * Agreement screen that shows its layout with a styled title row and a back button returning to
 * the previous child screen of the host Sidebar$TransPluginActivity.
 */
package com.velvinia.wire.fragment.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.velvinia.wire.activity.Sidebar$TransPluginActivity;
import com.pudding.resloader.ReflectResource;

/**
 * 协议界面
 */
public class AgreementFragment extends Fragment implements View.OnClickListener {

    private View rootView;

    private ImageView backButton; //返回按钮
    private RelativeLayout titleLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //xml协议界面转化为View对象
        rootView = ReflectResource.getInstance(getActivity()).getLayoutView("film_fragment_agreement");
        //初始化xml布局参数对象，并增加样式
        initViews();

        return rootView;
    }

    /**
     * 初始化xml布局参数，增加样式
     */
    private void initViews() {
        // The agreement layout uses the same widget names as the change-password layout, so its
        // back button and title row must carry these names.
        backButton = (ImageView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_uppasswd_iv_account_main_uppassword_back");
        titleLayout = (RelativeLayout) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_uppasswd_rlay_account_main_uppassword_titlebody");

        backButton.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("film_background_user_center_back"));
        titleLayout.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("film_background_user_center_title"));
        backButton.setImageDrawable(ReflectResource.getInstance(getContext()).getDrawable("film_ic_back"));

        // The click listener is set here because this screen has no separate listener setup step.
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Only the back button is registered with this listener, so it is the one view handled.
        if (viewId == backButton.getId()) {
            ((Sidebar$TransPluginActivity) getActivity()).goChildFragmentBack();
        }
    }
}
