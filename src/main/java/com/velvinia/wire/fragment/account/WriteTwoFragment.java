/*
 * Middle step of the flow: it shows the account name from the arguments and asks for a password.
 * Commit checks that the password is not empty and has at least 6 characters, then sends it to
 * AddCodeController.getAddCode. On result code 1, it opens WriteThreeFragment through
 * goForwordAndClose, passing userName and the result object's string form as "password".
 */
package com.velvinia.wire.fragment.account;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.velvinia.wire.control.AddCodeController;
import com.velvinia.wire.util.ToastUtil;
import com.pudding.resloader.ReflectResource;

public class WriteTwoFragment extends Fragment implements View.OnClickListener {
    //标题栏
    private RelativeLayout titleBar;
    //返回按钮
    private ImageView backButton;
    //内容布局
    private View rootView;
    private EditText passwordEdit;
    private TextView accountText, nextButton;
    /**
     * Comes from the "userName" argument that WriteFragment sets.
     */
    private String userName;
    /**
     * Holds the latest verification controller; each valid tap replaces it with a new one.
     */
    AddCodeController verifyTask;
    @Override
    public void onClick(View view) {
        if (view.getId() == backButton.getId()) {
            ((Sidebar$TransPluginActivity) getActivity()).goChildFragmentBack();
        } else if (view.getId() == nextButton.getId()) {
            String passWord = passwordEdit.getText().toString();
            // The empty check comes first, so an empty field gets its own message rather than the
            // length message.
            if (TextUtils.isEmpty(passWord)) {
                ToastUtil.show(ReflectResource.getInstance(getActivity()).getString("film_write_input_password"), getActivity());
                return;
            }
            int length = passWord.length();
            // For example, a 5-character password is rejected here and a 6-character one passes.
            if (length < 6) {
                ToastUtil.show(ReflectResource.getInstance(getActivity()).getString("film_write_input_password_length"), getActivity());
                return;
            }

            verifyTask = new AddCodeController(getContext());
            verifyTask.getAddCode(new ActionCallBack() {
                @Override
                public void onActionResult(int resultCode, Object obj) {
                    if(resultCode==1){
                        Fragment IDFragment = new WriteThreeFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("userName", userName);
                        // Requires a non-null result object on success; this string becomes the
                        // password that WriteThreeFragment sends.
                        bundle.putString("password", obj.toString());
                        IDFragment.setArguments(bundle);
                        ((Sidebar$TransPluginActivity) getActivity()).goForwordAndClose(IDFragment);
                    }
                }
            }, passWord);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (View) ReflectResource.getInstance(getActivity()).getLayoutView("film_fragment_write_two");
        // getArguments is dereferenced directly, so this fragment must be created with arguments.
        userName = getArguments().getString("userName");
        initViews();
        showAccount();
        return rootView;
    }

    private void showAccount() {
        // Shows the account label string, a colon and then the user name.
        accountText.setText(ReflectResource.getInstance(getActivity()).getString("film_write_account") + ":" + userName);
    }

    private void initViews() {
        backButton = (ImageView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_uppasswd_iv_account_main_uppassword_back");
        titleBar = (RelativeLayout) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_uppasswd_rlay_account_main_uppassword_titlebody");
        passwordEdit = (EditText) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_write_password");
        accountText = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_write_account");
        nextButton = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_frg_commit");
        //设置界面控件背景
        backButton.setBackgroundDrawable((Drawable) ReflectResource.getInstance(getContext()).getDrawable("film_background_user_center_back"));
        titleBar.setBackgroundDrawable((Drawable) ReflectResource.getInstance(getContext()).getDrawable("film_background_user_center_title"));
        backButton.setImageDrawable((Drawable) ReflectResource.getInstance(getContext()).getDrawable("film_ic_back"));
        // Both clicks go to onClick, which tells them apart by view id.
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

    }
}
