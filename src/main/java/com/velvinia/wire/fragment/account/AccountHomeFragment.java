/*
 * Builds the account home page of a sidebar: it inflates a layout looked up by resource name,
 * wires click handlers that open child fragments through the hosting Sidebar$TransPluginActivity,
 * and fills the header from a user profile that loads asynchronously. onCreateView runs initViews,
 * bindListeners and initData in that order, and the order matters: bindListeners creates
 * actionCallBack before initData hands it to the presenter's loadUserInfo. On a successful load,
 * the callback copies token and currency from the session user onto the result and stores it.
 * updateUserInfo then redraws the header and resets the red-dot states. Two callbacks registered
 * with AppManager let other code trigger a reload or toggle the message red dot; onDestroy
 * unregisters them.
 */
package com.velvinia.wire.fragment.account;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.velvinia.wire.activity.Sidebar$TransPluginActivity;
import com.velvinia.wire.base.BaseHorizontalFragment;
import com.velvinia.wire.base.ImageLoader2;
import com.velvinia.wire.bean.UserInfo;
import com.velvinia.wire.callback.PointVisibilityCallBack;
import com.velvinia.wire.callback.UpdateUserMsgCallback;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.constant.HXContants;
import com.velvinia.wire.control.UserInfoController2;
import com.velvinia.wire.database.PreferenceStore;
import com.velvinia.wire.database.SessionStore;
import com.velvinia.wire.database.SignUtil;
import com.velvinia.wire.fragment.gift.GiftMyFragment;
import com.velvinia.wire.fragment.message.MessageHomeFragment;
import com.velvinia.wire.fragment.welfarefragment.CommonWebFragment;
import com.velvinia.wire.manager.AccountManager;
import com.velvinia.wire.manager.ActivityRegistry;
import com.velvinia.wire.manager.AppManager;
import com.velvinia.wire.manager.DialogManager;
import com.velvinia.wire.manager.FloatViewManager;
import com.velvinia.wire.manager.LoginManager2;
import com.velvinia.wire.manager.PointCallbackManager;
import com.velvinia.wire.sdk.FilmGame;
import com.velvinia.wire.util.LanguageUtil;
import com.velvinia.wire.util.PreferenceUtil;
import com.velvinia.wire.widget.CircleImageView;
import com.velvinia.wire.widget.SwitchView;
import com.pudding.log.Logger;
import com.pudding.resloader.ReflectResource;

import java.text.DecimalFormat;

public class AccountHomeFragment extends BaseHorizontalFragment implements View.OnClickListener{
    /**
     * Argument key read by initData; a value above zero makes the message red dot visible when the
     * page opens.
     */
    public static final String KEY_FROM_WHERE = "KEY_FROM_WHERE";
    /**
     * Value read from KEY_FROM_WHERE, defaulting to 0 when the key is absent; it only decides the
     * red dot's starting visibility.
     */
    private int mDotTag;



    //当前登录的UserInfo
    private UserInfo userInfo;


    /**
     * Layout root returned by onCreateView; every widget in initViews is looked up inside it, so
     * initViews must run after it is assigned.
     */
    private View rootView;

    private TextView verifyView;
    private TextView nicknameView;
    private TextView feedbackView;
    private TextView idView;
    private TextView coinView;
    private TextView appView;
    private TextView rechargeView;
    private TextView voucherView;
    private TextView giftView;
    private TextView bindView;
    private TextView passwordView;
    private TextView rechargeRecordView;
    private TextView serviceView;
    private TextView serviceNumView;
    private TextView writeView;
    private TextView settingView;
    private RelativeLayout loginSwitchLayout;
    private TextView logoutView;
    private ImageView headBgView;
    private CircleImageView headView;
    private ImageView moreView;
    private RelativeLayout headLayout;
    private LinearLayout listLayout;
    private SwitchView loginSwitch;
    private TextView floatView;
    private ImageView redPointView;

    /**
     * Cached by updateUserInfo and passed as arguments to WriteFragment and SettingFragment; they
     * are null if clicked before the first profile load.
     */
    private String avatarPicture;
    /**
     * Nickname when present, otherwise the account user name, matching what nicknameView shows.
     */
    private String userName;
    private String userId;
    /**
     * Created lazily by whichever of firstLoadData, initData or refreshView runs first; onDestroy
     * cancels its task and clears it so a late result cannot reach this page through it.
     */
    private UserInfoController2 presenter;
    /**
     * Shared result handler for every loadUserInfo call; it is assigned in bindListeners and must
     * exist before initData's load.
     */
    private ActionCallBack actionCallBack;
    /**
     * Kept so onDestroy can check by identity whether AppManager still holds this page's callback
     * before clearing it.
     */
    private UpdateUserMsgCallback userMsgCallback;
    /**
     * Kept for the same identity check in onDestroy as userMsgCallback.
     */
    private PointVisibilityCallBack pointVisibilityCallback;


    @Override
    public void firstLoadData() {
        if(presenter==null){
            presenter=new UserInfoController2(getContext());
            presenter.loadUserInfo(actionCallBack);

        }
    }

    @Override
    public void onClick( final View v) {
        // All views share this listener, so the branch is picked by comparing view ids. Branches
        // for nickname, id and coin are empty, so those clicks do nothing.
        int id = v.getId();
        if (id == verifyView.getId()) {
            AccountVerifyFragment fragment = new AccountVerifyFragment();
            ((Sidebar$TransPluginActivity) getActivity()).goChildFragmentForword(fragment);
        }else if(id==writeView.getId()){
            // The write and setting pages get the cached avatar, display name and user ID in the
            // same three argument keys.
            Fragment fragment = new WriteFragment();
            Bundle bundle=new Bundle();
            bundle.putString("avatarPicture",avatarPicture);
            bundle.putString("userName", userName);
            bundle.putString("userID", userId);
            fragment.setArguments(bundle);
            ((Sidebar$TransPluginActivity) getActivity()).goChildFragmentForword(fragment);

        }else if(id==settingView.getId()){
            Fragment fragment = new SettingFragment();
            Bundle bundle=new Bundle();
            bundle.putString("avatarPicture",avatarPicture);
            bundle.putString("userName", userName);
            bundle.putString("userID", userId);
            fragment.setArguments(bundle);
            ((Sidebar$TransPluginActivity) getActivity()).goChildFragmentForword(fragment);
        }else if (id == nicknameView.getId()) {

        }else if(id==feedbackView.getId()){

            // This local string shadows the userName field and holds the query that gets signed,
            // built from platform and game constants, the session user's game and account names,
            // and the UI language.
            String userName = "pfmPlatId=" + HXContants.DEEP_PLATID +
                    "&pfmGameId=" + HXContants.PID +
                    "&gameName=" + SessionStore.getCurrentUser().getGameName()+
                    "&playerAccount=" + SessionStore.getCurrentUser().getUserName()+
                    "&user_lang=" + LanguageUtil.getLanguage(getActivity());

            String sign = null;
            // If signing fails here, the exception is rethrown unchecked. The recharge branch
            // below instead logs the failure and returns.
            try {
                sign = SignUtil.sign(userName, getActivity());
                Fragment fragment = new CommonWebFragment();
                Bundle bundle=new Bundle();
                bundle.putString("title", ReflectResource.getInstance(getActivity()).getString("film_write_feedback"));
                // The page URL carries only the signature of the query, not the plain parameters.
                bundle.putString("url", HXContants.getOrderApi()+"sdkWorkOrder.html?sign="+sign);
                bundle.putBoolean("is_show_close_btn",false);
                fragment.setArguments(bundle);
                ((Sidebar$TransPluginActivity) getActivity()).goChildFragmentForword(fragment);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }else if (id == idView.getId()) {
        }else if (id == coinView.getId()) {

        } else if (id == appView.getId()) {
            // Opening the message page hides the red dot straight away, before any server state
            // changes.
            redPointView.setVisibility(View.GONE);
            Fragment fragment = new MessageHomeFragment();
            Bundle bundle=new Bundle();
            bundle.putBoolean("is_show_close_btn", true);
            fragment.setArguments(bundle);
            ((Sidebar$TransPluginActivity) getActivity()).goChildFragmentForword(fragment);
        } else if (id == rechargeView.getId()) {

            StringBuilder paramBuilder = new StringBuilder();
            // playerAccount is only added, with its trailing '&', when the session user has a
            // non-empty name, so the string never starts with a bare '&'. Example: name "abc"
            // gives "playerAccount=abc&pfmPlatId=…".
            if(!TextUtils.isEmpty(SessionStore.getCurrentUser().getUserName())){
                paramBuilder.append("playerAccount="+SessionStore.getCurrentUser().getUserName()+"&");
            }
            // Parameter order is fixed by the appends; the signed string is exactly this text, so
            // reordering changes the signature.
            paramBuilder.append("pfmPlatId=" + HXContants.DEEP_PLATID)
                    .append("&pfmGameId=" + HXContants.PID)
                    .append("&platform=Android")
                    .append("&gameName=" + SessionStore.getCurrentUser().getGameName())
                    .append("&user_lang=" + LanguageUtil.getLanguage(getActivity()))
                    .append("&currency="+SessionStore.getCurrentUser().getCurrency());

            StringBuilder encryptUrl = new StringBuilder();
            // If signing throws, AccountCZFragment is not opened.
            try {
                encryptUrl.append(HXContants.getOrderApi())
                        .append("sdkRechargeOrder.html").append("?sign=")
                        .append(SignUtil.sign(paramBuilder.toString(), getActivity()));
                Logger.i("currency:"+SessionStore.getCurrentUser().getCurrency());
                Logger.i("encryptUrl:"+encryptUrl);

            } catch (Exception e) {
                Logger.i("sign failed:"+e);
                return;
            }

            Fragment fragment = new AccountCZFragment();
            Bundle bundle = new Bundle();
            bundle.putString("url", encryptUrl.toString());
            bundle.putBoolean("is_show_close_btn", true);
            fragment.setArguments(bundle);
            ((Sidebar$TransPluginActivity) getActivity()).goChildFragmentForword(fragment);
        } else if (id == voucherView.getId()) {    //代金券
            VouchersFragment fragment = new VouchersFragment();
            ((Sidebar$TransPluginActivity) getActivity()).goChildFragmentForword(fragment);
        } else if (id == giftView.getId()) {
            GiftMyFragment fragment = new GiftMyFragment();
            ((Sidebar$TransPluginActivity) getActivity()).goChildFragmentForword(fragment);
        } else if (id == bindView.getId()) {   //账号绑定
            AccountBindFragment fragment = new AccountBindFragment();
            ((Sidebar$TransPluginActivity) getActivity()).goChildFragmentForword(fragment);

        } else if (id == passwordView.getId()) {  //修改密码
            AccountUpPasswordFragment fragment = new AccountUpPasswordFragment();
            ((Sidebar$TransPluginActivity) getActivity()).goChildFragmentForword(fragment);
        } else if (id == rechargeRecordView.getId()) {   //充值记录
            PayRecordFragment fragment = new PayRecordFragment();
            ((Sidebar$TransPluginActivity) getActivity()).goChildFragmentForword(fragment);
        } else if (id == serviceView.getId()) {   //在线客服
            // Read again on every click instead of using the value initViews saw, so the branch
            // follows the current server setting.
            String servers = SessionStore.getServerTime().getCustomerServiceForUser();
//判断是否为空
            if (TextUtils.isEmpty(servers)) {

                CustomerFaqFragment fragment = new CustomerFaqFragment(userInfo);
                ((Sidebar$TransPluginActivity) getActivity()).goChildFragmentForword(fragment);
            } else {
                // Empty means the FAQ page is shown. A value starting with "http" or "HTTP" opens
                // ServiceFragment with that URL. Any other value, including mixed case like
                // "Http", is shown as a number in serviceNumView, and tapping opens the contacts page.
                if (servers.startsWith("http") || servers.startsWith("HTTP")) {

                    ServiceFragment fragment = new ServiceFragment(servers);
                    ((Sidebar$TransPluginActivity) getActivity()).goChildFragmentForword(fragment);
                } else {
                    // A contact (not a page address): the service team's contacts page.
                    ((Sidebar$TransPluginActivity) getActivity()).goChildFragmentForword(new CustomerFragment());
                }
            }

        }
        else if (id == logoutView.getId()) {
            // Confirm dialog type 0; the listener runs only when the user confirms. It clears the
            // stored session and account data, both saved users, registered activities and float
            // views. It resets the auto-login flag and then tells the login callback, if any, that
            // the user logged out.
            DialogManager.getInstance().showConfirmDialog(getActivity(), 0, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AccountManager.getInstance().clearSession();
                    AccountManager.getInstance().clearAccountData();

                    FilmGame.setIsRequestFloatPermission(false);
                    // The current user is nulled here, so a profile load that finishes later stops
                    // at actionCallBack's null check instead of restoring the session.
                    SessionStore.setCurrentUser(null);
                    SessionStore.setSavedUser(null);
                    ActivityRegistry.getInstance().clear();
                    DialogManager.getInstance().dismissConfirm();
                    FloatViewManager.getInstance().removeAllViews();
                    PreferenceUtil.getInstance(getActivity()).putBoolean("isNoAutoLogin", false);
                    // The login callback is optional; without one the logout still clears local
                    // state, but nothing outside is notified.
                    if (LoginManager2.getInstance().getCallback() != null) {
                        LoginManager2.getInstance().getCallback().onLogout();
                    }
                }
            });


        } else if (id == headView.getId()||id==moreView.getId()) {   //更改账户信息
            // Nothing happens until a profile has loaded, because the edit page needs the
            // serialized UserInfo.
            if (userInfo != null) {
                Fragment editFragment = new AccountEditFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("usercenter_to_usereditview_bundle", userInfo);
                editFragment.setArguments(bundle);
                ((Sidebar$TransPluginActivity) getActivity()).goChildFragmentForword(editFragment);
            }
        }else if(id==floatView.getId()){

            // Confirm dialog type 1. On confirm it runs the same session and account clearing as
            // logout and turns off the show_float_view preference. Unlike logout, it leaves
            // SessionStore's users set and does not call onLogout.
            DialogManager.getInstance().showConfirmDialog(getActivity(), 1, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AccountManager.getInstance().clearSession();
                    AccountManager.getInstance().clearAccountData();
                    FilmGame.setIsRequestFloatPermission(false);
                    ActivityRegistry.getInstance().clear();
                    DialogManager.getInstance().dismissConfirm();
                    FloatViewManager.getInstance().removeAllViews();
                    PreferenceUtil.getInstance(getActivity()).putBoolean("show_float_view",false);
                }
            });
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is looked up by name through ReflectResource, so the inflater and container
        // are not used.
        rootView= ReflectResource.getInstance(getActivity()).getLayoutView("film_fragment_account");
        // Order is required: widgets must be found before listeners bind, and actionCallBack must
        // exist before initData starts the load.
        initViews();
        bindListeners();
        initData();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Any load still running is cancelled before the presenter is dropped, so its result does
        // not reach a destroyed page.
        super.onDestroy();
        if(presenter!=null){
            presenter.cancelTask();
            presenter=null;
        }
        // The global callbacks are released unless a newer account page has replaced them.
        if (AppManager.getInstance().getMainView() == userMsgCallback) {
            AppManager.getInstance().addUserMsgCallback(null);
        }
        if (AppManager.getInstance().getShowCallback() == pointVisibilityCallback) {
            AppManager.getInstance().addPointVisibilityCallback(null);
        }
    }


    private void initViews() {
        // Widgets are found by resource name; the casts assume each name maps to the stated widget
        // type.
        TextView platsdkVisionView= (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView,"film_account_tv_platsdk_version");
        verifyView= (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView,"film_account_tv_account_main_verify");
        feedbackView= (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView,"film_feedback");
        nicknameView=(TextView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView,"film_account_tv_account_main_nickname");
        idView= (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView,"film_account_tv_account_main_id");
        coinView= (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView,"film_account_tv_account_main_nb");
        settingView= (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView,"film_account_tv_account_main_setting");
        appView= (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView,"film_account_tv_account_main_app");
        rechargeView= (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView,"film_account_tv_account_main_cz");
        voucherView= (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView,"film_account_tv_account_main_djq");
        giftView= (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView,"film_account_tv_account_main_gift");
        bindView= (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView,"film_account_tv_account_main_bind");
        passwordView= (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView,"film_account_tv_account_main_pasd");
        rechargeRecordView= (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView,"film_account_tv_account_main_czjl");
        serviceView= (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView,"film_account_tv_account_main_server");
        serviceNumView= (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView,"film_account_tv_account_main_server_num");
        writeView= (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView,"film_account_tv_account_main_write");
        loginSwitchLayout= (RelativeLayout) ReflectResource.getInstance(getActivity()).getWidgetView(rootView,"film_account_rlay_account_main_loginswitchbody");
        logoutView= (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView,"film_account_tv_account_main_logout");
        headBgView= (ImageView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView,"film_account_iv_account_main_head_bg");
        headView= (CircleImageView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView,"film_account_iv_account_main_head");
        moreView=(ImageView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView,"film_account_iv_account_main_more");
        headLayout=(RelativeLayout)ReflectResource.getInstance(getActivity()).getWidgetView(rootView,"film_account_rlay_account_main_headbody");
        listLayout = (LinearLayout) ReflectResource.getInstance(getActivity()).getWidgetView(rootView,"film_account_llay_account_main_listbody");
        loginSwitch=(SwitchView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView,"film_account_sw_account_main_loginswitch");
        floatView=(TextView)ReflectResource.getInstance(getActivity()).getWidgetView(rootView,"film_account_tv_account_main_float");
        redPointView = (ImageView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView,"film_adapter_item_redpoint");

        coinView.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("film_view_bg_radius_ffba17"));
        listLayout.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("film_view_bg_radius_ffffff"));
        logoutView.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("film_background_login_button_nomal"));
        headBgView.setImageDrawable(ReflectResource.getInstance(getContext()).getDrawable("film_view_bg_ring_ffffff"));
        moreView.setImageDrawable(ReflectResource.getInstance(getContext()).getDrawable("film_ic_more"));

        Drawable drawable = ReflectResource.getInstance(getContext()).getDrawable("film_ic_account_main_icon_message");
        // setCompoundDrawables uses the drawable's own bounds, so each icon is given its minimum
        // size first; without bounds it would draw with no size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        appView.setCompoundDrawables(null, drawable, null, null);

        Drawable drawable_cz = ReflectResource.getInstance(getContext()).getDrawable("film_ic_account_main_icon_cz");
        drawable_cz.setBounds(0, 0, drawable_cz.getMinimumWidth(), drawable_cz.getMinimumHeight());
        rechargeView.setCompoundDrawables(null, drawable_cz, null, null);

        Drawable drawable_djq=ReflectResource.getInstance(getContext()).getDrawable("film_ic_account_main_icon_djq");
        drawable_djq.setBounds(0, 0, drawable_djq.getMinimumWidth(), drawable_djq.getMinimumHeight());
        voucherView.setCompoundDrawables(null, drawable_djq, null, null);

        Drawable drawable_gift = ReflectResource.getInstance(getContext()).getDrawable("film_ic_account_main_icon_gift");
        drawable_gift.setBounds(0, 0, drawable_gift.getMinimumWidth(), drawable_gift.getMinimumHeight());
        giftView.setCompoundDrawables(null, drawable_gift, null, null);

        // One instance of this arrow drawable is shared by every list row below, all with the same
        // bounds.
        Drawable drawable_jinru = ReflectResource.getInstance(getContext()).getDrawable("film_ic_more");
        drawable_jinru.setBounds(0, 0, drawable_jinru.getMinimumWidth(), drawable_jinru.getMinimumHeight());
        bindView.setCompoundDrawables(null, null, drawable_jinru, null);
        passwordView.setCompoundDrawables(null, null, drawable_jinru, null);
        rechargeRecordView.setCompoundDrawables(null, null, drawable_jinru, null);
        writeView.setCompoundDrawables(null, null, drawable_jinru, null);
        feedbackView.setCompoundDrawables(null, null, drawable_jinru, null);
        settingView.setCompoundDrawables(null, null, drawable_jinru, null);

        // Sets up the service row from the same server value that onClick reads. Empty or
        // http-style values get the arrow and hide the number view. Any other value is shown
        // trimmed in serviceNumView with no arrow.
        String result = SessionStore.getServerTime().getCustomerServiceForUser();
        if (TextUtils.isEmpty(result)) {
            serviceView.setCompoundDrawables(null, null, drawable_jinru, null);
            serviceNumView.setVisibility(View.GONE);

        } else {

            if(result.startsWith("http")||result.startsWith("HTTP")){
                serviceView.setCompoundDrawables(null, null, drawable_jinru, null);
                serviceNumView.setVisibility(View.GONE);
                // The URL is still written into the hidden number view, but it is never visible
                // while GONE.
                serviceNumView.setText(result.trim());
            }else{
                serviceNumView.setVisibility(View.VISIBLE);
                serviceNumView.setText(result.trim());
            }

        }
        //金币字段是否展示
        String coinVisibility = SessionStore.getServerTime().getCoinVisibility();
        if (!TextUtils.isEmpty(coinVisibility) && "1".equals(coinVisibility)) {
            rechargeView.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(coinVisibility) && "0".equals(coinVisibility)) {
            rechargeView.setVisibility(View.GONE);
        } else {
            rechargeView.setVisibility(View.VISIBLE);
        }
        //代金卷是否展示
        String voucherVisibility = SessionStore.getServerTime().getVoucherVisibility();
        if (!TextUtils.isEmpty(voucherVisibility) && "1".equals(voucherVisibility)) {
            voucherView.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(voucherVisibility) && "0".equals(voucherVisibility)) {
            voucherView.setVisibility(View.GONE);
        } else {
            voucherView.setVisibility(View.VISIBLE);
        }

        // The auto-login switch row is shown or hidden by a compile-time constant, not by server
        // data.
        if(HXContants.SWITCH_FUNCTION){
            loginSwitchLayout.setVisibility(View.VISIBLE);
        }else{
            loginSwitchLayout.setVisibility(View.GONE);
        }
        platsdkVisionView.setText("v1.8");

    }

    private void bindListeners() {
        verifyView.setOnClickListener(this);
        nicknameView.setOnClickListener(this);
        idView.setOnClickListener(this);
        coinView.setOnClickListener(this);
        appView.setOnClickListener(this);
        rechargeView.setOnClickListener(this);
        voucherView.setOnClickListener(this);
        giftView.setOnClickListener(this);
        feedbackView.setOnClickListener(this);
        bindView.setOnClickListener(this);
        passwordView.setOnClickListener(this);
        rechargeRecordView.setOnClickListener(this);
        serviceView.setOnClickListener(this);
        writeView.setOnClickListener(this);
        settingView.setOnClickListener(this);
        logoutView.setOnClickListener(this);
        headView.setOnClickListener(this);
        moreView.setOnClickListener(this);
        floatView.setOnClickListener(this);

        // Each toggle writes the auto-login preference first and then updates the switch so it
        // matches what was stored.
        loginSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOff() {
                PreferenceStore.getInstance(getContext()).putBoolean(PreferenceStore.AUTO_LOGIN_KEY,false);
                loginSwitch.setState(false);
            }

            @Override
            public void toggleToOn() {
                PreferenceStore.getInstance(getContext()).putBoolean(PreferenceStore.AUTO_LOGIN_KEY,true);
                loginSwitch.setState(true);
            }
        });

        actionCallBack=new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object data) {
                // Only result code 1 is handled; any other code leaves the page unchanged.
                if(resultCode==1){
                    // If the session user was cleared, for example by logout, the result is
                    // dropped so it does not bring the session back.
                    if(SessionStore.getCurrentUser()==null){
                        return;
                    }
                    // The loaded profile has no token or currency of its own here, so both are
                    // copied from the session user before it replaces that user. Otherwise later
                    // requests would lose them.
                    UserInfo userInfo= (UserInfo) data;
                    userInfo.setToken(SessionStore.getCurrentUser().getToken());
                    userInfo.setCurrency(SessionStore.getCurrentUser().getCurrency());
                    SessionStore.setCurrentUser(userInfo);
                    AccountHomeFragment.this.userInfo=userInfo;
                    // Runs in the callback's thread context; updateUserInfo itself checks that the
                    // fragment is still attached.
                    updateUserInfo(userInfo);
                }
            }
        };

        // Registering replaces whatever callback AppManager held, so the newest account page
        // receives refresh requests. The field keeps the instance for the identity check in
        // onDestroy.
        AppManager.getInstance().addUserMsgCallback(userMsgCallback = new UpdateUserMsgCallback() {
            @Override public void refreshView(UserInfo userInfo) {
                // A presenter is made here if no load has made one yet.
                if (presenter == null) {
                    presenter= new UserInfoController2(getContext());
                }
                // Each refresh starts a new load on the same presenter with the shared
                // actionCallBack.
                presenter.loadUserInfo(actionCallBack);
            }
        });
        AppManager.getInstance().addPointVisibilityCallback(pointVisibilityCallback = new PointVisibilityCallBack() {
            @Override
            public void onShow(int status) {
                // The view may not be found yet or may be missing; status is passed straight to
                // setVisibility, so callers send View constants.
                if(redPointView!=null){
                    redPointView.setVisibility(status);
                }
            }
        });

    }

    private void initData() {
        Bundle arguments = getArguments();
        // Without arguments the red dot keeps its layout visibility. With arguments, 0 or a
        // missing key hides it and any positive value shows it.
        if (arguments != null) {
            mDotTag = arguments.getInt(KEY_FROM_WHERE, 0);
            Logger.i("mDotTag:" + mDotTag);

            if(mDotTag > 0){
                redPointView.setVisibility(View.VISIBLE);
            }else{
                redPointView.setVisibility(View.GONE);
            }
        }

        // Auto-login reads as on when the preference was never stored.
        loginSwitch.setState(PreferenceStore.getInstance(getContext()).getBoolean(PreferenceStore.AUTO_LOGIN_KEY,true));
        // Created here only if firstLoadData has not already made one. Unlike firstLoadData, this
        // path always starts a load.
        if(presenter==null){
            presenter=new UserInfoController2(getContext());
        }
        presenter.loadUserInfo(actionCallBack);

    }


    private void updateUserInfo(UserInfo userInfo) {
        // Loads finish asynchronously, so this returns if the fragment has been detached.
        // Otherwise getContext and getActivity could be null when resources are looked up.
        if(!isAdded()){
            return;
        }


        Logger.d("updateUserMsg:"+userInfo.toString());
        // The default head is set first so the previous avatar does not stay while ImageLoader2
        // fetches the new one.
        headView.setImageDrawable(ReflectResource.getInstance(getContext()).getDrawable("film_ic_account_main_default_head"));
        avatarPicture=userInfo.getAvatarPicture();
        userId=userInfo.getUserID();
        ImageLoader2.load(getActivity(),userInfo.getAvatarPicture(),headView);
        // A null nickname falls back to the user name. An empty nickname is not null, so it is
        // shown as empty.
        nicknameView.setText(userInfo.getNikeName() != null ? userInfo.getNikeName() : userInfo.getUserName());
        userName=userInfo.getNikeName() != null ? userInfo.getNikeName() : userInfo.getUserName();
        idView.setText(userInfo.getUserName());


        // Coin text is the localized prefix plus the balance in "0.00" form. If there is a balance
        // object, the currency follows in parentheses. Example: balance 12.5 with no stored user
        // gives prefix + "12.50(USD)". A missing balance object gives prefix + "0.00" with no
        // currency.
        StringBuilder sb=new StringBuilder();
        sb.append(ReflectResource.getInstance(getContext()).getString("ylgame_java_fragment_account_home_coin"));

        if(userInfo.getPTB()!=null){

            DecimalFormat df= new DecimalFormat("0.00");
            sb.append(df.format(userInfo.getPTB().getPTBNum()));

            sb.append("(");

            // Currency comes from the stored user, not from the profile just loaded, and falls
            // back to "USD" when nothing is stored.
            UserInfo info = SessionStore.loadUserInfo(getContext());
            if(info!=null){
                Logger.d("currency:"+info.getCurrency());
                sb.append(info.getCurrency());
            }else{
                Logger.d("currency: userinfoWithDao is null");
                sb.append("USD");
            }
            sb.append(")");
        }else{
            sb.append("0.00");
        }
        coinView.setText(sb);

        // The user counts as verified only when both the verified data and its identity card are
        // non-null.
        if (userInfo.getVerifiedData()!=null&&userInfo.getVerifiedData().getIdentityCard()!=null) {
            verifyView.setText(ReflectResource.getInstance(getContext()).getString("ylgame_java_fragment_account_home_renzheng"));
            verifyView.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("film_ic_account_main_verify_yes"));
        } else {
            verifyView.setText(ReflectResource.getInstance(getContext()).getString("ylgame_java_fragment_account_home_renzheng_no"));
            verifyView.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("film_ic_account_main_verify_no"));
        }

        // All three dot states are reset to false first, so each load fully replaces the previous
        // flags instead of building on them.
        PointCallbackManager.getInstance()
                .applyAllStates(false, false, false);
        // Only the exact string "0" leaves a dot off. Null or any other value turns it on; for
        // example a null hasGift turns the first dot on.
        if(!"0".equals(userInfo.getHasGift())){
            PointCallbackManager.getInstance().applyFirstState(true);
        }
        if(!"0".equals(userInfo.getHasActivity())){
            PointCallbackManager.getInstance().applySecondState( true);
        }

        // Same rule for messages: anything but "0", including null, turns the third dot on.
        if(!"0".equals(userInfo.getHasMessage())){
            PointCallbackManager.getInstance().applyThirdState( true);
        }
    }


}
