/*
 * Lists the gifts the user has claimed, in a pull-to-refresh list that loads further pages on
 * demand. onCreateView builds the list and its adapter, binds the widgets, sets the page and page
 * size through resetPaging, then triggers the layout's automatic refresh. onRefresh requests page
 * 1 and onLoadMore requests the next page; both use loadCallBack and one MyGiftListLoader field,
 * so starting either cancels the request still pending. The callback appends each page, advances
 * the page number, decides whether more can load and switches between the data, no-data and error
 * views; tapping a row opens its details.
 */
package com.velvinia.wire.fragment.gift;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velvinia.wire.activity.Sidebar$TransPluginActivity;
import com.velvinia.wire.adapter.GiftCodeAdapter;
import com.velvinia.wire.bean.GameGift;
import com.velvinia.wire.bean.GameGiftList;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.control.MyGiftListLoader;
import com.velvinia.wire.widget.refresh.OnRefreshListener;
import com.velvinia.wire.widget.refresh.PullToRefreshLayout;
import com.velvinia.wire.widget.refresh.PullableListView;
import com.velvinia.wire.widget.refresh.PullableRelativeLayout;
import com.pudding.resloader.ReflectResource;

import java.util.ArrayList;
import java.util.List;

public class GiftMyFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, OnRefreshListener {

    private View rootView;

    private ImageView backIcon;
    private TextView titleText;
    private RelativeLayout titleLayout;

    //列表数据加载完成、错误、无数据提示
    private PullableRelativeLayout contentLayout;
    private PullableListView listView;
    private PullToRefreshLayout refreshLayout;

    //数据
    private List<GameGift> gifts;
    private GiftCodeAdapter giftAdapter;

    //类的指针
    private ActionCallBack loadCallBack;
    private MyGiftListLoader listControl;

    /**
     * Next page to request. It is 1 after a refresh and rises by one on each successful response
     * but not on failures, so a failed load-more retries the same page.
     */
    private int page = 1;
    /**
     * resetPaging sets this to 30 in onCreateView before any request, so requests ask for 30 rows
     * per page.
     */
    private int pageSize = 120;
    /**
     * Cleared once a page comes back short or empty. onLoadMore then sends nothing until a refresh
     * sets it again.
     */
    private boolean hasMore = true;


    @Override
    public void onClick(View v) {
        if(v.getId() == backIcon.getId()){
            ((Sidebar$TransPluginActivity)getActivity()).goChildFragmentBack();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = ReflectResource.getInstance(getActivity()).getLayoutView("film_fragment_gift_my");
        //数据初始化
        gifts = new ArrayList<>();
        giftAdapter = new GiftCodeAdapter(getContext(), gifts);
        //初始化部件句柄
        findViews();
        //初始化事件监听
        initListeners();
        resetPaging();

        refreshLayout.autoRefresh();

        return rootView;
    }

    private void findViews() {
        contentLayout = (PullableRelativeLayout) ReflectResource.getInstance(getActivity()).getWidgetView(rootView,"film_mygift_layout_content_refresh");
        listView = (PullableListView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView,"film_mygift_lv_gift_main_my_list");
        listView.setCanLoadMore(true);
        refreshLayout = (PullToRefreshLayout) ReflectResource.getInstance(getActivity()).getWidgetView(rootView,"film_mygift_view_gift_main_my_pull");
        listView.setAdapter(giftAdapter);
        listView.setOnItemClickListener(this);
        backIcon = (ImageView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView,"film_mygift_iv_gift_main_my_back");
        titleText = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView,"film_mygift_tv_gift_main_my_title");
        titleLayout = (RelativeLayout)ReflectResource.getInstance(getActivity()).getWidgetView(rootView,"film_mygift_rlay_gift_main_my_titlebody");

        listView.setSelector(ReflectResource.getInstance(getContext()).getDrawable("film_sel_hd_item"));
        backIcon.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("film_background_user_center_back"));
        titleLayout.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("film_background_user_center_title"));

        backIcon.setImageDrawable(ReflectResource.getInstance(getContext()).getDrawable("film_ic_back"));
    }

    private void initListeners() {

        backIcon.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);

        //初始化线程的监听
        loadCallBack = new ActionCallBack() {
            @Override
            public void onActionResult(int status, Object message) {
                // A refresh replaces the list, so the list is emptied before the status check,
                // which means a failed refresh leaves it empty too.
                if (refreshLayout.getState() == PullToRefreshLayout.REFRESHING) {
                    gifts.clear();
                    giftAdapter.notifyDataSetChanged();
                }
                if (status == 1) {
                    page++;

                    // The total is taken from this page's own size, so in the empty branch below
                    // it is 0 and the size comparison always holds.
                    GameGiftList gamelist = new GameGiftList();
                    ArrayList<GameGift> data = (ArrayList<GameGift>)message;
                    gamelist.setData(data);
                    gamelist.setTotal(data.size()) ;
                    data = gamelist.getData();
                    if (data != null && data.size() > 0) {
                        // With 30 per page, 12 rows means this was the last page and load-more
                        // stops. Exactly 30 rows leaves it on, and if the next page is empty the
                        // branch below stops it.
                        if(data.size() < pageSize) {
                            hasMore = false;
                            listView.setCanLoadMore(false);
                        }

                        gifts.addAll(data);
                        giftAdapter.setGifts(gifts);
                    }else{
                        if (gifts.size() >= gamelist.getTotal()) {
                            hasMore = false;
                            listView.setCanLoadMore(false);
                        }
                    }
                    // Finishes whichever gesture is running, judged by whether the layout is still
                    // in the refreshing state.
                    if (refreshLayout.getState() == PullToRefreshLayout.REFRESHING) {
                        refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    } else {
                        refreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }

                    if (gifts != null && gifts.size() != 0) {
                        contentLayout.showDataView();
                    } else {
                        contentLayout.showNoDataView();
                    }
                } else {
                    // A failed refresh passes the message to the layout and shows the error view.
                    // A failed load-more only reports failure and keeps the rows already shown.
                    if (refreshLayout.getState() == PullToRefreshLayout.REFRESHING) {
                        refreshLayout.refreshFinish(1, (String)message);
                        contentLayout.showErrDataView();
                    } else {
                        refreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                    }
                }
            }
        };

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the tapped row's gift with type 2, so the detail page hides its link back to this
        // list.
        if(gifts != null && gifts.get(position)!=null){
            GameGift gift = gifts.get(position);
            //跳转到详情页
            GiftInfoFragment fragment = new GiftInfoFragment(gift,2);
            ((Sidebar$TransPluginActivity)getActivity()).goChildFragmentForword(fragment);
        }
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        if(!isAdded()) //Fragment未attach到Activity时不请求数据
            return;
        // Does nothing once hasMore is false. Otherwise it cancels any pending request and asks
        // for the current page.
        if (hasMore) {
            if (listControl != null) {
                listControl.cancelTask();
            }
            listControl = new MyGiftListLoader(getContext());
            listControl.loadMyGifts(page, pageSize, loadCallBack);
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        if(!isAdded()) //Fragment未attach到Activity时不请求数据
            return;

        // Resets paging and shows the data view before the request, so an earlier no-data or error
        // view is replaced while page 1 loads.
        page = 1;
        hasMore = true;
        listView.setCanLoadMore(true);
        contentLayout.showDataView();

        // Cancelled first because both gestures report to the same loadCallBack.
        if (listControl != null) {
            listControl.cancelTask();
        }

        listControl = new MyGiftListLoader(getContext());
        listControl.loadMyGifts(page, pageSize, loadCallBack);

    }

    /**
     * Sets the first page, a page size of 30 and allows loading more. It is called once, in
     * onCreateView.
     */
    private void resetPaging() {
        page = 1;
        pageSize = 30;
        hasMore = true;
    }
}
