/*
 * Real-name verification screen. It loads its layout and widgets by resource name, prefills the
 * name and a masked identity number from the current session user, and submits the name and number
 * to an IdentityVerifier. The masked number shown in the field is not sent: if the field still
 * contains the mask marker at submit, the stored full number takes its place. A result code of 1
 * asks any registered refreshable view to refresh, shows a success toast and returns to the
 * previous child screen; other codes show the returned message.
 */
package com.velvinia.wire.fragment.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velvinia.wire.activity.Sidebar$TransPluginActivity;
import com.velvinia.wire.bean.UserInfo;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.control.IdentityVerifier;
import com.velvinia.wire.database.SessionStore;
import com.velvinia.wire.manager.AppManager;
import com.velvinia.wire.util.ToastUtil;
import com.velvinia.wire.util.ValidatorUtils;
import com.pudding.resloader.ReflectResource;

/**
 * 实名认证界面
 */
public class AccountVerifyFragment extends Fragment implements View.OnClickListener {

    private View rootView;

    private ImageView backButton; //返回按钮
    private TextView commitButton; //提交按钮
    private RelativeLayout titleLayout;
    private RelativeLayout nameLayout, idCardLayout;
    private EditText nameInput, idCardInput;

    /**
     * Full identity number from the session, kept because the field displays only a masked form;
     * it stays null when nothing was prefilled.
     */
    private String idCardReal = null;
    /**
     * Marker placed in the middle of the masked number; onClick recognises a prefilled value by
     * finding this marker in the field text.
     */
    private String passwordHintText = "(๑˙ー˙๑)";

    //身份验证控制类
    private IdentityVerifier identityVerifier;
    //身份验证回调方法
    private ActionCallBack verifyCallback;

    /**
     * initData runs last because it writes into the inputs that initViews looks up.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //xml布局转换为View对象
        rootView = ReflectResource.getInstance(getActivity()).getLayoutView("film_fragment_account_verify");
        //初始化xml布局对象
        initViews();
        //初始化事件监听
        initListeners();
        //初始化数据
        initData();
        return rootView;
    }

    /**
     * 初始化数据
     */
    private void initData(){
        UserInfo userInfo = SessionStore.getCurrentUser();

        // Only numbers longer than 15 characters are prefilled, which also keeps the substring
        // calls below in range.
        if(userInfo.getVerifiedData() != null && userInfo.getVerifiedData().getIdentityCard().length() > 15){
            nameInput.setText(userInfo.getVerifiedData().getRealName());
            idCardReal = userInfo.getVerifiedData().getIdentityCard();
            // Keeps the first 6 and last 4 characters around the marker. For an 18-character
            // number that is characters 0-5, then the marker, then characters 14-17.
            idCardInput.setText(idCardReal.substring(0,6) + passwordHintText + idCardReal.substring(idCardReal.length()-4,idCardReal.length()));
        }
    }

    /**
     * 实例化xml布局对象
     */
    private void initViews() {
        backButton = (ImageView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_verify_iv_account_main_verify_back");
        titleLayout = (RelativeLayout) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_verify_rlay_account_main_verify_titlebody");

        nameLayout = (RelativeLayout) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_verify_rlay_account_main_verify_namebody");
        idCardLayout = (RelativeLayout) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_verify_rlay_account_main_verify_numbody");
        nameInput = (EditText) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_verify_et_account_main_verify_name");
        idCardInput = (EditText) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_verify_et_account_main_verify_num");

        commitButton = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_verify_tv_account_main_verify_commit");

        nameInput.setHint(ReflectResource.getInstance(getActivity()).getString("film_layout_account_verify_name_hint"));
        idCardInput.setHint(ReflectResource.getInstance(getActivity()).getString("film_layout_account_verify_idcard_hint"));

        backButton.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("film_background_user_center_back"));
        titleLayout.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("film_background_user_center_title"));

        //输入框背景
        nameLayout.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("film_view_bg_radius_solid_ffffff_stroke_c2c2c2"));
        idCardLayout.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("film_view_bg_radius_solid_ffffff_stroke_c2c2c2"));

        commitButton.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("film_background_login_button_nomal"));
        backButton.setImageDrawable(ReflectResource.getInstance(getContext()).getDrawable("film_ic_back"));
    }

    /**
     * 初始化事件监听
     */
    private void initListeners() {
        backButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);

        //回调方法
        verifyCallback = new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object resultBody) {
                //1 表示成功
                if (resultCode == 1) {
                    // Lets another registered view refresh after verification succeeds; skipped
                    // when none is registered.
                    if(AppManager.getInstance().getRefreshable() != null){
                        AppManager.getInstance().getRefreshable().refreshView(null);
                    }
                    // The toast and navigation happen only while the fragment is still attached to
                    // an activity.
                    if (getActivity() != null) {
                        ToastUtil.showToast(ReflectResource.getInstance(getContext()).getString("film_java_fragment_verify_success"), getActivity());
                        ((Sidebar$TransPluginActivity) getActivity()).goChildFragmentBack();
                    }
                } else {
                    // On failure the body is expected to be the message text and is cast to
                    // String.
                    ToastUtil.showToast((String) resultBody, getActivity());
                }
            }
        };
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == backButton.getId()) {
            ((Sidebar$TransPluginActivity) getActivity()).goChildFragmentBack();

        } else if (viewId == commitButton.getId()) {
            String name = nameInput.getText().toString();
            String number = idCardInput.getText().toString();

            // Any text still containing the marker is replaced with the full stored number, even
            // if the user edited the characters around it.
            if(number.contains(passwordHintText)){
                number = idCardReal;
            }

            // The name is checked first, then the number must contain something other than spaces;
            // the first failure shows its message and stops.
            if(!ValidatorUtils.isValidNickname(name)){
                ToastUtil.showToast(ReflectResource.getInstance(getContext()).getString("film_java_fragment_verify_name"), getActivity());
                return;
            }

            if (!ValidatorUtils.isNotBlankIgnoringSpaces(number)) {
                ToastUtil.showToast(ReflectResource.getInstance(getContext()).getString("film_java_fragment_verify_idcard"), getActivity());
                return;
            }

            // A new verifier is created for each submit and reports through the shared
            // verifyCallback.
            identityVerifier = new IdentityVerifier(getContext());

            identityVerifier.verify(verifyCallback, name, number);
        }
    }
}
