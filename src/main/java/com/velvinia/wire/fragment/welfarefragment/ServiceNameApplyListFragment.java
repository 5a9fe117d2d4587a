/*
 * Shows one pull-to-refresh, paged list of service-name records for the role, zone and unit id
 * passed in by start. onCreateView builds the widgets, reads the arguments and binds listeners, in
 * that order, because the later steps use the widgets. Refresh and load-more both go through
 * loadData, which cancels any earlier request and sends a new one for the current page. The shared
 * callback clears the list when a refresh is in progress, appends each page, advances page and
 * decides from the server's total count whether more pages remain.
 */
package com.velvinia.wire.fragment.welfarefragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.velvinia.wire.activity.Sidebar$TransPluginActivity;
import com.velvinia.wire.adapter.ServiceNameAdapter;
import com.velvinia.wire.base.BaseHorizontalFragment;
import com.velvinia.wire.bean.welfare.ServiceNameItemInfo;
import com.velvinia.wire.bean.welfare.ServiceNameListInfo;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.database.SessionStore;
import com.velvinia.wire.welfare.WelfareRequestTask;
import com.velvinia.wire.widget.floatview.TitleBarView;
import com.velvinia.wire.widget.refresh.MyOnRefreshListener;
import com.velvinia.wire.widget.refresh.MyPullToRefreshLayout;
import com.velvinia.wire.widget.refresh.PullableListView;
import com.velvinia.wire.widget.refresh.PullableRelativeLayout;
import com.pudding.resloader.ReflectResource;

import java.util.ArrayList;

/**
 * Listens to its own list, refresh layout and scroll-to-top button, so the same instance serves as
 * several listeners.
 */
public class ServiceNameApplyListFragment extends BaseHorizontalFragment implements AdapterView.OnItemClickListener, MyOnRefreshListener, android.view.View.OnClickListener {

    private MyPullToRefreshLayout refreshLayout;
    private PullableRelativeLayout bodyLayout;
    private PullableListView listView;
    private View footerView;

    /**
     * Holds the most recent request; it stays null until loadData first runs, and
     * onActivityCreated uses that to refresh only once.
     */
    WelfareRequestTask welfareTask;
    /**
     * Created in bindListeners and passed to every request; loadData run before bindListeners
     * would send a null callback.
     */
    private ActionCallBack callback;

    /**
     * Rows shared with the adapter; an existing list is kept by initArguments so rows survive a
     * recreated view.
     */
    ArrayList<ServiceNameItemInfo> items;
    ServiceNameAdapter adapter;
    private View rootView;

    TitleBarView titleBar;

    /**
     * 滚动到顶部按钮
     */
    ImageView scrollToTopButton;

    private int unitId;// 档位id
    private String roleId;// 角色id
    private String zoneId;// 区服id

    // 页码
    private int page = 1;
    // 页大小
    private int pageSize = 20;
    // 是否还有更多
    private boolean hasMore = true;

    @Override
    public void firstLoadData() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // A non-null welfareTask means a request was already sent for this instance, so no second
        // automatic refresh starts.
        super.onActivityCreated(savedInstanceState);
        // 页面创建时刷新一次数据
        if (welfareTask == null && refreshLayout != null)
            refreshLayout.autoRefresh();
    }

    @Override
    public void onClick(View v) {
        // 快速滚动到顶部
        if (v.getId() == scrollToTopButton.getId()) {
            // Only the scroll-to-top button is bound to this listener, so the id check selects it.
            listView.smoothScrollToPosition(0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is looked up by resource name through ReflectResource instead of an R id.
        rootView = ReflectResource.getInstance(getContext()).getLayoutView("film_fragment_service_name_apply_list_land");

        // initViews must run first: initArguments sets the adapter on listView, and bindListeners
        // uses listView, refreshLayout, scrollToTopButton and titleBar.
        initViews();
        initArguments();
        bindListeners();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (welfareTask != null) {
            // Only the last request is kept, so this cancels the one request loadData may have
            // left running.
            welfareTask.cancelTask();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
    }

    @Override
    public void onLoadMore(MyPullToRefreshLayout pullToRefreshLayout) {
        // Once hasMore is false, load-more finishes at once as a success and no request is sent.
        if (hasMore) {
            loadData();
        } else {
            refreshLayout.loadmoreFinish(MyPullToRefreshLayout.SUCCEED);
        }
    }

    @Override
    public void onRefresh(MyPullToRefreshLayout pullToRefreshLayout) {
        // Starts over from page 1; the callback clears the old rows because the layout is in the
        // REFRESHING state when the reply arrives.
        this.page = 1;
        this.hasMore = true;
        // Re-enables load-more, which the callback disables once all rows are loaded.
        listView.setCanLoadMore(true);
        loadData();
    }

    private void initArguments() {
        // Paging state is reset only when no rows are kept from an earlier view.
        if (items == null) {
            page = 1;
            pageSize = 20;
            hasMore = true;
        }

        getArguments();
        // These keys must match the ones start writes into the Bundle.
        unitId = getArguments().getInt("KEY_DangWeiID");
        roleId = getArguments().getString("KEY_JueSeID");
        zoneId = getArguments().getString("KEY_QuFuID");
        if (items == null) {
            items = new ArrayList<>();
        }

        // The adapter wraps the same items list the callback fills, so notifyDataSetChanged is
        // enough to show new rows.
        adapter = new ServiceNameAdapter(getContext(), items);
        listView.setAdapter(adapter);
    }

    private void bindListeners() {
        listView.setOnItemClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        scrollToTopButton.setOnClickListener(this);

        titleBar.setbackClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The cast assumes the host activity is a Sidebar$TransPluginActivity, the type
                // start uses to push this fragment.
                Sidebar$TransPluginActivity activity = (Sidebar$TransPluginActivity) getActivity();
                activity.goChildFragmentBack();
            }
        });

        callback = new ActionCallBack() {

            @Override
            public void onActionResult(int resultCode, Object info) {
                // 状态 2 表示正在下拉刷新
                if (refreshLayout.getState() == MyPullToRefreshLayout.REFRESHING) {
                    // A refresh replaces the list: old rows and the no-more footer go before the
                    // new first page is added.
                    items.clear();
                    adapter.notifyDataSetChanged();
                    listView.removeFooterView(footerView);
                }
                // 结果码 1 表示请求成功
                if (resultCode == 1) {
                    // page is advanced before the rows are checked, so the next loadData asks for
                    // the following page.
                    page++;
                    ServiceNameListInfo collection = (ServiceNameListInfo) info;
                    ArrayList<ServiceNameItemInfo> itemArr = collection.getList();

                    // With pageSize 20 and a count of 45, pages one and two give 20 and 40 rows;
                    // on page three 40 + 5 reaches 45, so hasMore turns false and the footer is
                    // added.
                    if (itemArr != null && itemArr.size() > 0) {
                        // 已拥有数量 + 新获取数量 >= 总数量 时 设置hasMore标识为false
                        if ((items.size() + itemArr.size()) >= collection.getCount()) {
                            hasMore = false;
                            listView.setCanLoadMore(false);
                            listView.addFooterView(footerView);
                        }
                        items.addAll(itemArr);
                        adapter.notifyDataSetChanged();
                    } else {
                        // 已拥有数量 >= 总数量 时 设置hasMore标识为false
                        if (items.size() >= collection.getCount()) {
                            hasMore = false;

                            if (collection.getCount() >= 1) {
                                listView.setCanLoadMore(false);
                            }
                        }
                    }

                    // 根据刷新状态显示相应刷新完毕文字
                    if (refreshLayout.getState() == MyPullToRefreshLayout.REFRESHING) {
                        refreshLayout.refreshFinish(MyPullToRefreshLayout.SUCCEED);
                    } else {
                        refreshLayout.loadmoreFinish(MyPullToRefreshLayout.SUCCEED);
                    }

                    if (items == null || items.size() == 0) {
                        bodyLayout.showNoDataView(true);
                    } else {
                        bodyLayout.showDataView();
                    }
                } else {
                    // 根据刷新状态显示相应刷新完毕文字
                    if (refreshLayout.getState() == MyPullToRefreshLayout.REFRESHING) {
                        // On failure info is cast to String as the message shown; the error view
                        // replaces the list only for a refresh.
                        refreshLayout.refreshFinish(1, (String) info);
                        bodyLayout.showErrDataView(true);
                    } else {
                        refreshLayout.loadmoreFinish(MyPullToRefreshLayout.FAIL);
                    }
                }
            }
        };

        // Scrolling down shows the scroll-to-top button and reaching the first item hides it;
        // scrolling up leaves it as it is.
        listView.addScrollChangeListener(new PullableListView.SimpleScrollListener() {

            @Override
            public void scrollToFirstItem() {
                // 滚动到第一项
                scrollToTopButton.setVisibility(View.GONE);
            }

            @Override
            public void scrollDown() {
                // 向下滚动
                scrollToTopButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void scrollUp() {
            }
        });
    }

    private void initViews() {

        bodyLayout = (PullableRelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(this.rootView,
                "film_rlay_list_body");
        listView = (PullableListView) ReflectResource.getInstance(getContext()).getWidgetView(this.rootView,
                "film_welfare_center_list");
        titleBar = (TitleBarView) ReflectResource.getInstance(getContext()).getWidgetView(this.rootView,
                "film_temp001");
        // Load-more starts enabled and is turned off by the callback once the server count is
        // reached.
        listView.setCanLoadMore(true);

        refreshLayout = (MyPullToRefreshLayout) ReflectResource.getInstance(getContext()).getWidgetView(this.rootView,
                "film_rlay_refresh_view_body");
        bodyLayout.setNoDataViewData("film_bg_welfare_center_nodata", ReflectResource.getInstance(getContext()).getString("film_welfare_no"));
        bodyLayout.setErrorViewData("film_bg_errdata", "获取福利失败！");
        // 创建数据加载没有更多数据底部View
        footerView = ReflectResource.getInstance(getContext()).getLayoutView("film_view_bottom_nomore");

        scrollToTopButton = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(this.rootView, "film_ic_scroll_to_top");
        // Hidden until the list scrolls down.
        scrollToTopButton.setVisibility(View.GONE);
        titleBar.setHeadBarMsg(ReflectResource.getInstance(getContext()).getString("film_welfare_sed_details"));
    }

    /**
     * 以子界面方式打开本列表
     */
    public static void start(Sidebar$TransPluginActivity fragment, int unitid, String roleid, String zoneid) {
        // The fragment gets its ids only through the Bundle, so it must be created here or given
        // the same keys.
        ServiceNameApplyListFragment _fragment = new ServiceNameApplyListFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("KEY_DangWeiID", unitid);
        bundle.putString("KEY_JueSeID", roleid);
        bundle.putString("KEY_QuFuID", zoneid);

        _fragment.setArguments(bundle);
        fragment.goChildFragmentForword(_fragment);
    }

    private void loadData() {
        // 关闭旧的任务
        if (welfareTask != null) {
            welfareTask.cancelTask();
        }

        // 开启新的任务
        welfareTask = new WelfareRequestTask(getContext());
        // Sends the current page and pageSize with the current user's name; the callback advances
        // page after a success.
        welfareTask.requestServiceNameList(roleId, SessionStore.getCurrentUser().getUserName(), unitId, zoneId, pageSize, page, callback);
    }

}
