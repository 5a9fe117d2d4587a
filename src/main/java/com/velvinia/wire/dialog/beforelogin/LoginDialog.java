/*
 * Shows a login dialog with two credential modes: one for saved accounts made only of digits, sent
 * with a country code, and one for every other saved account. It also offers third-party sign-in
 * icons and links that open other DialogManager dialogs. onCreateView binds views by resource
 * name, then populateLoginState fills the inputs from the constructor values, splits the saved
 * users into phoneAccounts and emailAccounts, draws session-cached third-party icons, and starts
 * async loads of area codes and a carousel text. Two account drop-downs share one list view and
 * adapter, so each show method pushes its own list first, and onItemClick indexes the list that
 * loginMode picks. login validates the input and closes this dialog before opening the logining
 * dialog; a third-party success sets a flag that makes the next onResume close it.
 */
package com.velvinia.wire.dialog.beforelogin;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import android.widget.Toast;

import com.velvinia.wire.adapter.AreaCodeAdapter;
import com.velvinia.wire.adapter.UserAccountAdapter;
import com.velvinia.wire.base.BaseDialog;
import com.velvinia.wire.base.ImageLoader2;
import com.velvinia.wire.bean.AddDataInfo;
import com.velvinia.wire.bean.AreaListInfo;
import com.velvinia.wire.bean.ThirdLogin;
import com.velvinia.wire.bean.UserInfo;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.constant.HXContants;
import com.velvinia.wire.control.AreaCodeController;
import com.velvinia.wire.control.AreaCodeController2;
import com.velvinia.wire.control.ThirdLoginListController;
import com.velvinia.wire.database.PreferenceStore;
import com.velvinia.wire.database.SessionStore;
import com.velvinia.wire.database.UserInfoDao;
import com.velvinia.wire.enums.ThirdLoginTypeEnum;
import com.velvinia.wire.manager.DialogManager;
import com.velvinia.wire.manager.LoginManager2;
import com.velvinia.wire.thirdlogin.callback.IThirdLoginCallBack;
import com.velvinia.wire.thirdlogin.control.ThirdLoginControl;
import com.velvinia.wire.util.DensityUtil;
import com.velvinia.wire.util.LanguageUtil;
import com.velvinia.wire.util.ToastUtil;
import com.velvinia.wire.util.ValidatorUtils;
import com.pudding.log.Logger;
import com.pudding.resloader.ReflectResource;

import java.util.ArrayList;

/**
 * 登录页面
 */
public class LoginDialog extends BaseDialog implements View.OnClickListener,
        AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener, TextWatcher {

    //第三方登录控制
    private ThirdLoginListController thirdLoginListControl;
    //第三方登录总布局
    private LinearLayout thirdLoginLayout;
    //第三方登录布局
    private LinearLayout thirdLoginTypeLayout;
    private ImageView googleButton;
    private ImageView facebookButton;
    private ImageView twitterButton;
    private ImageView instagramButton;
    /**
     * Set in bindViews to one of two logo drawables, chosen by whether the default platform id
     * equals the deep one.
     */
    private ImageView logoImage;
    //初始区号
    private String initialCountryCode;
    //轮播窗口图
    private AreaCodeController carouselControl;

    /**
     * Fetches the third-party list through ThirdLoginListController. On actionCode 1, a non-empty
     * result is appended to thirdLogins and drawn as icons, and an empty one changes nothing. It
     * appends to thirdLogins, so populateLoginState must already have created that list.
     */
    private void initThirdLoginList() {
        thirdLoginListControl = new ThirdLoginListController(context);
        //获取第三方登录列表信息
        thirdLoginListControl.loadThirdLoginList(new ActionCallBack() {
            @Override
            public void onActionResult(int actionCode, Object obj) {
                if (actionCode == 1) {
                    ArrayList<ThirdLogin> logins = (ArrayList<ThirdLogin>) obj;
                    if (logins.size() > 0) {
                        thirdLogins.addAll(logins);
                        addThirdLoginIcons(logins);
                    }
                } else {
                    // Any other action code hides thirdLoginTypeLayout, the row that
                    // addThirdLoginIcons makes visible.
                    thirdLoginTypeLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * loginAsPhoneLayout is shown in accountLoginMode and loginLayout in phoneLoginMode; each also
     * anchors the popups opened from it.
     */
    private LinearLayout loginAsPhoneLayout;
    private LinearLayout loginLayout;
    /**
     * Created when the area codes arrive; null until then.
     */
    private AreaCodeAdapter areaAdapter;
    //地区号码码表信息控制
    private AreaCodeController2 areaListControl;

    /**
     * Called from onCreateView after bindViews, so every view field it touches is already bound.
     * It first resets the layout to the current mode, which clears all three inputs, and then
     * refills them from the constructor values. After that it builds the saved-account lists and
     * adapter and starts the area-code and carousel requests, whose callbacks update views later.
     */
    private void populateLoginState() {
        // With loginMode still at its default phoneLoginMode this takes the first branch. Either
        // switch clears the inputs, so the prefill below must come after it.
        if (loginMode == phoneLoginMode) {
            switchToPhoneLogin();
        } else {
            switchToAccountLogin();
        }

        // Account mode prefills only when the initial account is type 1 (digits only, more than
        // five characters). Phone mode prefills any initial account, and otherwise all fields end
        // up empty.
        if (loginMode == accountLoginMode && getAccountType(initialAccount) == 1) {

            accountInput.setText(initialAccount);
            // The passed-in password is shown only when the account has at least two characters:
            // for account "a" the password box stays empty.
            passwordInput.setText(initialAccount == null || initialAccount.length() <= 1 ? ""
                    : initialPassword);
            String value = initialCountryCode;
            // A null or whitespace-only country code falls back to the language default, so " "
            // shows "+86", or "+82" for ko_KR.
            if (value != null && value.trim().length() > 0) {
                countryCodeText.setText("+" + initialCountryCode);
            } else {
                countryCodeText.setText("+" + getDefaultCountryCode());
            }
            // The clear button and its padding view always share visibility. INVISIBLE keeps their
            // space in the layout, unlike GONE.
            if (TextUtils.isEmpty(initialAccount)) {
                clearAccountButton.setVisibility(View.INVISIBLE);
                clearAccountPadding.setVisibility(View.INVISIBLE);
            } else {
                clearAccountButton.setVisibility(View.VISIBLE);
                clearAccountPadding.setVisibility(View.VISIBLE);
            }
        } else if (loginMode == phoneLoginMode) {
            phoneInput.setText(initialAccount);
            passwordInput.setText(initialAccount == null || initialAccount.length() <= 1 ? ""
                    : initialPassword);
            if (TextUtils.isEmpty(initialAccount)) {
                clearPhoneButton.setVisibility(View.INVISIBLE);
                clearPhonePadding.setVisibility(View.INVISIBLE);
            } else {
                clearPhoneButton.setVisibility(View.VISIBLE);
                clearPhonePadding.setVisibility(View.VISIBLE);
            }
            // This branch ignores initialCountryCode and always shows the language default.
            countryCodeText.setText("+" + getDefaultCountryCode());
        } else {
            phoneInput.setText("");
            accountInput.setText("");
            passwordInput.setText("");
            clearPhoneButton.setVisibility(View.INVISIBLE);
            clearPhonePadding.setVisibility(View.INVISIBLE);
            clearAccountButton.setVisibility(View.INVISIBLE);
            clearAccountPadding.setVisibility(View.INVISIBLE);
            countryCodeText.setText("+" + getDefaultCountryCode());
        }
        // Visibility follows initialPassword, not what was written into the box. With a
        // one-character account the box is emptied, yet the button can still show.
        if (TextUtils.isEmpty(initialPassword)) {
            clearPasswordButton.setVisibility(View.INVISIBLE);
        } else {
            clearPasswordButton.setVisibility(View.VISIBLE);
        }
        // The DAO is closed right after reading; the lists below keep the loaded UserInfo objects.
        UserInfoDao dao = new UserInfoDao(context);
        ArrayList<UserInfo> dbUserList = dao.getAllUsers();
        dao.close();

        phoneAccounts = new ArrayList<UserInfo>();
        emailAccounts = new ArrayList<UserInfo>();
        // Type 1 goes to phoneAccounts and every other type goes to emailAccounts. Example:
        // "123456789" has nine digits, so it is type 1 and lands in phoneAccounts; "12345" has
        // only five, so it is type 3 and lands in emailAccounts.
        for (UserInfo info : dbUserList) {
            if (getAccountType(info.getAccount()) == 1) {
                phoneAccounts.add(info);
            } else {
                emailAccounts.add(info);
            }
        }
        //判断初始账号是否为空
        if (initialAccount != null && !initialAccount.isEmpty()) {
            //选中当前要登录的账号
            for (int i = 0; i < dbUserList.size(); i++) {
                // The same UserInfo objects sit in dbUserList and in one of the two lists. Marking
                // the first match here therefore shows as selected in whichever popup lists it.
                UserInfo item = dbUserList.get(i);
                if (initialAccount.equals(item.getAccount())) {
                    item.setLoginSelect(true);
                    break;
                }
            }
        }

        // accountAdapter starts with the current mode's list and becomes the adapter of the shared
        // accountListView; the popup show methods later swap its list.
        if (loginMode == accountLoginMode) {
            accountAdapter = new UserAccountAdapter(context, phoneAccounts);
        } else {
            accountAdapter = new UserAccountAdapter(context, emailAccounts);
        }
        accountListView.setAdapter(accountAdapter);

        //获取码表信息
        areaListControl = new AreaCodeController2(context);
        // Area codes arrive asynchronously. Until actionCode 1 comes back, areaList is null and
        // countryListView has no adapter, which is why showCountryCodePopup checks for null.
        areaListControl.getAreaCodeList(new ActionCallBack() {

            @SuppressWarnings("unchecked")
            @Override
            public void onActionResult(int actionCode, Object obj) {
                if (actionCode == 1) {
                    // The result replaces areaList and becomes the data of a new AreaCodeAdapter.
                    // onItemClick indexes areaList by row position, so the two must stay the same
                    // list.
                    areaList = (ArrayList<AreaListInfo>) obj;
                    for (AreaListInfo areaListInfo : areaList) {
                        Logger.i(areaListInfo.getCname() + ":" + areaListInfo.getEname() + ":" + areaListInfo.getAreanum());
                    }
                    areaAdapter = new AreaCodeAdapter(context, areaList);
                    countryListView.setAdapter(areaAdapter);
                    //更新国际区号
                    areaAdapter.setAreas(areaList);
                }
            }
        });
        //请求轮播图
        carouselControl = new AreaCodeController(context);
        // The controller result carries a carousel name, which is shown in the gift hint when
        // present. A failure or a missing name keeps the hint hidden, as bindViews left it.
        carouselControl.loadAreaCodes(new ActionCallBack() {
            @Override
            public void onActionResult(int actionCode, Object obj) {
                if (actionCode == 1) {
                    AddDataInfo info = (AddDataInfo) obj;
                    if (info != null && info.getCarousel_name() != null) {
                        //显示注册时候的赠送
                        phoneRegGiftHint.setText(info.getCarousel_name());
                        phoneRegGiftHint.setVisibility(View.VISIBLE);
                    } else {
                        phoneRegGiftHint.setVisibility(View.GONE);
                    }
                } else {
                    phoneRegGiftHint.setVisibility(View.GONE);
                }
            }
        });
        // thirdLogins is rebuilt from the session cache on each call. Icons are drawn only when
        // the cache holds entries; otherwise thirdLoginTypeLayout is left as it is.
        thirdLogins = new ArrayList<ThirdLogin>();
        thirdLogins.addAll(SessionStore.getThirdLogins());

        if (thirdLogins.size() > 0) {
            addThirdLoginIcons(thirdLogins);
        }
    }

    /**
     * Puts the dialog in accountLoginMode: it shows loginAsPhoneLayout, hides loginLayout, and
     * sets the toggle label to the account string that onClick compares against. All three inputs
     * are cleared, so a prefilled account and password are lost on switching.
     */
    private void switchToAccountLogin() {
        switchLoginTypeText.setText(ReflectResource.getInstance(context).getString("film_layout_login_confim_lable_account"));
        loginMode = accountLoginMode;
        loginLayout.setVisibility(View.GONE);
        loginAsPhoneLayout.setVisibility(View.VISIBLE);
        phoneInput.setText("");
        accountInput.setText("");
        passwordInput.setText("");
    }

    /**
     * Each clear button has a padding view toggled with it. The Phone pair belongs to phoneInput
     * and the Account pair to accountInput.
     */
    private ImageView clearPhoneButton;
    private View clearPhonePadding;
    private ImageView clearAccountButton;
    private View clearAccountPadding;
    private ImageView clearPasswordButton;
    /**
     * accountSelectButton opens showAccountPopup (emailAccounts under loginLayout);
     * phoneSelectButton opens showPhoneAccountPopup (phoneAccounts under loginAsPhoneLayout).
     */
    private ImageView accountSelectButton;
    private ImageView phoneSelectButton;
    // 登录
    private Button loginButton;
    /**
     * Its checked state mirrors PreferenceStore.AUTO_LOGIN_KEY, default true, and every change is
     * written back.
     */
    private CheckBox autoLoginCheckBox;

    /**
     * phoneInput is read in phoneLoginMode and accountInput in accountLoginMode; passwordInput is
     * shared by both modes.
     */
    private EditText phoneInput;
    private EditText accountInput;
    private EditText passwordInput;
    //忘记密码
    private TextView forgotPasswordText;
    //手机注册
    private TextView registerByPhoneText;
    //注册
    private TextView registerOneText;
    private TextView registerPhoneNumText;
    private TextView phoneRegGiftHint;

    /**
     * Its text doubles as the mode flag for the toggle in onClick. The account label means
     * accountLoginMode is showing; the phone-number label means phoneLoginMode.
     */
    private TextView switchLoginTypeText;

    /**
     * Saved users split by getAccountType: type 1 goes to phoneAccounts and all others to
     * emailAccounts. Both are rebuilt by populateLoginState.
     */
    private ArrayList<UserInfo> phoneAccounts;
    private ArrayList<UserInfo> emailAccounts;

    private UserAccountAdapter accountAdapter;

    /**
     * Shows the selected code with a leading "+". In accountLoginMode, login strips the "+" and
     * sends the rest.
     */
    private TextView countryCodeText;
    private ImageView countryCodeIcon;

    /**
     * accountPopup and phoneAccountPopup are created lazily and both use accountPopupView, so they
     * show the same list view. The country popup has its own separately inflated view.
     */
    private PopupWindow accountPopup;
    private PopupWindow phoneAccountPopup;
    private ListView accountListView;
    private View accountPopupView;

    private PopupWindow countryCodePopup;
    private View countryCodePopupView;
    private ListView countryListView;

    /**
     * Null until the area-code request succeeds.
     */
    private ArrayList<AreaListInfo> areaList;

    /**
     * Looks up every widget by resource name through ReflectResource, and must run before
     * populateLoginState or bindListeners touch the fields. The two popup views are inflated
     * separately from the same layout, which gives the account popups and the country popup
     * distinct list views with the same id.
     */
    private void bindViews() {
        logoImage = (ImageView) ReflectResource.getInstance(context).getWidgetView(rootView, "film_login_logo_iv");

        phoneInput = (EditText) ReflectResource.getInstance(context).getWidgetView(rootView, "film_loginaccount");
        accountInput = (EditText) ReflectResource.getInstance(context).getWidgetView(rootView,
                "film_loginaccount_as_phone");
        passwordInput = (EditText) ReflectResource.getInstance(context).getWidgetView(rootView, "film_loginpassword");

        accountSelectButton = (ImageView) ReflectResource.getInstance(context).getWidgetView(rootView, "film_btn_select");
        phoneSelectButton = (ImageView) ReflectResource.getInstance(context).getWidgetView(rootView,
                "film_btn_select_as_phone");

        forgotPasswordText = (TextView) ReflectResource.getInstance(context).getWidgetView(rootView,
                "film_tv_find_pwd");
        countryCodeText = (TextView) ReflectResource.getInstance(context).getWidgetView(rootView,
                "film_user_quhao_as_phone");
        countryCodeIcon = (ImageView) ReflectResource.getInstance(context).getWidgetView(rootView,
                "film_user_quhao_icon_as_phone");
        switchLoginTypeText = (TextView) ReflectResource.getInstance(context).getWidgetView(rootView,
                "film_tv_register_logintype");

        loginButton = (Button) ReflectResource.getInstance(context).getWidgetView(rootView, "film_login");
        registerByPhoneText = (TextView) ReflectResource.getInstance(context).getWidgetView(rootView, "film_tv_register_tel");
        registerOneText = (TextView) ReflectResource.getInstance(context).getWidgetView(rootView, "film_tv_register_one");
        registerPhoneNumText = (TextView) ReflectResource.getInstance(context).getWidgetView(rootView,
                "film_tv_register_phonenum");
        phoneRegGiftHint = (TextView) ReflectResource.getInstance(context).getWidgetView(rootView,
                "film_tv_hint_phonereg_gift");

        loginLayout = (LinearLayout) ReflectResource.getInstance(context).getWidgetView(rootView, "film_rl_login");
        loginAsPhoneLayout = (LinearLayout) ReflectResource.getInstance(context).getWidgetView(rootView,
                "film_rl_login_as_phone");
        clearPhoneButton = (ImageView) ReflectResource.getInstance(context).getWidgetView(rootView,
                "film_btn_delete_account");
        clearAccountButton = (ImageView) ReflectResource.getInstance(context).getWidgetView(rootView,
                "film_btn_delete_account_as_phone");

        clearPasswordButton = (ImageView) ReflectResource.getInstance(context).getWidgetView(rootView,
                "film_btn_delete_passwd");
        autoLoginCheckBox = (CheckBox) ReflectResource.getInstance(context).getWidgetView(rootView,
                "film_cb_login_auto");

        clearPhonePadding = ReflectResource.getInstance(context).getWidgetView(rootView,
                "film_view_account_padding");
        clearAccountPadding = ReflectResource.getInstance(context).getWidgetView(rootView,
                "film_view_account_padding_as_phone");

        accountPopupView = ReflectResource.getInstance(context).getLayoutView("film_pop_options");
        accountListView = (ListView) ReflectResource.getInstance(context).getWidgetView(accountPopupView,
                "film_acc_list");

        countryCodePopupView = ReflectResource.getInstance(context).getLayoutView("film_pop_options");
        countryListView = (ListView) ReflectResource.getInstance(context).getWidgetView(countryCodePopupView,
                "film_acc_list");

        // The stored flag defaults to true when never saved. While this class is not yet
        // registered as the checkbox listener, this setChecked writes nothing back.
        autoLoginCheckBox.setChecked(PreferenceStore.getInstance(context).getBoolean(
                PreferenceStore.AUTO_LOGIN_KEY, true));

        phoneInput.setHint(ReflectResource.getInstance(context).getString("film_layout_login_account_hint"));
        accountInput.setHint(ReflectResource.getInstance(context).getString("film_layout_login_phone_hint"));
        passwordInput.setHint(ReflectResource.getInstance(context).getString("film_layout_login_passwd_hint"));

        ValidatorUtils.disableSpaces(phoneInput);
        ValidatorUtils.disableSpaces(accountInput);
        ValidatorUtils.disableSpaces(passwordInput);

        // The gift hint stays hidden until the carousel request delivers a name.
        phoneRegGiftHint.setTextColor(ReflectResource.getInstance(context).getColor("film_yellow_5d3218"));
        phoneRegGiftHint.setVisibility(View.GONE);

        thirdLoginTypeLayout = (LinearLayout) ReflectResource.getInstance(context).getWidgetView(rootView, "film_layout_third_login_type");
        thirdLoginLayout = (LinearLayout) ReflectResource.getInstance(context).getWidgetView(rootView, "film_layout_third_login");


        if (HXContants.DEFAULT_PLATID.equals(HXContants.DEEP_PLATID)) {
            logoImage.setImageResource(ReflectResource.getInstance(context).getDrawableId("film_ic_logo_854"));
        } else {
            logoImage.setImageResource(ReflectResource.getInstance(context).getDrawableId("film_ic_logo_784"));
        }

    }

    /**
     * Inflated in onCreateView and used by bindViews as the parent for every widget lookup.
     */
    private View rootView;

    private void showAccountPopup() {
        if (phoneAccountPopup == null) {
            // The last argument makes the window focusable, and with a background drawable set,
            // setOutsideTouchable lets a touch outside close it.
            phoneAccountPopup = new PopupWindow(accountPopupView, loginLayout.getWidth(),
                    DensityUtil.dip2px(context, 123.0F), true);
            phoneAccountPopup.setOutsideTouchable(true);
            phoneAccountPopup.setBackgroundDrawable(ReflectResource.getInstance(context).getDrawable(
                    "film_background_transparent"));
            phoneAccountPopup.setFocusable(true);
        }
        //获取最新输入框里的账号
        String account = phoneInput.getText().toString();
        //标记选中状态
        if (!TextUtils.isEmpty(account)) {
            for (int i = 0; i < emailAccounts.size(); i++) {
                UserInfo info = emailAccounts.get(i);
                if (info.getAccount().equals(account)) {
                    info.setLoginSelect(true);
                } else {
                    info.setLoginSelect(false);
                }
            }
        }
        // The shared list view gets emailAccounts, so row positions in onItemClick map to this
        // list while phoneLoginMode is active.
        UserAccountAdapter listAdapter = (UserAccountAdapter) accountListView.getAdapter();
        listAdapter.setAccounts(emailAccounts);

        View view = phoneAccountPopup.getContentView();
        // The show animation is attached to the content view before showing; the hide methods
        // later play a different animation on the same view.
        Animation anim = ReflectResource.getInstance(context).getAnim(context, "film_anim_pop_show");
        view.setAnimation(anim);

        // Drops 8 pixels below the anchor with no horizontal offset.
        phoneAccountPopup.showAsDropDown(loginLayout, 0, 8);
        // accountAdapter was placed on accountListView in populateLoginState; this hands the same
        // list to that field adapter.
        accountAdapter.setAccounts(emailAccounts);
    }

    /**
     * Opens the area-code list under loginAsPhoneLayout, building the popup on first use with that
     * layout's width and a 123dp height. Before the area-code request succeeds, the list view has
     * no adapter and areaAdapter is null, so the popup opens empty. Afterwards both calls give the
     * adapter the current areaList.
     */
    private void showCountryCodePopup() {
        Logger.i("显示国家区号列表");
        if (countryCodePopup == null) {
            countryCodePopup = new PopupWindow(countryCodePopupView, loginAsPhoneLayout.getWidth(),
                    DensityUtil.dip2px(context, 123.0F), true);
            countryCodePopup.setOutsideTouchable(true);
            countryCodePopup.setBackgroundDrawable(ReflectResource.getInstance(context).getDrawable(
                    "film_background_transparent"));
            countryCodePopup.setFocusable(true);
        }

        // This local shares the field's name but holds the AreaCodeAdapter currently on
        // countryListView.
        AreaCodeAdapter accountAdapter = (AreaCodeAdapter) countryListView.getAdapter();
        if (accountAdapter != null) {
            accountAdapter.setAreas(areaList);
        }

        View view = countryCodePopup.getContentView();
        Animation anim = ReflectResource.getInstance(context).getAnim(context, "film_anim_pop_show");
        view.setAnimation(anim);

        countryCodePopup.showAsDropDown(loginAsPhoneLayout, 0, 8);

        if (areaAdapter != null) {
            areaAdapter.setAreas(areaList);
        }
    }

    /**
     * Works like showAccountPopup, but for phoneAccounts: it reads accountInput, marks matching
     * entries and drops accountPopup under loginAsPhoneLayout. Both account popups show
     * accountPopupView, so whichever opened last decides which list the rows show.
     */
    private void showPhoneAccountPopup() {
        if (accountPopup == null) {
            accountPopup = new PopupWindow(accountPopupView, loginAsPhoneLayout.getWidth(),
                    DensityUtil.dip2px(context, 123.0F), true);
            accountPopup.setOutsideTouchable(true);
            accountPopup.setBackgroundDrawable(ReflectResource.getInstance(context).getDrawable(
                    "film_background_transparent"));
            accountPopup.setFocusable(true);
        }
        //获取最新输入框里的账号
        String account = accountInput.getText().toString();
        //标记选中状态
        if (!TextUtils.isEmpty(account)) {
            for (int i = 0; i < phoneAccounts.size(); i++) {
                UserInfo info = phoneAccounts.get(i);
                if (info.getAccount().equals(account)) {
                    info.setLoginSelect(true);
                } else {
                    info.setLoginSelect(false);
                }
            }
        }
        UserAccountAdapter listAdapter = (UserAccountAdapter) accountListView.getAdapter();
        listAdapter.setAccounts(phoneAccounts);

        View view = accountPopup.getContentView();
        Animation anim = ReflectResource.getInstance(context).getAnim(context, "film_anim_pop_show");
        view.setAnimation(anim);
        accountPopup.showAsDropDown(loginAsPhoneLayout, 0, 8);
        accountAdapter.setAccounts(phoneAccounts);

    }

    /**
     * Reports onLoginCancel to the registered login callback; with no callback registered it only
     * runs the base cancel.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (LoginManager2.getInstance().getLoginCallback() != null) {
            LoginManager2.getInstance().getLoginCallback().onLoginCancel();
        }
    }

    /**
     * Saves every change of the auto-login box at once.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PreferenceStore.getInstance(context).putBoolean(PreferenceStore.AUTO_LOGIN_KEY, isChecked);
    }

    /**
     * One handler for every view that bindListeners registers. It compares the clicked id with
     * each bound field's id in turn, and the first match wins.
     */
    @Override
    public void onClick(View arg0) {
        int id = arg0.getId();
        if (id == accountSelectButton.getId()) {
            showAccountPopup();
        } else if (id == phoneSelectButton.getId()) {
            showPhoneAccountPopup();
        } else if (id == forgotPasswordText.getId()) {
            // Opens an H5 dialog with code 200; its callback ignores the result.
            DialogManager.getInstance().showH5Dialog(context, 200, new ActionCallBack() {
                @Override
                public void onActionResult(int actionCode, Object obj) {
                }
            });
        } else if (id == loginButton.getId()) {
            login();
        } else if (id == registerByPhoneText.getId()) {
            // Each register path closes the login dialog through DialogManager before opening the
            // next dialog.
            DialogManager.getInstance().dismissLogin();
            DialogManager.getInstance().showRegisterEmailDialog(context, "", "");
        } else if (id == registerOneText.getId()) {
            DialogManager.getInstance().dismissLogin();
            DialogManager.getInstance().showRegisterDialog(context);
        } else if (id == clearPhoneButton.getId()) {
            phoneInput.setText("");
            // Clearing an input also clears every selection mark in the matching list, so the next
            // popup shows nothing selected until typed text matches an entry.
            for (int i = 0; i < emailAccounts.size(); i++) {
                emailAccounts.get(i).setLoginSelect(false);
            }
        } else if (id == clearAccountButton.getId()) {
            accountInput.setText("");
            for (int i = 0; i < phoneAccounts.size(); i++) {
                phoneAccounts.get(i).setLoginSelect(false);
            }
        } else if (id == clearPasswordButton.getId()) {
            passwordInput.setText("");
        } else if (id == registerPhoneNumText.getId()) {
            DialogManager.getInstance().dismissLogin();
            DialogManager.getInstance().showRegisterByPhoneDialog(context);
        } else if (id == switchLoginTypeText.getId()) {
            // The label shows the current mode, so tapping the account label switches to phone
            // login and tapping the phone-number label switches back. Any other text does nothing.
            if (switchLoginTypeText.getText().toString()
                    .equals(ReflectResource.getInstance(context).getString("film_layout_login_confim_lable_account"))) {
                switchToPhoneLogin();
            } else if (switchLoginTypeText.getText().toString()
                    .equals(ReflectResource.getInstance(context).getString("film_layout_login_confim_lable_pahonenum"))) {
                switchToAccountLogin();
            }
        } else if (id == countryCodeText.getId() || id == countryCodeIcon.getId()) {
            // The code text and its icon open the same popup.
            showCountryCodePopup();
        } else if (id == googleButton.getId()) {
            loginWithThirdParty(ThirdLoginTypeEnum.GOOGLELOGIN);
        } else if (id == facebookButton.getId()) {
            loginWithThirdParty(ThirdLoginTypeEnum.FACEBOOKLOGIN);
        } else if (id == twitterButton.getId()) {
            loginWithThirdParty(ThirdLoginTypeEnum.TWITTERLOGIN);
        } else if (id == instagramButton.getId()) {
            loginWithThirdParty(ThirdLoginTypeEnum.INSTAGRAMLOGIN);
        }
    }

    /**
     * Builds the content from the film_dialog_login layout via ReflectResource. It binds views
     * before populating them, the order populateLoginState depends on.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = ReflectResource.getInstance(context).getLayoutView("film_dialog_login");
        bindViews();
        populateLoginState();

        return rootView;
    }

    /**
     * After the base dismiss, DialogManager is told which login dialog went away.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        DialogManager.getInstance().dismissLogin(this);
    }

    /**
     * Serves both the account list and the country list, telling them apart by which text view the
     * clicked row contains. Country rows set the code label and close the country popup. Account
     * rows read phoneAccounts in accountLoginMode, or emailAccounts otherwise, at the row
     * position, so the adapter must hold that same list, as the show methods arrange.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TextView countryNameText = (TextView) ReflectResource.getInstance(context).getWidgetView(view, "film_accitem_item_country_name");
        if (countryNameText != null) {
            AreaListInfo item = areaList.get(position);
            countryCodeText.setText("+" + item.getAreanum());
            dismissCountryCodePopup();
        }
        TextView accountItemText = (TextView) ReflectResource.getInstance(context).getWidgetView(view, "film_accitem_item_text");
        if (accountItemText != null) {
            if (loginMode == accountLoginMode) {
                UserInfo item = phoneAccounts.get(position);
                accountInput.setText(item.getAccount());
                // Same rule as the prefill: a one-character account leaves the password empty.
                passwordInput.setText(item.getAccount() == null
                        || item.getAccount().length() <= 1 ? "" : item.getPassword());

                String countryCode;
                // A saved user without a country code gets the language default, e.g. "+86"
                // outside ko_KR.
                if (item.getCountryCode() != null) {
                    countryCode = item.getCountryCode();
                } else {
                    countryCode = getDefaultCountryCode();
                }

                countryCodeText.setText("+" + countryCode);
            } else {
                UserInfo item = emailAccounts.get(position);
                phoneInput.setText(item.getAccount());
                passwordInput.setText(item.getAccount() == null
                        || item.getAccount().length() <= 1 ? "" : item.getPassword());
            }
            // dismissAccountPopup closes accountPopup, the one showPhoneAccountPopup opens;
            // dismissPhoneAccountPopup closes the one showAccountPopup opens.
            if (loginMode == accountLoginMode) {
                dismissAccountPopup();
            } else {
                dismissPhoneAccountPopup();
            }
        }
    }

    /**
     * The mode values are only compared with ==, so they need only differ.
     */
    private final int phoneLoginMode = 200;

    private final int accountLoginMode = 100;

    /**
     * Starts in phoneLoginMode, so the first populateLoginState shows loginLayout.
     */
    private int loginMode = phoneLoginMode;

    /**
     * Plays the hide animation on the popup's content view and dismisses the window only when the
     * animation ends. If the popup was never created, nothing happens.
     */
    private void dismissPhoneAccountPopup() {
        if (phoneAccountPopup != null) {
            Animation anim = ReflectResource.getInstance(context).getAnim(context, "film_anim_pop_hide");
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    phoneAccountPopup.dismiss();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }

            });
            phoneAccountPopup.getContentView().startAnimation(anim);
        }
    }

    /**
     * A successful third-party login sets thirdLoginPending. The next resume closes the login
     * dialog and resets the flag, so this happens once per success.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (thirdLoginPending) {
            DialogManager.getInstance().dismissLogin();
            thirdLoginPending = false;
        }
    }

    /**
     * Sets phoneLoginMode, shows loginLayout, hides loginAsPhoneLayout, sets the phone-number
     * label and clears all three inputs.
     */
    private void switchToPhoneLogin() {
        switchLoginTypeText.setText(ReflectResource.getInstance(context).getString("film_layout_login_confim_lable_pahonenum"));
        loginMode = phoneLoginMode;

        loginAsPhoneLayout.setVisibility(View.GONE);
        loginLayout.setVisibility(View.VISIBLE);
        phoneInput.setText("");
        accountInput.setText("");
        passwordInput.setText("");
    }

    /**
     * Shared by all three inputs. It ignores which one changed and rechecks the active mode's
     * account input plus the password input. Typing in the password box therefore also refreshes
     * the account clear button, and the inactive mode's clear button is left unchanged.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (loginMode == phoneLoginMode) {
            if (phoneInput.getText().toString().length() > 0) {
                clearPhoneButton.setVisibility(View.VISIBLE);
                clearPhonePadding.setVisibility(View.VISIBLE);
            } else {
                clearPhoneButton.setVisibility(View.INVISIBLE);
                clearPhonePadding.setVisibility(View.INVISIBLE);
            }
        } else if (loginMode == accountLoginMode) {
            if (accountInput.getText().toString().length() > 0) {
                clearAccountButton.setVisibility(View.VISIBLE);
                clearAccountPadding.setVisibility(View.VISIBLE);
            } else {
                clearAccountButton.setVisibility(View.INVISIBLE);
                clearAccountPadding.setVisibility(View.INVISIBLE);
            }
        }

        // The password clear button is refreshed on every change in either mode.
        if (passwordInput.getText().toString().length() > 0) {
            clearPasswordButton.setVisibility(View.VISIBLE);
        } else {
            clearPasswordButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Same pattern as dismissPhoneAccountPopup, for the country popup: the window closes when the
     * hide animation ends.
     */
    private void dismissCountryCodePopup() {
        if (countryCodePopup != null) {
            Animation anim = ReflectResource.getInstance(context).getAnim(context, "film_anim_pop_hide");
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    countryCodePopup.dismiss();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }
            });
            countryCodePopup.getContentView().startAnimation(anim);
        }
    }

    /**
     * Same pattern for accountPopup; called from onItemClick in accountLoginMode.
     */
    private void dismissAccountPopup() {
        if (accountPopup != null) {
            Animation anim = ReflectResource.getInstance(context).getAnim(context, "film_anim_pop_hide");
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    accountPopup.dismiss();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }

            });
            accountPopup.getContentView().startAnimation(anim);
        }
    }

    /**
     * Returns "82" only when LanguageUtil reports exactly "ko_KR", otherwise "86". No "+" is
     * included; callers add it.
     */
    private String getDefaultCountryCode() {
        if ("ko_KR".equals(LanguageUtil.getLanguage(context))) {
            return "82";
        } else {
            return "86";
        }
    }

    /**
     * Registers this dialog as click, item-click, checked-change and text listener on the bound
     * views. clearListeners undoes the same set, so a view added here must also be added there.
     * Third-party icons are not in the set; each gets its own listener in addThirdLoginIcons.
     */
    @Override
    public void bindListeners() {
        accountSelectButton.setOnClickListener(this);
        phoneSelectButton.setOnClickListener(this);
        forgotPasswordText.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        registerByPhoneText.setOnClickListener(this);
        switchLoginTypeText.setOnClickListener(this);
        registerOneText.setOnClickListener(this);
        registerPhoneNumText.setOnClickListener(this);
        accountListView.setOnItemClickListener(this);
        countryListView.setOnItemClickListener(this);
        clearPhoneButton.setOnClickListener(this);
        clearAccountButton.setOnClickListener(this);
        countryCodeText.setOnClickListener(this);
        countryCodeIcon.setOnClickListener(this);
        clearPasswordButton.setOnClickListener(this);
        autoLoginCheckBox.setOnCheckedChangeListener(this);

        phoneInput.addTextChangedListener(this);
        accountInput.addTextChangedListener(this);
        passwordInput.addTextChangedListener(this);
    }

    /**
     * Resets each listener to null and removes the text watchers. It dereferences every field, so
     * bindViews must have run first.
     */
    @Override
    public void clearListeners() {
        accountSelectButton.setOnClickListener(null);
        phoneSelectButton.setOnClickListener(null);
        forgotPasswordText.setOnClickListener(null);
        loginButton.setOnClickListener(null);
        registerByPhoneText.setOnClickListener(null);
        switchLoginTypeText.setOnClickListener(null);
        registerOneText.setOnClickListener(null);
        registerPhoneNumText.setOnClickListener(null);
        accountListView.setOnItemClickListener(null);
        countryListView.setOnItemClickListener(null);
        clearPhoneButton.setOnClickListener(null);
        clearAccountButton.setOnClickListener(null);
        countryCodeText.setOnClickListener(null);
        countryCodeIcon.setOnClickListener(null);
        clearPasswordButton.setOnClickListener(null);
        autoLoginCheckBox.setOnCheckedChangeListener(null);

        phoneInput.removeTextChangedListener(this);
        accountInput.removeTextChangedListener(this);
        passwordInput.removeTextChangedListener(this);
    }


    /**
     * Set by a successful third-party login and consumed in onResume.
     */
    private boolean thirdLoginPending = false;
    /**
     * Constructor values read by populateLoginState for the prefill; the country code is also
     * passed on by loginWithThirdParty.
     */
    private String initialAccount;
    private String initialPassword;

    /**
     * Reads the account from the current mode's input, then validates the account and the password
     * in that order. It stops at the first non-empty message with a toast. When both pass, it
     * disables the button, closes this dialog and opens the logining dialog.
     */
    private void login() {
        String account = "";
        if (loginMode == accountLoginMode) {
            account = accountInput.getText().toString().trim();
        } else if (loginMode == phoneLoginMode) {
            account = phoneInput.getText().toString().trim();
        }
        // 验证账号
        String message = ValidatorUtils.checkAccount(account, context);
        ValidatorUtils.checkUserNameAlt(context, account);
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.show(message, context);
            return;
        }

        String password = passwordInput.getText().toString().trim();
        // 验证密码
        message = ValidatorUtils.checkPassword(password, context);
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.show(message, context);
            return;
        }

        // Disabling the button first blocks repeat taps while the dialog closes.
        loginButton.setEnabled(false);
        DialogManager.getInstance().dismissLogin();

        String countryCode = null;
        // Only accountLoginMode sends a country code, taken from the label without "+", so "+82"
        // gives "82"; phoneLoginMode sends null.
        if (loginMode == accountLoginMode) {
            countryCode = countryCodeText.getText().toString().replace("+", "");
        }

        // The trimmed account appears in two argument positions of this call.
        DialogManager.getInstance().showLoginingDialog(
                context,
                1,
                account,
                password,
                null,
                null,
                null,
                account,
                countryCode);
    }

    /**
     * Starts the provider sign-in through ThirdLoginControl with the host activity. A failure only
     * shows the provider's message. On success it marks thirdLoginPending and opens the logining
     * dialog with the returned channel id, open id and token, plus initialCountryCode (the
     * constructor value, not the label).
     */
    private void loginWithThirdParty(ThirdLoginTypeEnum tlte) {
        ThirdLoginControl.getInstance().login(getActivity(), tlte,
                new IThirdLoginCallBack() {
                    @Override
                    public void onThirdLoginFail(int code, String errMsg) {
                        ToastUtil.showToast(context, errMsg, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onThirdLoginSucess(ThirdLoginTypeEnum type, String channelId, String openId, String token) {
                        thirdLoginPending = true;
                        DialogManager.getInstance().showLoginingDialog(context, channelId,
                                openId, token, initialCountryCode, type);
                    }
                });
    }

    /**
     * Filled from SessionStore in populateLoginState; initThirdLoginList appends to it.
     */
    private ArrayList<ThirdLogin> thirdLogins;

    /**
     * Shows the third-party row and appends one icon per entry to thirdLoginLayout; earlier icons
     * are not removed, so each call adds more. The entry's type becomes the icon's view id, and
     * the click handler maps it: 1 Google, 2 Facebook, 3 Twitter, and any other value Instagram,
     * so type 7 starts an Instagram login.
     */
    public void addThirdLoginIcons(ArrayList<ThirdLogin> thirdLogins) {
        thirdLoginTypeLayout.setVisibility(View.VISIBLE);
        for (ThirdLogin info : thirdLogins) {
            ImageView icon = new ImageView(context);
            icon.setId(info.getType());
            // Weight 1 on every icon gives each an equal share of the layout.
            icon.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1.0F));
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.i("onClick:" + v.getId());
                    switch (v.getId()) {
                        case 1:
                            loginWithThirdParty(ThirdLoginTypeEnum.GOOGLELOGIN);
                            break;
                        case 2:
                            loginWithThirdParty(ThirdLoginTypeEnum.FACEBOOKLOGIN);
                            break;
                        case 3:
                            loginWithThirdParty(ThirdLoginTypeEnum.TWITTERLOGIN);
                            break;
                        default:
                            loginWithThirdParty(ThirdLoginTypeEnum.INSTAGRAMLOGIN);
                            break;
                    }
                }
            });
            // The icon image loads into the view through ImageLoader2 from the entry's icon value.
            ImageLoader2.loadImage(context, info.getIcon(), icon);
            thirdLoginLayout.addView(icon);
        }
    }

    //判断指定账号类型：1纯数字且长度大于5，2含@，3其他
    private int getAccountType(String account) {
        // result starts at 0, but every branch overwrites it, so only 1, 2 or 3 is returned.
        // Examples: "123456" has six digits and gives 1; "12345" has five, so it falls through to
        // 3; "a@b" gives 2.
        int result = 0;

        if (ValidatorUtils.isDigitsOnly(account) && account.length() > 5) {
            result = 1;
        } else if (account.contains("@")) {
            result = 2;
        } else {
            result = 3;
        }
        return result;
    }

    /**
     * Required by TextWatcher; all updates happen in onTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Only stores the prefill values. Views do not exist until onCreateView, which reads them
     * through populateLoginState.
     */
    public LoginDialog(Context context, String account,
                       String pwd, String countryCode) {
        super(context);
        this.initialAccount = account;
        this.initialPassword = pwd;
        this.initialCountryCode = countryCode;
    }
}
