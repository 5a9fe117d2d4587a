/*
 * Shows a paged gift list with pull-to-refresh and load-more, and opens detail or "my gifts"
 * fragments on tap. onCreateView builds the adapter over the shared gifts list, finds the views,
 * creates the one shared result callback, resets paging and starts the first load. onRefresh and
 * onLoadMore each cancel any previous GiftListController and issue a request for the current page.
 * The callback decides whether a response belongs to a refresh or to a load-more from the refresh
 * layout's state. A refresh response clears the list, and a success appends items, advances the
 * page and turns off load-more once the server total is reached.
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

import com.velvinia.wire.activity.Sidebar$TransPluginActivity;
import com.velvinia.wire.adapter.GiftAdapter;
import com.velvinia.wire.base.BaseHorizontalFragment;
import com.velvinia.wire.bean.GameGift;
import com.velvinia.wire.bean.GameGiftList;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.control.GiftListController;
import com.velvinia.wire.manager.PointCallbackManager;
import com.velvinia.wire.widget.refresh.OnRefreshListener;
import com.velvinia.wire.widget.refresh.PullToRefreshLayout;
import com.velvinia.wire.widget.refresh.PullableListView;
import com.velvinia.wire.widget.refresh.PullableRelativeLayout;
import com.pudding.resloader.ReflectResource;

import java.util.ArrayList;

/**
 *	礼包首页
 */
public class GiftHomeFragment extends BaseHorizontalFragment implements View.OnClickListener, AdapterView.OnItemClickListener, OnRefreshListener{

	private ImageView backButton;		// 返回按钮
	private TextView titleText;			// 标题
	private TextView myGiftText;		// 我的礼包
	
	private RelativeLayout titleLayout;	// 标题栏
	private PullableRelativeLayout contentLayout;
	private PullToRefreshLayout refreshLayout;
	private PullableListView giftListView;
	
	/**
	 * Only the latest request controller is kept; it is cancelled before being replaced and again
	 * in onDestroy, so at most one request is pending.
	 */
	private GiftListController requestTask;
	/**
	 * The same list instance is given to the adapter, so click positions index it directly and the
	 * callback edits it in place.
	 */
	private ArrayList<GameGift> gifts;
	private GiftAdapter adapter;
	private ActionCallBack callback;
	
	private View rootView;
	
	//分页信息
	private int page = 1;
	/**
	 * Fixed page size; the page field holds the next page to request.
	 */
	private int pageSize = 30;
	/**
	 * Becomes false once the loaded count reaches the server total, after which onLoadMore returns
	 * without sending a request.
	 */
	private boolean hasMore = true;
	/**
	 * Loads only if no controller has ever been created.
	 */
	@Override
    public void firstLoadData()
    {
	    // 第一次加载数据
	    if(requestTask == null && refreshLayout != null)
        {
	    	refreshLayout.autoRefresh();
        }
    }
	
	@Override
	public void onClick(View v)
	{
		if(v.getId() == myGiftText.getId())
		{
			GiftMyFragment fragment = new GiftMyFragment();
			((Sidebar$TransPluginActivity) getActivity()).goChildFragmentForword(fragment);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = ReflectResource.getInstance(getActivity()).getLayoutView("film_fragment_gift");
		gifts = new ArrayList<GameGift>();
		adapter = new GiftAdapter(getContext(), gifts);

		findViews();
		initListeners();
		resetPaging();
		
		// Skipped when this fragment instance already made a request, for example when its view is
		// recreated after an earlier load.
		if(requestTask == null && refreshLayout != null)
        {
	    	refreshLayout.autoRefresh();
        }
		
		return rootView;
	}
	
	@Override
    public void onDestroy()
    {
	    super.onDestroy();
	    if(requestTask != null){
	    	requestTask.cancelTask();
	    }
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The list view position maps straight onto gifts because the adapter was built over the
		// same list.
		if(gifts != null && gifts.get(position) != null){
			GameGift gift = gifts.get(position);
			GiftInfoFragment fragment = new GiftInfoFragment(gift, 1);
			((Sidebar$TransPluginActivity) this.getActivity()).goChildFragmentForword(fragment);
		}
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout)
	{
		if(!isAdded()) return;
		// Load-more does nothing once every item is loaded; onRefresh is the only path that sets
		// this flag back to true.
		if(hasMore == false ) return;
		if(requestTask != null)
		{
			requestTask.cancelTask();
		}
		requestTask = new GiftListController(getContext());
		requestTask.requestGiftList(page, pageSize, callback);
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout)
	{
		if(!isAdded()) return;
		// A refresh restarts from page 1 and enables load-more again; the old items stay visible
		// until the response arrives and the callback clears them.
		this.page = 1;
		hasMore = true;
		giftListView.setCanLoadMore(hasMore);
		contentLayout.showDataView();
		if (requestTask != null) {
			requestTask.cancelTask();
		}
		requestTask = new GiftListController(getContext());
		requestTask.requestGiftList(page, pageSize, callback);
	}
	
	/** 初始化监听器 */
	private void initListeners()
	{
		myGiftText.setOnClickListener(this);
		refreshLayout.setOnRefreshListener(this);
		callback = new ActionCallBack()
		{

			@Override
			public void onActionResult(int resultCode, Object obj)
			{
				// A response that arrives while refreshing replaces the list, so it is cleared
				// first, even when the request failed.
				if (refreshLayout.getState() == PullToRefreshLayout.REFRESHING) {
					gifts.clear();
					adapter.notifyDataSetChanged();
				}

				//请求出错
				if (resultCode != 1) {
					// On error the page counter is not advanced, so the next load-more asks for
					// the same page again; a failed refresh also passes obj to refreshFinish as a
					// message.
					if (refreshLayout.getState() == PullToRefreshLayout.REFRESHING) {
						refreshLayout.refreshFinish(1, (String) obj);
						contentLayout.showErrDataView();
					} else {
						refreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
					}
					return;
				}
				
				// The page advances only on success: after page 1 loads, the next load-more
				// requests page 2.
				page++;
				GameGiftList gameGifts = (GameGiftList) obj;
				ArrayList<GameGift> temp = gameGifts.getData();

				if(temp != null && temp.size() > 0){
					// Checked before appending, for example with 60 items loaded, 5 new ones and a
					// total of 65, 60 + 5 >= 65 turns load-more off.
					if(gifts.size() + temp.size() >= gameGifts.getTotal()){
						hasMore = false;
						giftListView.setCanLoadMore(hasMore);
					}
					gifts.addAll(temp);
					adapter.setGifts(gifts);
				}else{
					// An empty page stops loading only if the items already held reach the total;
					// otherwise load-more stays enabled.
					if(gifts.size() >= gameGifts.getTotal()){
						hasMore = false;
						giftListView.setCanLoadMore(hasMore);
					}
				}
				if (refreshLayout.getState() == PullToRefreshLayout.REFRESHING) {
					refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
					PointCallbackManager.getInstance().applyFirstState(false);
				} else {
					refreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				}
				
				// The empty view is chosen after the refresh or load-more has finished, based on
				// the final list size.
				if (gifts == null || gifts.size() == 0) {
					contentLayout.showNoDataView();
				}else {
					contentLayout.showDataView();
				}
			}
		};
	}
	
	/** 初始化视图引用 */
	private void findViews()
	{
		//获取布局容器
		contentLayout = (PullableRelativeLayout) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_fragift_layout_content_refresh");
		//获取ListView的引用
        giftListView = (PullableListView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView,"film_fragift_lv_gift_main_list_list");
        // Load-more starts enabled; the callback switches it off when the total is reached.
        giftListView.setCanLoadMore(true);
        //获取刷新控件的引用
        refreshLayout = (PullToRefreshLayout) ReflectResource.getInstance(getActivity()).getWidgetView(rootView,"film_fragift_view_gift_main_list_pull");
        //设置ListView的适配器
        giftListView.setAdapter(adapter);
        //为ListView添加listener
        giftListView.setOnItemClickListener(this);
        //获取其他控件的引用
        backButton = (ImageView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView,"film_fragift_iv_gift_main_list_back");
        titleText = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView,"film_fragift_tv_gift_main_list_title");
        myGiftText = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView,"film_fragift_tv_gift_main_list_giftmy");
        titleLayout = (RelativeLayout) ReflectResource.getInstance(getActivity()).getWidgetView(rootView,"film_fragift_rlay_gift_main_list_titlebody");
        // Drawables are fetched by resource name through ReflectResource rather than through
        // generated resource ids.
        giftListView.setSelector(ReflectResource.getInstance(getContext()).getDrawable("film_sel_hd_item"));
        backButton.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("film_background_user_center_back"));
    	titleLayout.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("film_background_user_center_title"));
        backButton.setImageDrawable(ReflectResource.getInstance(getContext()).getDrawable("film_ic_back"));
        		
	}
	/** 重置分页 */
	private void resetPaging(){
		// Resets the paging state for a newly built view, whose gifts list is also new and empty.
		page = 1;
		pageSize = 30;
		hasMore = true;
	}
}
