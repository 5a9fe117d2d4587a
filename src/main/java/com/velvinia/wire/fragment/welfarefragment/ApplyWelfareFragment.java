/*
 * Shows a landscape list of claimable welfare items and submits the chosen quantities.
 * onCreateView inflates and finds views. onActivityCreated then reads dangWeiId and jueSeId,
 * attaches the adapter and listeners, and starts the first refresh. Each refresh or load-more runs
 * a WelfareListTask whose result goes to the shared listCallback, which rebuilds itemList and sets
 * maxMoney. SelectMoneyReceiver, registered in onResume and removed in onStop, gets the running
 * total of selected amounts and enables submit only while it is above zero and within maxMoney.
 * onClick sends the selection through ApplyWelfareTask and, on outcomes that close the screen,
 * notifies the record screen before going back.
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
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velvinia.wire.activity.Sidebar$TransPluginActivity;
import com.velvinia.wire.adapter.ApplyWelfareAdapter;
import com.velvinia.wire.base.BaseHorizontalFragment;
import com.velvinia.wire.bean.welfare.ApplyWelfareDayNumInfo;
import com.velvinia.wire.bean.welfare.ApplyWelfareItemInfo;
import com.velvinia.wire.bean.welfare.ApplyWelfareMaxValueInfo;
import com.velvinia.wire.bean.welfare.FailPublicBean;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.database.SessionStore;
import com.velvinia.wire.welfare.ApplyWelfareTask;
import com.velvinia.wire.welfare.WelfareListTask;
import com.velvinia.wire.widget.floatview.TitleBarView;
import com.velvinia.wire.widget.refresh.MyOnRefreshListener;
import com.velvinia.wire.widget.refresh.MyPullToRefreshLayout;
import com.velvinia.wire.widget.refresh.PullableListView;
import com.velvinia.wire.widget.refresh.PullableRelativeLayout;
import com.pudding.resloader.ReflectResource;
import com.pudding.toast.ToastUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请福利界面(横屏)
 */
public class ApplyWelfareFragment extends BaseHorizontalFragment implements AdapterView.OnItemClickListener, MyOnRefreshListener, View.OnClickListener {

    private TitleBarView titleBar;
    private PullableRelativeLayout bodyLayout;   //列表和空界面的的父布局
    private PullableListView listView;
    private MyPullToRefreshLayout refreshLayout;  //刷新及加载更多
    private TextView applyHintText; //可申请福利额度
    private TextView sumMoneyText; //共计TextView
    private TextView submitButton; //申请按钮
    /**
     * Rows shown by the adapter and filled by listCallback; when a response has several day
     * groups, a header row for each group goes ahead of that group's items.
     */
    private ArrayList<ApplyWelfareItemInfo> itemList;
    private ApplyWelfareAdapter adapter;
    private int pageSize;
    /**
     * Reset to 1 on refresh and in initData, and incremented after each successful list response.
     */
    private int pageIndex = 1; //当前页码
    private int dangWeiId;
    private String jueSeId;
    /**
     * Cleared by listCallback as soon as a response yields any rows, which stops onLoadMore from
     * requesting again; onRefresh sets it back to true.
     */
    private boolean hasMore = true;
    /**
     * Stays null until the first loadWelfareList call, so onActivityCreated triggers the automatic
     * refresh only while no load has been started on this instance.
     */
    WelfareListTask listTask;
    private ApplyWelfareTask applyTask;
    private ActionCallBack listCallback;
    private View footerView; //ListView的FooterView
    private View rootView;
    private SelectMoneyReceiver selectMoneyReceiver;
    /**
     * Claimable cap from the latest successful list response, and 0 before that, so before the
     * first load any positive total falls into the over-limit branch of SelectMoneyReceiver.
     */
    private double maxMoney;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData uses listView, which findViews set during onCreateView; the lifecycle runs
        // onCreateView before this method, so the view exists here.
        initData();
        initCallbacks();
        // initCallbacks has already registered this fragment as refresh listener and built
        // listCallback, and both must exist before the automatic refresh leads to loadWelfareList.
        if (listTask == null && refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == submitButton.getId()) {// 提交按钮
            // 生成申领请求参数
            JSONArray json = new JSONArray();
            // Each selected item becomes {"propNum": count, "rebateGearPropId": id}, and items
            // with count 0 are left out; picking 2 of one item and none of another sends a
            // one-element array.
            try {
                for (ApplyWelfareItemInfo item : adapter.getItems()) {
                    // 必须有申请数量,才添加参数项
                    if (item.getSelectNum() > 0) {
                        JSONObject jo = new JSONObject();
                        jo.put("propNum", item.getSelectNum());
                        jo.put("rebateGearPropId", item.getRebateGearPropId());
                        json.put(jo);
                    }
                }
            } catch (JSONException e) {
            }
            // 获取福利申领提交结果
            if (applyTask != null) {
                // A submission still running is cancelled and the same task object is reused; only
                // the first submit creates a task.
                applyTask.cancelTask();
            } else {
                applyTask = new ApplyWelfareTask(getContext());
            }
            // 禁用提交按钮
            submitButton.setEnabled(false);
            // 提交福利申领
            applyTask.submit(dangWeiId, json, SessionStore.getCurrentUser().getUserName(), jueSeId, new ActionCallBack() {

                @Override
                public void onActionResult(int resultID, Object obj) {
                    // The button was disabled just before submit and is re-enabled at the end of
                    // this callback whatever the result. resultID 1 is success and 2 is failure
                    // carrying a FailPublicBean; any other id only re-enables the button.
                    if (resultID == 1) {// 申请成功
                        // 申请记录界面发送广播
                        Intent intent = new Intent();
                        intent.setAction(WelfareDetailFragment.WelfareDetailReceiver.class.getName());
                        getContext().getApplicationContext().sendBroadcast(intent);
                        ((Sidebar$TransPluginActivity) getActivity()).goChildFragmentBack();
                    } else if (resultID == 2) {// 申请失败
                        FailPublicBean failPublic = (FailPublicBean) obj;
                        // Failure codes "1" and "2" both show the message, notify
                        // WelfareDetailReceiver and leave this screen, but only code "1" adds the
                        // continue_return extra "100". Any other code shows the message and keeps
                        // the user here.
                        if (failPublic != null && "1".equals(failPublic.getCode())) {
                            ToastUtils.show(failPublic.getMsg());
                            //刷新申请列表界面福利数量，刷新申请记录界面
                            Intent intent = new Intent();
                            intent.putExtra("continue_return", "100");
                            intent.setAction(WelfareDetailFragment.WelfareDetailReceiver.class.getName());
                            getContext().getApplicationContext().sendBroadcast(intent);

                            ((Sidebar$TransPluginActivity) getActivity()).goChildFragmentBack();
                        } else if (failPublic != null && "2".equals(failPublic.getCode())) {
                            ToastUtils.show(failPublic.getMsg());
                            //刷新申请记录界面
                            Intent intent = new Intent();
                            intent.setAction(WelfareDetailFragment.WelfareDetailReceiver.class.getName());
                            getContext().getApplicationContext().sendBroadcast(intent);
                            ((Sidebar$TransPluginActivity) getActivity()).goChildFragmentBack();
                        } else if (failPublic != null) {
                            ToastUtils.show(failPublic.getMsg());
                        }
                    }
                    // 启用提交按钮
                    submitButton.setEnabled(true);
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is loaded by name through ReflectResource rather than through the inflater
        // argument.
        rootView = ReflectResource.getInstance(getContext()).getLayoutView("film_fragment_apply_welfare_land");
        // initData replaces this adapter with one bound to itemList, which can still be null at
        // this point on first creation.
        adapter = new ApplyWelfareAdapter(getContext(), itemList);
        findViews();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending list and submit requests are cancelled when the fragment is destroyed.
        if (listTask != null) {
            listTask.cancelTask();
        }
        if (applyTask != null) {
            applyTask.cancelTask();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onLoadMore(MyPullToRefreshLayout pullToRefreshLayout) {
        // 加载福利列表
        if (hasMore) {
            // Only requests while hasMore is true; after any non-empty response both hasMore and
            // the list's load-more are switched off.
            loadWelfareList();
        }
    }

    @Override
    public void onRefresh(MyPullToRefreshLayout pullToRefreshLayout) {
        // Restarts from page 1 and re-enables load-more, undoing what the previous non-empty
        // response turned off.
        pageIndex = 1;
        hasMore = true;
        listView.setCanLoadMore(true);
        loadWelfareList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver object is kept across resumes; each onResume registers it again and onStop
        // unregisters it.
        if (selectMoneyReceiver == null) {
            selectMoneyReceiver = new SelectMoneyReceiver();
        }
        IntentFilter filter = new IntentFilter();
        // The action string is the receiver's class name, so senders must use that exact string;
        // onReceive checks it again.
        filter.addAction(SelectMoneyReceiver.class.getName());
        // From SDK 26 registration passes RECEIVER_NOT_EXPORTED; lower levels use the two-argument
        // overload.
        if (Build.VERSION.SDK_INT >= 26) {
            getContext().registerReceiver(selectMoneyReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getContext().registerReceiver(selectMoneyReceiver, filter);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        if (selectMoneyReceiver != null) {
            getContext().unregisterReceiver(selectMoneyReceiver);
        }
    }

    @Override
    public void firstLoadData() {

    }

    /**
     * 初始化参数 dangWeiId
     */
    private void initData() {
        pageIndex = 1;
        pageSize = 20;
        hasMore = true;
        Bundle args = getArguments();
        // The arguments must carry these keys; start() is the method that writes them.
        dangWeiId = args.getInt(BundleKeyConstants.KEY_DangWeiID);
        jueSeId = args.getString(BundleKeyConstants.KEY_JueSeID);
        if (itemList == null) {
            itemList = new ArrayList<>();
        }
        // 设置进数据适配器
        adapter = new ApplyWelfareAdapter(getContext(), itemList);
        // itemList is created once and kept, so later responses append to the same list the
        // adapter was built on.
        listView.setAdapter(adapter);
    }

    /**
     * 设置回调监听
     */
    private void initCallbacks() {
        refreshLayout.setOnRefreshListener(this);
        submitButton.setOnClickListener(this);

        listCallback = new ActionCallBack() {

            @Override
            public void onActionResult(int resultID, Object obj) {
                // A pull-down refresh replaces the rows: the list is emptied and the footer
                // removed before the new data is appended, while a load-more appends to what is
                // already there.
                if (refreshLayout.getState() == MyPullToRefreshLayout.REFRESHING) {//空数据列表
                    itemList.clear();
                    listView.removeFooterView(footerView);
                }
                if (resultID == 1) {
                    pageIndex++;
                    ApplyWelfareMaxValueInfo maxValueInfo = (ApplyWelfareMaxValueInfo) obj;
                    // For example, a maxValue of 12.5 is shown after the hint text as "12.50"
                    // through the %.2f format.
                    maxMoney = maxValueInfo.getMaxValue();
                    applyHintText.setText(ReflectResource.getInstance(getContext()).getString("film_welfare_beyond_money") + String.format("%.2f", maxMoney));

                    ArrayList<ApplyWelfareDayNumInfo> list = maxValueInfo.getList();
                    // Trace: two groups with 2 and 3 items give 7 rows, because a header row
                    // carrying the group's day number goes before each group's items. A single
                    // group adds its items with no header, and a null or empty list adds nothing.
                    if (list != null && list.size() > 1) {
                        for (int i = 0; i < list.size(); i++) {
                            ApplyWelfareDayNumInfo np = list.get(i);
                            ArrayList<ApplyWelfareItemInfo> liesInfoList = np.getPropList(); //列表props

                            ApplyWelfareItemInfo propInfo = new ApplyWelfareItemInfo();
                            propInfo.setDayNumStr(np.getDayNum() + "");
                            itemList.add(propInfo);
                            for (ApplyWelfareItemInfo propInfo1 : liesInfoList) {
                                // Item rows have dayNumStr cleared, so only the synthetic header
                                // rows carry a day number.
                                propInfo1.setDayNumStr(null);
                                itemList.add(propInfo1);
                            }
                        }
                    } else if (list != null && list.size() == 1) {
                        ApplyWelfareDayNumInfo np = list.get(0);
                        ArrayList<ApplyWelfareItemInfo> liesInfoList = np.getPropList(); //列表props
                        for (ApplyWelfareItemInfo propInfo : liesInfoList) {
                            propInfo.setDayNumStr(null);
                            itemList.add(propInfo);
                        }
                    }
                    // Any non-empty result is treated as the whole list: load-more is switched off
                    // and the "no more" footer is added.
                    if (itemList != null && itemList.size() > 0) {
                        hasMore = false;
                        listView.setCanLoadMore(false);
                        listView.addFooterView(footerView);
                        adapter.setItems(itemList);
                    }

                    // The layout state tells whether this response answers a pull-down or a
                    // load-more, so the matching finish call ends the right indicator.
                    if (refreshLayout.getState() == MyPullToRefreshLayout.REFRESHING) {//下拉刷新
                        refreshLayout.refreshFinish(MyPullToRefreshLayout.SUCCEED);
                    } else {
                        refreshLayout.loadmoreFinish(MyPullToRefreshLayout.SUCCEED);
                    }
                    //空界面显示
                    if (itemList == null || itemList.size() == 0) {
                        // An empty list shows the no-data view; otherwise the list is shown.
                        bodyLayout.showNoDataView(false);
                    } else {
                        bodyLayout.showDataView();
                    }
                } else {
                    // On failure obj is cast to String and passed as the message to refreshFinish
                    // with state 1, and the error view is shown. A failed load-more only reports
                    // FAIL.
                    if (refreshLayout.getState() == MyPullToRefreshLayout.REFRESHING) {//下拉刷新
                        refreshLayout.refreshFinish(1, (String) obj);
                        bodyLayout.showErrDataView(true);
                    } else {
                        refreshLayout.loadmoreFinish(MyPullToRefreshLayout.FAIL);
                    }
                }
            }
        };
    }

    /**
     * 初始化界面控件
     */
    private void findViews() {
        // Views are looked up by resource name through ReflectResource, not by id.
        bodyLayout = (PullableRelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "film_rlay_list_body");        //列表和空界面的的父布局
        listView = (PullableListView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "film_lv_listview");
        titleBar = (TitleBarView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "film_temp001");
        listView.setCanLoadMore(true);
        refreshLayout = (MyPullToRefreshLayout) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "film_rlay_refresh_view_body");
        listView.setOnItemClickListener(this);
        bodyLayout.setNoDataViewData("film_bg_welfare_center_nodata", "当前游戏没有福利哦");
        bodyLayout.setErrorViewData("film_bg_welfare_center_nodata", "获取福利失败");

        applyHintText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "film_tv_apply_hint");
        sumMoneyText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "film_tv_sum_money");
        submitButton = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "film_tv_apply_submit");
        // The footer is inflated once here; listCallback adds and removes this same instance.
        footerView = ReflectResource.getInstance(getContext()).getLayoutView("film_view_bottom_nomore");

        titleBar.setbackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //返回
                ((Sidebar$TransPluginActivity) getActivity()).goChildFragmentBack();
            }
        });
        titleBar.setHeadBarMsg(ReflectResource.getInstance(getContext()).getString("film_welfare_apply_welfare"));
        sumMoneyText.setText(ReflectResource.getInstance(getContext()).getString("film_welfare_make_money"));
        // Submit starts disabled and grey, and only SelectMoneyReceiver enables it once a valid
        // total arrives.
        submitButton.setEnabled(false);
        submitButton.setTextColor(0xff999999);
        submitButton.setBackground(ReflectResource.getInstance(getContext()).getDrawable("film_bg_color_eeeeee_radius_18dp"));
    }

    /**
     * 启动申领福利界面
     *
     * @param parent
     * @param dangWeiId
     * @param jueSeId
     */
    public static void start(Sidebar$TransPluginActivity parent, int dangWeiId, String jueSeId) {
        // dangWeiId and jueSeId go under the BundleKeyConstants keys that initData reads back; the
        // parent activity then pushes the fragment as a child.
        Fragment fragment = new ApplyWelfareFragment();
        Bundle args = new Bundle();
        args.putInt(BundleKeyConstants.KEY_DangWeiID, dangWeiId);
        args.putString(BundleKeyConstants.KEY_JueSeID, jueSeId);
        fragment.setArguments(args);
        parent.goChildFragmentForword(fragment);
    }

    /**
     * 加载福利列表
     */
    private void loadWelfareList() {
        // Each load cancels the previous request and creates a new task. Results go to the shared
        // listCallback, and only dangWeiId is sent.
        if (listTask != null) {
            listTask.cancelTask();
        }
        listTask = new WelfareListTask(getContext());
        // 获取福利列表
        listTask.load(listCallback, dangWeiId);
    }

    /**
     * EditeText广播监听器
     */
    public class SelectMoneyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (SelectMoneyReceiver.class.getName().equals(action)) {
                //累计输入的金额
                String shuRuJinE = intent.getStringExtra("select_money_for_all_num");
                // A missing or non-numeric extra is ignored, leaving the total text and the button
                // as they were.
                if (shuRuJinE == null) {
                    return;
                }
                double shuRuJinEValue;
                try {
                    shuRuJinEValue = Double.parseDouble(shuRuJinE);
                } catch (NumberFormatException e) {
                    return;
                }

                // The raw string is displayed, not the parsed value, so "30" and "30.00" appear as
                // sent.
                sumMoneyText.setText(ReflectResource.getInstance(getContext()).getString("film_welfare_jointly") + shuRuJinE);

                // Three bands against maxMoney: with maxMoney 50, a total of 30 enables submit, 60
                // disables it with the over-limit text, and 0 or a negative value disables it with
                // the normal text.
                if (shuRuJinEValue > 0 && shuRuJinEValue <= maxMoney) {//设置可点击   有输入文本、不为0
                    submitButton.setText(ReflectResource.getInstance(getContext()).getString("film_welfare_submit"));
                    submitButton.setEnabled(true);
                    submitButton.setTextColor(0xffffffff);
                    submitButton.setBackground(ReflectResource.getInstance(getContext()).getDrawable("film_background_blue_radius_50dp"));

                } else if (shuRuJinEValue > maxMoney) {
                    submitButton.setText(ReflectResource.getInstance(getContext()).getString("film_welfare_beyond_moy"));
                    submitButton.setEnabled(false);
                    submitButton.setTextColor(0xff999999);
                    submitButton.setBackground(ReflectResource.getInstance(getContext()).getDrawable("film_bg_color_eeeeee_radius_18dp"));

                } else {//不可点击
                    submitButton.setText(ReflectResource.getInstance(getContext()).getString("film_welfare_submit"));
                    submitButton.setEnabled(false);
                    submitButton.setTextColor(0xff999999);
                    submitButton.setBackground(ReflectResource.getInstance(getContext()).getDrawable("film_bg_color_eeeeee_radius_18dp"));
                }
            }
        }
    }
}
