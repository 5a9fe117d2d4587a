/*
 * Shows a tabbed pager of up to four child pages for one role, server and gear: pending, in
 * progress, succeeded and failed, where the pending page exists only when a flag in the arguments
 * is true. launch packs the ids, counts and flag into a Bundle and hands the fragment to the host
 * activity. onCreateView then binds widgets, registers listeners and builds the pager from those
 * arguments, in that order. Because the pending page can be missing, every page index shifts by
 * one, so updateTabStyles, onClick and onResume all use dffVisible to match tabs to indexes.
 * Red-dot visibility for two tabs starts from the passed counts, later follows callbacks
 * registered on AppManager, and onDetach clears those callbacks.
 */
package com.velvinia.wire.fragment.welfarefragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.velvinia.wire.activity.Sidebar$TransPluginActivity;
import com.velvinia.wire.adapter.FragmentNoStateViewPagerAdapter;
import com.velvinia.wire.base.BaseHorizontalFragment;
import com.velvinia.wire.callback.PointVisibilityCallBack;
import com.velvinia.wire.manager.AppManager;
import com.velvinia.wire.widget.floatview.TitleBarView;
import com.pudding.resloader.ReflectResource;

import java.util.ArrayList;

public class FafangDetailFragment extends BaseHorizontalFragment implements View.OnClickListener {

    /**
     * Bundle keys written by launch and read back in initViewPager; the role, server and gear keys
     * are also reused for each child page's own arguments.
     */
    public static String ROLE_ID_KEY = "roleId";
    public static String SERVER_ID_KEY = "serverId";
    public static String GEAR_ID_KEY = "gearId";
    public static String FFSB_NUM_KEY = "ffsbNum";
    public static String DFF_VISIBILITY_KEY = "dFFVisibility";
    public static String FFZ_NUM_KEY = "ffzNum";
    private View rootView;

    private RelativeLayout dffLayout;
    private TextView dffTab;
    private View dffIndicator;
    
    private RelativeLayout ffzLayout;
    private TextView ffzTab;
    private View ffzIndicator;
    
    private RelativeLayout ffcgLayout;
    private TextView ffcgTab;
    private View ffcgIndicator;
    
    private RelativeLayout ffsbLayout;
    private TextView ffsbTab;
    private View ffsbIndicator;
    
    private ViewPager viewPager;

    /**
     * Package-private title bar; findViews binds it, and setupListeners hangs the back action on
     * it.
     */
    TitleBarView titleBar;

    /**
     * Red-dot views for the in-progress and failed tabs, toggled first from the counts and later
     * by AppManager callbacks.
     */
    private View ffzPoint;
    private View ffsbPoint;
    /**
     * The fields below are copied from the arguments in initViewPager; dffVisible then decides the
     * index of every page for the fragment's lifetime.
     */
    private String roleId;
    private int gearId;
    private String serverId;
    private int ffzNum;
    private boolean dffVisible;
    private int ffsbNum;

    @Override
    public void firstLoadData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up by resource name through ReflectResource, not by generated ids. The
        // call order matters: setupListeners needs the title bar and tab layouts found by
        // findViews, and initViewPager needs the pager and red-dot views.
        rootView = ReflectResource.getInstance(getContext()).getLayoutView("film_fragment_fafang_list_land");
        findViews();
        setupListeners();
        initViewPager();
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Removes both red-dot callbacks, so later visibility updates from AppManager no longer
        // reach this fragment's views.
        AppManager.getInstance().setFfsbPointCallBack(null);
        AppManager.getInstance().setFfzPointCallBack(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Always lands on the succeeded page. With the pending page present the order is pending,
        // in progress, succeeded, failed, so succeeded is index 2. Without it, succeeded is index
        // 1.
        if (dffVisible) {
            viewPager.setCurrentItem(2);
        } else {
            viewPager.setCurrentItem(1);
        }
    }

    /**
     * 初始化监听器逻辑
     */
    private void setupListeners() {
        // 设置返回按钮
        titleBar.setbackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter cast depends on initViewPager having set a
                // FragmentNoStateViewPagerAdapter. Its pages are cleared before the host activity
                // steps back out of this child fragment.
                FragmentNoStateViewPagerAdapter ad = (FragmentNoStateViewPagerAdapter) viewPager.getAdapter();
                ad.clearFragments();
                ((Sidebar$TransPluginActivity) getActivity()).goChildFragmentBack();
            }
        });

        // All four tab layouts share this fragment's onClick, which tells them apart by view id.
        dffLayout.setOnClickListener(this);
        ffzLayout.setOnClickListener(this);
        ffcgLayout.setOnClickListener(this);
        ffsbLayout.setOnClickListener(this);

        // Lets AppManager change the red dots after the first state set from ffsbNum and ffzNum in
        // initViewPager.
        AppManager.getInstance().setFfsbPointCallBack(new PointVisibilityCallBack() {
            @Override
            public void onShow(int visibility) {
                ffsbPoint.setVisibility(visibility);
            }
        });
        AppManager.getInstance().setFfzPointCallBack(new PointVisibilityCallBack() {
            @Override
            public void onShow(int visibility) {
                ffzPoint.setVisibility(visibility);
            }
        });
    }

    /**
     * Each cast assumes the named widget in the layout has that type; a different type throws
     * ClassCastException when the view is created.
     */
    private void findViews() {
        // 初始化ViewPager和标签视图
        viewPager = (ViewPager) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "film_fafanglist_view_pager");

        // 初始化各个Tab布局
        dffLayout = (RelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "film_fafanglist_view_layout_dff");
        titleBar = (TitleBarView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "film_title_layout");
        dffTab = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "film_fafanglist_view_tab_dff");
        dffIndicator = ReflectResource.getInstance(getContext()).getWidgetView(rootView, "film_fafanglist_view_indicator_dff");

        ffzLayout = (RelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "film_fafanglist_view_layout_ffz");
        ffzTab = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "film_fafanglist_view_tab_ffz");
        ffzIndicator = ReflectResource.getInstance(getContext()).getWidgetView(rootView, "film_fafanglist_view_indicator_ffz");

        ffcgLayout = (RelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "film_fafanglist_view_layout_ffcg");
        ffcgTab = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "film_fafanglist_view_tab_ffcg");
        ffcgIndicator = ReflectResource.getInstance(getContext()).getWidgetView(rootView, "film_fafanglist_view_indicator_ffcg");

        ffsbLayout = (RelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "film_fafanglist_view_layout_ffsb");
        ffsbTab = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "film_fafanglist_view_tab_ffsb");
        ffsbIndicator = ReflectResource.getInstance(getContext()).getWidgetView(rootView, "film_fafanglist_view_indicator_ffsb");
        ffsbPoint = ReflectResource.getInstance(getContext()).getWidgetView(rootView, "film_fafanglist_view_point_ffsb");
        ffzPoint = ReflectResource.getInstance(getContext()).getWidgetView(rootView, "film_fafanglist_view_point_ffz");
        
        // Sets the title bar text from a string resource looked up by name.
        titleBar.setHeadBarMsg(ReflectResource.getInstance(getContext()).getString("film_welfare_sed_details"));
    }

    /**
     * The only shown way arguments reach this fragment. It stores every value under the key
     * constants, and the activity's goChildFragmentForword displays it.
     */
    public static void launch(Sidebar$TransPluginActivity activity, String roleId,int gearId, String serverId, int ffzNum, int ffsbNum, boolean dffVisible) {
        Fragment fragment = new FafangDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ROLE_ID_KEY,roleId);
        bundle.putInt(GEAR_ID_KEY,gearId);
        bundle.putString(SERVER_ID_KEY,serverId);
        bundle.putInt(FFZ_NUM_KEY,ffzNum);
        bundle.putInt(FFSB_NUM_KEY,ffsbNum);
        bundle.putBoolean(DFF_VISIBILITY_KEY,dffVisible);
        fragment.setArguments(bundle);
        activity.goChildFragmentForword(fragment);
    }

    private void initViewPager() {
        // Requires arguments set the way launch sets them. A fragment made without them has a null
        // Bundle here, and the next line fails. A key that is absent reads back as null, 0 or
        // false.
        Bundle arguments = getArguments();
        roleId = arguments.getString(ROLE_ID_KEY);
        gearId = arguments.getInt(GEAR_ID_KEY);
        serverId = arguments.getString(SERVER_ID_KEY);
        ffzNum = arguments.getInt(FFZ_NUM_KEY);
        ffsbNum = arguments.getInt(FFSB_NUM_KEY);
        dffVisible = arguments.getBoolean(DFF_VISIBILITY_KEY);

        // 准备数据
        ArrayList<Fragment> fragments = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        
        // Fragment 0: 待发放
        if (dffVisible) {
            // Added only when dffVisible is true, which makes it index 0 and pushes the other
            // three pages to 1 through 3.
            DFaFangFragment dffFragment = new DFaFangFragment();
            Bundle args1 = new Bundle();
            args1.putString(ROLE_ID_KEY, roleId);
            args1.putInt(GEAR_ID_KEY, gearId);
            args1.putString(SERVER_ID_KEY, serverId);
            dffFragment.setArguments(args1);
            fragments.add(dffFragment);
            titles.add(ReflectResource.getInstance(getContext()).getString("film_welfare_pending")); // 待发放
        }
        // The pending tab is hidden along with its page. A GONE view takes no clicks, so onClick
        // can only see dffLayout when index 0 is the pending page.
        dffLayout.setVisibility(dffVisible ? View.VISIBLE : View.GONE);

        // Fragment 1: 发放中
        Fragment ffzFragment = new FaFangZFragment();
        Bundle args2 = new Bundle();
        args2.putString(ROLE_ID_KEY, roleId);
        args2.putInt(GEAR_ID_KEY, gearId);
        args2.putString(SERVER_ID_KEY, serverId);
        ffzFragment.setArguments(args2);
        // Each child page gets its own Bundle with just the role, server and gear values; the
        // counts and the flag stay in this fragment.
        fragments.add(ffzFragment);
        titles.add(ReflectResource.getInstance(getContext()).getString("film_welfare_make")); // 发放中

        // Fragment 2: 成功发放
        Fragment chengGFragment = new FaFangChengGFragment();
        Bundle args3 = new Bundle();
        args3.putString(ROLE_ID_KEY, roleId);
        args3.putInt(GEAR_ID_KEY, gearId);
        args3.putString(SERVER_ID_KEY, serverId);
        chengGFragment.setArguments(args3);
        fragments.add(chengGFragment);
        titles.add(ReflectResource.getInstance(getContext()).getString("film_welfare_make_loans")); // 成功发放

        // Fragment 3: 发放失败
        Fragment shiBFragment = new FaFangShiBFragment();
        Bundle args4 = new Bundle();
        args4.putString(ROLE_ID_KEY, roleId);
        args4.putInt(GEAR_ID_KEY, gearId);
        args4.putString(SERVER_ID_KEY, serverId);
        shiBFragment.setArguments(args4);
        fragments.add(shiBFragment);
        titles.add(ReflectResource.getInstance(getContext()).getString("film_welfare_make_failing")); // 发放失败

        // The counts serve only these dots. For example, ffzNum 3 shows the in-progress dot, while
        // 0 or a negative value hides it.
        ffzPoint.setVisibility(ffzNum > 0 ? View.VISIBLE : View.GONE);
        ffsbPoint.setVisibility(ffsbNum > 0 ? View.VISIBLE : View.GONE);

        // 设置适配器
        FragmentNoStateViewPagerAdapter adapter = new FragmentNoStateViewPagerAdapter(getChildFragmentManager());
        // The fragments and titles lists are parallel and in page order, so the title at each
        // index names the page at the same index.
        adapter.setFragmentsAndTitles(fragments, titles);
        // After the adapter is set, the offscreen limit of 3 keeps every page alive. With at most
        // four pages (indexes 0 to 3), all other pages are within three of any current one.
        viewPager.setAdapter(adapter);

        // 设置预加载页数
        viewPager.setOffscreenPageLimit(3);
        
        // 添加页面切换监听器
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // 不需要处理滚动事件
            }
            
            // Runs only when the selected page changes. The tab styling therefore follows swipes,
            // tab clicks and the jump made in onResume.
            @Override
            public void onPageSelected(int position) {
                // 更新标签样式
                updateTabStyles(position);
            }
            
            @Override
            public void onPageScrollStateChanged(int state) {
                // 不需要处理滚动状态变化
            }
        });
    }
    
    /**
     * 更新标签样式
     * @param position 当前选中的页面位置
     */
    private void updateTabStyles(int position) {
        // Maps a page index to a tab using dffVisible and restyles all four tabs. The chosen tab
        // gets 16sp bold blue text and a visible indicator; the rest get 14sp normal gray text and
        // no indicator. For example, dffVisible false with position 1 falls to the third branch
        // and highlights the succeeded tab. An index that matches no branch leaves the styles
        // unchanged. The hidden pending tab is restyled too, which keeps its state consistent.
        if (dffVisible && position == 0) {
            // 第一个标签（待发放）
            dffTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            dffTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            dffTab.setTextColor(ReflectResource.getInstance(getContext()).getColor("film_color_blue_4894ff"));
            dffIndicator.setVisibility(View.VISIBLE);

            ffzTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            ffzTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            ffzTab.setTextColor(ReflectResource.getInstance(getContext()).getColor("film_color_gray_969eb7"));
            ffzIndicator.setVisibility(View.GONE);

            ffcgTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            ffcgTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            ffcgTab.setTextColor(ReflectResource.getInstance(getContext()).getColor("film_color_gray_969eb7"));
            ffcgIndicator.setVisibility(View.GONE);

            ffsbTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            ffsbTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            ffsbTab.setTextColor(ReflectResource.getInstance(getContext()).getColor("film_color_gray_969eb7"));
            ffsbIndicator.setVisibility(View.GONE);
        } else if ((dffVisible && 1 == position) || (!dffVisible && position == 0)) {
            // In-progress tab branch: index 1 when the pending page exists, otherwise 0.
            dffTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            dffTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            dffTab.setTextColor(ReflectResource.getInstance(getContext()).getColor("film_color_gray_969eb7"));
            dffIndicator.setVisibility(View.GONE);

            ffzTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            ffzTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            ffzTab.setTextColor(ReflectResource.getInstance(getContext()).getColor("film_color_blue_4894ff"));
            ffzIndicator.setVisibility(View.VISIBLE);

            ffcgTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            ffcgTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            ffcgTab.setTextColor(ReflectResource.getInstance(getContext()).getColor("film_color_gray_969eb7"));
            ffcgIndicator.setVisibility(View.GONE);

            ffsbTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            ffsbTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            ffsbTab.setTextColor(ReflectResource.getInstance(getContext()).getColor("film_color_gray_969eb7"));
            ffsbIndicator.setVisibility(View.GONE);
        } else if ((dffVisible && 2 == position) || (!dffVisible && 1 == position)) {

            // Succeeded tab branch: index 2 when the pending page exists, otherwise 1.
            dffTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            dffTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            dffTab.setTextColor(ReflectResource.getInstance(getContext()).getColor("film_color_gray_969eb7"));
            dffIndicator.setVisibility(View.GONE);

            ffzTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            ffzTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            ffzTab.setTextColor(ReflectResource.getInstance(getContext()).getColor("film_color_gray_969eb7"));
            ffzIndicator.setVisibility(View.GONE);

            ffcgTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            ffcgTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            ffcgTab.setTextColor(ReflectResource.getInstance(getContext()).getColor("film_color_blue_4894ff"));
            ffcgIndicator.setVisibility(View.VISIBLE);

            ffsbTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            ffsbTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            ffsbTab.setTextColor(ReflectResource.getInstance(getContext()).getColor("film_color_gray_969eb7"));
            ffsbIndicator.setVisibility(View.GONE);
        } else if ((dffVisible && 3 == position) || (!dffVisible && 2 == position)) {

            // Failed tab branch: index 3 when the pending page exists, otherwise 2.
            dffTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            dffTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            dffTab.setTextColor(ReflectResource.getInstance(getContext()).getColor("film_color_gray_969eb7"));
            dffIndicator.setVisibility(View.GONE);

            ffzTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            ffzTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            ffzTab.setTextColor(ReflectResource.getInstance(getContext()).getColor("film_color_gray_969eb7"));
            ffzIndicator.setVisibility(View.GONE);

            ffcgTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            ffcgTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            ffcgTab.setTextColor(ReflectResource.getInstance(getContext()).getColor("film_color_gray_969eb7"));
            ffcgIndicator.setVisibility(View.GONE);

            ffsbTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            ffsbTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            ffsbTab.setTextColor(ReflectResource.getInstance(getContext()).getColor("film_color_blue_4894ff"));
            ffsbIndicator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The reverse of updateTabStyles, mapping a tab to its page index. For example, a click on
        // the failed tab goes to 3 with the pending page present and to 2 without it. The
        // selection then triggers onPageSelected, which restyles the tabs.
        if (v.getId() == dffLayout.getId()) {
            viewPager.setCurrentItem(0);
        } else if (v.getId() == ffzLayout.getId()) {
            if (dffVisible) {
                viewPager.setCurrentItem(1);
            } else {
                viewPager.setCurrentItem(0);
            }
        } else if (v.getId() == ffcgLayout.getId()) {
            if (dffVisible) {
                viewPager.setCurrentItem(2);
            } else {
                viewPager.setCurrentItem(1);
            }
        } else if (v.getId() == ffsbLayout.getId()) {
            if (dffVisible) {
                viewPager.setCurrentItem(3);
            } else {
                viewPager.setCurrentItem(2);
            }
        }
    }
}
