/*
 * Shows a paged list of activity entries loaded by ActivityListLoader into a pull-to-refresh list.
 * Tapping an entry opens HDDetailFragment with that entry's h5 link. Pulling down resets to page
 * 1, and pulling up requests the next page while canLoadMore is true. Both paths share one loader
 * field and cancel any earlier task before starting. They also share one callback, which uses the
 * refresh layout's state to tell a refresh from a load-more. onCreateView calls initData first
 * because initListView attaches the adapter it builds, and initRefresh needs the refreshLayout
 * that initListView looks up.
 */
package com.velvinia.wire.fragment.hd;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.velvinia.wire.activity.Sidebar$TransPluginActivity;
import com.velvinia.wire.adapter.HdInfoAdapter;
import com.velvinia.wire.base.BaseHorizontalFragment;
import com.velvinia.wire.bean.HDInfo;
import com.velvinia.wire.bean.HDList;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.control.ActivityListLoader;
import com.velvinia.wire.manager.PointCallbackManager;
import com.velvinia.wire.widget.refresh.OnRefreshListener;
import com.velvinia.wire.widget.refresh.PullToRefreshLayout;
import com.velvinia.wire.widget.refresh.PullableListView;
import com.velvinia.wire.widget.refresh.PullableRelativeLayout;
import com.pudding.resloader.ReflectResource;

import java.util.ArrayList;

public class HDHomeFragment extends BaseHorizontalFragment implements
		OnRefreshListener, AdapterView.OnItemClickListener {
	private View rootView;

	private PullableRelativeLayout contentLayout;
	private PullableListView listView;
	private PullToRefreshLayout refreshLayout;
	private HdInfoAdapter adapter;
	private ArrayList<HDInfo> hdList;
	private ActivityListLoader task;
	private ActionCallBack callback;

	/**
	 * The next page number to request. It starts at 1 and is raised after every successful
	 * response.
	 */
	private int page = 1;
	private int pageSize = 30;
	/**
	 * Cleared once the loaded entries reach the server's total, and set again by onRefresh.
	 */
	private boolean canLoadMore = true;

	@Override
	public void firstLoadData() {
		// Once any loader exists, task stays non-null, so only the first call with views in place
		// starts an automatic refresh.
		if (task == null && refreshLayout != null) {
			refreshLayout.autoRefresh();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = ReflectResource.getInstance(getActivity()).getLayoutView(
				"film_fragment_huodong_home");

		initData();
		initListView();
		initRefresh();
		initCallback();
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels any loader still in progress when the fragment is destroyed.
		if (task != null) {
			task.cancelTask();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes hdList directly, because the adapter is built over that same list.
		String h5link= hdList.get(position).getH5link();
		HDDetailFragment detail = new HDDetailFragment(h5link);
		((Sidebar$TransPluginActivity)getActivity()).goChildFragmentForword(detail);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// getActivity() is needed for the loader, so nothing is done while the fragment is not
		// added.
		if (!isAdded()) {
			return;
		}
		if (canLoadMore) {
			if (task != null) {
				task.cancelTask();
			}
			task = new ActivityListLoader(getActivity());
			// page has already been advanced by the last success; after the first page loads, this
			// requests page 2.
			task.loadActivities(page, pageSize, callback);
		}
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		if (!isAdded()) {
			return;
		}
		// The reset happens before the request, so the callback's page++ leaves page at 2 after a
		// successful reload.
		page = 1;
		canLoadMore = true;
		listView.setCanLoadMore(true);
		contentLayout.showDataView();
		if (task != null) {
			task.cancelTask();
		}
		task = new ActivityListLoader(getActivity());
		task.loadActivities(page, pageSize, callback);
	}

	private void initData() {
		page = 1;
		pageSize = 30;
		canLoadMore = true;
		hdList = new ArrayList<HDInfo>();
		adapter = new HdInfoAdapter(getActivity(), hdList);
	}

	private void initRefresh() {
		refreshLayout.setOnRefreshListener(this);
	}

	private void initListView() {
		listView = (PullableListView) ReflectResource.getInstance(
				getActivity()).getWidgetView(rootView,
				"film_hdhome_lv_hd");

		listView.setCanLoadMore(true);
		listView.setSelector(ReflectResource.getInstance(getActivity())
				.getDrawable("film_sel_hd_item"));

		contentLayout = (PullableRelativeLayout) ReflectResource.getInstance(
				getActivity()).getWidgetView(rootView,
				"film_hdhome_layout_content_refresh");
		refreshLayout = (PullToRefreshLayout) ReflectResource.getInstance(
				getActivity()).getWidgetView(rootView,
				"film_hdhome_yl_game_refresh");

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	private void initCallback() {
		callback = new ActionCallBack() {
			@Override
			public void onActionResult(int code, Object result) {
				// state 2: refreshing
				if (refreshLayout.getState() == PullToRefreshLayout.REFRESHING) {
					// The clear runs before code is checked, so a refresh response empties the
					// list even when it reports failure.
					hdList.clear();
					adapter.notifyDataSetChanged();
				}
				// code 1: success
				if (code == 1) {
					// page advances on every successful response, even when the returned page is
					// empty.
					page++;
					HDList hdListObj = (HDList) result;
					ArrayList<HDInfo> datas = hdListObj.getData();
					if (datas != null && datas.size() > 0) {
						// For example, with 30 entries shown, 30 more arriving and a total of 55,
						// 60 >= 55 turns load-more off; with a total of 100 it stays on.
						if (hdList.size() + datas.size() >= hdListObj
								.getTotal()) {
							canLoadMore = false;
							listView
									.setCanLoadMore(false);
						}
						hdList.addAll(datas);
						((HdInfoAdapter) listView
								.getAdapter()).notifyDataSetChanged();
					} else {
						// An empty page stops load-more only if the entries already shown reach
						// the total; otherwise load-more stays enabled.
						if (hdList.size() >= hdListObj.getTotal()) {
							canLoadMore = false;
							listView
									.setCanLoadMore(false);
						}
					}

					// The state is checked again so the gesture that started the request is the
					// one that gets finished.
					if (refreshLayout.getState() == PullToRefreshLayout.REFRESHING) {
						refreshLayout
								.refreshFinish(PullToRefreshLayout.SUCCEED);
						// This call happens only after a successful refresh, not after a
						// load-more.
						PointCallbackManager.getInstance().applySecondState(
								false);
					} else {
						refreshLayout
								.loadmoreFinish(PullToRefreshLayout.SUCCEED);
					}
					if (hdList == null || hdList.size() == 0) {
						contentLayout
								.showNoDataView();
					} else {
						contentLayout
								.showDataView();
					}
				} else {
					if (refreshLayout.getState() == PullToRefreshLayout.REFRESHING) {
						// On failure, result is cast to String and handed to refreshFinish. The
						// error view replaces the list only for a failed refresh; a failed
						// load-more just ends with FAIL.
						refreshLayout.refreshFinish(1,
								(String) result);
						contentLayout
								.showErrDataView();
					} else {
						refreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
					}
				}
			}
		};
	}
}
