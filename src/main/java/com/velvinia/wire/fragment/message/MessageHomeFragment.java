/*
 * Shows a paged, pull-to-refresh list of messages and lets the user mark all of them read or open
 * one. A refresh resets page to 1, and a load-more asks for the current page. Both start a
 * MessageListLoader whose result goes to listCallback, which clears the rows on refresh, appends
 * new rows, advances page and stops paging once the server's total is reached. Each new list
 * request first cancels the one in listTask. Row taps and the close button go through the hosting
 * activity, which the casts require to be Sidebar$TransPluginActivity.
 */
package com.velvinia.wire.fragment.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvinia.wire.activity.Sidebar$TransPluginActivity;
import com.velvinia.wire.adapter.MessageListAdapter;
import com.velvinia.wire.base.BaseHorizontalFragment;
import com.velvinia.wire.bean.MessageDataBean;
import com.velvinia.wire.bean.MessageInfoBean;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.control.MessageListLoader;
import com.velvinia.wire.control.ReadAllController;
import com.velvinia.wire.manager.AppManager;
import com.velvinia.wire.manager.PointCallbackManager;
import com.velvinia.wire.widget.refresh.OnRefreshListener;
import com.velvinia.wire.widget.refresh.PullToRefreshLayout;
import com.velvinia.wire.widget.refresh.PullableListView;
import com.velvinia.wire.widget.refresh.PullableRelativeLayout;
import com.pudding.resloader.ReflectResource;

import java.util.ArrayList;

public class MessageHomeFragment extends BaseHorizontalFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener, OnRefreshListener {
    /**
     * This arguments key is read in onCreateView. True shows the close button and wires its click;
     * missing or false hides it.
     */
    public static final String ARG_SHOW_CLOSE_BTN = "is_show_close_btn";
    private View rootView;
    private TextView readAllButton;
    private PullableListView listView;
    private ArrayList<MessageInfoBean> messageList;
    private MessageListAdapter adapter;
    private PullToRefreshLayout refreshLayout;
    private MessageListLoader listTask;
    private ActionCallBack listCallback;
    private ReadAllController readAllTask;
    private ActionCallBack readAllCallback;
    private RelativeLayout titleBar;
    private TextView titleView;
    private ImageView closeButton;
    private PullableRelativeLayout contentLayout;
    /**
     * This is the next page to request, starting at 1. listCallback adds one after each successful
     * load, and onRefresh sets it back to 1.
     */
    private int page = 1;
    private int pageSize = 30;
    /**
     * This is cleared once the loaded count reaches the reported total. onLoadMore does nothing
     * while it is false, and onRefresh sets it back to true.
     */
    private boolean canLoadMore = true;
    private boolean showCloseButton = false;
    public MessageHomeFragment() {
    }

    @Override
    public void firstLoadData() {
        // The refresh is skipped when a list request already exists or when onCreateView has not
        // yet built the views.
        if (listTask == null && refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == readAllButton.getId()) {
            
            // Any earlier read-all request is cancelled before being replaced, so readAllTask
            // refers only to the newest one.
            if (readAllTask != null) {
                readAllTask.cancelTask();
            }
            readAllTask = new ReadAllController(getContext());
            readAllTask.requestReadAll(readAllCallback);
            // These notifications are sent right after the request starts, not from
            // readAllCallback, so they happen whatever the request's outcome.
            if (AppManager.getManager().getShowCallback() != null) {
                AppManager.getManager().getShowCallback().onShow(8);
            }
            ((Sidebar$TransPluginActivity) getActivity()).setRedIvIsVisibility("4", 8);
        } else if (v.getId() == closeButton.getId()) {
            ((Sidebar$TransPluginActivity) getActivity()).goChildFragmentBack();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        
        // Arguments are optional; without them showCloseButton keeps its default of false.
        Bundle bundle = getArguments();
        if (bundle != null) {
            showCloseButton = bundle.getBoolean(ARG_SHOW_CLOSE_BTN, false);
        }
        
        rootView = ReflectResource.getInstance(getActivity()).getLayoutView("film_fragment_message");
        messageList = new ArrayList<MessageInfoBean>();
        // The adapter must exist before initViews attaches it to listView. It is given
        // messageList, which the callbacks fill and clear.
        adapter = new MessageListAdapter(getContext(), messageList);
        
        initViews();
        
        // bindListeners uses views found by initViews, so this order is required.
        bindListeners();
        
        resetPaging();
        
        if (listTask == null && refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listTask != null) {
            listTask.cancelTask();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // position must be a valid index into messageList, because get throws otherwise. A null
        // entry is skipped without opening anything.
        if (messageList != null && messageList.get(position) != null) {
            MessageInfoBean bean = messageList.get(position);
            // MessageInfoFragment keeps the bean in its arguments and loads the full content by
            // the bean's id.
            MessageInfoFragment fg = new MessageInfoFragment(bean);
            ((Sidebar$TransPluginActivity) getActivity()).goChildFragmentForword(fg);
        }
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Nothing happens when the fragment is detached, because the loader needs getContext().
        // Nothing happens either when canLoadMore is false after the total was reached.
        if (isAdded()) {
            if (canLoadMore) {
                if (listTask != null) {
                    listTask.cancelTask();
                }
                listTask = new MessageListLoader(getContext());
                // page already points past the last page received. For example, after one
                // successful load of page 1, this requests page 2 with 30 items.
                listTask.loadMessageList(page, pageSize, listCallback);
            }
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        if (isAdded()) {
            
            // Paging restarts from page 1, and loading more is re-enabled both here and on
            // listView before the new request.
            page = 1;
            canLoadMore = true;
            listView.setCanLoadMore(true);
            contentLayout.showDataView();
            if (listTask != null) {
                listTask.cancelTask();
            }
            listTask = new MessageListLoader(getContext());
            listTask.loadMessageList(page, pageSize, listCallback);
        }
    }

    private void bindListeners() {
        if (showCloseButton) {
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(this);
        } else {
            closeButton.setVisibility(View.GONE);
        }
        readAllButton.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        listCallback = new ActionCallBack() {

            @Override
            public void onActionResult(int resultCode, Object message) {
                
                // state 2: a pull-down refresh is in progress
                if (refreshLayout.getState() == PullToRefreshLayout.REFRESHING) {
                    // A refresh replaces the list, so old rows are dropped before the result is
                    // checked. This happens on failure too, which leaves the list empty.
                    messageList.clear();
                    adapter.notifyDataSetChanged();
                }
                if (resultCode == 1) {
                    
                    // On success, message must be a MessageDataBean. page advances even when the
                    // returned list is empty.
                    page = page + 1;
                    MessageDataBean data = (MessageDataBean) message;
                    ArrayList<MessageInfoBean> list = data.getData();
                    if (list != null && list.size() > 0) {
                        
                        // Paging stops once this page fills the total. For example, 30 rows held
                        // plus 30 new with a total of 55 gives 60 >= 55.
                        if (messageList.size() + list.size() >= data.getTotal()) {
                            canLoadMore = false;
                            listView.setCanLoadMore(false);
                        }
                        messageList.addAll(list);
                        adapter.setMessages(messageList);
                    } else {
                        
                        // An empty page still ends paging if the rows already held reach the
                        // total, for example a total of 0 on the first load.
                        if (messageList.size() >= data.getTotal()) {
                            canLoadMore = false;
                            listView.setCanLoadMore(false);
                        }
                    }
                    
                    // The layout's state decides which finish call to make. applyThirdState(false)
                    // is sent only after a refresh.
                    if (refreshLayout.getState() == PullToRefreshLayout.REFRESHING) {
                        refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                        PointCallbackManager.getInstance().applyThirdState(false);
                    } else {
                        refreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                    // With no rows, the no-data view replaces the list and the read-all button is
                    // hidden.
                    if (messageList == null || messageList.size() == 0) {
                        contentLayout.showNoDataView();
                        readAllButton.setVisibility(View.GONE);
                    } else {
                        contentLayout.showDataView();
                        readAllButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    // When a refresh fails, message must be a String; it is passed to
                    // refreshFinish and the error view is shown. A failed load-more keeps the
                    // shown rows, and page stays as it was.
                    if (refreshLayout.getState() == PullToRefreshLayout.REFRESHING) {
                        refreshLayout.refreshFinish(1, (String) message);
                        contentLayout.showErrDataView();
                    } else {
                        refreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                    }
                }
            }

        };
        readAllCallback = new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object message) {
                if (resultCode == 1) {
                    // On success, every loaded message gets is_no_view set to 0 and the adapter is
                    // given the list again. Any other result code changes nothing.
                    for (MessageInfoBean msgInfo : messageList) {
                        msgInfo.setIs_no_view(0);
                    }
                    adapter.setMessages(messageList);
                }
            }
        };
    }

    private void initViews() {
        // Widgets are found by resource name through ReflectResource, so each cast must match the
        // view type in that layout.
        closeButton = (ImageView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_msg_iv_account_main_message_back");
        contentLayout = (PullableRelativeLayout) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_msg_layout_content_refresh");
        listView = (PullableListView) ReflectResource.getInstance(getActivity()).
                getWidgetView(rootView, "film_msg_lv_account_main_message_list");
        listView.setCanLoadMore(true);
        refreshLayout = (PullToRefreshLayout) ReflectResource.getInstance(getActivity()).
                getWidgetView(rootView, "film_msg_view_account_main_message_pull");
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        closeButton = (ImageView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_msg_iv_account_main_message_back");
        titleView = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_msg_tv_account_main_message_title");
        readAllButton = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_msg_tv_account_main_message_readall");
        titleBar = (RelativeLayout) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_msg_rlay_account_main_message_titlebody");
        listView.setSelector(ReflectResource.getInstance(getContext()).getDrawable("film_sel_hd_item"));
        closeButton.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("film_background_user_center_back"));
        titleBar.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("film_background_user_center_title"));
        closeButton.setImageDrawable(ReflectResource.getInstance(getContext()).getDrawable("film_ic_back"));
    }

    /**
     * Restores the starting paging values. listView's own load-more flag is not touched here;
     * initViews sets it.
     */
    private void resetPaging() {
        page = 1;
        pageSize = 30;
        canLoadMore = true;
    }
}
