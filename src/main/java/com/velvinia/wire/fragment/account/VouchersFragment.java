/*
 * Shows the signed-in user's vouchers in a pull-to-refresh list and lets the user redeem a code
 * typed into an input field. onCreateView sets things up in a fixed order: initData creates the
 * backing list and adapter, initViews finds the widgets by resource name and attaches the adapter,
 * bindListeners wires clicks and refresh, initCallbacks builds the two result callbacks, and
 * autoRefresh then starts loading. Each refresh cancels any pending query and starts a
 * VoucherController load with the current user's name and the stored currency. queryCallback
 * refills the shared list and chooses the data, empty or error view. A successful redemption
 * triggers another refresh so the list picks up the new voucher.
 */
package com.velvinia.wire.fragment.account;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velvinia.wire.activity.Sidebar$TransPluginActivity;
import com.velvinia.wire.adapter.VoucherAdapter;
import com.velvinia.wire.bean.PayVoucher;
import com.velvinia.wire.bean.UserInfo;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.control.ExchangeController;
import com.velvinia.wire.control.VoucherController;
import com.velvinia.wire.database.SessionStore;
import com.velvinia.wire.manager.DialogManager;
import com.velvinia.wire.util.ToastUtil;
import com.velvinia.wire.util.ValidatorUtils;
import com.velvinia.wire.widget.plugin.YLEditText;
import com.velvinia.wire.widget.refresh.OnRefreshListener;
import com.velvinia.wire.widget.refresh.PullToRefreshLayout;
import com.velvinia.wire.widget.refresh.PullableListView;
import com.velvinia.wire.widget.refresh.PullableRelativeLayout;
import com.pudding.resloader.ReflectResource;

import java.util.ArrayList;

/**
 * 代金券Fragment
 */
public class VouchersFragment extends Fragment implements OnRefreshListener, OnClickListener {
    private ImageView backButton;
    private TextView convertButton;
    private ImageView helpButton;
    private YLEditText codeEditText;
    private TextView titleText;
    private PullableListView voucherListView;
    private VoucherAdapter adapter;
    private View rootView;
    private PullToRefreshLayout refreshLayout;
    private PullableRelativeLayout contentLayout;
    /**
     * Holds the voucher query in flight, so a newer refresh or onDestroy can cancel it.
     */
    private VoucherController queryTask;
    /**
     * Starts as true, but initData and every onRefresh set it to false; onLoadMore closes the
     * load-more indicator only while it is true.
     */
    private boolean loadMoreDisabled = true;
    /**
     * Backing list shared with the adapter; queryCallback clears and refills this same instance
     * rather than replacing it, so the adapter keeps reading the current data.
     */
    private ArrayList<PayVoucher> vouchers;
    private ActionCallBack queryCallback;
    /**
     * Empty until initData reads it from stored user info, and sent with every query, so it stays
     * an empty string when no user info is stored.
     */
    private String currency = "";
    private View titleBar;
    /**
     * 兑换任务
     */
    private ExchangeController exchangeTask;

    /**
     * Built in initCallbacks and passed to every exchange request.
     */
    private ActionCallBack exchangeCallback;

    @Override
    public void onClick(View view) {
        // The ids are compared in separate ifs, not an else chain, so each branch checks the
        // clicked view on its own.
        int viewId = view.getId();
        if (viewId == backButton.getId()) {
            ((Sidebar$TransPluginActivity) getActivity()).goChildFragmentBack();
        }
        if (viewId == helpButton.getId()) {
            VouchersDescFragment vouchersDescFragment = new VouchersDescFragment();
            ((Sidebar$TransPluginActivity) getActivity()).goChildFragmentForword(vouchersDescFragment);
        }
        if (viewId == convertButton.getId()) {// 兑换
            // An empty code shows a toast and returns before the loading dialog appears, so no
            // request starts and no dialog is left open.
            if (TextUtils.isEmpty(codeEditText.getEditableText().toString())) {
                ToastUtil.show(ReflectResource.getInstance(getContext()).getString("film_java_fragment_voucher_info_tip"), getActivity());
                return;
            }
            // This dialog is dismissed only in exchangeCallback, and that happens for every result
            // code.
            DialogManager.getInstance().showLoadingDialog(getActivity(), ReflectResource.getInstance(getContext()).getString("film_java_fragment_voucher_info_ing"));

            // A previous redemption still in progress is cancelled before a new controller
            // replaces it in exchangeTask.
            if (exchangeTask != null) {
                exchangeTask.cancelTask();
            }
            exchangeTask = new ExchangeController(getActivity());
            exchangeTask.exchange(codeEditText.getEditableText().toString(), exchangeCallback);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is loaded by name through ReflectResource; the inflater and container
        // arguments go unused.
        rootView = (View) ReflectResource.getInstance(getActivity()).getLayoutView("film_fragment_vouchers");
        // Order matters: initViews attaches the adapter made here, bindListeners needs the widgets
        // from initViews, and the callbacks must exist before autoRefresh, because a refresh
        // passes queryCallback to the controller.
        initData();
        initViews();
        bindListeners();
        initCallbacks();
        refreshLayout.autoRefresh();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the voucher query is cancelled here; exchangeTask is left as it is.
        if (queryTask != null) {
            queryTask.cancelTask();
        }
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Refresh events that arrive after the fragment is detached do nothing, since getActivity
        // would then return null.
        if (!isAdded()) {
            return;
        }
        // While load-more is disabled, the indicator is closed with SUCCEED at once; otherwise it
        // stays open until queryCallback closes it.
        if (loadMoreDisabled) {// 上拉加载回调
            refreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        if (!isAdded()) {
            return;
        }
        loadMoreDisabled = false;
        if (queryTask != null) {
            queryTask.cancelTask();
        }
        queryTask = new VoucherController(getActivity());
        // Needs a current user in SessionStore, because getUserName is called on it directly; the
        // first argument is always an empty string.
        queryTask.loadVouchers("", SessionStore.getCurrentUser().getUserName(), currency,queryCallback);
    }


    private void initCallbacks() {
        queryCallback = new ActionCallBack() {

            @Override
            public void onActionResult(int resultCode, Object obj) {
                // Cleared on every result code, success or failure. The adapter is notified of the
                // clear and again when new items are added.
                vouchers.clear();
                adapter.notifyDataSetChanged();
                if (resultCode == 1) {
                    // On success the result object is the voucher list; this cast is unchecked.
                    ArrayList<PayVoucher> vvouchers = (ArrayList<PayVoucher>) obj;
                    if (vvouchers != null && vvouchers.size() > 0) {
                        vouchers.addAll(vvouchers);
                        ((VoucherAdapter) voucherListView.getAdapter()).notifyDataSetChanged();
                    }
                    // Both the refresh and the load-more indicators are closed with SUCCEED,
                    // whichever gesture started the query.
                    refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    refreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);

                    // A null or empty result, for example 0 vouchers, shows the no-data view; 3
                    // vouchers show the list.
                    if (vvouchers == null || vvouchers.size() == 0) {
                        contentLayout.showNoDataView();
                    } else {
                        contentLayout.showDataView();
                    }
                } else {
                    // 状态 2 表示正在刷新
                    if (refreshLayout.getState() == PullToRefreshLayout.REFRESHING) {
                        // On failure during a refresh, obj is the error message: it is passed to
                        // refreshFinish with code 1 and the error view is shown. Failures outside
                        // a refresh only close load-more with FAIL.
                        refreshLayout.refreshFinish(1, (String) obj);
                        contentLayout.showErrDataView();
                    } else {
                        refreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                    }
                }
            }
        };

        /**
         * 兑换回调
         */
        exchangeCallback = new ActionCallBack() {

            @Override
            public void onActionResult(int resultCode, Object obj) {
                // The loading dialog is closed on every result, but only code 1 shows the success
                // toast and reloads the list; other codes show nothing here.
                DialogManager.getInstance().dismissLoading();
                if (resultCode == 1) {
                    ToastUtil.show(ReflectResource.getInstance(getContext()).getString("film_java_fragment_voucher_info_success"), getActivity());
                    refreshLayout.autoRefresh();
                }
            }
        };
    }

    private void initData() {
        // Sets the refresh flag, an empty list and an adapter bound to that list before initViews
        // attaches the adapter.
        loadMoreDisabled = false;
        vouchers = new ArrayList<PayVoucher>();
        adapter = new VoucherAdapter(getActivity(), vouchers);
        // When no user info is stored, currency keeps its empty default.
        UserInfo userInfo = SessionStore.loadUserInfo(getContext());
        if(userInfo!=null){
            currency = userInfo.getCurrency();
        }
    }

    private void bindListeners() {
        // This fragment handles refresh and every click itself, and onClick tells the buttons
        // apart by view id.
        refreshLayout.setOnRefreshListener(this);
        backButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        convertButton.setOnClickListener(this);
    }

    private void initViews() {
        voucherListView = (PullableListView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_fravoucher_listview");
        // The list has load-more turned off, so the list's refresh is the main way data arrives.
        voucherListView.setCanLoadMore(false);
        voucherListView.setAdapter(adapter);
        refreshLayout = (PullToRefreshLayout) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_fravoucher_yl_game_refresh");
        contentLayout = (PullableRelativeLayout) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_fravoucher_layout_content_refresh");

        codeEditText = (YLEditText) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_fravoucher_et_vou_code");
        convertButton = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_fravoucher_tv_convert");

        // The back, title and help widgets are looked up inside the title bar, not inside
        // rootView.
        titleBar = (View) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_fravoucher_title_bar_float");
        backButton = (ImageView) ReflectResource.getInstance(getActivity()).getWidgetView(titleBar, "film_fragment_title_iv_back");
        titleText = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(titleBar, "film_fragment_title_tv_title");
        helpButton = (ImageView) ReflectResource.getInstance(getActivity()).getWidgetView(titleBar, "film_fragment_title_iv_right_icon");

        codeEditText.setHint(ReflectResource.getInstance(getActivity()).getString("film_layout_voucher_code_hint"));
        ValidatorUtils.disableSpaces(codeEditText);
        codeEditText.setBackgroundDrawable((Drawable) ReflectResource.getInstance(getActivity()).getDrawable("film_background_edit_white"));
        titleBar.setBackgroundDrawable((Drawable) ReflectResource.getInstance(getActivity()).getDrawable("film_background_user_center_title"));

        backButton.setImageDrawable((Drawable) ReflectResource.getInstance(getActivity()).getDrawable("film_ic_back"));
        titleText.setText(ReflectResource.getInstance(getContext()).getString("film_java_fragment_voucher_info_title"));
        helpButton.setImageDrawable((Drawable) ReflectResource.getInstance(getActivity()).getDrawable("film_ic_detail"));

        // All three title-bar widgets are made visible here, whatever their state in the layout.
        backButton.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.VISIBLE);
        helpButton.setVisibility(View.VISIBLE);
    }
}
