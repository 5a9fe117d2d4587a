/*
 * Shows the current user's payment records as a paged list with pull-to-refresh and load-more.
 * onCreateView prepares the data, views, listeners and shared result callback in that order, then
 * starts an automatic refresh. Each refresh or load-more pull replaces any running PayRecordLoader
 * with a new one that asks for page `page` of `pageSize` records for the session user. Every
 * result returns to the single loadCallback, which clears the list when the layout is still
 * refreshing, appends the page, advances the page counter and uses the reported total to decide
 * whether more pages exist.
 */
package com.velvinia.wire.fragment.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velvinia.wire.activity.Sidebar$TransPluginActivity;
import com.velvinia.wire.adapter.PayRecordAdapter;
import com.velvinia.wire.bean.PayRecord;
import com.velvinia.wire.bean.PayRecordList;
import com.velvinia.wire.bean.UserInfo;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.control.PayRecordLoader;
import com.velvinia.wire.database.SessionStore;
import com.velvinia.wire.widget.refresh.OnRefreshListener;
import com.velvinia.wire.widget.refresh.PullToRefreshLayout;
import com.velvinia.wire.widget.refresh.PullableListView;
import com.velvinia.wire.widget.refresh.PullableRelativeLayout;
import com.pudding.resloader.ReflectResource;

import java.util.ArrayList;

public class PayRecordFragment extends Fragment implements OnRefreshListener {

    private View rootView;

    private View titleBar;
    private ImageView backButton;
    private TextView titleText;
    private ImageView rightButton;

    private PullableListView listView;
    private PayRecordAdapter adapter;

    private PullableRelativeLayout contentLayout;
    private PullToRefreshLayout refreshLayout;

    /**
     * The same list instance is handed to PayRecordAdapter in initData and is only changed in
     * place (clear, addAll), so the adapter always sees the current contents after
     * notifyDataSetChanged.
     */
    private ArrayList<PayRecord> records;
    /**
     * The next page to request, counted from 1. It is reset to 1 on refresh and advanced only when
     * a successful result with a non-null object arrives.
     */
    private int page = 1;
    private int pageSize = 30;
    /**
     * Becomes false once the loaded count reaches the server's total; onLoadMore then starts no
     * request.
     */
    private boolean hasMore = true;

    /**
     * At most one loader is live: the previous one is cancelled before a new one is created, and
     * the last one is cancelled in onDestroy.
     */
    private PayRecordLoader loadTask;
    private ActionCallBack loadCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = ReflectResource.getInstance(getActivity()).getLayoutView("film_fragment_account_pay_record");

        // initData must run before initViews, because initViews gives the list view the adapter
        // created here.
        initData();
        initViews();
        bindListeners();
        // loadCallback must exist before any onRefresh or onLoadMore passes it to a loader.
        createCallback();

        refreshLayout.autoRefresh();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (loadTask != null) {
            loadTask.cancelTask();
        }
    }

    @Override
    public void onLoadMore(PullToRefreshLayout view) {
        // Once detached, getActivity() would be null and the loader could not be built, so pulls
        // are ignored.
        if (!isAdded()) {
            return;
        }
        if (hasMore) {
            if (loadTask != null) {
                loadTask.cancelTask();
            }
            loadTask = new PayRecordLoader(getActivity());
            loadTask.loadPayRecords(SessionStore.getCurrentUser().getUserName(), page, pageSize, loadCallback);
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout view) {
        if (!isAdded()) {
            return;
        }
        // Paging state is reset before the request so the reply is treated as page 1 and load-more
        // is allowed again.
        page = 1;
        hasMore = true;
        listView.setCanLoadMore(true);

        if (loadTask != null) {
            loadTask.cancelTask();
        }

        loadTask = new PayRecordLoader(getActivity());
        loadTask.loadPayRecords(SessionStore.getCurrentUser().getUserName(), page, pageSize, loadCallback);
    }

    private void initData() {
        page = 1;
        pageSize = 30;
        hasMore = true;

        // Used as the adapter's currency when no stored user info is found.
        String currency = "USD";
        records = new ArrayList<>();

        UserInfo userInfo = SessionStore.loadUserInfo(this.getContext());
        if (userInfo != null) {
            currency = userInfo.getCurrency();
        }

        adapter = new PayRecordAdapter(records, getActivity(), currency);
    }

    private void bindListeners() {
        refreshLayout.setOnRefreshListener(this);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Sidebar$TransPluginActivity)getActivity()).goChildFragmentBack();
            }
        });
    }

    private void initViews() {
        listView = (PullableListView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_payrecord_listview");
        listView.setCanLoadMore(true);
        listView.setAdapter(adapter);

        refreshLayout = (PullToRefreshLayout) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_payrecord_yl_list_refresh");

        contentLayout = (PullableRelativeLayout) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_payrecord_layout_content_refresh");

        titleBar = ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_payrecord_title_bar_float");
        backButton = (ImageView) ReflectResource.getInstance(getActivity()).getWidgetView(titleBar, "film_fragment_title_iv_back");
        titleText = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(titleBar, "film_fragment_title_tv_title");
        rightButton = (ImageView) ReflectResource.getInstance(getActivity()).getWidgetView(titleBar, "film_fragment_title_iv_right_icon");

        titleBar.setBackgroundDrawable(ReflectResource.getInstance(getActivity()).getDrawable("film_background_user_center_title"));
        backButton.setImageDrawable(ReflectResource.getInstance(getActivity()).getDrawable("film_ic_back"));
        titleText.setText(ReflectResource.getInstance(getContext()).getString("film_java_fragment_record_title"));
        rightButton.setImageDrawable(ReflectResource.getInstance(getActivity()).getDrawable("film_ic_detail"));
        backButton.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.GONE);
    }

    private void createCallback() {
        loadCallback = new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object obj) {
                // state 2 is the refreshing state
                if (refreshLayout.getState() == PullToRefreshLayout.REFRESHING) {
                    // The old rows are dropped only when the reply arrives, so the list stays
                    // visible while refreshing. This also happens when the refresh fails.
                    records.clear();
                    ((PayRecordAdapter)listView.getAdapter()).notifyDataSetChanged();
                }

                // Code 1 is handled as success. Any other code is handled as failure, and obj is
                // then cast to a String message.
                if (code == 1) {
                    // A success with no payload finishes both pull states and shows the empty
                    // view.
                    if (obj == null) {
                        if (refreshLayout.getState() == PullToRefreshLayout.REFRESHING) {
                            refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                        }
                        refreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                        contentLayout.showNoDataView();
                    } else {
                        // The page advances for any non-null result, even when its list is empty.
                        page++;
                        PayRecordList payRecordsObj = (PayRecordList) obj;
                        ArrayList<PayRecord> payRecordslist = payRecordsObj.getList();
                        if (payRecordslist != null && payRecordslist.size() > 0) {
                            // Example: 30 rows already loaded, 25 arrive, total 55 gives 30 + 25 =
                            // 55 ≥ 55, so load-more is switched off. With 0 loaded and 30
                            // arriving, 30 < 55 keeps it on.
                            if ((records.size() + payRecordslist.size()) >= payRecordsObj.getTotal()) {
                                hasMore = false;
                                listView.setCanLoadMore(false);
                            }
                            records.addAll(payRecordslist);
                            ((PayRecordAdapter)listView.getAdapter()).notifyDataSetChanged();
                        } else {
                            // On an empty page, loading stops only if the loaded rows already
                            // cover the total. Otherwise hasMore stays true and the next pull asks
                            // for the following page.
                            if (records.size() >= payRecordsObj.getTotal()) {
                                hasMore = false;
                                listView.setCanLoadMore(false);
                            }
                        }

                        if (refreshLayout.getState() == PullToRefreshLayout.REFRESHING) {
                            refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                        }
                        // loadmoreFinish runs on every success, including after a refresh, so
                        // whichever pull is active is ended.
                        refreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                        contentLayout.showDataView();
                    }
                } else {
                    // When a refresh fails, the message string goes to the refresh header and the
                    // error view replaces the content. When a load-more fails, only the footer is
                    // marked failed and the loaded rows stay.
                    if (refreshLayout.getState() == PullToRefreshLayout.REFRESHING) {
                        refreshLayout.refreshFinish(1, (String) obj);
                        contentLayout.showErrDataView();
                    } else {
                        refreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                    }
                }
            }
        };
    }
}
