/*
 * A pull-to-refresh list of FAQ entries fetched a page at a time through FaqListController.
 * Construction inflates the layout, creates the list and adapter, looks up the views, wires the
 * listeners, builds the response callback and starts an automatic refresh. A refresh resets
 * paging, and each load-more requests currentPage. The shared callback clears the list on refresh
 * and appends each page. It turns off load-more once the item count reaches the server's total and
 * ends the active refresh or load-more with a success or failure state. Detaching from the window
 * cancels any pending request.
 */
package com.velvinia.wire.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.velvinia.wire.adapter.FaqExpandableAdapter;
import com.velvinia.wire.bean.FaqInfo;
import com.velvinia.wire.bean.FaqInfoList;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.control.FaqListController;
import com.velvinia.wire.manager.PointCallbackManager;
import com.velvinia.wire.widget.refresh.FaqPullableLinearLayout;
import com.velvinia.wire.widget.refresh.OnRefreshListener;
import com.velvinia.wire.widget.refresh.PullToRefreshLayout;
import com.velvinia.wire.widget.refresh.PullableExpandableListView;
import com.pudding.resloader.ReflectResource;

import java.util.ArrayList;

/**
 * Description: a page of faq table
 */

public class FaqTableView extends LinearLayout implements OnRefreshListener,FaqPullableLinearLayout.onRetryListener {
    /**
     * Page number sent with the next request. It starts at 1, rises by one after each successful
     * response and is set back to 1 by onRefresh; failed responses leave it unchanged, so a later
     * load-more asks for the same page.
     */
    private int currentPage = 1;
    private int pageSize = 10;
    /**
     * Sent with every request; setQueryType changes only requests made after it.
     */
    private String queryType = "1";
    private View contentView;
    private PullToRefreshLayout mPullToRefreshLayout;
    private ActionCallBack mGetFaqListCallBack;
    private PullableExpandableListView listView;
    private FaqListController mGetFaqListControl;
    private Context mContext;
    private FaqPullableLinearLayout mLayoutData;
    /**
     * Gates onLoadMore. It becomes false once every item reported by the server total has been
     * received, and onRefresh sets it true again.
     */
    private boolean isLoadMore = true;
    private FaqExpandableAdapter faqAdapter;
    private ArrayList<FaqInfo> faqInfos;

    public FaqTableView(Context context) {
        this(context, null);
    }

    public FaqTableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FaqTableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    /**
     * The order matters. initData creates faqAdapter before initView hands it to the list, and
     * initListener needs the views that initView looks up.
     */
    private void init() {
        contentView = ReflectResource.getInstance(mContext).getLayoutView("film_item_faq_viewpager");
        LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        this.addView(contentView,lp);
        initData();
        initView();
        initListener();
        initCallBack();
    }

    private void initCallBack() {
        // An eventTag of 1 means success, with a FaqInfoList as resultObj. Any other tag is a
        // failure, and on a refresh resultObj is cast to String as the message.
        mGetFaqListCallBack = new ActionCallBack() {

            @Override
            public void onActionResult(int eventTag, Object resultObj) {
                // 刷新前清空列表中的数据 (state 2: refreshing)
                if (mPullToRefreshLayout.getState() == PullToRefreshLayout.REFRESHING) {
                    faqInfos.clear();
                    faqAdapter.notifyDataSetChanged();
                }
                if (eventTag == 1) {
                    currentPage++;
                    final FaqInfoList faqListInfo = (FaqInfoList) resultObj;
                    final ArrayList<FaqInfo> list = faqListInfo.getList();
                    if (list != null && list.size() > 0) {
                        // For example, with a total of "25", 20 items held and 5 received, 25 >=
                        // 25 turns load-more off. getTotal must be a numeric string, because
                        // parseInt throws NumberFormatException otherwise.
                        if (faqInfos.size() + list.size() >= Integer.parseInt(faqListInfo.getTotal())) {
                            isLoadMore = false;
                            listView.setCanLoadMore(false);
                        }
                        faqInfos.addAll(list);
                        faqAdapter.notifyDataSetChanged();
                    } else {
                        // An empty page stops load-more only if the items already held reach the
                        // total.
                        if (faqInfos.size() >= Integer.parseInt(faqListInfo.getTotal())) {
                            isLoadMore = false;
                            listView.setCanLoadMore(false);
                        }
                    }
                    // Ends whichever gesture is running: the refresh also reports to
                    // PointCallbackManager, otherwise the load-more is marked finished.
                    if (mPullToRefreshLayout.getState() == PullToRefreshLayout.REFRESHING) {
                        mPullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                        PointCallbackManager.getInstance().applyFirstState(false);
                    } else {
                        mPullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                    if (faqInfos != null && faqInfos.size() != 0) {
                        // 有数据
                        mLayoutData.showDataView();
                    } else {
                        // 无数据
                        mLayoutData.showNoDataView();
                    }
                } else {
                    // A failed refresh shows the error view with the message, while a failed
                    // load-more only reports FAIL and keeps the items already shown.
                    if (mPullToRefreshLayout.getState() == PullToRefreshLayout.REFRESHING) {
                        mPullToRefreshLayout.refreshFinish(1, (String) resultObj);
                        mLayoutData.showErrDataView();
                    } else {
                        mPullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                    }
                }
            }
        };
    }

    private void initData() {
        faqInfos = new ArrayList<FaqInfo>();
        faqAdapter=new FaqExpandableAdapter(mContext);
        faqAdapter.setFaqs(faqInfos);
    }

    private void initListener() {
        mLayoutData.setRetryListener(this);
        mPullToRefreshLayout.setOnRefreshListener(this);
    }

    private void initView() {
        // All three views are looked up by resource name inside contentView through
        // ReflectResource.
        mLayoutData = (FaqPullableLinearLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView, "film_item_faq_viewpager_refresh");
        listView = (PullableExpandableListView)ReflectResource.getInstance(mContext).getWidgetView(contentView, "film_item_faq_viewpager_list");
        mPullToRefreshLayout = (PullToRefreshLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView, "film_faq_home_list_refresh");
        listView.setAdapter(faqAdapter);
        listView.setGroupIndicator(ReflectResource.getInstance(mContext).getDrawable("film_background_expand_down"));
        // Starts a refresh as soon as the view is built, which in turn fetches the first page.
        mPullToRefreshLayout.autoRefresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the running request and drops the controller so a new one is made on the next
        // load.
        if (mGetFaqListControl != null) {
            mGetFaqListControl.cancelTask();
            mGetFaqListControl = null;
        }
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // When every item is already loaded this does nothing. Otherwise the previous controller's
        // task is cancelled before a new request for currentPage is sent.
        if (isLoadMore){
            if (mGetFaqListControl != null) {
                mGetFaqListControl.cancelTask();
            }
            mGetFaqListControl = new FaqListController(mContext);
            // Page and page size go out as strings, for example "2" and "10".
            mGetFaqListControl.getFaqList(String.valueOf(currentPage), String.valueOf(pageSize), queryType,"1",
                    mGetFaqListCallBack);
        }

    }

    @Override
    public void onReTry() {
        // Passes null, which onRefresh accepts because it never reads its argument.
        onRefresh(null);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Resets paging so the next success stores page 1 and moves currentPage to 2. It also
        // makes load-more possible again and shows the data view before the request.
        currentPage = 1;
        isLoadMore = true;
        listView.setCanLoadMore(true);
        mLayoutData.showDataView();
        if (mGetFaqListControl != null) {
            mGetFaqListControl.cancelTask();
        }
        mGetFaqListControl = new FaqListController(mContext);
        mGetFaqListControl.getFaqList(String.valueOf(currentPage), String.valueOf(pageSize), queryType,"1",
                mGetFaqListCallBack);
    }

    public void setQueryType(String queryType) {
        this.queryType=queryType;
    }
}
