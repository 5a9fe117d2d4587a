/*
 * Shows the customer service page: a list of FAQ entries, a grid of contact ways and the service
 * hours, all filled from one CustomerListController request. onCreateView builds the adapters,
 * views, listeners and result callback, then starts a pull-to-refresh straight away. Every
 * refresh, manual or automatic, goes through onRefresh, which starts a new request whose result
 * lands in the callback. The callback refills the shared lists and switches the content layout
 * between its data, empty and error views. Height changes reported by the FAQ adapter can nudge
 * the scroll view, and a phone-call permission result is answered with a toast.
 */
package com.velvinia.wire.fragment.account;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.velvinia.wire.activity.Sidebar$TransPluginActivity;
import com.velvinia.wire.adapter.ContactWayAdapter;
import com.velvinia.wire.adapter.CustomerQaAdapter;
import com.velvinia.wire.bean.CusContactWay;
import com.velvinia.wire.bean.CusQaInfo;
import com.velvinia.wire.bean.CustomerList;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.control.CustomerListController;
import com.velvinia.wire.database.SessionStore;
import com.velvinia.wire.util.AmountUtil;
import com.velvinia.wire.util.ToastUtil;
import com.velvinia.wire.widget.NoScrollGridview;
import com.velvinia.wire.widget.NoScrollListView;
import com.velvinia.wire.widget.refresh.OnRefreshListener;
import com.velvinia.wire.widget.refresh.PullToRefreshLayout;
import com.velvinia.wire.widget.refresh.PullableLinearLayout;
import com.velvinia.wire.widget.refresh.PullableScrollView;
import com.pudding.resloader.ReflectResource;

import java.util.ArrayList;

public class CustomerFragment extends Fragment implements OnRefreshListener {
    private View rootView;

    private RelativeLayout linkLayout;

    private PullToRefreshLayout refreshLayout;

    /**
     * Backing lists shared with the adapters. The callback clears and refills these same objects,
     * which are assigned only in initAdapters.
     */
    private ArrayList<CusQaInfo> qaList;

    private ArrayList<CusContactWay> contactList;

    private CustomerQaAdapter qaAdapter;

    private ContactWayAdapter contactAdapter;

    private NoScrollListView qaListView;

    private NoScrollGridview contactGrid;

    private ActionCallBack callback;

    private PullableLinearLayout contentLayout;

    private PullableScrollView scrollView;

    private TextView serviceTimeText;

    /**
     * Controller for the latest request, kept so that a new refresh or onDestroy can cancel it.
     */
    private CustomerListController customerTask;

    private View titleBar;

    private TextView titleText;

    private ImageView backIcon;

    private ImageView rightIcon;

    /**
     * Scrolls the page back to the top; created in initViews and posted by the callback after new
     * data arrives.
     */
    private Runnable scrollToTopTask;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = ReflectResource.getInstance(getActivity()).getLayoutView("film_fragment_account_customer");

        // The order matters. Adapters must exist before initViews attaches them, views before
        // listeners bind to them, and the callback before autoRefresh triggers onRefresh, which
        // passes it to the controller.
        initAdapters();
        initViews();
        bindListeners();
        initCallback();
        refreshLayout.autoRefresh();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a request that may still be running when the fragment is destroyed.
        if (customerTask != null) {
            customerTask.cancelTask();
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // A refresh while detached returns early, since getActivity would return null.
        if (!isAdded()){
            return;
        }
        // Only one controller is kept. The previous one is cancelled before a new request for the
        // current user's name starts.
        if (customerTask != null) {
            customerTask.cancelTask();
        }
        customerTask = new CustomerListController(getActivity());
        customerTask.getCustomerList(SessionStore.getCurrentUser().getUserName(), callback);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1895:
                // Request code 1895 is the phone-call request. Runtime permissions exist only from
                // Android M, so nothing is shown on older devices or when the app targets an older
                // SDK.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                        || getActivity().getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M) {
                    return;
                }
                // The toast is shown only when CALL_PHONE is among the permissions in this result.
                boolean flag = false;
                for (String permission : permissions) {
                    if (Manifest.permission.CALL_PHONE.equals(permission)) {
                        flag = true;
                        break;
                    }
                }
                if (!flag) {
                    return;
                }
                // The grant counts only if the first result is granted and a fresh
                // checkSelfPermission agrees; each outcome shows its own string resource.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(
                        getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    ToastUtil.showToast(ReflectResource.getInstance(getContext()).getString("film_java_fragment_service_tip_no"), getActivity());
                } else {
                    ToastUtil.showToast(ReflectResource.getInstance(getContext()).getString("film_java_fragment_service_tip"), getActivity());
                }
                break;
            default:
                break;
        }
    }

    private void initCallback() {
        callback = new ActionCallBack() {
            @Override
            public void onActionResult(int result, Object obj) {
                // Result 1 is success, with obj a CustomerList or null; any other result carries a
                // message string in obj.
                if (result == 1) {
                    // Both lists are cleared and notified first, so old rows disappear even when
                    // the new data is null and the empty view is shown.
                    qaList.clear();
                    contactList.clear();
                    qaAdapter.notifyDataSetChanged();
                    contactAdapter.notifyDataSetChanged();
                    CustomerList data = (CustomerList) obj;
                    if (data == null) {
                        contentLayout.showNoDataView();
                    } else {
                        contentLayout.showDataView();
                        ArrayList<CusQaInfo> tempList = data.getServiceFAQ();
                        ArrayList<CusContactWay> tempContactList = data.getServiceList();
                        serviceTimeText.setText(data.getServiceTime());
                        // A null or empty part is skipped and its list stays empty; the service
                        // time is set in either case.
                        if (tempList != null && tempList.size() > 0) {
                            qaList.addAll(tempList);
                            ((CustomerQaAdapter) qaListView.getAdapter()).notifyDataSetChanged();
                        }
                        if (tempContactList != null && tempContactList.size() > 0) {
                            contactList.addAll(tempContactList);
                            ((ContactWayAdapter) contactGrid.getAdapter()).notifyDataSetChanged();
                        }
                        // The jump to the top runs 200 ms later on a new Handler, which is bound
                        // to the current thread's looper.
                        new Handler().postDelayed(scrollToTopTask, 200);
                    }
                    refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                } else {
                    // A failure finishes the refresh with state 1 and the message, then shows the
                    // error view.
                    refreshLayout.refreshFinish(1, (String) obj);
                    contentLayout.showErrDataView();
                }
            }
        };
    }

    private void initAdapters() {
        contactList = new ArrayList<CusContactWay>();
        qaList = new ArrayList<CusQaInfo>();
        qaAdapter = new CustomerQaAdapter(getActivity(), qaList);
        contactAdapter = new ContactWayAdapter(getActivity(), contactList);
        // On a height change, the space left below (screen height minus oldHeigh) is compared with
        // three times scroHeigh. For example, 1920 − 1700 leaves 220 px, and a scroHeigh of 100
        // gives 300, which is more than 220. After 300 ms the view then scrolls further by the
        // truncated AmountUtil.multiply result of scroHeigh and 3, minus 220.
        qaAdapter.setScrollListener(new CustomerQaAdapter.OnChangeScrollHeighListener() {
            @Override
            public void onScrollHeighChangeListener(int oldHeigh, int scroHeigh) {
                DisplayMetrics dm = new DisplayMetrics();
                dm = getResources().getDisplayMetrics();
                final float scrHeight = dm.heightPixels - oldHeigh;
                if (scrHeight < scroHeigh * 3) {
                    scrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.smoothScrollTo(
                                    0,
                                    scrollView.getScrollY()
                                            + (int) AmountUtil.multiply(
                                            Double.parseDouble(String.valueOf(scroHeigh)),
                                            Double.parseDouble(String.valueOf(3)))
                                            - (int) scrHeight);
                        }
                    }, 300);
                }
            }
        });
    }

    /**
     * Routes pull and automatic refreshes to onRefresh, and the back arrow to the host activity's
     * child back stack.
     */
    private void bindListeners() {
        refreshLayout.setOnRefreshListener(this);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Sidebar$TransPluginActivity) getActivity()).goChildFragmentBack();
            }
        });
    }


    /**
     * 初始化控件
     */
    private void initViews() {
        // The grid is made visible and given the adapter built in initAdapters, which must run
        // first.
        contactGrid = (NoScrollGridview) ReflectResource.getInstance(getActivity())
                .getWidgetView(rootView, "film_customer_gridview");
        contactGrid.setVisibility(View.VISIBLE);
        contactGrid.setAdapter(contactAdapter);

        scrollView = (PullableScrollView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_customer_scrollView1");
        scrollView.canPullUp();
        scrollToTopTask = new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, 0);
            }
        };
        serviceTimeText = (TextView) ReflectResource.getInstance(getActivity())
                .getWidgetView(rootView, "film_customer_tv_vou_work_time");

        qaListView = (NoScrollListView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_customer_listview");
        qaListView.setAdapter(qaAdapter);

        refreshLayout = (PullToRefreshLayout) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_customer_yl_list_refresh");
        contentLayout = (PullableLinearLayout) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_customer_layout_content_refresh");

        linkLayout = (RelativeLayout) ReflectResource.getInstance(getActivity())
                .getWidgetView(rootView, "film_customer_layout_link");
        linkLayout.setBackgroundDrawable(ReflectResource.getInstance(getActivity())
                .getDrawable("film_ic_voucher_bg"));

        // The title widgets are looked up inside titleBar instead of rootView, so titleBar has to
        // be found first.
        titleBar = ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_customer_title_bar_float");
        backIcon = (ImageView) ReflectResource.getInstance(getActivity()).getWidgetView(titleBar, "film_fragment_title_iv_back");
        titleText = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(titleBar, "film_fragment_title_tv_title");
        rightIcon = (ImageView) ReflectResource.getInstance(getActivity()).getWidgetView(titleBar, "film_fragment_title_iv_right_icon");

        titleBar.setBackgroundDrawable(ReflectResource.getInstance(getActivity())
                .getDrawable("film_background_user_center_title"));
        backIcon.setImageDrawable(ReflectResource.getInstance(getActivity()).getDrawable("film_ic_back"));
        titleText.setText(ReflectResource.getInstance(getContext()).getString("film_java_fragment_service_title"));
        rightIcon.setImageDrawable(ReflectResource.getInstance(getActivity())
                .getDrawable("film_ic_detail"));

        // Only the back arrow and the title are shown; the right icon gets its drawable but stays
        // hidden.
        backIcon.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.VISIBLE);
        rightIcon.setVisibility(View.GONE);
    }

}
