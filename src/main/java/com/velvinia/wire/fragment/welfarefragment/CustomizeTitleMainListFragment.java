/*
 * Hosts three CustomizeTitleListFragment pages in a ViewPager, one per status value 0, 1 and 3,
 * each given the unit, role and area ids that startFragment packed into this fragment's arguments.
 * Tapping a tab layout selects its page. The page-change listener resets all three tabs to the
 * plain style and then highlights the selected one. The third tab is styled as selected while the
 * views are set up, and onResume selects page 2 each time. The title bar's back button clears the
 * adapter's fragments before asking the activity to go back.
 */
package com.velvinia.wire.fragment.welfarefragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.velvinia.wire.activity.Sidebar$TransPluginActivity;
import com.velvinia.wire.adapter.FragmentNoStateViewPagerAdapter;
import com.velvinia.wire.base.BaseHorizontalFragment;
import com.velvinia.wire.widget.floatview.TitleBarView;
import com.pudding.resloader.ReflectResource;

import java.util.ArrayList;
import java.util.List;

public class CustomizeTitleMainListFragment extends BaseHorizontalFragment implements View.OnClickListener{
    /**
     * TAB_FIRST and TAB_SECOND are the ViewPager page indices used by onClick and onPageSelected;
     * the third page is addressed as index 2 directly.
     */
    public static final int TAB_FIRST = 0;
    public static final int TAB_SECOND = 1;
    public static final int TAB_THIRD = 3;//yff


    private View rootView;
    private ViewPager viewPager;
    private TitleBarView titleBar;
    private LinearLayout tabOneLayout, tabTwoLayout,tabThreeLayout;
    private TextView tabOneText, tabTwoText,tabThreeText;
    private ImageView tabOneIcon, tabTwoIcon,tabThreeIcon;
    /**
     * The list order sets the page positions: status 0, 1, then 3.
     */
    List<Fragment> fragments;

    int unitId;
    String roleId;
    String areaId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // findViews must run first because initAdapter needs viewPager and bindListeners needs the
        // tab views.
        rootView = ReflectResource.getInstance(getContext()).getLayoutView("film_fragment_title_mainlist_land");
        findViews();
        initAdapter();
        bindListeners();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume returns to the third page, even if another tab was open; a page change
        // there fires onPageSelected to restyle the tabs.
        viewPager.setCurrentItem(2);
    }

    /**
     * Packs the ids under the keys that initAdapter reads back, then hands the new fragment to the
     * activity to show as a child fragment.
     */
    public static void startFragment(Sidebar$TransPluginActivity callbackActivity,
                                     int unitId,String id, String areaId) {
        BaseHorizontalFragment inst = new CustomizeTitleMainListFragment();
        Bundle args = new Bundle();
        args.putInt("KEY_DangWeiID",unitId);
        args.putString("KEY_JueSeID",id);
        args.putString("KEY_QuFuID",areaId);

        inst.setArguments(args);
        callbackActivity.goChildFragmentForword(inst);

    }

    @Override
    public void firstLoadData() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The tapped view is matched by id against each of the three tab layouts.
        if (id == tabOneLayout.getId()) {
            viewPager.setCurrentItem(TAB_FIRST);
        } else if (id == tabTwoLayout.getId()) {
            viewPager.setCurrentItem(TAB_SECOND);
        }else if(id == tabThreeLayout.getId()){
            // The third tab maps to page index 2, which holds the status 3 list.
            viewPager.setCurrentItem(2);
        }
    }

    /**
     * 绑定事件
     */
    private void bindListeners() {
        tabOneLayout.setOnClickListener(this);
        tabTwoLayout.setOnClickListener(this);
        tabThreeLayout.setOnClickListener(this);
        titleBar.setbackClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The adapter's fragments are cleared before navigating back, while this fragment
                // is still the current child.
                FragmentNoStateViewPagerAdapter adapter = (FragmentNoStateViewPagerAdapter) viewPager.getAdapter();
                adapter.clearFragments();
                ((Sidebar$TransPluginActivity) getActivity()).goChildFragmentBack();
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

                // 重置Tab的样式
                resetTabStyles();

                // Only the selected tab gets the highlight colour, 16sp text and a visible icon;
                // resetTabStyles has already returned the other two to 14sp grey with an invisible
                // icon.
                if (position == TAB_FIRST) {
                    tabOneText.setTextColor(-13032);
                    tabOneText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    tabOneIcon.setVisibility(View.VISIBLE);
                } else if (position == TAB_SECOND) {
                    tabTwoText.setTextColor(-13032);
                    tabTwoText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    tabTwoIcon.setVisibility(View.VISIBLE);
                } else if(position == 2){
                    tabThreeText.setTextColor(-13032);
                    tabThreeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    tabThreeIcon.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * 查找控件
     */
    private void findViews() {
        viewPager = (ViewPager) ReflectResource.getInstance(getContext()).getWidgetView(rootView,"film_viewpager");
        titleBar = (TitleBarView) ReflectResource.getInstance(getContext()).getWidgetView(rootView,"film_tab_layout");
        tabOneLayout = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(rootView,"film_viewpage_tab_1");
        tabTwoLayout = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(rootView,"film_viewpage_tab_2");
        tabThreeLayout = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(rootView,"film_viewpage_tab_3");
        tabOneText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(rootView,"film_tv_tab_dsh");
        tabTwoText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(rootView,"film_tv_tab_ysh");
        tabThreeText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(rootView,"film_tv_tab_yff");
        tabOneIcon = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(rootView,"film_iv_tab_dsh");
        tabTwoIcon = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(rootView,"film_iv_tab_ysh");
        tabThreeIcon = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(rootView,"film_iv_tab_yff");

        // The third tab is highlighted up front to match the page that onResume selects.
        resetTabStyles();
        tabThreeText.setTextColor(-13032);
        tabThreeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tabThreeIcon.setVisibility(View.VISIBLE);
        // The heading text is looked up by string resource name.
        titleBar.setHeadBarMsg(ReflectResource.getInstance(getActivity()).getString("film_welfare_sed_details"));

    }

    /**
     * 重置Tab Text的样式
     */
    private void resetTabStyles() {
        tabOneIcon.setVisibility(View.INVISIBLE);
        // An opaque dark grey (RGB 51, 51, 51) is the plain, unselected text colour.
        tabOneText.setTextColor(Color.argb(255, 51, 51, 51));
        tabOneText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        tabTwoIcon.setVisibility(View.INVISIBLE);
        tabTwoText.setTextColor(Color.argb(255, 51, 51, 51));
        tabTwoText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        tabThreeIcon.setVisibility(View.INVISIBLE);
        tabThreeText.setTextColor(Color.argb(255, 51, 51, 51));
        tabThreeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    }

    /**
     * 初始化Adapters
     */
    private void initAdapter() {
        // A new list is built on each view creation, so each rebuilt view gets three new child
        // fragments.
        fragments = new ArrayList<Fragment>();

        Bundle args = getArguments();

        unitId = args.getInt("KEY_DangWeiID");
        roleId = args.getString("KEY_JueSeID");
        areaId = args.getString("KEY_QuFuID");

        // 初始化ViewPager的适配器
        FragmentNoStateViewPagerAdapter adapter = new FragmentNoStateViewPagerAdapter(getChildFragmentManager());

        Fragment welfareListFragment = new CustomizeTitleListFragment();
        Bundle bundle = new Bundle();
        // Page 0 lists status 0; the unit, role and area ids are passed through unchanged.
        bundle.putInt("KEY_FaFangZhuangTai", 0);
        bundle.putInt("KEY_DangWeiID",unitId);
        bundle.putString("KEY_JueSeID",roleId);
        bundle.putString("KEY_QuFuID",areaId);
        welfareListFragment.setArguments(bundle);
        fragments.add(welfareListFragment);

        welfareListFragment = new CustomizeTitleListFragment();
        bundle = new Bundle();
        // Page 1 lists status 1.
        bundle.putInt("KEY_FaFangZhuangTai", 1);
        bundle.putInt("KEY_DangWeiID",unitId);
        bundle.putString("KEY_JueSeID",roleId);
        bundle.putString("KEY_QuFuID",areaId);
        welfareListFragment.setArguments(bundle);
        fragments.add(welfareListFragment);

        welfareListFragment = new CustomizeTitleListFragment();
        bundle = new Bundle();
        // Page 2 lists status 3.
        bundle.putInt("KEY_FaFangZhuangTai", 3);
        bundle.putInt("KEY_DangWeiID",unitId);
        bundle.putString("KEY_JueSeID",roleId);
        bundle.putString("KEY_QuFuID",areaId);
        welfareListFragment.setArguments(bundle);
        fragments.add(welfareListFragment);

        // An empty title list is passed because the tabs are separate views, not adapter titles.
        adapter.setFragmentsAndTitles(fragments, new ArrayList<String>());

        // With a limit of 3, all three pages stay alive, so switching tabs keeps each list and its
        // loaded pages instead of loading them again.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);
    }

}
