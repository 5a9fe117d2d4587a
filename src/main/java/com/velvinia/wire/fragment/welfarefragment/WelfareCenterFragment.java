/*
 * Shows the signed-in user's welfare center items as a paged pull-to-refresh list. onCreateView
 * finds the views, binds an adapter over the shared items list, registers a broadcast receiver and
 * requests the first page, then wires the listeners. Each request replaces the previous control
 * object and cancels its task. The callback either appends a page or, during a pull-to-refresh,
 * replaces the list; it also updates hasMore, the no-more footer, the empty and error views, and
 * the activity's "5" red-dot indicator. pageNo and hasMore are shared between refresh, load-more
 * and the callback, and they advance only on a successful response.
 */
package com.velvinia.wire.fragment.welfarefragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.velvinia.wire.activity.Sidebar$TransPluginActivity;
import com.velvinia.wire.adapter.WelfareCenterAdapter;
import com.velvinia.wire.base.BaseHorizontalFragment;
import com.velvinia.wire.bean.WelfareCenterBean;
import com.velvinia.wire.bean.WelfareCenterControl;
import com.velvinia.wire.bean.WelfareCenterItemBean;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.database.SessionStore;
import com.velvinia.wire.sdk.FilmGame;
import com.velvinia.wire.util.PreferenceUtil;
import com.velvinia.wire.widget.floatview.TitleBarView;
import com.velvinia.wire.widget.refresh.MyOnRefreshListener;
import com.velvinia.wire.widget.refresh.MyPullToRefreshLayout;
import com.velvinia.wire.widget.refresh.PullableListView;
import com.velvinia.wire.widget.refresh.PullableRelativeLayout;
import com.pudding.resloader.ReflectResource;

import java.util.ArrayList;

public class WelfareCenterFragment extends BaseHorizontalFragment implements MyOnRefreshListener {
    private PullableListView listView;
    private PullableRelativeLayout listBodyLayout;
    TitleBarView titleBar;
    ImageView scrollToTopButton;
    /**
     * 下拉刷新组件
     */
    private MyPullToRefreshLayout refreshLayout;
    private View rootView;
    private View bottomNoMoreView;
    /**
     * 当前页数
     */
    private int pageNo = 1;
    /**
     * 每页默认大小
     */
    private int pageSize = 20;
    private WelfareCenterAdapter adapter;
    private ArrayList<WelfareCenterItemBean> items;
    private WelfareCenterControl control;
    private WelfareCenterReceiver receiver;
    /**
     * Cleared once the loaded items reach the server's total count; while it is false, onLoadMore
     * sends no request.
     */
    private boolean hasMore = true; // 是否有更多内容
    /**
     * Set when firstLoadData runs before the view exists; setupAdapterAndReceiver clears it, but
     * the first request is sent whether or not it is set.
     */
    private boolean pendingLoad = false;
    private long lastLoadTime = 0;

    public WelfareCenterFragment() {
    }

    /**
     * Apart from recording the time, its only effect is to mark pendingLoad when the view has not
     * been created yet; it never sends a request itself.
     */
    @Override
    public void firstLoadData() {
        lastLoadTime = System.currentTimeMillis();
        if ((control != null || refreshLayout == null)) {
            if (refreshLayout == null) {
                pendingLoad = true;
            }
            return;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is looked up by resource name through ReflectResource rather than by
        // generated ID.
        rootView = ReflectResource.getInstance(this.getContext()).getLayoutView("film_fragment_welfare_center_land");
        // 初始化控件
        findViews();
        // 绑定适配器
        setupAdapterAndReceiver();
        // 设置监听器
        setListeners();
        return rootView;
    }

    /**
     * The receiver is unregistered from the application context it was registered on. The field is
     * nulled so that a later setupAdapterAndReceiver does not unregister it a second time, which
     * would throw IllegalArgumentException.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (receiver != null) {
            this.getContext().getApplicationContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels the outstanding request, if any, when the fragment leaves its activity.
        if (control != null) {
            control.cancelTask();
        }
    }

    @Override
    public void onLoadMore(final MyPullToRefreshLayout pullToRefreshLayout) {
        if (hasMore) {
            requestWelfareCenter();
        }
    }

    /**
     * Resets paging, but the old items are cleared only when the response arrives, so the current
     * list stays visible during the refresh.
     */
    @Override
    public void onRefresh(final MyPullToRefreshLayout pullToRefreshLayout) {
        pageNo = 1;
        hasMore = true;
        listView.setCanLoadMore(true);
        requestWelfareCenter();
    }

    private void setupAdapterAndReceiver() {
        pageNo = 1;
        hasMore = true;
        // The adapter is built over this same list, so the callback adds to or clears `items` and
        // then only has to call notifyDataSetChanged.
        items = new ArrayList<>();
        adapter = new WelfareCenterAdapter(items, this.getContext());
        listView.setAdapter(adapter);

        // Any earlier registration is dropped first, so recreating the view still leaves only one
        // receiver registered.
        if (receiver != null) {
            this.getContext().getApplicationContext().unregisterReceiver(receiver);
            receiver = null;
        }
        receiver = new WelfareCenterReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // The action is the receiver class's fully qualified name; a broadcast with that action
        // triggers an automatic refresh.
        intentFilter.addAction(WelfareCenterReceiver.class.getName());
        // From Android O onward, the overload that takes flags is used so the receiver is
        // registered as exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.getContext().getApplicationContext().registerReceiver(receiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            this.getContext().getApplicationContext().registerReceiver(receiver, intentFilter);
        }
        if (control == null && refreshLayout != null && pendingLoad) {
            pendingLoad = false;
        }
        // The first page is requested on every view creation, after the adapter exists, so the
        // callback always has a list and adapter to update.
        requestWelfareCenter();
    }

    private void setListeners() {
        // 设置回到顶部的点击事件
        scrollToTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listView.smoothScrollToPosition(0);
            }
        });

        // The service entry in the title bar appears only when a non-blank URL is stored under
        // this key; the item click, refresh and scroll listeners below are set either way.
        final String url = PreferenceUtil.getInstance(this.getContext()).getString("KEY_FuLiKeFuDiZhi");
        if (url != null && url.trim().length() > 0) {
        titleBar.setRightMsgClickListener(ReflectResource.getInstance(this.getContext()).getString("film_welfare_service"),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Fragment fragment = new CommonWebFragment();
                        Bundle args = new Bundle();
                        args.putString("title", ReflectResource.getInstance(WelfareCenterFragment.this.getContext()).getString("film_welfare_service"));
                        args.putString("url", url);
                        args.putBoolean("is_show_close_btn", true);
                        fragment.setArguments(args);
                        ((Sidebar$TransPluginActivity) getActivity()).goChildFragmentForword(fragment);
                    }
                }
        );
        }
        // Positions outside the item list are ignored. For example, with 20 items the no-more
        // footer sits at position 20, which fails the `>= size` check and so opens nothing.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < 0 || position >= adapter.getItems().size()) {
                    return;
                }
                WelfareCenterItemBean item = adapter.getItems().get(position);
                // Opens the detail screen for the tapped item's active ID inside the sidebar
                // activity.
                WelfareDetailFragment.launch((Sidebar$TransPluginActivity) getActivity(), item.getActiveId());
            }
        });
        refreshLayout.setOnRefreshListener(this);
        // The scroll-to-top button appears when the list is scrolled down and hides again when the
        // first item comes back into view.
        listView.addScrollChangeListener(new PullableListView.SimpleScrollListener() {
            @Override
            public void scrollDown() {
                scrollToTopButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void scrollToFirstItem() {
                scrollToTopButton.setVisibility(View.GONE);
            }

            @Override
            public void scrollUp() {
            }
        });
    }

    private void findViews() {
        listBodyLayout = (PullableRelativeLayout) ReflectResource.getInstance(this.getContext()).getWidgetView(rootView, "film_rlay_list_body");
        titleBar = (TitleBarView) ReflectResource.getInstance(this.getContext()).getWidgetView(rootView, "film_temp001");
        titleBar.setHeadBarMsg(ReflectResource.getInstance(this.getContext()).getString("film_welfare_centre"));
        listView = (PullableListView) ReflectResource.getInstance(this.getContext()).getWidgetView(rootView, "film_welfare_center_list");
        listView.setCanLoadMore(true);
        listBodyLayout.setNoDataViewData("film_bg_welfare_center_nodata", ReflectResource.getInstance(this.getContext()).getString("film_layout_view_nodata_lable"));
        listBodyLayout.setErrorViewData("film_bg_errdata", ReflectResource.getInstance(this.getContext()).getString("film_layout_view_errdata_lable"));
        refreshLayout = (MyPullToRefreshLayout) ReflectResource.getInstance(this.getContext()).getWidgetView(rootView, "film_rlay_refresh_view_body");

        // This footer is inflated on its own, outside rootView, and is attached to the list only
        // after the last page has loaded.
        bottomNoMoreView = ReflectResource.getInstance(this.getContext()).getLayoutView("film_view_bottom_nomore");

        scrollToTopButton = (ImageView) ReflectResource.getInstance(this.getContext()).getWidgetView(rootView, "film_ic_scroll_to_top");
        scrollToTopButton.setVisibility(View.GONE);
    }

    /**
     * Does nothing when no user is logged in. Otherwise it cancels any earlier task and keeps only
     * the newest control object, passing the username, pageSize and the pageNo value current at
     * call time.
     */
    private void requestWelfareCenter() {
        if (!FilmGame.isLogin()) {
            return;
        }
        if (control != null) {
            control.cancelTask();
        }
        control = new WelfareCenterControl(this.getContext());
        control.getWelfareCenterMsg(new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object obj) {
                // During a pull-to-refresh, the old items and footer are removed before the
                // response is applied, and this happens even when the request failed.
                if (refreshLayout.getState() == MyPullToRefreshLayout.REFRESHING) {
                    items.clear();
                    adapter.notifyDataSetChanged();
                    listView.removeFooterView(bottomNoMoreView);
                }
                if (resultCode == 1) {
                    pageNo++;
                    WelfareCenterBean bean = (WelfareCenterBean) obj;

                    ArrayList<WelfareCenterItemBean> list = bean.getList();
                    if (list != null && list.size() > 0) {
                        // Example: 20 items already held, 20 received, count 35 → 40 ≥ 35, so
                        // load-more stops and the footer is added. With 0 held and 20 received, 20
                        // < 35, so paging continues.
                        if (items.size() + list.size() >= bean.getCount()) {
                            hasMore = false;
                            listView.setCanLoadMore(false);
                            listView.addFooterView(bottomNoMoreView);
                        }
                        items.addAll(list);
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty page ends paging once the held items reach the count. The
                        // load-more gesture is disabled only when count is at least 1; with count
                        // 0 it stays enabled, but onLoadMore will not request anything.
                        if (items.size() >= bean.getCount()) {
                            hasMore = false;
                            if (bean.getCount() >= 1) {
                                listView.setCanLoadMore(false);
                            }
                        }
                    }

                    // The refresh layout's state decides whether to finish the pull-down refresh
                    // or the pull-up load.
                    if (refreshLayout.getState() == MyPullToRefreshLayout.REFRESHING) {
                        refreshLayout.refreshFinish(MyPullToRefreshLayout.SUCCEED);
                    } else {
                        refreshLayout.loadmoreFinish(MyPullToRefreshLayout.SUCCEED);
                    }
                    if (items == null || items.size() == 0) {
                        listBodyLayout.showNoDataView(true);
                    } else {
                        listBodyLayout.showDataView();
                    }
                    // The "5" red dot follows the first item's applyFlag: visible when it equals
                    // 1, hidden otherwise. When the list is empty, the dot is left as it was.
                    if (items.size() > 0) {
                        if (items.get(0).getApplyFlag() == 1) {
                            if (getActivity() != null) {
                                ((Sidebar$TransPluginActivity) getActivity()).setRedIvIsVisibility("5", View.VISIBLE);
                            }
                        } else {
                            if (getActivity() != null) {
                                ((Sidebar$TransPluginActivity) getActivity()).setRedIvIsVisibility("5", View.GONE);
                            }
                        }
                    }

                } else {
                    // On failure, a refresh treats obj as a String message and shows the error
                    // view. A failed load-more only reports FAIL and keeps the items already
                    // loaded.
                    if (refreshLayout.getState() == MyPullToRefreshLayout.REFRESHING) {
                        refreshLayout.refreshFinish(1, (String) obj);
                        listBodyLayout.showErrDataView(true);
                    } else {
                        refreshLayout.loadmoreFinish(MyPullToRefreshLayout.FAIL);
                    }
                }
            }
        }, SessionStore.getCurrentUser().getUserName(), pageSize, pageNo);
    }

    /**
     * Declared as an inner class so onReceive can reach the fragment's refreshLayout directly; it
     * reacts only to its own class-name action.
     */
    public class WelfareCenterReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (WelfareCenterReceiver.class.getName().equals(action)) {
                refreshLayout.autoRefresh();
            }
        }
    }
}
