/*
 * Runs a side-panel screen whose menu column and paged content are both built from the
 * FloatItemInfo list passed in the starting Intent. Each menu item gets one pager page, chosen by
 * its module type, and the menu list, the menu-view list and the page list share the same index. A
 * tap on a menu item goes through setIndexSelected, which restyles the menu and moves the pager.
 * The menu red dots are mirrored into the SessionStore float-info cache. Keyboard handling works
 * as a stack of input modes that pages push and pop. Activity results and permission results are
 * handed on, and closing is refused while a page is switching.
 */
package com.velvinia.wire.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.velvinia.wire.adapter.FragmentViewPagerAdapter;
import com.velvinia.wire.base.BaseActivity;
import com.velvinia.wire.base.BaseHViewPagerFragment;
import com.velvinia.wire.bean.FloatInfoResponse;
import com.velvinia.wire.bean.FloatItemInfo;
import com.velvinia.wire.bean.InputSettingInfo;
import com.velvinia.wire.bean.ScreenType;
import com.velvinia.wire.bean.ServiceCenterBean;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.constant.HXContants;
import com.velvinia.wire.database.SignUtil;
import com.velvinia.wire.database.ServiceCenterStore;
import com.velvinia.wire.database.SessionStore;
import com.velvinia.wire.floatview.MainMenuItemView;
import com.velvinia.wire.fragment.account.AccountCZFragment;
import com.velvinia.wire.fragment.account.AccountMainFragment;
import com.velvinia.wire.fragment.customer.CustomerMainFragment;
import com.velvinia.wire.fragment.customer.FaqWebFragment;
import com.velvinia.wire.fragment.customer.KefuCommonWebFragment;
import com.velvinia.wire.fragment.customer.OtherKefuFragment;
import com.velvinia.wire.fragment.gift.GiftMainFragment;
import com.velvinia.wire.fragment.message.MessageMainFragment;
import com.velvinia.wire.fragment.welfarefragment.H5MainFragment;
import com.velvinia.wire.fragment.welfarefragment.WelfareMainFragment;
import com.velvinia.wire.manager.AccountManager;
import com.velvinia.wire.manager.AppManager;
import com.velvinia.wire.manager.FloatViewManager;
import com.velvinia.wire.util.SoftInputResizer;
import com.velvinia.wire.util.SoftKeyBoardListener;
import com.velvinia.wire.util.LanguageUtil;
import com.velvinia.wire.util.PreferenceUtil;
import com.velvinia.wire.widget.HorizontalViewPager;
import com.velvinia.wire.widget.VerticalViewPager;
import com.pudding.log.Logger;
import com.pudding.resloader.ReflectResource;
import com.pudding.toast.ToastUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class Sidebar$TransPluginActivity extends BaseActivity implements View.OnClickListener ,ActivityCompat.OnRequestPermissionsResultCallback
{
    public static final String TAG_DUMP = "JUMP_TO";
    public static final String TAG_DUMP_MESSAGE_HOME = "MessageHomeFragment";
    public static final String TAG_DUMP_MESSAGE_INFO = "MessageInfoFragment";
    public static final String TAG_DUMP_MESSAGE_INFO_DATA = "MessageInfoFragment_data";
    public static final String TAG_DUMP_GIFT_HOME = "GiftHomeFragment";
    public static final String TAG_DUMP_HD_HOME = "HDHomeFragment";

    /**
     * Declared as a plain ViewPager so the same code works whether the layout inflates a vertical
     * or a horizontal pager.
     */
    private ViewPager mVerticalViewPager;

    private LinearLayout mBodyMenuItem;
    /**
     * Read from the Intent in initData; its positions are the indexes used by the menu views, the
     * pages and the cached dot tags.
     */
    private ArrayList<FloatItemInfo> mMenuItemLists;
    /**
     * Filled in menu order by initData; setRedIvIsVisibility only acts while this list has the
     * same size as mMenuItemLists.
     */
    private ArrayList<MainMenuItemView> mMainMenuItemViewList;
    /**
     * Written only by setIndexSelected, which stores the previous selection here before it
     * overwrites mIndex.
     */
    private int mIndexOld = 0;
    /**
     * Changes only through setIndexSelected, not when the pager is swiped. It starts at 0 to match
     * the first menu item, which initData highlights.
     */
    private int mIndex = 0;
    /**
     * Has two roles: between page selections it holds the last selection time, and inside
     * onPageSelected it briefly holds the gap since that time.
     */
    private long mTwiceClickTimeOffset = 0;

    View mContentView;
    private View mRootView;

    private RelativeLayout mLayoutInput;
    private EditText mEtInput;
    private TextView mTvSend;

    /**
     * Used as a stack: entry 0 is the normal mode pushed in initData, the set methods push modes 1
     * or 2, and the cancel methods pop the top entry and reapply the new top.
     */
    public ArrayList<InputSettingInfo> settingInfos;//输入框键盘显示，隐藏，强制居中，软键盘居中，键盘悬浮；
    public SoftInputResizer mSoftInputResizer;
    public SoftKeyBoardListener mSoftKeyBoardListener;

    /**
     * Set to false on the first resume that finds pages.
     */
    private boolean firstOpenTheActivity = true;

    /**
     * One entry per menu item, in menu order, so a menu position can index it directly.
     */
    private ArrayList<Fragment> mFragments;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.getWindow().setBackgroundDrawable(ReflectResource.getInstance(this).getDrawable("film_background_transparent"));

        // Picks the landscape or portrait layout by name from the global screen type; both layouts
        // must hold the same widget names that initView looks up.
        if (HXContants.SCREEN_TYPE == ScreenType.SCREEN_LAND) {
            mContentView = ReflectResource.getInstance(this).getLayoutView("film_activity_user_center_land");
        }else {
            mContentView = ReflectResource.getInstance(this).getLayoutView("film_activity_user_center");
        }

        setContentView(mContentView);

        // Order matters: initView finds the menu container and pager, initData fills the menu
        // views, initFragment needs those views because handleServiceType may change a red dot,
        // and initListener needs the pager and input widgets.
        initView();

        initData();

        initFragment();

        initListener();
    }

    private void initView() {

        mRootView = ReflectResource.getInstance(this).getWidgetView(mContentView, "film_float_layout_decor_view");
        mBodyMenuItem = (LinearLayout) ReflectResource.getInstance(this).getWidgetView(mContentView, "film_float_main_menuitem_body");



        mVerticalViewPager = (ViewPager) ReflectResource.getInstance(this).getWidgetView(mContentView, "film_float_view_pager");

        /**
         * 通过反射把ViewPager的mOffscreenPageLimit和DEFAULT_OFFSCREEN_PAGES设为0，
         * 再调用populate()重新计算预加载页面
         */
        try {

            // Walks ViewPager's declared fields by name and writes 0 into the matching ones, then
            // calls the private populate() so the pager recomputes which pages it keeps.
            Field[] declaredFields = ViewPager.class.getDeclaredFields();
            for (Field declaredField : declaredFields) {
                String name = declaredField.getName();
                if (name.equals("mOffscreenPageLimit")) {
                    declaredField.setAccessible(true);
                    declaredField.setInt(mVerticalViewPager, 0);
                }else if (name.equals("DEFAULT_OFFSCREEN_PAGES"))
                {
                    //预加载0个子fragment
                    declaredField.setAccessible(true);
                    declaredField.setInt(mVerticalViewPager, 0);
                }
            }

            //调用ViewPager的populate()使修改生效
            Method populate = ViewPager.class.getDeclaredMethod("populate");
            populate.setAccessible(true);
            populate.invoke(mVerticalViewPager);


        } catch (Exception e) {
            // Any reflection failure is only logged, and setup goes on with the pager's default
            // behaviour.
            Logger.e("悬浮球Tab-VerticalViewPager修改默认预加载页面失败");
        }


        // Looks up the same widget again under its concrete subclass; the field keeps its
        // ViewPager type either way.
        if (mVerticalViewPager instanceof VerticalViewPager) {
            mVerticalViewPager = (VerticalViewPager) ReflectResource.getInstance(this).getWidgetView(mContentView, "film_float_view_pager");
        }else if (mVerticalViewPager instanceof HorizontalViewPager) {
            mVerticalViewPager = (HorizontalViewPager) ReflectResource.getInstance(this).getWidgetView(mContentView, "film_float_view_pager");
        }

        // The input bar is a separate overlay: showInputView and hideInputView toggle it, and the
        // send button hands its text to whichever input listener AppManager holds.
        mLayoutInput = (RelativeLayout) ReflectResource.getInstance(this).getWidgetView(mContentView, "film_float_layout_input");
        mEtInput = (EditText) ReflectResource.getInstance(this).getWidgetView(mContentView, "film_float_layout_et_msg_detail_input");
        mTvSend = (TextView) ReflectResource.getInstance(this).getWidgetView(mContentView, "film_float_layout_tv_msg_detail_send");


    }

    private void initData() {
        mMainMenuItemViewList = new ArrayList<>();
        settingInfos = new ArrayList<>();
        // Base of the input-mode stack, so a later cancel that pops everything above it falls back
        // to the normal mode.
        settingInfos.add(new InputSettingInfo(0));//键盘普通输入框设置，默认需要手动开启
        // Does nothing here, because the keyboard helpers are only created later in initListener
        // and this method checks that both exist.
        setNomalInputSetting();//键盘普通输入框设置，默认需要手动开启

       // If the extra is missing or empty, no menu views are built, and later code that reads this
       // list's size assumes it is present.
       mMenuItemLists =  (ArrayList<FloatItemInfo>) getIntent().getSerializableExtra("menu_item_lists");
        if (mMenuItemLists != null && mMenuItemLists.size() > 0) {
            for (int index = 0; index < mMenuItemLists.size(); index++) {
                // Stores the index on each item so the click callback can turn info.getPosition()
                // back into a page index.
                mMenuItemLists.get(index).setPosition(index);
                MainMenuItemView mainMenuItemView = new MainMenuItemView(this, mMenuItemLists.get(index));
                mainMenuItemView.setMainMenuItemClickListener(new MainMenuItemView.MainMenuItemClickListener() {
                    @Override
                    public void onItemClick(FloatItemInfo info) {
                        setIndexSelected(info.getPosition());
                        Logger.i("getPosition:"+info.getPosition());
                    }
                });
                // The first item starts highlighted to match the pager's initial page 0, and every
                // other item starts in the unselected style.
                if (index == 0) {
                    mainMenuItemView.reSetItemMenuStyleToTrue();
                }else {
                    mainMenuItemView.reSetItemMenuStyle();
                }
                mMainMenuItemViewList.add(mainMenuItemView);
                mBodyMenuItem.addView(mainMenuItemView);
            }
        }


    }


    AccountMainFragment mAccountMainFragment;
    GiftMainFragment mGiftMainFragment;
    MessageMainFragment mMessageMainFragment;
    WelfareMainFragment welfareMainFragment;
    AccountCZFragment mAccountCZFragment;
    ServiceCenterBean serviceCenterBean;
    CustomerMainFragment customerMainFragment;
    /**
     * Builds the page list in menu order and attaches it to the pager. Most module types create a
     * new fragment; type "7" delegates to handleServiceType; any unmatched type gets a blank
     * Fragment.
     */
    private void initFragment() {
        mFragments = new ArrayList<>();


        ArrayList<String> mTitles = new ArrayList<>();
        if (mMenuItemLists != null && mMenuItemLists.size() > 0) {
            // Each module type adds exactly one page, in menu order. Types with no branch add an
            // empty placeholder page, so every page keeps its menu position;
            // setIndexSelected and onPageSelected index both lists with the same number.
            for(int index = 0;index < mMenuItemLists.size();index++) {
               FloatItemInfo info = mMenuItemLists.get(index);

               // Module types "2", "3" and "4" each make a fresh fragment and keep a field
               // reference to it; a second item of the same type overwrites that field, but both
               // pages stay in mFragments.
               if ("2".equals(info.getModuleType())) {
                   mAccountMainFragment = new AccountMainFragment();
                   mFragments.add(mAccountMainFragment);

               }else if ("3".equals(info.getModuleType())) {
                   mGiftMainFragment = new GiftMainFragment();
                   mFragments.add(mGiftMainFragment);

               }else if ("4".equals(info.getModuleType())) {
                   mMessageMainFragment = new MessageMainFragment();
                   mFragments.add(mMessageMainFragment);

               }else if ("5".equals(info.getModuleType())) {
                   welfareMainFragment = new WelfareMainFragment();

                   // A non-blank link URL is saved under the preference key, and a blank or null
                   // one removes the key, so a value stored by an earlier opening does not linger.
                   if(info.getLinkUrl()!=null && info.getLinkUrl().trim().length()>0 )
                   {
                       String  url = info.getLinkUrl();

                       PreferenceUtil.getInstance(this).put("KEY_FuLiKeFuDiZhi", url);
                   }else {
                       PreferenceUtil.getInstance(this).remove("KEY_FuLiKeFuDiZhi");
                   }

                   mFragments.add(welfareMainFragment);
               }else if ("6".equals(info.getModuleType())) {/*H5的fragment（自定义）*/
                   H5MainFragment h5MainFragment = new H5MainFragment();
                   // The H5 page gets the module name as its title and the item's link URL, with
                   // from-where -1 and the close-all flag off.
                   setArguments(h5MainFragment,info,info.getLinkUrl(),-1,false);
                   mFragments.add(h5MainFragment);

               }else if ("7".equals(info.getModuleType())) {

                   serviceCenterBean = ServiceCenterStore.getInstance().getServiceCenterBean();

                   // Without a stored service-center bean, the page becomes a customer-service web
                   // page with an empty URL, and a login is started whose callback ignores its
                   // result.
                   if (serviceCenterBean != null) {
                       handleServiceType();
                   }else {

                       Bundle bundle = new Bundle();
                       KefuCommonWebFragment kefuCommonWebFragment = new KefuCommonWebFragment();
                       bundle.putString("title",ReflectResource.getInstance(this).getString("film_java_fragment_service_title"));
                       bundle.putString("url","");
                       bundle.putBoolean("is_show_close_btn",false);
                       kefuCommonWebFragment.setArguments(bundle);
                       mFragments.add(kefuCommonWebFragment);

                       AccountManager.getInstance().login(this, new ActionCallBack() {
                           @Override
                           public void onActionResult(int actionResult, Object returnObject) {

                           }
                       });
                   }


               }else if ("9".equals(info.getModuleType())) {

                   // 调用充值收银台
                   StringBuilder param = new StringBuilder();
                   // 玩家账号
                   if (!TextUtils.isEmpty(SessionStore.getCurrentUser().getUserName())) {
                       // The account parameter is added only for a non-empty user name, and it
                       // carries its own trailing "&". For user "abc" the string starts
                       // "playerAccount=abc&pfmPlatId=…", and without a name it starts directly
                       // with "pfmPlatId=".
                       param.append("playerAccount=" + SessionStore.getCurrentUser().getUserName() + "&");
                   }

                   // Each later pair adds its own leading "&" except the first, which relies on
                   // the separator added above.
                   param.append("pfmPlatId=" + HXContants.DEEP_PLATID)
                           .append("&pfmGameId=" + HXContants.PID)
                           .append("&platform=Android")
                           .append("&gameName=" + SessionStore.getCurrentUser().getGameName())
                           .append("&user_lang=" + LanguageUtil.getLanguage(this))
                           .append("&currency=" + SessionStore.getCurrentUser().getCurrency())
                           .append("&tabType=CustomerRecharge");

                   StringBuilder encryptUrl = new StringBuilder();
                   // The URL is built step by step, so if signing throws, the swallowed exception
                   // leaves whatever was already appended, such as the order API plus
                   // "sdkRechargeOrder.html?sign=" with no signature.
                   try {
                       encryptUrl.append(HXContants.getOrderApi());
                       encryptUrl.append("sdkRechargeOrder.html");
                       encryptUrl.append("?sign=");
                       encryptUrl.append(SignUtil.sign(param.toString(), this));
                       Logger.i("getCurrency:"+SessionStore.getCurrentUser().getCurrency());
                       Logger.i("encryptUrl:"+encryptUrl);
                   } catch (Exception e) {
                   }
                   mAccountCZFragment = new AccountCZFragment();
                   Bundle bundle = new Bundle();
                   bundle.putString("url",encryptUrl.toString());
                   bundle.putBoolean("is_show_close_btn",false);
                   mAccountCZFragment.setArguments(bundle);
                   mFragments.add(mAccountCZFragment);
               }else {
                   mFragments.add(new Fragment());
               }
            }
        }

        FragmentViewPagerAdapter viewPagerAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager());
        viewPagerAdapter.setFragmentsAndTitles(mFragments, mTitles);

        mVerticalViewPager.setAdapter(viewPagerAdapter);
        // Sets the offscreen limit to the page count, so the pager keeps every page alive on both
        // sides of the current one. This replaces the reflective zero limit set in initView.
        mVerticalViewPager.setOffscreenPageLimit(mMenuItemLists.size());




    }

    /**
     * Adds exactly one customer-service page for module type "7", chosen by the stored bean's
     * service type. Types "1" to "3" pass the bean's type description as the page URL.
     */
    private void handleServiceType() {

        Fragment fragment;
        Bundle bundle = new Bundle();
        String serviceType = serviceCenterBean.getServiceType();

        // Switching on a String throws NullPointerException when serviceType is null. Unknown
        // values add an empty placeholder page, so later pages stay aligned with the menu.
        switch (serviceType) {
            case "0":
                //UC客服系统
                //获取参数和key，加密获得url
                String ucApi = HXContants.getUCApi();
                String[] split = ucApi.split("//");
                String afterScheme = split[1];
                String ucApiAddress = afterScheme.substring(0, afterScheme.length() - 1);

                StringBuilder param = new StringBuilder();
                param.append("pfmPlatId=" + HXContants.DEEP_PLATID)
                        .append("&pfmGameId=" + HXContants.PID)
                        .append("&gameName=" + SessionStore.getCurrentUser().getGameName())
                        .append("&playerAccount=" + SessionStore.getCurrentUser().getUserName())
                        .append("&user_lang=" + LanguageUtil.getLanguage(this))
                        .append("&pfmUrl=" + ucApiAddress)
                        .append("&dotTag=" +0);
              String  encryptParam = null;
                try {
                    // Signs the whole parameter string with SignUtil; the signed value becomes the
                    // sign query value of the work-order page URL.
                    encryptParam = SignUtil.sign(param.toString(), this);

                fragment = new FaqWebFragment();

                bundle.putString("title",ReflectResource.getInstance(this).getString("film_layout_account_faq_title_lable"));
                bundle.putString("url", HXContants.getOrderApi() +"sdkWorkOrder.html/customers?sign="+encryptParam);
                bundle.putBoolean("is_show_close_btn",true);
                fragment.setArguments(bundle);

                // Hides the red dot of every menu item with module type "7" and writes "0" into
                // its cached dot tag. This works here because initData has already built the menu
                // views.
                setRedIvIsVisibility("7", View.GONE);

                mFragments.add(fragment);

            } catch (Exception e) {
                    // A signing failure is rethrown unchecked, which ends onCreate instead of
                    // adding a page.
                    throw new RuntimeException(e);
                }
                break;
            case "1":
                //h5url
                fragment = new KefuCommonWebFragment();
                bundle.putString("title",ReflectResource.getInstance(this).getString("film_java_fragment_service_title"));
                // A plain web page with no close button. setIndexSelected later calls loadPage on
                // it when its menu item is tapped.
                bundle.putString("url",serviceCenterBean.getServiceTypeDesc());
                bundle.putBoolean("is_show_close_btn",false);
                fragment.setArguments(bundle);
                mFragments.add(fragment);
                break;
            case "2":
                //仅url+聊天
                fragment = new OtherKefuFragment();
                bundle.putString("KEY_URL",serviceCenterBean.getServiceTypeDesc());
                // Types "2" and "3" both use OtherKefuFragment with the same URL and differ only
                // in KEY_TYPE: 0 for "2", 1 for "3".
                bundle.putInt("KEY_TYPE",0);
                fragment.setArguments(bundle);
                mFragments.add(fragment);
                break;
            case "3":
                //聊天
                fragment = new OtherKefuFragment();
                bundle.putString("KEY_URL",serviceCenterBean.getServiceTypeDesc());
                bundle.putInt("KEY_TYPE",1);
                fragment.setArguments(bundle);
                mFragments.add(fragment);
                break;

            default:
                mFragments.add(new Fragment());
                break;
        }

    }

    private void initListener() {

        // Created after initData's call to setNomalInputSetting, so from here on the input-mode
        // methods actually add and remove the resize and keyboard listeners.
        mSoftInputResizer = new SoftInputResizer(this);
        mSoftKeyBoardListener = new SoftKeyBoardListener(this);
        mSoftKeyBoardListener.setOnSoftKeyBoardChangeListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // Keyboard events go to the web input listener when one is registered, and to the
                // native input listener only otherwise.
                if (AppManager.getInstance().getWebInputListener() != null ) {
                    AppManager.getInstance().getWebInputListener().keyBoardShow(height);
                }else if(AppManager.getInstance().getInputListener() != null ){
                    AppManager.getInstance().getInputListener().keyBoardShow(height);
                }
            }

            @Override
            public void keyBoardHide(int height) {
                // A hidden keyboard always closes the input bar first, whichever listener then
                // receives the event.
                hideInputView();
                if (AppManager.getInstance().getWebInputListener() != null ) {
                    AppManager.getInstance().getWebInputListener().keyBoardHide(height);
                }else if(AppManager.getInstance().getInputListener() != null ){
                    AppManager.getInstance().getInputListener().keyBoardHide(height);
                }
            }
        });

        // All three clicks go to onClick, which tells them apart by view id.
        mLayoutInput.setOnClickListener(this);
        mRootView.setOnClickListener(this);
        mTvSend.setOnClickListener(this);


        mVerticalViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                try {
                    // Debounces page selections by time. The gap since the last selection is
                    // compared with 1000 ms, then the field is reset to now. On the first call the
                    // stored value is 0, so the gap is the whole clock value and passes; a second
                    // selection 400 ms later is skipped.
                    long curTime = System.currentTimeMillis();
                    mTwiceClickTimeOffset = curTime - mTwiceClickTimeOffset;
                    if (mTwiceClickTimeOffset > 1000) {

                        // Pages of module type "5" keep their red dot on selection; any other page
                        // clears its dot and writes "0" into the cached dot tag.
                        if (!"5".equals(mMenuItemLists.get(position).getModuleType())) {
                            mMainMenuItemViewList.get(position).getIvRedView().setVisibility(View.GONE);
                            FloatInfoResponse floatInfo = SessionStore.getFloatInfo();

                            if (floatInfo != null && floatInfo.getFloatBallAnother() != null && floatInfo.getFloatBallAnother().size()>0) {
                                // Indexes the cached float-ball list by pager position, so it
                                // assumes that list has the menu's order. An index past its end
                                // throws, and the empty catch swallows it.
                                floatInfo.getFloatBallAnother().get(position).setDotTag("0");
                                SessionStore.setFloatInfo(floatInfo);
                            }
                        }
                    }
                    mTwiceClickTimeOffset = curTime;
                }catch (Exception e){
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


        // Starts on page 0, which matches mIndex and the highlighted first menu item.
        mVerticalViewPager.setCurrentItem(0);
    }

    /**
     * Packs the H5 page arguments. The portrait and show-in-main flags are always false here.
     */
    private void setArguments(Fragment fragment, FloatItemInfo info, String url, int fromWhere,boolean isShowAll) {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_TITLE", info.getModuleName());
        bundle.putString("KEY_URL", url);
        bundle.putInt("KEY_FROM_WHERE", fromWhere);
        bundle.putBoolean("KEY_SHOW_CLOSE_ALL",isShowAll);
        bundle.putBoolean("KEY_PORT",false);
        bundle.putBoolean("key_isshowinmain",false);
        fragment.setArguments(bundle);
    }

    /**
     * Packs only a URL and a dot tag under the keys KEY_URL and DOT_TAG.
     */
    private void setArguments(Fragment fragment,String url,int dotTag){

        Bundle bundle = new Bundle();
        bundle.putString("KEY_URL",url);
        bundle.putInt("DOT_TAG",dotTag);
        fragment.setArguments(bundle);
    }

    /**
     * Puts every menu item in the unselected style; setIndexSelected then highlights the one it
     * selects.
     */
    private void reSetItemMenuStyle(){
        for (MainMenuItemView menuItemView : mMainMenuItemViewList) {
            menuItemView.reSetItemMenuStyle();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A tap on the root backdrop closes the screen through cancelActivity, so it is also
        // refused while a page is switching.
        if (id == mRootView.getId()) {
            cancelActivity();
        }else if(id == mTvSend.getId()){

            String msg = mEtInput.getText().toString().trim();
            // Text is trimmed before the check, so input made only of spaces counts as empty,
            // shows a toast and is not sent.
            if (TextUtils.isEmpty(msg)) {
                ToastUtils.show("请输入内容");
                return;
            }

            // The text goes to the web listener when one is set, otherwise to the native one. The
            // field is not cleared here; callers use clearInput for that.
            if (AppManager.getInstance().getWebInputListener() != null ) {
                AppManager.getInstance().getWebInputListener().send(msg);
            }else if(AppManager.getInstance().getInputListener() != null ){
                AppManager.getInstance().getInputListener().send(msg);
            }



        }else if(id == mLayoutInput.getId()){
            hideInputView();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only one receiver gets the result: the activity-level callback when one is set, and the
        // sub-activity callback only when it is not.
        if(AppManager.getInstance().getActivityResultCallback() != null)
        {
            AppManager.getInstance().getActivityResultCallback().onActivityResult(requestCode, resultCode, data);
        }else
        {
            if(AppManager.getInstance().getSubActivityResultCallback() != null){
                AppManager.getInstance().getSubActivityResultCallback().onActivityResult(requestCode, resultCode, data);
            }
        }

    }

    @Override
    public void onBackPressed() {
        // The back key follows the same path as a backdrop tap, so it does nothing while a page
        // reports that it is switching.
        cancelActivity();
    }

    public void cancelActivity() {
        // Only pages that are BaseHViewPagerFragment can block closing; any one of them reporting
        // isSwitching() returns before finish().
        if (mFragments != null && mFragments.size() > 0) {
            for (Fragment mFragment : mFragments) {
                if (mFragment instanceof BaseHViewPagerFragment) {
                    if (((BaseHViewPagerFragment) mFragment).isSwitching()) {
                        return;
                    }
                }
            }
        }

        finish();
        // Looks up the platform slide animations by name; getIdentifier returns 0 when a name is
        // not found, and 0 means no animation for that half.
        overridePendingTransition(Resources.getSystem().getIdentifier("slide_in_left", "anim", "android"), Resources.getSystem().getIdentifier("slide_out_left", "anim", "android"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the keyboard and clears every input, picture-select and dot-visibility callback
        // this screen's pages may have registered on the shared AppManager.
        LanguageUtil.hideKeyboard(this, mContentView);
        AppManager.getInstance().setInputListener(null);
        AppManager.getInstance().setWebInputListener(null);
        AppManager.getInstance().setWebPicSelectCallBack(null);
        AppManager.getInstance().setWebPointVisibilityCallBack(null);
        AppManager.getInstance().setPointVisibilityCallBack(null);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Clears every floating view held by FloatViewManager each time the screen comes to the
        // front.
        FloatViewManager.getInstance().removeAllViews();



        if (mFragments != null && mFragments.size() > 0) {
            if (firstOpenTheActivity) {
                firstOpenTheActivity = false;

            }
        }
    }

    public  void goChildFragmentForword(Fragment fragment){
        // Adds a child fragment to the current page, or to page 0 when mIndex is out of range. The
        // target page must be a BaseHViewPagerFragment, or the cast throws ClassCastException.
        if (mIndex < mFragments.size() && mIndex >=0 ) {
            ((BaseHViewPagerFragment) mFragments.get(mIndex)).addFragment(fragment);
        }else {
            ((BaseHViewPagerFragment) mFragments.get(0)).addFragment(fragment);
        }
    }

    public  void goChildFragmentBack(){
        // Pops the top child of the current page, or of page 0 when mIndex is out of range; the
        // same cast rule applies.
        if (mIndex < mFragments.size() && mIndex >=0 ) {
            ((BaseHViewPagerFragment) mFragments.get(mIndex)).popFragment();
        }else {
            ((BaseHViewPagerFragment) mFragments.get(0)).popFragment();
        }
    }

    public void goForwordAndClose(Fragment fragment) {
        // Replaces the current page's top child instead of stacking on it, with the same fallback
        // to page 0 and the same cast rule.
        if (mIndex < mFragments.size() && mIndex >=0 ) {
            ((BaseHViewPagerFragment) mFragments.get(mIndex)).replaceTopFragment(fragment);
        }else {
            ((BaseHViewPagerFragment) mFragments.get(0)).replaceTopFragment(fragment);
        }
    }

    public void showInputView(boolean isClear) {

        // Passing true empties the field first; the bar is shown and the keyboard is requested
        // either way.
        if (isClear) {
            mEtInput.setText("");
        }

        mLayoutInput.setVisibility(View.VISIBLE);
        LanguageUtil.showKeyboard(this, mContentView);
    }

    public void hideInputView() {

        // When the bar is showing, the keyboard is hidden from the edit field and the bar is
        // removed; otherwise the keyboard is only hidden from the content view.
        if (mLayoutInput.getVisibility() == View.VISIBLE) {

            LanguageUtil.hideKeyboard(this, mEtInput);
            mLayoutInput.setVisibility(View.GONE);

        }else {

            LanguageUtil.hideKeyboard(this, mContentView);
        }
    }

    public void clearInput() {
        mEtInput.setText("");
    }

    public void setNomalInputSetting(){
        //普通输入框

        if (mSoftInputResizer != null && mSoftKeyBoardListener != null) {
            mSoftKeyBoardListener.removeListener();
            mSoftInputResizer.removeListener();//取消键盘居中、悬浮
        }
    }

    public void setWebInputSetting() {
        //原生调用h5键盘居中输入框

        if (mSoftInputResizer != null && mSoftKeyBoardListener != null) {
            mSoftKeyBoardListener.removeListener();
            mSoftInputResizer.removeListener();//取消键盘居中、悬浮
            // Mode 1: only the resizer is attached. The mode is pushed even when the helpers do
            // not exist yet, so that the stack stays balanced.
            mSoftInputResizer.addListener();//设置界面居中顶上
        }

        settingInfos.add(new InputSettingInfo(1));
    }

    public void cancelWebInputSetting(){
        // Pops the top mode, so each cancel must pair with an earlier set; calling it on an empty
        // stack throws.
        settingInfos.remove(settingInfos.size()-1);
        restoreInputSetting();
    }

    public void setFeedbackInputSetting(){
        // 意见反馈
        if (mSoftInputResizer != null && mSoftKeyBoardListener != null) {
            mSoftKeyBoardListener.removeListener();
            mSoftInputResizer.removeListener();//取消键盘居中、悬浮
            mSoftInputResizer.addListener();//设置界面居中顶上
            mSoftKeyBoardListener.addListener();//设置输入框软键盘顶部悬浮
        }

        // Mode 2 attaches both the resizer and the keyboard listener, and is pushed like mode 1.
        settingInfos.add(new InputSettingInfo(2));


    }

    public void cancelFeedbackInputSetting(){
        settingInfos.remove(settingInfos.size()-1);
        restoreInputSetting();
    }

    public  void restoreInputSetting(){
        // 返回监听，恢复，
        if (mSoftInputResizer != null && mSoftKeyBoardListener != null) {
            // Refills the base mode when the stack is empty. Both branches below then read the top
            // entry. For example, the stack [0,1,2] after cancelFeedbackInputSetting becomes
            // [0,1], and mode 1 is reapplied.
            if (settingInfos.size() <=0) {
                settingInfos.add(new InputSettingInfo(0));//没有时，默认键盘普通输入框设置
            }

            InputSettingInfo tempInputSetting;
            if (settingInfos.size() == 1) {
                tempInputSetting = settingInfos.get(0);
            }else {
                tempInputSetting = settingInfos.get(settingInfos.size() - 1);
            }

            // Each mode first detaches everything and then attaches only its own helpers, so a
            // listener is never added twice.
            if (tempInputSetting.getCurrentInputSetting() == 1) {
                mSoftKeyBoardListener.removeListener();
                mSoftInputResizer.removeListener();//取消键盘居中、悬浮
                mSoftInputResizer.addListener();//设置界面居中顶上
            }else if (tempInputSetting.getCurrentInputSetting() == 2) {
                mSoftKeyBoardListener.removeListener();
                mSoftInputResizer.removeListener();//取消键盘居中、悬浮
                mSoftInputResizer.addListener();//设置界面居中顶上
                mSoftKeyBoardListener.addListener();//设置输入框软键盘顶部悬浮
            }else {
                mSoftKeyBoardListener.removeListener();
                mSoftInputResizer.removeListener();//取消键盘居中、悬浮
            }
        }
    }

    /**
     *
     * 控制悬浮球对应fragment的显示
     *
     * @param type 模块类型
     * @return 找到对应页面时返回false，否则返回true
     */
    public boolean selectMainItemPage(String type)
    {
        // Returns false on the first menu item whose module type matches, after selecting it. It
        // returns true for a null type, a missing menu list or no match.
        for(int index = 0 ;mMenuItemLists != null && index < mMenuItemLists.size();index++) {
            FloatItemInfo info = mMenuItemLists.get(index);
            if (type != null && type.equals(info.getModuleType())) {
                setIndexSelected(index);
                return false;
            }
        }
        return true;
    }

    public void setIndexSelected(int index) {
        // Reselecting the current index does nothing, which also skips the page reload below.
        if (mIndex == index) {
            return;
        }
        reSetItemMenuStyle();
        // Resets all menu styles and then highlights only the chosen one, so exactly one item
        // appears selected.
        mMainMenuItemViewList.get(index).reSetItemMenuStyleToTrue();
        mIndexOld = mIndex;
        mIndex = index;

        mVerticalViewPager.setCurrentItem(mIndex);
        Fragment fragment = mFragments.get(mIndex);
        // Customer-service web pages are loaded when their item is tapped, not when they are
        // built.
        if (fragment instanceof KefuCommonWebFragment) {
            ((KefuCommonWebFragment) fragment).loadPage();
        }
    }

    public void setRedIvIsVisibility(String moduleType,int visibility){

        // Acts only while the menu list and the menu views line up one to one. Every item with the
        // given module type is updated, not only the first.
        if (mMenuItemLists != null && mMenuItemLists.size() > 0 && mMenuItemLists.size() == mMainMenuItemViewList.size()) {
            for (int j = 0; j < mMenuItemLists.size(); j++) {
                if (mMenuItemLists.get(j).getModuleType().equals(moduleType)) {
                    mMainMenuItemViewList.get(j).getIvRedView().setVisibility(visibility);

                    FloatInfoResponse floatInfo = SessionStore.getFloatInfo();
                    // VISIBLE writes "1" and GONE writes "0" into the cached dot tag at the same
                    // menu index. Any other visibility value changes only the view.
                    if (visibility == View.VISIBLE) {
                        if (floatInfo != null && floatInfo.getFloatBallAnother() != null && floatInfo.getFloatBallAnother().size()>0) {
                            floatInfo.getFloatBallAnother().get(j).setDotTag("1");
                            SessionStore.setFloatInfo(floatInfo);
                        }
                    }else if(visibility == View.GONE){
                        //把缓存中的状态设置为已查看过消息的状态
                        if (floatInfo != null && floatInfo.getFloatBallAnother() != null && floatInfo.getFloatBallAnother().size()>0) {
                            floatInfo.getFloatBallAnother().get(j).setDotTag("0");
                            SessionStore.setFloatInfo(floatInfo);
                        }
                    }

                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (mFragments != null && mFragments.size() > 0) {
            // Every page, blank placeholders included, receives the permission result, because
            // requests made by the pages come back to this activity.
            for (Fragment fragment : mFragments) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }
}
