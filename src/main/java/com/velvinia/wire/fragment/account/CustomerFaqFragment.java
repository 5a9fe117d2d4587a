/*
 * Builds the account FAQ screen. The layout and each widget are looked up by resource name through
 * ReflectResource, and the arguments supply a service link and a red-dot count. Three FaqTableView
 * pages with query types "1", "2" and "3" are paged by a ViewPagerCompat whose tabs come from a
 * ViewPageSwitchView. The buttons push child fragments onto the hosting
 * Sidebar$TransPluginActivity: the service button picks a screen from the shape of the link, while
 * feedback and records choose between native screens and signed H5 work-order pages. A red-point
 * callback registered with AppManager in setListeners keeps the record dot in step, and onDestroy
 * clears it again.
 */
package com.velvinia.wire.fragment.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velvinia.wire.activity.Sidebar$TransPluginActivity;
import com.velvinia.wire.adapter.ViewPagerAdapter;
import com.velvinia.wire.base.BaseHorizontalFragment;
import com.velvinia.wire.bean.ServiceCenterBean;
import com.velvinia.wire.bean.UserInfo;
import com.velvinia.wire.callback.PointVisibilityCallBack;
import com.velvinia.wire.constant.HXContants;
import com.velvinia.wire.database.ServiceCenterStore;
import com.velvinia.wire.database.SessionStore;
import com.velvinia.wire.database.SignUtil;
import com.velvinia.wire.fragment.customer.OtherKefuFragment;
import com.velvinia.wire.fragment.welfarefragment.CommonWebFragment;
import com.velvinia.wire.manager.AppManager;
import com.velvinia.wire.util.LanguageUtil;
import com.velvinia.wire.widget.FaqTableView;
import com.velvinia.wire.widget.ViewPageSwitchView;
import com.velvinia.wire.widget.ViewPagerCompat;
import com.pudding.log.Logger;
import com.pudding.resloader.ReflectResource;

import java.util.ArrayList;

/**
 * APP我的页面常见问题
 *
 */
public class CustomerFaqFragment extends BaseHorizontalFragment {
    private View rootView;

    private TextView feedbackText;

    private TextView recordText;

    private ImageView backButton;

    private ImageView serviceButton;

    private ImageView recordRedPoint;

    /**
     * Argument keys read by parseArguments: callers put the service link under URL_KEY and the
     * record red-dot count under DOT_TAG_KEY.
     */
    public static final String URL_KEY = "KEY_URL";

    public static final String DOT_TAG_KEY = "DOT_TAG";

    /**
     * Service link from the arguments; when it is null or empty the service button does nothing.
     */
    private String linkUrl;

    private ViewPageSwitchView switchView;

    /**
     * Passed to the native feedback upload and list screens; stays null when the no-argument
     * constructor is used.
     */
    private UserInfo userInfo;

    private ViewPagerCompat viewPager;

    /**
     * Red-dot count from the arguments, 0 when absent; initData shows the record red point for any
     * value above 0.
     */
    private int dotTag;

    public CustomerFaqFragment(UserInfo userInfo){
        this.userInfo = userInfo;
    }

    public CustomerFaqFragment() {
    }

    /**
     * Every widget is found by its resource name inside rootView, so onCreateView must set
     * rootView before this runs.
     */
    private void initViews() {
        backButton = (ImageView) ReflectResource.getInstance(getActivity())
                .getWidgetView(rootView, "film_faq_home_img_back");
        serviceButton = (ImageView) ReflectResource.getInstance(getActivity())
                .getWidgetView(rootView, "film_faq_home_img_service");
        feedbackText = (TextView) ReflectResource.getInstance(getActivity())
                .getWidgetView(rootView, "film_tv_faq_home_feedback");
        recordText = (TextView) ReflectResource.getInstance(getActivity())
                .getWidgetView(rootView, "film_tv_faq_home_record");


        recordRedPoint = (ImageView) ReflectResource.getInstance(getActivity())
                .getWidgetView(rootView, "film_faq_home_record_redpoint_iv");

        switchView = (ViewPageSwitchView) ReflectResource.getInstance(getActivity())
                .getWidgetView(rootView, "film_viewpage_switchview_three");

        viewPager = (ViewPagerCompat) ReflectResource.getInstance(getActivity())
                .getWidgetView(rootView, "film_tv_faq_home_viewpager");

    }

    /**
     * Reads the link and the dot count. With no arguments bundle both keep their defaults, null
     * and 0, and are still logged.
     */
    public void parseArguments(){
        if (getArguments()!=null){
            linkUrl = getArguments().getString(URL_KEY);
            dotTag = getArguments().getInt(DOT_TAG_KEY,0);
        }
        Logger.d("mDotTag:"+dotTag+",mLinkUrl:"+linkUrl);
    }

    /**
     * The order matters. Arguments come first because initData reads dotTag, views must be looked
     * up before initData and setListeners touch them, and listeners attach last.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = ReflectResource.getInstance(getActivity())
                .getLayoutView("film_fragment_account_faq");
        parseArguments();
        initViews();
        initData();
        setListeners();
        return rootView;
    }

    @Override
    public void firstLoadData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the red-point callback set in setListeners, so later visibility changes are
        // no longer applied to this fragment's dot.
        AppManager.getInstance().setPointVisibilityCallBack(null);
    }

    private void initData() {
        // For example, a DOT_TAG of 2 shows the dot, while a missing argument, which reads as 0,
        // hides it.
        recordRedPoint.setVisibility(dotTag > 0 ? View.VISIBLE : View.GONE);
        Log.i("tag", "initData");
        // Each FaqTableView is one page, and the query type string set on it is the only thing
        // that differs between the three.
        ArrayList<FaqTableView> listData = new ArrayList<>();

        FaqTableView faqTable = new FaqTableView(getActivity());
        faqTable.setQueryType("1");

        FaqTableView faqTable1 = new FaqTableView(getActivity());
        faqTable1.setQueryType("2");

        FaqTableView faqTable2 = new FaqTableView(getActivity());
        faqTable2.setQueryType("3");

        listData.add(faqTable);
        listData.add(faqTable1);
        listData.add(faqTable2);

        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(listData);
        viewPager.setAdapter(viewPagerAdapter);
        // With only three pages, a limit of 4 keeps every page attached, so switching tabs does
        // not recreate any of them.
        viewPager.setOffscreenPageLimit(4);
        switchView.bindViewPager(viewPager);
        // Tab labels are given in page order, so label 1 names the query type "1" page;
        // refreshText then supplies the two text colours the tabs use.
        switchView.initData(new String[]{ReflectResource.getInstance(getActivity()).getString("film_layout_account_faq_question_lable_1"),
                ReflectResource.getInstance(getActivity()).getString("film_layout_account_faq_question_lable_2"),
                ReflectResource.getInstance(getActivity()).getString("film_layout_account_faq_question_lable_3")});
        switchView.refreshText(new int[]{ReflectResource.getInstance(getActivity())
                .getColor("film_gray_666666"),
                ReflectResource.getInstance(getActivity()).getColor("film_gray_cccccc")});
    }


    /**
     * The H5 work-order pages serve feedback and records while the service centre is the work-order
     * system (service type "0", as the float menu's service tab reads it) or is not loaded; otherwise
     * the native feedback screens, which take the user for their service address.
     */
    private boolean isWorkOrderService() {
        ServiceCenterBean bean = ServiceCenterStore.getInstance().getServiceCenterBean();
        return bean == null || "0".equals(bean.getServiceType());
    }

    private void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Sidebar$TransPluginActivity)getActivity()).goChildFragmentBack();
            }
        });
        serviceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a link there is no destination, so the click is ignored.
                if(TextUtils.isEmpty(linkUrl)){
                    return;
                }
                Logger.d("mLinkUrl:"+linkUrl);

                if(!linkUrl.startsWith("www.")
                        && (!linkUrl.startsWith("http"))
                        && (!linkUrl.startsWith("https"))) {

                    Fragment fragment = new OtherKefuFragment();
                    Bundle args = new Bundle();
                    args.putString("KEY_URL",linkUrl);
                    args.putInt("KEY_TYPE",0);
                    fragment.setArguments(args);
                    ((Sidebar$TransPluginActivity)getActivity())
                            .goChildFragmentForword(fragment);

                }else if(!linkUrl.endsWith(".png")
                        && (!linkUrl.endsWith(".jpeg"))
                        && (!linkUrl.endsWith(".jpg"))) {

                    Fragment fragment = new AccountServiceFragment(linkUrl);
                    ((Sidebar$TransPluginActivity) getActivity())
                            .goChildFragmentForword(fragment);
                }else {
                    Fragment fragment = new OtherKefuFragment();
                    Bundle args = new Bundle();
                    args.putString("KEY_URL",linkUrl);
                    args.putInt("KEY_TYPE",1);
                    fragment.setArguments(args);
                    ((Sidebar$TransPluginActivity) getActivity())
                            .goChildFragmentForword(fragment);
                }
            }
        });
        feedbackText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Native feedback is used only when a service centre is loaded with a type other
                // than "0"; the H5 path below reads the game name and account from the current
                // session user.
                if (!isWorkOrderService()) {
                    ((Sidebar$TransPluginActivity) getActivity()).goChildFragmentForword(new FeedbackUploadFragment(userInfo));
                    return;
                }
                // Only the signature returned for this query string is appended to the work-order
                // page URL, not the parameters themselves.
                String params = "pfmPlatId=" + HXContants.DEEP_PLATID + "&pfmGameId=" + HXContants.PID
                        + "&gameName=" + SessionStore.getCurrentUser().getGameName()
                        + "&playerAccount=" + SessionStore.getCurrentUser().getUserName()
                        + "&user_lang=" + LanguageUtil.getLanguage(getActivity());
                try {
                    String returnSign = SignUtil.sign(params,getActivity());
                    Fragment fragment = new CommonWebFragment();
                    Bundle args = new Bundle();
                    args.putString("title", ReflectResource.getInstance(getActivity())
                            .getString("film_write_feedback"));
                    args.putString("url", HXContants.getOrderApi()+"sdkWorkOrder.html?sign="+returnSign);
                    args.putBoolean("is_show_close_btn", true);
                    fragment.setArguments(args);
                    ((Sidebar$TransPluginActivity) getActivity())
                            .goChildFragmentForword(fragment);
                } catch (Exception e) {
                    // A signing failure is rethrown as an unchecked exception rather than
                    // swallowed, so it surfaces from the click.
                    throw new RuntimeException(e);
                }
            }
        });
        recordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isWorkOrderService()) {
                    ((Sidebar$TransPluginActivity) getActivity()).goChildFragmentForword(new FeedbackListFragment(userInfo));
                    return;
                }
                // Same signed parameters as the feedback click; only the title and the page path,
                // which adds "/order", differ.
                String params = "pfmPlatId=" + HXContants.DEEP_PLATID + "&pfmGameId=" + HXContants.PID
                        + "&gameName=" + SessionStore.getCurrentUser().getGameName()
                        + "&playerAccount=" + SessionStore.getCurrentUser().getUserName()
                        + "&user_lang=" + LanguageUtil.getLanguage(getActivity());
                try {
                    String returnSign = SignUtil.sign(params,getActivity());
                    Fragment fragment = new CommonWebFragment();
                    Bundle args = new Bundle();
                    args.putString("title", ReflectResource.getInstance(getActivity())
                            .getString("film_layout_account_faq_record_lable"));
                    args.putString("url", HXContants.getOrderApi()+"sdkWorkOrder.html/order?sign="+returnSign);
                    args.putBoolean("is_show_close_btn", true);
                    fragment.setArguments(args);
                    ((Sidebar$TransPluginActivity) getActivity()).goChildFragmentForword(fragment);
                    ((Sidebar$TransPluginActivity) getActivity())
                            .setRedIvIsVisibility("7", View.GONE);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });

        switchView.setClickCallBack(new ViewPageSwitchView.OnViewPageSelectChange() {
            @Override
            public void onPageSelected1() {

            }

            @Override
            public void onPageSelected2() {

            }

            @Override
            public void onPageSelected3() {

            }
        });
        //注册回调
        AppManager.getInstance().setPointVisibilityCallBack(new PointVisibilityCallBack() {
            @Override
            public void onShow(int visibility) {
                // Applies the visibility AppManager reports, for example View.GONE, to the record
                // dot; the null check skips it if the dot was never found.
                if (recordRedPoint != null){
                    recordRedPoint.setVisibility(visibility);
                }
            }
        });

    }
}
