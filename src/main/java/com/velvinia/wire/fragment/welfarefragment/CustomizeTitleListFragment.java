/*
 * Shows one paged, pull-to-refresh list of welfare title items for the status, unit, role and area
 * values read from the fragment arguments. onCreateView builds the views, wraps titleItems in the
 * adapter and binds the listeners, then onActivityCreated starts the first refresh. Refresh resets
 * paging to page 1, and load-more runs only while hasMore holds; both go through loadData, which
 * starts a WelfareListLoader that reports to actionCallback. The callback appends each page to
 * titleItems, advances pageNumber and ends the refresh or load-more gesture. It clears hasMore
 * once the loaded count reaches the count the response reports.
 */
package com.velvinia.wire.fragment.welfarefragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.velvinia.wire.adapter.CustomizeTitleAdapter;
import com.velvinia.wire.base.BaseHorizontalFragment;
import com.velvinia.wire.bean.welfare.CustomizeTitleItemInfo;
import com.velvinia.wire.bean.welfare.CustomizeTitleListInfo;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.database.SessionStore;
import com.velvinia.wire.welfare.WelfareListLoader;
import com.velvinia.wire.widget.refresh.MyOnRefreshListener;
import com.velvinia.wire.widget.refresh.MyPullToRefreshLayout;
import com.velvinia.wire.widget.refresh.PullableListView;
import com.velvinia.wire.widget.refresh.PullableRelativeLayout;
import com.pudding.resloader.ReflectResource;

import java.util.ArrayList;

public class  CustomizeTitleListFragment extends BaseHorizontalFragment implements AdapterView.OnItemClickListener, MyOnRefreshListener, View.OnClickListener  {
    private View rootView;
    private PullableRelativeLayout dataLayout;
    private PullableListView listView;
    private MyPullToRefreshLayout refreshLayout;
    /**
     * These four values come from the arguments under the keys read in initArguments and are
     * passed unchanged to every load.
     */
    int statusType;
    int unitId;
    String roleId;
    String areaId;

    CustomizeTitleAdapter titleAdapter;
    ArrayList<CustomizeTitleItemInfo> titleItems;
    WelfareListLoader requestTask;
    private ActionCallBack actionCallback;
    /**
     * The 1-based page asked for next; it advances only on a successful response, so a failed
     * load-more asks for the same page again.
     */
    private int pageNumber = 1;
    private int pageSize;
    private View footerView;
    ImageView scrollTopButton;
    /**
     * Turns false once the list holds at least the response's total count; onRefresh sets it back
     * to true.
     */
    private boolean hasMore = true;


    /**
     * 点击置顶
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == scrollTopButton.getId()) {
            listView.smoothScrollToPosition(0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The order matters: findViews must set listView before initArguments attaches the
        // adapter, and bindListeners creates actionCallback, which loadData needs.
        rootView = ReflectResource.getInstance(getContext()).getLayoutView("film_fragment_title_list_land");
        findViews();
        initArguments();
        bindListeners();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // requestTask is null only until the first load, so the automatic refresh runs once per
        // fragment instance and not again when its view is rebuilt.
        if(requestTask == null && refreshLayout != null)
        {
            refreshLayout.autoRefresh();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void firstLoadData() {

    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (requestTask != null) {
            requestTask.cancelTask();
        }
    }


    @Override
    public void onLoadMore(MyPullToRefreshLayout myPullToRefreshLayout) {
        // Once hasMore is false, the pull does nothing here; the callback has already turned
        // load-more off on the list.
        if(hasMore)
            loadData();

    }

    @Override
    public void onRefresh(MyPullToRefreshLayout myPullToRefreshLayout) {
        // The old items are not cleared here but in the callback when the response arrives, so the
        // current list stays visible until then.
        pageNumber = 1;
        hasMore = true;
        listView.setCanLoadMore(true);
        loadData();
    }

    private void initArguments() {
        Bundle args = getArguments();
        statusType = args.getInt("KEY_FaFangZhuangTai");
        unitId = args.getInt("KEY_DangWeiID");
        roleId = args.getString("KEY_JueSeID");
        areaId = args.getString("KEY_QuFuID");
        // pageNumber resets only when there is no list yet; a rebuilt view keeps the existing
        // items and page, and the new adapter wraps the same list.
        if (titleItems == null)
            pageNumber = 1;
        pageSize = 20;
        hasMore = true;
        if (titleItems == null)
            titleItems = new ArrayList<CustomizeTitleItemInfo>();
        titleAdapter = new CustomizeTitleAdapter(getContext(), titleItems);

        listView.setAdapter(titleAdapter);

    }

    private void bindListeners() {
        listView.setOnItemClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        scrollTopButton.setOnClickListener(this);

        actionCallback = new ActionCallBack() {

            @Override
            public void onActionResult(int code, Object obj) {
                if (rootView == null) return;
                // state 2: a pull-to-refresh is in progress
                if (refreshLayout.getState() == MyPullToRefreshLayout.REFRESHING) {
                    // A response that arrives during a refresh replaces the list, on success or
                    // failure alike.
                    titleItems.clear();
                    titleAdapter.notifyDataSetChanged();
                    // Drops the end-of-list footer from an earlier full load; it is added back
                    // only if the new data reaches the total.
                    listView.removeFooterView(footerView);
                }
                if (code == 1) {
                    // Advances even when the page comes back empty.
                    pageNumber++;
                    CustomizeTitleListInfo info = (CustomizeTitleListInfo) obj;
                    ArrayList<CustomizeTitleItemInfo> items = info.getList();
                    if (items != null && items.size() > 0) {
                        // Example: 20 items held, 20 arrive, count 35: 40 >= 35, so hasMore turns
                        // false and the footer shows; with count 50, 40 < 50 and more pages
                        // remain.
                        if ((titleItems.size() + items.size()) >= info.getCount()) {
                            hasMore = false;
                            listView.setCanLoadMore(false);
                            listView.addFooterView(footerView);
                        }
                        titleItems.addAll(items);
                        titleAdapter.notifyDataSetChanged();
                    } else if (titleItems.size() >= info.getCount()) {
                        hasMore = false;
                        if (info.getCount() >= 1)
                            listView.setCanLoadMore(false);


                    }
                    // The state is checked again so the gesture that started this load is the one
                    // that gets finished.
                    if (refreshLayout.getState() == MyPullToRefreshLayout.REFRESHING) {
                        refreshLayout.refreshFinish(MyPullToRefreshLayout.SUCCEED);
                    } else {
                        refreshLayout.loadmoreFinish(MyPullToRefreshLayout.SUCCEED);

                    }

                    if (titleItems == null || titleItems.size() == 0) {

                        dataLayout.showNoDataView(true);
                    } else {
                        dataLayout.showDataView();
                    }
                } else {

                    // On failure obj is used as the message string; a failed refresh has already
                    // cleared the list, so it shows the error view, while a failed load-more keeps
                    // the items.
                    if (refreshLayout.getState() == MyPullToRefreshLayout.REFRESHING) {
                        refreshLayout.refreshFinish(1, (String) obj);
                        dataLayout.showErrDataView(true);
                    } else {
                        refreshLayout.loadmoreFinish(MyPullToRefreshLayout.FAIL);
                    }
                }
            }
        };

        // The scroll-to-top button appears on any downward scroll and hides when the first item
        // comes back into view.
        listView.addScrollChangeListener(new PullableListView.SimpleScrollListener() {

            @Override
            public void scrollToFirstItem() {
                scrollTopButton.setVisibility(View.GONE);
            }

            @Override
            public void scrollDown() {
                scrollTopButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void scrollUp() {
            }
        });

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

    }
    private void findViews() {
        // Views are looked up by resource name inside rootView.
        dataLayout = (PullableRelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(rootView,"film_rlay_list_body");
        listView = (PullableListView) ReflectResource.getInstance(getContext()).getWidgetView(rootView,"film_welfare_center_list");
        listView.setCanLoadMore(true);
        refreshLayout = (MyPullToRefreshLayout) ReflectResource.getInstance(getContext()).getWidgetView(rootView,"film_rlay_refresh_view_body");

        dataLayout.setNoDataViewData("film_bg_welfare_center_nodata",
                ReflectResource.getInstance(getContext()).getString("film_welfare_no"));
        dataLayout.setErrorViewData("film_bg_errdata", "获取福利失败!");
        // The footer is a separate inflated view and is attached to the list only when all items
        // are loaded.
        footerView = ReflectResource.getInstance(getContext()).getLayoutView("film_view_bottom_nomore");

        scrollTopButton = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(rootView,"film_ic_scroll_to_top");
        scrollTopButton.setVisibility(View.GONE);
    }

    private void loadData() {
        // Only one loader is kept; any earlier one is cancelled before a new one starts.
        if (requestTask != null)
            requestTask.cancelTask();
        requestTask = new WelfareListLoader(getContext());
        // The current user's name from SessionStore goes with the list filters, page size and page
        // number.
        requestTask.load(statusType,unitId, roleId, SessionStore.getCurrentUser().getUserName(),
                areaId, pageSize, pageNumber, actionCallback);
    }

}
