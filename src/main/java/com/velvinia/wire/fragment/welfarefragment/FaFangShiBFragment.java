/*
 * Shows a paged, pull-to-refresh list of rebate issue records for one role, gear and server taken
 * from the fragment arguments, and offers a resend button for them. onCreateView inflates the
 * layout, looks up the views, reads the arguments, starts the first load through autoRefresh and
 * then wires the listeners. onRefresh and onLoadMore both build a request from the shared paging
 * fields and pass it, with one shared callback, to a new RebateIssueListTask. The callback reads
 * the refresh layout's state to decide whether a result replaces the list or extends it. A running
 * task is cancelled when a new one starts, when the view is destroyed and when the fragment
 * detaches.
 */
package com.velvinia.wire.fragment.welfarefragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.velvinia.wire.adapter.RebateFfsbAdapter;
import com.velvinia.wire.base.BaseHorizontalFragment;
import com.velvinia.wire.bean.welfare.RebateIssueItemBean;
import com.velvinia.wire.bean.welfare.RebateIssueListInfo;
import com.velvinia.wire.bean.welfare.RebateIssueListRequestBody;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.constant.HXContants;
import com.velvinia.wire.database.SessionStore;
import com.velvinia.wire.manager.AppManager;
import com.velvinia.wire.welfare.RebateIssueClaimTask;
import com.velvinia.wire.welfare.RebateIssueListTask;
import com.velvinia.wire.widget.refresh.MyOnRefreshListener;
import com.velvinia.wire.widget.refresh.MyPullToRefreshLayout;
import com.velvinia.wire.widget.refresh.PullableListView;
import com.velvinia.wire.widget.refresh.PullableRelativeLayout;
import com.pudding.resloader.ReflectResource;
import com.pudding.toast.ToastUtils;

import java.util.ArrayList;

public class FaFangShiBFragment extends BaseHorizontalFragment implements View.OnClickListener, AdapterView.OnItemClickListener, MyOnRefreshListener {

    private PullableRelativeLayout bodyLayout;
    private PullableListView listView;
    private MyPullToRefreshLayout refreshLayout;

    /**
     * Next page to request, starting at 1; the list callback advances it after each successful
     * response, so after the first page it is 2.
     */
    private int currentPage = 1;
    private int pageSize;
    /**
     * Set to false once the loaded rows reach the server's total count; onLoadMore then sends no
     * request.
     */
    private boolean hasMore = true;

    private View topButton;
    private TextView resendButton;

    private View footerView;
    private View rootView;

    /**
     * At most one list task is held; each new request cancels and replaces the previous one.
     */
    private RebateIssueListTask listTask;
    private RebateFfsbAdapter adapter;

    /**
     * Rows shown so far, kept across pages; the same list is passed to the adapter after each page
     * is appended.
     */
    private ArrayList<RebateIssueItemBean> rebateItems;

    private String roleId;
    private int gearId;
    private String serverId;
    /**
     * 列表加载回调接口（刷新与加载更多共用）
     */
    private ActionCallBack listCallBack;

    @Override
    public void onClick(View v) {
        // After a successful resend the list is reloaded through autoRefresh; any other status
        // shows dataObj as a toast.
        if (v.getId() == resendButton.getId()) {

            new RebateIssueClaimTask(getContext()).resend(new ActionCallBack() {
                @Override
                public void onActionResult(int status, Object dataObj) {
                    if (1 == status) {
                        if (refreshLayout != null) {
                            refreshLayout.autoRefresh();
                        }
                    } else {
                        ToastUtils.show(dataObj);
                    }
                }
            }, roleId, gearId, serverId);
        } else if (v.getId() == topButton.getId()) {
            // Reached only from the go-to-top button, which is shown while scrolling down and
            // hidden again at the first item.
            listView.smoothScrollToPosition(0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = ReflectResource.getInstance(getContext()).getLayoutView("film_fragment_fafang_child_list_land");
        // initViews must run first because initData and initListeners use the views it looks up.
        initViews();
        initData();
        initListeners();
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void firstLoadData() {

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The null check makes this a no-op when onDestroyView has already cancelled and cleared
        // the task.
        if (listTask != null) {
            listTask.cancelTask();
            listTask = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The list task is dropped with the view, so a recreated view starts its first load again.
        if (listTask != null) {
            listTask.cancelTask();
            listTask = null;
        }
    }

    private void initListeners() {
        topButton.setOnClickListener(this);
        listView.addScrollChangeListener(new PullableListView.SimpleScrollListener() {
            @Override
            public void scrollDown() {
                topButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void scrollUp() {
            }

            @Override
            public void scrollToFirstItem() {
                topButton.setVisibility(View.GONE);
            }
        });
        refreshLayout.setOnRefreshListener(this);
        listCallBack = new ActionCallBack() {
            @Override
            public void onActionResult(int status, Object dataObj) {
                // state 2: pull-to-refresh in progress
                if (refreshLayout.getState() == MyPullToRefreshLayout.REFRESHING) {
                    // A refresh result replaces the list, so old rows are cleared and the footer
                    // is removed before the new page is applied; the footer is added again if this
                    // page turns out to be the last.
                    rebateItems.clear();
                    adapter.notifyDataSetChanged();
                    listView.removeFooterView(footerView);
                }
                if (status == 1) {
                    currentPage++;
                    RebateIssueListInfo info = (RebateIssueListInfo) dataObj;
                    ArrayList<RebateIssueItemBean> list = info.getList();
                    if (list != null && list.size() > 0) {
                        // Example with pageSize 20 and a count of 45: pages give 0+20 and 20+20,
                        // which are below 45, then 40+5 reaches 45, so load-more is switched off
                        // and the "no more" footer is added.
                        if (rebateItems.size() + list.size() >= info.getCount()) {
                            hasMore = false;
                            listView.setCanLoadMore(false);
                            listView.addFooterView(footerView);
                        }
                        rebateItems.addAll(list);
                        adapter.setItems(rebateItems);
                    } else {
                        // An empty page ends paging when the rows already cover the count; with a
                        // count of 0 no footer is added, so an empty list shows only the no-data
                        // view.
                        if (rebateItems.size() >= info.getCount()) {
                            hasMore = false;
                            listView.setCanLoadMore(false);
                            if (info.getCount() >= 1) {
                                listView.addFooterView(footerView);
                            }
                        }
                    }
                    if (refreshLayout.getState() == MyPullToRefreshLayout.REFRESHING) {
                        refreshLayout.refreshFinish(MyPullToRefreshLayout.SUCCEED);
                    } else {
                        refreshLayout.loadmoreFinish(MyPullToRefreshLayout.SUCCEED);
                    }
                    // The empty or data view is chosen from the accumulated rows, not the current
                    // page, and the AppManager show listener, if one is set, is told the same
                    // visibility.
                    if (rebateItems == null || rebateItems.size() == 0) {
                        bodyLayout.showNoDataView();
                        if(AppManager.getInstance().getShowListener() != null) {
                            AppManager.getInstance().getShowListener().onShow(View.INVISIBLE);
                        }
                    } else {
                        bodyLayout.showDataView();
                        if(AppManager.getInstance().getShowListener() != null) {
                            AppManager.getInstance().getShowListener().onShow(View.VISIBLE);
                        }
                    }
                } else {
                    // Only a failed refresh switches the body to the error view; a failed
                    // load-more keeps the rows already shown.
                    if (refreshLayout.getState() == MyPullToRefreshLayout.REFRESHING) {
                        refreshLayout.refreshFinish(1, (String) dataObj);
                        bodyLayout.showErrDataView();
                    } else {
                        refreshLayout.loadmoreFinish(MyPullToRefreshLayout.FAIL);
                    }
                }
                if (rebateItems != null && rebateItems.size() > 0) {
                    // currentPage has already been advanced, so a value of at most 2 means the
                    // first page has just loaded and the list is scrolled back to the top.
                    if (status == 1 && currentPage <= 2) {
                        listView.smoothScrollToPosition(0);
                    }
                    // The confirm area holding the resend button is shown only while there are
                    // rows.
                    ReflectResource.getInstance(getContext()).getWidgetView(rootView, "film_fafang_child_list_confirm_layout").setVisibility(View.VISIBLE);
                } else {
                    ReflectResource.getInstance(getContext()).getWidgetView(rootView, "film_fafang_child_list_confirm_layout").setVisibility(View.GONE);
                }
            }
        };
        resendButton.setOnClickListener(this);
    }

    @Override
    public void onRefresh(MyPullToRefreshLayout pullToRefreshLayout) {
        // Paging state is reset here, before the request body is built, because buildRequestBody
        // reads currentPage and the callback reads hasMore.
        currentPage = 1;
        hasMore = true;
        listView.setCanLoadMore(true);
        bodyLayout.showDataView();
        if (listTask != null) {
            listTask.cancelTask();
        }
        listTask = new RebateIssueListTask(getContext());
        listTask.requestList(listCallBack, buildRequestBody());
    }

    @Override
    public void onLoadMore(MyPullToRefreshLayout pullToRefreshLayout) {
        // When hasMore is false no request is sent and no task is created.
        if (hasMore) {
            if (listTask != null) {
                listTask.cancelTask();
            }
            listTask = new RebateIssueListTask(getContext());
            listTask.requestList(listCallBack, buildRequestBody());
        }
    }

    private void initViews() {
        // Views are found by resource name through ReflectResource, so these names must match the
        // layout inflated in onCreateView.
        bodyLayout = (PullableRelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "film_fafang_child_list_list_body");
        listView = ((PullableListView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "film_fafang_child_list_list"));
        listView.setCanLoadMore(true);
        refreshLayout = (MyPullToRefreshLayout) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "film_fafang_child_list_apply_refresh_view_body");
        listView.setOnItemClickListener(this);
        bodyLayout.setNoDataViewData("film_bg_welfare_fafang_nodata", ReflectResource.getInstance(getContext()).getString("film_welfare_no"));
        bodyLayout.setErrorViewData("film_bg_errdata", "加载失败");
        // The footer is inflated once and added to or removed from the list as paging ends or a
        // refresh starts.
        footerView = ReflectResource.getInstance(getContext()).getLayoutView("film_view_bottom_nomore");
        topButton = ReflectResource.getInstance(getContext()).getWidgetView(rootView, "film_fafang_child_list_gotop");
        topButton.setVisibility(View.GONE);
        resendButton = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "film_fafang_child_list_confirm");
        resendButton.setText(ReflectResource.getInstance(getContext()).getString("film_welfare_resend"));
    }

    /**
     * Each call reads the current paging and target fields, so it must be called after currentPage
     * has been set for the page wanted; it also needs a current user in SessionStore.
     */
    private RebateIssueListRequestBody buildRequestBody() {
        RebateIssueListRequestBody requestBody = new RebateIssueListRequestBody();
        requestBody.setPlatId(HXContants.DEEP_PLATID);
        requestBody.setOriginalGamePid(HXContants.PID);
        requestBody.setPlayerAccount(SessionStore.getCurrentUser().getUserName());
        requestBody.setPageSize(pageSize);
        requestBody.setCurrentPage(currentPage);
        // The issue status is fixed for every request this fragment makes.
        requestBody.setIssueStatus(2);
        requestBody.setRoleId(roleId);
        requestBody.setGearId(gearId);
        requestBody.setServerId(serverId);
        return requestBody;
    }

    private void initData() {
        currentPage = 1;
        // The page size is fixed at 20 and is not changed anywhere else in this class.
        pageSize = 20;
        hasMore = true;
        // The arguments must be present and carry the keys defined by FafangDetailFragment; a
        // missing gear key makes getInt return 0.
        Bundle arguments = getArguments();
        roleId = arguments.getString(FafangDetailFragment.ROLE_ID_KEY);
        gearId = arguments.getInt(FafangDetailFragment.GEAR_ID_KEY);
        serverId = arguments.getString(FafangDetailFragment.SERVER_ID_KEY);
        // The adapter starts with its own empty list; rows reach it only through setItems in the
        // list callback.
        adapter = new RebateFfsbAdapter(new ArrayList<RebateIssueItemBean>(), getContext());
        rebateItems = new ArrayList<>();
        listView.setAdapter(adapter);
        // The first load is started only when no task is held.
        if (listTask == null) {
            if (refreshLayout != null) {
                refreshLayout.autoRefresh();
            }
        }
    }
}
