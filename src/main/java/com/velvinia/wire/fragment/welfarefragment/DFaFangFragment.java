/*
 * Shows a paged, pull-to-refresh list of rebate issue records requested with issue status 0,
 * filtered by the role, gear and server passed in the fragment arguments. onCreateView builds the
 * views, loads the arguments, starts an automatic refresh and then wires the listeners. onRefresh
 * and onLoadMore each start a RebateIssueListTask built from buildRequestBody. All responses
 * return through actionCallBack, which appends rows, advances pageNo and decides when the list is
 * complete. pageNo, hasMore, rebateItems and listTask are shared state: the callbacks and the
 * refresh methods read and change them in turn.
 */
package com.velvinia.wire.fragment.welfarefragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.velvinia.wire.adapter.RebateDffAdapter;
import com.velvinia.wire.base.BaseHorizontalFragment;
import com.velvinia.wire.bean.welfare.RebateIssueItemBean;
import com.velvinia.wire.bean.welfare.RebateIssueListInfo;
import com.velvinia.wire.bean.welfare.RebateIssueListRequestBody;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.constant.HXContants;
import com.velvinia.wire.database.SessionStore;
import com.velvinia.wire.welfare.RebateIssueListTask;
import com.velvinia.wire.widget.refresh.MyOnRefreshListener;
import com.velvinia.wire.widget.refresh.MyPullToRefreshLayout;
import com.velvinia.wire.widget.refresh.PullableListView;
import com.velvinia.wire.widget.refresh.PullableRelativeLayout;
import com.pudding.resloader.ReflectResource;

import java.util.ArrayList;

/**
 * @Description: 发放状态为0的返利列表
 */
public class DFaFangFragment  extends BaseHorizontalFragment implements AdapterView.OnItemClickListener, MyOnRefreshListener {

    private View rootView;//总视图
    private PullableListView listView;
    private MyPullToRefreshLayout refreshLayout;
    private PullableRelativeLayout stateLayout;

    /**
     * This is the next page to request. It starts at 1 and is reset by onRefresh. It advances only
     * on a success response, so a failed load-more asks for the same page again.
     */
    private int pageNo = 1;//当前页数
    /**
     * This is cleared once the loaded rows reach the server's total count. onLoadMore does nothing
     * while it is false, and onRefresh sets it back to true.
     */
    private boolean hasMore = true;//是否还有更多数据，默认有更多数据，默认触发一次下拉
    private int pageSize = 0;//每页的数量
    private ActionCallBack actionCallBack;
    /**
     * Holds the rows gathered across pages. After each non-empty page, this list is handed to the
     * adapter.
     */
    private ArrayList<RebateIssueItemBean> rebateItems;
    private RebateIssueListTask listTask;
    private RebateDffAdapter listAdapter;
    private View noMoreView;//unable to load more data
    private View goTopView;
    private String roleId;
    private  int gearId;
    private String serverId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters. initViews finds the widgets that initData then gives an adapter and
        // auto-refreshes. bindListeners attaches the refresh listener and the result callback to
        // those same widgets.
        rootView = ReflectResource.getInstance(getContext()).getLayoutView("film_fragment_fafang_child_list_land");
        initViews();
        initData();
        bindListeners();
        return rootView;
    }

    @Override
    public void firstLoadData() {

    }

    @Override
    public void onDetach() {
        // Cancelling here keeps a pending request from delivering its result to the views of a
        // fragment that is no longer attached.
        super.onDetach();
        if (listTask != null) {
            listTask.cancelTask();
            listTask = null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
    }

    @Override
    public void onLoadMore(final MyPullToRefreshLayout view) {
        // Does nothing once every item is loaded. Any earlier request is cancelled so that only
        // the newest response reaches actionCallBack.
        if (hasMore) {
            if (listTask != null) {
                listTask.cancelTask();
            }
            listTask = new RebateIssueListTask(getContext());
            listTask.execute(actionCallBack, buildRequestBody());
        }
    }

    @Override
    public void onRefresh(MyPullToRefreshLayout view) {
        // A refresh starts over at page 1 and re-enables load-more. The old rows are cleared in
        // the callback, not here, so they stay visible until the response arrives.
        pageNo = 1;
        hasMore = true;
        listView.setCanLoadMore(true);
        stateLayout.showDataView();
        if (listTask != null) {
            listTask.cancelTask();
        }
        listTask = new RebateIssueListTask(getContext());
        listTask.execute(actionCallBack, buildRequestBody());
    }

    private void bindListeners() {
        goTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listView.smoothScrollToPosition(0);
            }
        });
        // The go-top button appears when the user scrolls down and hides again when the first item
        // is reached.
        listView.addScrollChangeListener(new PullableListView.SimpleScrollListener() {
            @Override
            public void scrollToFirstItem() {
                goTopView.setVisibility(View.GONE);
            }

            @Override
            public void scrollUp() {

            }

            @Override
            public void scrollDown() {
                goTopView.setVisibility(View.VISIBLE);
            }
        });
        refreshLayout.setOnRefreshListener(this);
        // One handler serves both refresh and load-more responses. It tells them apart by the
        // layout state, which stays REFRESHING while a pull-down request is pending.
        actionCallBack = new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object result) {
//                清除刷新之前的数据
                if (refreshLayout.getState() == MyPullToRefreshLayout.REFRESHING) {
                    // The no-more footer is also removed, so a fresh page-1 load starts without
                    // the end marker.
                    rebateItems.clear();
                    listAdapter.notifyDataSetChanged();
                    listView.removeFooterView(noMoreView);
                }
                if (code == 1) {
                    // pageNo advances before the page contents are checked, so an empty success
                    // page still moves the counter.
                    pageNo++;
                    RebateIssueListInfo data = (RebateIssueListInfo) result;
                    ArrayList<RebateIssueItemBean> mList = data.getList();
                    if (mList != null && !mList.isEmpty()) {
                        // Completion is judged against the server's total. For example, with count
                        // 45, 40 rows loaded and a page of 5, the sum is 45 >= 45, so loading
                        // stops and the footer is added.
                        if (rebateItems.size() + mList.size() >= data.getCount()) {
                            hasMore = false;//加载完了
                            listView.setCanLoadMore(false);
                            listView.addFooterView(noMoreView);
                        }
                        rebateItems.addAll(mList);
                        listAdapter.setItems(rebateItems);
                    } else {
                        // An empty page ends loading only if the loaded rows already cover the
                        // count. The footer is skipped when count is 0, so an empty result shows
                        // only the no-data view.
                        if (rebateItems.size() >= data.getCount()) {
                            hasMore = false;//加载完了
                            listView.setCanLoadMore(false);
                            if(data.getCount() >= 1){
                                listView.addFooterView(noMoreView);
                            }

                        }
                    }
//                    更新ui
                    if (refreshLayout.getState() == MyPullToRefreshLayout.REFRESHING) {
                        refreshLayout.refreshFinish(MyPullToRefreshLayout.SUCCEED);
                    } else {
                        refreshLayout.loadmoreFinish(MyPullToRefreshLayout.SUCCEED);
                    }
                   // When no rows are loaded, for example a first page with count 0, the no-data
                   // view replaces the list.
                   if(rebateItems!= null && rebateItems.size() !=0){
                        stateLayout.showDataView();
                   }else{
                       stateLayout.showNoDataView();
                   }

                } else {
                    // On failure, result is cast to a String and passed to refreshFinish as the
                    // message. A failed refresh shows the error view, while a failed load-more
                    // keeps the rows already shown.
                    if (refreshLayout.getState() == MyPullToRefreshLayout.REFRESHING) {
                        refreshLayout.refreshFinish(1, (String) result);
                        stateLayout.showErrDataView();
                    } else {
                        refreshLayout.loadmoreFinish(MyPullToRefreshLayout.FAIL);
                    }
                }
            }
        };

    }

    private void initViews() {
        stateLayout = (PullableRelativeLayout) ReflectResource.getInstance(getContext())
               .getWidgetView(rootView, "film_fafang_child_list_list_body");
        listView = (PullableListView) ReflectResource.getInstance(getContext())
                .getWidgetView(rootView, "film_fafang_child_list_list");
        listView.setCanLoadMore(true);
        refreshLayout = (MyPullToRefreshLayout) ReflectResource.getInstance(getContext())
                .getWidgetView(rootView, "film_fafang_child_list_apply_refresh_view_body");
        listView.setOnItemClickListener(this);
        stateLayout.setNoDataViewData("film_bg_welfare_fafang_nodata",ReflectResource.getInstance(getContext()).getString("film_welfare_no"));
        stateLayout.setErrorViewData("film_bg_errdata", "加载失败");
        // Inflated once here. The same view is added as a footer and removed again as the loaded
        // state changes.
        noMoreView = ReflectResource.getInstance(getContext()).getLayoutView("film_view_bottom_nomore");
        goTopView = ReflectResource.getInstance(getContext())
                .getWidgetView(rootView, "film_fafang_child_list_gotop");
        goTopView.setVisibility(View.GONE);
    }

    /**
     * Requests the current pageNo with the page size of 20 set in initData, and adds the session
     * user's name and the argument filters.
     */
    private RebateIssueListRequestBody buildRequestBody(){
        RebateIssueListRequestBody   body = new RebateIssueListRequestBody();
        body.setPlatId(HXContants.DEEP_PLATID);
        body.setOriginalGamePid(HXContants.PID);
        body.setPlayerAccount(SessionStore.getCurrentUser().getUserName());
        body.setPageSize(pageSize);
        body.setCurrentPage(pageNo);
        body.setIssueStatus(0);
        body.setRoleId(roleId);
        body.setGearId(gearId);
        body.setServerId(serverId);
        return  body;
    }

    private void  initData(){
        pageNo = 1;
        pageSize = 20;
        hasMore = true;
        // The fragment must be created with arguments holding the role, gear and server keys from
        // FafangDetailFragment, since getArguments returns null when none were set.
        Bundle bundle = this.getArguments();
        roleId = bundle.getString(FafangDetailFragment.ROLE_ID_KEY);
         gearId = bundle.getInt(FafangDetailFragment.GEAR_ID_KEY);
         serverId = bundle.getString(FafangDetailFragment.SERVER_ID_KEY);
        // The adapter starts with its own empty list. Rows reach it later through setItems.
        listAdapter = new RebateDffAdapter(new ArrayList<RebateIssueItemBean>(),getContext());
        rebateItems = new ArrayList<>();
        listView.setAdapter(listAdapter);
        // listTask is still null on a new view, so the first load is started by triggering a
        // pull-down refresh automatically.
        if (listTask == null && refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }


}
