/*
 * Change-password screen. It builds its view and widgets from named resources loaded through
 * ReflectResource, routes the back and submit buttons to onClick, and sends the old and new
 * password to a ResetPasswordController. On submit the three inputs are checked in order, and only
 * the first message found is shown. When all checks pass, the submit button is disabled and a
 * loading dialog is shown; the shared resetCallback undoes both when the result arrives. A result
 * code of 1 shows a success toast and returns to the previous child screen, and any other code
 * shows the returned message.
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
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.control.ResetPasswordController;
import com.velvinia.wire.manager.DialogManager;
import com.velvinia.wire.util.ToastUtil;
import com.velvinia.wire.util.ValidatorUtils;
import com.pudding.resloader.ReflectResource;

/**
 * 修改密码界面
 */
public class AccountUpPasswordFragment extends Fragment implements View.OnClickListener {

    /**
     * Inflated layout, set in onCreateView and used as the parent for every widget lookup in
     * initViews.
     */
    private View rootView;

    private ImageView backButton; //返回按钮
    private TextView commitButton; //提交按钮
    private RelativeLayout titleLayout; //标题布局

    //提交 回调方法
    private ActionCallBack resetCallback;
    //密码重置控制类
    private ResetPasswordController passwordResetter;

    //旧密码输入视图、新密码输入视图、再次输入新密码
    private EditText confirmPasswordInput, oldPasswordInput, newPasswordInput;
    //旧密码和新密码、再次输入新密码布局
    private RelativeLayout oldPasswordLayout, newPasswordLayout, confirmPasswordLayout;


    /**
     * The steps run in this order because initListeners attaches handlers to widgets that
     * initViews looks up, and initViews needs rootView to be set already.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //xml 布局转换为View对象
        rootView = ReflectResource.getInstance(getActivity()).getLayoutView("film_fragment_account_uppassword");
        //初始化xml 布局的id对象
        initViews();
        //初始化事件监听
        initListeners();
        //初始化数据
        initData();
        return rootView;
    }


    /**
     * 初始化 数据
     */
    private void initData(){

    }

    /**
     * 初始化xml布局参数，增加样式
     */
    private void initViews() {
        // Each widget is found by its resource name inside rootView and cast to the type the
        // layout is expected to hold under that name.
        backButton = (ImageView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_uppasswd_iv_account_main_uppassword_back");
        titleLayout = (RelativeLayout) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_uppasswd_rlay_account_main_uppassword_titlebody");

        oldPasswordLayout = (RelativeLayout) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_uppasswd_rlay_account_main_uppassword_oldpasswordbody");
        oldPasswordInput = (EditText) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_uppasswd_et_account_main_uppassword_oldpassword");
        newPasswordLayout = (RelativeLayout) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_uppasswd_rlay_account_main_uppassword_newpasswordbody");
        newPasswordInput = (EditText) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_uppasswd_et_account_main_uppassword_newpassword");
        confirmPasswordLayout = (RelativeLayout) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_uppasswd_rlay_account_main_uppassword_new2passwordbody");
        confirmPasswordInput = (EditText) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_uppasswd_et_account_main_uppassword_new2password");
        commitButton = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_uppasswd_tv_account_main_uppassword_commit");

        // Hints and drawables are also fetched by name, so renaming a resource means changing the
        // matching string here.
        oldPasswordInput.setHint(ReflectResource.getInstance(getActivity()).getString("film_layout_account_reset_passwd_hint"));
        newPasswordInput.setHint(ReflectResource.getInstance(getActivity()).getString("film_layout_account_reset_passwd_new_hint"));
        confirmPasswordInput.setHint(ReflectResource.getInstance(getActivity()).getString("film_layout_account_reset_passwd_twice_hint"));
        backButton.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("film_background_user_center_back"));
        titleLayout.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("film_background_user_center_title"));

        // All three input rows share one rounded, bordered background drawable.
        oldPasswordLayout.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("film_view_bg_radius_solid_ffffff_stroke_c2c2c2"));
        newPasswordLayout.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("film_view_bg_radius_solid_ffffff_stroke_c2c2c2"));
        confirmPasswordLayout.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("film_view_bg_radius_solid_ffffff_stroke_c2c2c2"));

        commitButton.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("film_background_login_button_nomal"));
        backButton.setImageDrawable(ReflectResource.getInstance(getContext()).getDrawable("film_ic_back"));
    }

    /**
     * 初始化事件监听
     */
    private void initListeners() {
        // Both buttons go to this fragment's onClick, which tells them apart by view id.
        backButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);

        //修改密码回调方法，结果封装
        resetCallback = new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object resultBody) {
                // Re-enables the button and closes the dialog before the result is examined,
                // undoing what the submit branch of onClick did, whatever the outcome.
                commitButton.setEnabled(true);
                DialogManager.getInstance().dismissLoading();
                //1 表示成功
                if(resultCode == 1){
                    // The fragment may have been detached while the request ran, so the toast and
                    // navigation happen only when an activity is still attached.
                    if (getActivity() != null) {
                        ToastUtil.showToast(ReflectResource.getInstance(getContext()).getString("film_java_fragment_reset_success"),getActivity());
                        ((Sidebar$TransPluginActivity)getActivity()).goChildFragmentBack();
                    }
                }else{
                    // On failure the body is expected to be the message text, so it is cast to
                    // String and shown as is.
                    ToastUtil.showToast((String) resultBody,getActivity());
                }
            }
        };
    }

    @Override
    public void onClick(View view) {
        /**
         * commitButton：提交按钮，校验输入参数，开启提交等待，构造控制类，执行调用，跳转
         * backButton:返回按钮，跳转到上一个界面
         */
        int viewId = view.getId();
        // Back returns to the host's previous child screen; the host must be a
        // Sidebar$TransPluginActivity for the cast to hold.
        if (viewId == backButton.getId()) {
            ((Sidebar$TransPluginActivity)getActivity()).goChildFragmentBack();

        } else if (viewId == commitButton.getId()) {
            String oldPassword = oldPasswordInput.getText().toString();
            String newPassword = newPasswordInput.getText().toString();
            String confirmnewPassword = confirmPasswordInput.getText().toString();

            ValidatorUtils.checkUserNameAlt(getActivity(),oldPassword);

            // Each check returns null when the value is accepted and a message otherwise; the
            // confirm check compares the second entry against the new password.
            String oldPasswordTips = ValidatorUtils.checkPassword(oldPassword,getContext());
            String newPasswordTips = ValidatorUtils.checkPassword(newPassword,getContext());
            String confirmNewPasswordTips = ValidatorUtils.checkNewPassword(newPassword,confirmnewPassword,getContext());

            // Messages are checked in field order and only the first is shown. For example, with a
            // bad old password and a mismatched confirmation, only the old-password message
            // appears.
            if(oldPasswordTips != null){
                ToastUtil.showToast(oldPasswordTips,getActivity());
                return;
            }
            if(newPasswordTips != null){
                ToastUtil.showToast(newPasswordTips,getActivity());
                return;
            }
            if(confirmNewPasswordTips != null){
                ToastUtil.showToast(confirmNewPasswordTips,getActivity());
                return;
            }
            // Disabled so a second tap cannot start another request before resetCallback
            // re-enables it.
            commitButton.setEnabled(false);
            DialogManager.getInstance().showLoadingDialog(getContext(), ReflectResource.getInstance(getContext()).getString("film_java_fragment_reset_ing"));
            // A new controller is made for each submit and given only the old and new password;
            // the confirmation serves only the check above.
            passwordResetter = new ResetPasswordController(getContext());
            passwordResetter.resetPassword(resetCallback,oldPassword,newPassword);
        }
    }

}
