/*
 * Runs phone-number registration: the user picks an area code from a popup list fetched when the
 * dialog is created, requests a verification code, accepts the agreement, and submits phone, code
 * and area code. onCreate has to call initViews before bindListeners and loadAreaList, because
 * both use the list view and popup view that initViews looks up. Each code or register request
 * replaces its controller after cancelling the previous task, and dismiss cancels both.
 * submitRegister stores the phone and stripped area code in savedPhone and savedAreaCode.
 * registerCallback reads them on success and hands them to the password dialog.
 */
package com.velvinia.wire.dialog.beforelogin;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velvinia.wire.adapter.AreaCodeAdapter;
import com.velvinia.wire.base.BaseDialog3;
import com.velvinia.wire.bean.AreaListInfo;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.control.AreaCodeController2;
import com.velvinia.wire.control.PhoneCodeController;
import com.velvinia.wire.control.PhoneCodeController2;
import com.velvinia.wire.database.SessionStore;
import com.velvinia.wire.manager.DialogManager;
import com.velvinia.wire.util.DensityUtil;
import com.velvinia.wire.util.LanguageUtil;
import com.velvinia.wire.util.PreferenceUtil;
import com.velvinia.wire.util.ToastUtil;
import com.velvinia.wire.widget.TimeTextView;
import com.pudding.log.Logger;
import com.pudding.resloader.ReflectResource;

import java.util.ArrayList;

/**
 * 注册窗
 */
public class RegisterByPhoneDialog extends BaseDialog3 implements View.OnClickListener {

    /**
     * Inflated layout that every widget lookup in initViews searches by resource name.
     */
    private View rootView;

    private ImageView backIcon;
    private TextView areaCodeText;
    private ImageView areaCodeIcon;
    private LinearLayout loginLayout;
    private EditText phoneEdit;
    private ImageView deleteAccountIcon;

    private EditText phoneCodeEdit;
    private TimeTextView sendCodeView;

    private CheckBox agreeCheckBox;
    private TextView agreementText;

    private TextView registerText;
    private Button sendCodeButton;

    /**
     * Created lazily on the first showAreaPopup and reused after that, so its width is fixed by
     * the layout width at first display.
     */
    private PopupWindow areaPopup;
    private ListView areaListView;
    /**
     * Stays null until the area list request succeeds, so showAreaPopup checks it before
     * refreshing.
     */
    private AreaCodeAdapter areaAdapter;

    /**
     * Replaced on every code request; dismiss and the next request cancel the current one.
     */
    private PhoneCodeController2 phoneCodeControl;
    /**
     * Sends the final phone, code and area code; replaced on every submit.
     */
    private PhoneCodeController registerControl;
    private AreaCodeController2 areaListControl;

    /**
     * Built in initCallbacks and shared by every code request, so all requests reset the same
     * countdown view.
     */
    private ActionCallBack codeCallback;
    private ActionCallBack registerCallback;

    //请求获取区域代码的集合
    private ArrayList<AreaListInfo> areaList;

    public RegisterByPhoneDialog(Context context) {
        super(context);
    }

    /**
     * Closes the dialog first, then cancels whichever code or register task is still pending.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (phoneCodeControl != null) {
            phoneCodeControl.cancelTask();
        }
        if (registerControl != null) {
            registerControl.cancelTask();
        }
    }

    /**
     * Picks the action by comparing the clicked view's id with each bound widget; the area code
     * text and its icon both open the same popup.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == backIcon.getId()) {
            DialogManager.getInstance().dismissRegisterByPhone();
            // Going back here reopens login prefilled from the stored account. The "return to login" branch below
            // does not.
            SessionStore.autoLogin(mContext);
        } else if (view.getId() == areaCodeText.getId() || view.getId() == areaCodeIcon.getId()) {
            showAreaPopup();
        } else if (view.getId() == deleteAccountIcon.getId()) {
            // Clears only the phone number; the chosen area code and the typed code stay.
            phoneEdit.setText("");
        } else if (view.getId() == sendCodeView.getId()) {
            requestPhoneCode();
        } else if (view.getId() == agreementText.getId()) {
            //协议dialog
            DialogManager.getInstance().showAgreementDialog(mContext, 1, new ActionCallBack() {
                @Override
                public void onActionResult(int status, Object datas) {
                    // Status 1 ticks the box, but the change still goes through the checked-change
                    // listener, which unticks it again while the stored agreement flag is false.
                    if (status == 1) {
                        agreeCheckBox.setChecked(true);
                    }
                }
            });
        } else if (view.getId() == sendCodeButton.getId()) {
            submitRegister();
        } else if (view.getId() == registerText.getId()) {
            //返回登录按钮
            DialogManager.getInstance().dismissRegisterByPhone();
            // Opens the login dialog with empty strings rather than stored credentials, unlike the
            // back icon path.
            DialogManager.getInstance().showLoginDialog(mContext, "", "", null);
        }
    }

    /**
     * Inflates the layout, resets the agreement flag, then wires views, callbacks and listeners in
     * that order before requesting the area list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = ReflectResource.getInstance(mContext).getLayoutView("film_dialog_reg_by_phone");
        setContentView(rootView);

        // Each new dialog starts with the agreement flag false, so the checkbox cannot stay ticked
        // until that preference becomes true.
        PreferenceUtil.getInstance(mContext).putBoolean("argee_register_flag", false);

        initViews();
        initCallbacks();
        bindListeners();
        loadAreaList();
    }

    /**
     * Requests the area code list asynchronously; only status 1 stores the list and attaches a new
     * adapter, so on failure areaList and areaAdapter keep their earlier values.
     */
    private void loadAreaList() {
        areaListControl = new AreaCodeController2(mContext);
        //请求区号列表，成功回调
        areaListControl.getAreaCodeList(new ActionCallBack() {
            @Override
            public void onActionResult(int status, Object datas) {
                if (status == 1) {
                    // The payload is cast unchecked; the same list object backs the adapter and
                    // the item-click lookup, which keeps positions aligned.
                    areaList = (ArrayList<AreaListInfo>) datas;
                    for (AreaListInfo info : areaList) {
                        Logger.i(info.getCname() + ":" + info.getEname() + ":" + info.getAreanum());
                    }
                    areaAdapter = new AreaCodeAdapter(mContext, areaList);
                    areaListView.setAdapter(areaAdapter);
                    areaAdapter.setAreas(areaList);
                }
            }
        });
    }

    /**
     * 请求手机验证码
     */
    private void requestPhoneCode() {
        // Validates the phone first, then the area code, and shows a toast and stops at the first
        // empty field.
        String account = phoneEdit.getText().toString();
        String areaCode = areaCodeText.getText().toString();
        if (TextUtils.isEmpty(account)) {
            ToastUtil.showToast(ReflectResource.getInstance(mContext).getString("film_java_hint_phone_error"), mContext);
            return;
        }
        if (TextUtils.isEmpty(areaCode)) {
            ToastUtil.showToast(ReflectResource.getInstance(mContext).getString("film_java_hint_areacode_error"), mContext);
            return;
        }

        // Strips the plus sign before sending, e.g. "+86" becomes "86"; replace removes every "+"
        // in the text, not just the leading one.
        if (areaCode.startsWith("+")) {
            areaCode = areaCode.replace("+", "");
        }
        // Cancels any earlier code request so only the newest one can drive the countdown.
        if (phoneCodeControl != null) {
            phoneCodeControl.cancelTask();
        }
        // Starts the countdown before the request returns; codeCallback stops it if the request
        // fails.
        sendCodeView.starRun();

        phoneCodeControl = new PhoneCodeController2(mContext);
        phoneCodeControl.requestPhoneCode(account, areaCode, codeCallback);
    }

    private void initCallbacks() {
        // Only non-1 statuses stop the countdown so the user can ask again at once; on success the
        // timer keeps running.
        codeCallback = new ActionCallBack() {
            @Override
            public void onActionResult(int status, Object datas) {
                if (status != 1) {
                    sendCodeView.stopRun();
                }
            }
        };

        registerCallback = new ActionCallBack() {
            @Override
            public void onActionResult(int status, Object datas) {
                // Re-enables the submit button whatever the outcome, undoing the setEnabled(false)
                // in submitRegister.
                sendCodeButton.setEnabled(true);
                if (status == 1) {
                    DialogManager.getInstance().dismissRegisterByPhone();
                    // Passes the values captured at submit time, with the plus already stripped,
                    // so edits made while the request was pending have no effect.
                    DialogManager.getInstance().showPhoneRegisterPasswordDialog(mContext, savedPhone, savedAreaCode);
                }
            }
        };
    }

    /**
     * Looks up every widget by its resource name through ReflectResource, sets hints and the
     * send-code label, and leaves the checkbox unticked.
     */
    private void initViews() {
        backIcon = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(rootView, "film_iv_back");
        areaCodeText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(rootView, "film_user_quhao_as_phone");
        areaCodeIcon = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(rootView, "film_user_quhao_icon_as_phone");
        loginLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(rootView, "film_rl_login_as_phone");
        phoneEdit = (EditText) ReflectResource.getInstance(mContext).getWidgetView(rootView, "film_loginaccount_as_phone");
        deleteAccountIcon = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(rootView, "film_btn_delete_account_as_phone");
        phoneCodeEdit = (EditText) ReflectResource.getInstance(mContext).getWidgetView(rootView, "film_et_phone_code");
        sendCodeView = (TimeTextView) ReflectResource.getInstance(mContext).getWidgetView(rootView, "film_getPhoneCode");
        sendCodeView.setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("film_background_login_button_nomal"));
        sendCodeView.setText(ReflectResource.getInstance(mContext).getString("film_layout_reg_email_getcode_lable"));
        agreeCheckBox = (CheckBox) ReflectResource.getInstance(mContext).getWidgetView(rootView, "film_cb_regist_phone");
        agreementText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(rootView, "film_tv_agreement_text");
        registerText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(rootView, "film_tv_regist_normal");
        sendCodeButton = (Button) ReflectResource.getInstance(mContext).getWidgetView(rootView, "film_sendPhoneCode");

        phoneEdit.setHint(ReflectResource.getInstance(mContext).getString("film_layout_hint_input_phone"));
        phoneCodeEdit.setHint(ReflectResource.getInstance(mContext).getString("film_layout_hint_input_phone_code"));
        agreeCheckBox.setChecked(false);

        // The popup content is inflated here, not in showAreaPopup, because bindListeners attaches
        // the item listener to its list view first.
        popupView = ReflectResource.getInstance(mContext).getLayoutView("film_pop_options");
        areaListView = (ListView) ReflectResource.getInstance(mContext).getWidgetView(popupView, "film_acc_list");
        String obj = LanguageUtil.getLanguage(mContext);
        // Defaults to +86, or +82 when the language string is exactly "ko_KR"; any other value
        // keeps +86.
        String areaCode = "+86";
        if ("ko_KR".equals(obj)) {
            areaCode = "+82";
        }
        areaCodeText.setText(areaCode);
    }

    /**
     * Every clickable widget shares this dialog's onClick; the list and checkbox get their own
     * listeners.
     */
    private void bindListeners() {
        backIcon.setOnClickListener(this);
        areaCodeText.setOnClickListener(this);
        areaCodeIcon.setOnClickListener(this);
        deleteAccountIcon.setOnClickListener(this);
        sendCodeView.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        registerText.setOnClickListener(this);

        areaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the click position as an index into areaList, which matches the rows
                // because the adapter was built from that same list.
                AreaListInfo areaInfo = areaList.get(position);
                // Stores the code with a leading plus, e.g. areanum 82 shows "+82";
                // requestPhoneCode and submitRegister strip it again.
                areaCodeText.setText("+" + areaInfo.getAreanum());
                hideAreaPopup();
            }
        });

        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only ticking is checked: while the stored flag is false, the box is forced back
                // off with the agreement toast. Unticking always succeeds.
                if (isChecked) {
                    if (!PreferenceUtil.getInstance(mContext).getBoolean("argee_register_flag", false)) {
                        ToastUtil.showToast(ReflectResource.getInstance(mContext).getString("film_java_dialog_reg_agreement"), mContext);
                        agreeCheckBox.setChecked(false);
                    }
                }
            }
        });

    }

    /**
     * Content view of areaPopup, inflated in initViews and holding areaListView.
     */
    private View popupView;

    /**
     * Builds the popup once, 123 dp tall and as wide as loginLayout, refreshes the adapter with
     * the current list, and shows it 8 px below loginLayout with the show animation.
     */
    private void showAreaPopup() {
        Logger.i("显示国家区号列表");
        if (areaPopup == null) {
            areaPopup = new PopupWindow(popupView, loginLayout.getWidth(),
                    DensityUtil.dip2px(mContext, 123.0F), true);
            // Outside touches close the popup, together with the transparent background set next.
            areaPopup.setOutsideTouchable(true);
            areaPopup.setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("film_background_transparent"));
            areaPopup.setFocusable(true);
        }
        // Checks for null because the adapter is attached only after the area list request
        // succeeds.
        AreaCodeAdapter mAdapter = (AreaCodeAdapter) areaListView.getAdapter();
        if (mAdapter != null) {
            mAdapter.setAreas(areaList);
        }
        Animation anim = ReflectResource.getInstance(mContext).getAnim(mContext, "film_anim_pop_show");
        View view = areaPopup.getContentView();
        view.setAnimation(anim);
        areaPopup.showAsDropDown(loginLayout, 0, 8);
        if (areaAdapter != null) {
            areaAdapter.setAreas(areaList);
        }

    }

    /**
     * 注册
     */
    private void submitRegister() {
        // Checks the agreement first, then phone, code and area code, and stops at the first
        // failing check with a toast.
        if (!agreeCheckBox.isChecked()) {
            ToastUtil.showToast(ReflectResource.getInstance(mContext).getString("film_java_dialog_reg_agreement"), mContext);
            return;
        }
        String phone = phoneEdit.getText().toString();
        String code = phoneCodeEdit.getText().toString();
        String areaCode = areaCodeText.getText().toString();

        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(ReflectResource.getInstance(mContext).getString("film_java_hint_phone_error"), mContext);
            return;
        } else if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast(ReflectResource.getInstance(mContext).getString("film_java_hint_code_error"), mContext);
            return;
        } else if (TextUtils.isEmpty(areaCode)) {
            ToastUtil.showToast(ReflectResource.getInstance(mContext).getString("film_java_hint_areacode_error"), mContext);
            return;
        }
        // Disabled only after validation passes, so repeated taps cannot send duplicate
        // registrations; registerCallback turns it back on.
        sendCodeButton.setEnabled(false);

        // Same stripping as in requestPhoneCode, so the saved area code also has no plus sign.
        if (areaCode.startsWith("+")) {
            areaCode = areaCode.replace("+", "");
        }

        savedPhone = phone;
        savedAreaCode = areaCode;

        if (registerControl != null) {
            registerControl.cancelTask();
        }
        registerControl = new PhoneCodeController(mContext);
        // Sends phone, verification code and plain area code; registerCallback receives the
        // result.
        registerControl.requestPhoneCode(phone, code, areaCode, registerCallback);


    }

    /**
     * Written by submitRegister and read by registerCallback, which carries them to the password
     * dialog.
     */
    private String savedPhone;
    private String savedAreaCode;

    /**
     * Plays the hide animation and dismisses the popup only when the animation ends, so it stays
     * visible while animating; it does nothing before the popup has been created.
     */
    private void hideAreaPopup() {
        if (areaPopup != null) {
            Animation anim = ReflectResource.getInstance(mContext).getAnim(mContext, "film_anim_pop_hide");
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Dismissing here, not right after startAnimation, lets the hide animation
                    // play to the end.
                    areaPopup.dismiss();
                }
            });
            View view = areaPopup.getContentView();
            view.startAnimation(anim);
        }
    }


}
