/*
 * Shows a paged three-column grid of title templates under a header where the user types a custom
 * title, then submits that text with the chosen template. start packs the length limits and the
 * role, server and gear ids into arguments. onCreateView finds views, wires listeners and reads
 * those arguments, and onActivityCreated asks the refresh layout, whose listener is this fragment,
 * to refresh. Each loaded page is cut into rows of three in titleRows. selectedRow and
 * selectedColumn index into it and are shared by the adapter callback, image click, confirm
 * handler and delayed image load.
 */
package com.velvinia.wire.fragment.welfarefragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velvinia.wire.activity.Sidebar$TransPluginActivity;
import com.velvinia.wire.adapter.CustomTitleAdapter;
import com.velvinia.wire.base.BaseHorizontalFragment;
import com.velvinia.wire.bean.welfare.CustomTitleItemBean;
import com.velvinia.wire.bean.welfare.FailPublicBean;
import com.velvinia.wire.bean.welfare.RebateTitleListInfo;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.manager.DialogManager;
import com.velvinia.wire.util.AmountUtil;
import com.velvinia.wire.util.DensityUtil;
import com.velvinia.wire.util.LanguageUtil;
import com.velvinia.wire.welfare.ApplyTitleTask;
import com.velvinia.wire.welfare.WelfareGearCheckTask;
import com.velvinia.wire.widget.floatview.TitleBarView;
import com.velvinia.wire.widget.refresh.MyOnRefreshListener;
import com.velvinia.wire.widget.refresh.MyPullToRefreshLayout;
import com.velvinia.wire.widget.refresh.PullableListView;
import com.velvinia.wire.widget.refresh.PullableRelativeLayout;
import com.velvinia.wire.widget.selecttimeutils.ScreenInfo;
import com.pudding.imageloader.ImageLoader;
import com.pudding.resloader.ReflectResource;
import com.pudding.toast.ToastUtils;

import java.util.ArrayList;

/**
 * Registered in bindListeners as the refresh layout's listener, so pull-down and load-more
 * gestures arrive in onRefresh and onLoadMore.
 */
public class CustomTitleFragment extends BaseHorizontalFragment implements MyOnRefreshListener {

    private MyPullToRefreshLayout refreshLayout;
    private PullableListView listView;
    private CustomTitleAdapter adapter;
    /**
     * One entry per grid row, each an array of three beans; slots past the end of a page stay
     * null, so a page of 7 yields rows [0,1,2], [3,4,5] and [6,null,null].
     */
    private ArrayList<CustomTitleItemBean[]> titleRows;
    /**
     * The most recent page request: replaced in updateLoadTaskDelay and cancelled in loadPage and
     * onDetach, and its null check in onActivityCreated decides whether to auto-refresh.
     */
    private WelfareGearCheckTask loadTask;
    private PullableRelativeLayout dataLayout;
    private View rootView;
    private View headerView;
    private View noMoreView;
    private EditText titleEditText;
    private TextView tipTextView;
    private TextView titleNameView;
    private ImageView titleImageView;
    private View toTopButton;
    private View confirmLayout;
    private TextView confirmButton;
    TitleBarView titleBarView;
    /**
     * Set true in onActivityCreated and cleared at the end of every onResume, so only the first
     * resume after that clears the input and selection.
     */
    public boolean needsReset = false;

    /**
     * Next page to request; onRefresh resets it to 1 and every successful load adds one, so it is
     * 2 right after the first page arrives.
     */
    private int pageIndex = 1;
    /**
     * Replaced in initData with a value derived from the screen height.
     */
    private int pageSize = 15;
    /**
     * Turned false once loaded items reach the server's total; onLoadMore starts nothing while it
     * is false, and onRefresh turns it back on.
     */
    private boolean hasMore = true;
    //选中行
    private int selectedRow = -1;
    //选中列
    private int selectedColumn = -1;

    //称号最小长度
    private int minLength = -1;
    //称号最大长度
    private int maxLength = -1;
    //角色信息
    private String roleId;
    private String serverId;
    /**
     * Holds -1 when the argument is absent; it is sent with both the list request and the apply
     * request.
     */
    private int gearId;

    /**
     * Argument keys written by start and read back in initData.
     */
    public static String MIN_LENGTH_KEY = "KEY_MIN_LENGTH";
    public static String MAX_LENGTH_KEY = "KEY_MAX_LENGTH";
    public static String ROLE_ID_KEY = "KEY_ROLE_ID";
    public static String SERVER_ID_KEY = "KEY_SERVER_ID";
    public static String GEAR_ID_KEY = "KEY_GEAR_ID";

    /**
     * 开启一个fragment
     */
    public static void start(Sidebar$TransPluginActivity containActivity, int maxTotleCount, int minTotleCount, String roleId, String serverId, int gearId) {
        Fragment fragment = new CustomTitleFragment();
        Bundle bundle = new Bundle();
        // The signature takes the maximum before the minimum, and each goes to its own key, so
        // callers must keep that order.
        bundle.putInt(MIN_LENGTH_KEY, minTotleCount);
        bundle.putInt(MAX_LENGTH_KEY, maxTotleCount);
        bundle.putString(ROLE_ID_KEY, roleId);
        bundle.putString(SERVER_ID_KEY, serverId);
        bundle.putInt(GEAR_ID_KEY, gearId);
        fragment.setArguments(bundle);
        containActivity.goChildFragmentForword(fragment);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only auto-refreshes when no request has been made yet and the views exist, so a fragment
        // that has already loaded keeps its rows.
        if (loadTask == null && refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
        needsReset = true;
    }

    @Override
    public void firstLoadData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // findViews must come first: it inflates the header and fills every widget field that
        // bindListeners and initData dereference.
        rootView = ReflectResource.getInstance(getContext()).getLayoutView("film_fragment_benefits_apply_land");
        findViews();
        bindListeners();
        initData();
        return rootView;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Stops the pending page request when the fragment leaves its activity.
        if (loadTask != null) {
            loadTask.cancelTask();
        }
    }

    @Override
    public void onLoadMore(MyPullToRefreshLayout pullToRefreshLayout) {
        // Once the total has been reached, a load-more gesture starts no request.
        if (hasMore) {
            loadPage();
        }
    }

    @Override
    public void onRefresh(MyPullToRefreshLayout pullToRefreshLayout) {
        // Puts paging back to its start and drops the rows and selection before the new first page
        // is requested, so stale indices never point into the emptied list.
        pageIndex = 1;
        hasMore = true;
        listView.setCanLoadMore(true);
        titleRows.clear();
        adapter.notifyDataSetChanged();
        selectedRow = -1;
        selectedColumn = -1;
        //刷新将隐藏
        noMoreView.setVisibility(View.INVISIBLE);
        //图片复原
        titleImageView.setImageDrawable(ReflectResource.getInstance(getContext()).getDrawable("film_background_c7c7c7"));
        tipTextView.setTextColor(Color.parseColor("#6B748F"));
        // Restores the neutral hint, filling its two placeholders with the limits, e.g. 2 and 8
        // for a minimum of 2 and a maximum of 8.
        tipTextView.setText(String.format(ReflectResource.getInstance(getContext()).getString("film_welfare_fount_number"), minLength, maxLength));
        //模组
        titleNameView.setTextColor(Color.parseColor("#6B748F"));
        titleNameView.setText(ReflectResource.getInstance(getContext()).getString("film_welfare_select_img"));
        loadPage();
    }

    /**
     * 重新显示时清空输入和选中状态
     */
    @Override
    public void onResume() {
        super.onResume();
        // Clears the typed title, tip text, picture and selection indices.
        if (needsReset) {
            if (titleEditText != null) {
                //称号
                titleEditText.setText("");
            }
            if (titleEditText != null) {
                //提示
                tipTextView.setText("");
            }
            if (titleEditText != null) {
                //称号图片
                titleImageView.setImageDrawable(null);
            }
            if (titleEditText != null) {
                //名称
                titleNameView.setText(ReflectResource.getInstance(getContext()).getString("film_welfare_select_img"));
            }
            selectedRow = -1;
            selectedColumn = -1;
        }
        needsReset = false;

    }

    private void bindListeners() {
        // The go-to-top button appears on scrolling down and hides again at the first item; it
        // starts hidden in findViews.
        toTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listView.smoothScrollToPosition(0);
            }
        });
        listView
                .addScrollChangeListener(new PullableListView.SimpleScrollListener() {

                    @Override
                    public void scrollDown() {
                        toTopButton.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void scrollToFirstItem() {
                        toTopButton.setVisibility(View.GONE);
                    }

                    @Override
                    public void scrollUp() {
                    }
                });
        titleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //称号图片页面
                if(selectedRow>=0 && selectedColumn>=0){
                    // Opens the photo viewer on the single picture of the selected template; with
                    // nothing selected, a toast asks the user to pick one instead.
                    ArrayList<String> showList = new ArrayList<>();
                    showList.add(titleRows.get(selectedRow)[selectedColumn].getTitlePicture());
                    DialogManager.getInstance().showViewPhotoDialog(getContext(), 0, showList);
                }else{
                    ToastUtils.show(ReflectResource.getInstance(getContext()).getString("film_welfare_select_img"));
                }

            }
        });
        titleEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the field also puts the tip back to its neutral colour and limits text,
                // undoing the red empty-title error set by confirm.
                LanguageUtil.showSoftInput(getActivity(), titleEditText);
                tipTextView.setTextColor(Color.parseColor("#6B748F"));
                tipTextView.setText(String.format(ReflectResource.getInstance(getContext()).getString("film_welfare_fount_number"), minLength, maxLength));
            }
        });
        refreshLayout.setOnRefreshListener(this);
        titleBarView.setbackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Sidebar$TransPluginActivity) getActivity()).goChildFragmentBack();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //称号
                String titleStr= titleEditText.getText().toString();
                // Checks run in order: empty text shows a red tip, text shorter than minLength
                // shows a toast, and a missing template turns the name red. A request is sent only
                // when all three pass. The upper limit needs no check here because initData caps
                // input with a LengthFilter; with a minimum of 2, typing "A" only shows the toast.
                if(TextUtils.isEmpty(titleStr)){
                    tipTextView.setTextColor(Color.parseColor("#FF7474"));
                    tipTextView.setText(ReflectResource.getInstance(getContext()).getString("film_welfare_call_Fail"));
                }else if(titleStr.length()<minLength){
                    //不足最小字数
                    ToastUtils.show(String.format(ReflectResource.getInstance(getContext()).getString("film_welfare_under")+minLength+ReflectResource.getInstance(getContext()).getString("film_welfare_fount")));

                }else if(selectedRow<0 || selectedColumn<0){
                    titleNameView.setTextColor(Color.parseColor("#FF7474"));
                    titleNameView.setText(ReflectResource.getInstance(getContext()).getString("film_welfare_call_module_Fail"));
                }else{
                    //成功
                    tipTextView.setTextColor(Color.parseColor("#6B748F"));
                    tipTextView.setText(String.format(ReflectResource.getInstance(getContext()).getString("film_welfare_fount_number"), minLength, maxLength));
                    titleNameView.setTextColor(Color.parseColor("#6B748F"));
                    titleNameView.setText(titleRows.get(selectedRow)[selectedColumn].getTitleTempName());

                    //发送申请
                    confirmButton.setEnabled(false);
                    // The button stays disabled until the callback runs, so a second tap cannot
                    // send another request while one is pending.
                    ApplyTitleTask applyWelfareChoose = new ApplyTitleTask(getContext());
                    applyWelfareChoose.apply(new ActionCallBack() {
                        @Override
                        public void onActionResult(int action, Object data) {
                            confirmButton.setEnabled(true);
                            // Action 1 is success: the detail receiver is told by broadcast and
                            // the fragment steps back. Action 2 carries a FailPublicBean whose
                            // code picks the outcome, and any other action shows data as a toast.
                            if (action == 1) {
                                Intent it = new Intent();
                                it.setAction(WelfareDetailFragment.WelfareDetailReceiver.class.getName());
                                getContext().getApplicationContext().sendBroadcast(it);
                                ((Sidebar$TransPluginActivity)getActivity()).goChildFragmentBack();
                            } else if (action == 2) {
                                FailPublicBean failPublicBean= (FailPublicBean) data;
                                // Code "1" also steps back but adds the continue_return extra to
                                // the broadcast; code "2" broadcasts without it; any other code
                                // only shows the message and stays.
                                if(failPublicBean!=null &&"1".equals(failPublicBean.getCode())){
                                    ToastUtils.show(failPublicBean.getMsg());
                                    Intent it = new Intent();
                                    it.putExtra("continue_return", "100");
                                    it.setAction(WelfareDetailFragment.WelfareDetailReceiver.class.getName());
                                    getContext().getApplicationContext().sendBroadcast(it);
                                    ((Sidebar$TransPluginActivity)getActivity()).goChildFragmentBack();
                                }else if(failPublicBean!=null && "2".equals(failPublicBean.getCode())){
                                    ToastUtils.show(failPublicBean.getMsg());
                                    Intent it = new Intent();
                                    it.setAction(WelfareDetailFragment.WelfareDetailReceiver.class.getName());
                                    getContext().getApplicationContext().sendBroadcast(it);
                                    ((Sidebar$TransPluginActivity)getActivity()).goChildFragmentBack();
                                }else if(failPublicBean!=null){
                                    ToastUtils.show(failPublicBean.getMsg());
                                }
                            }else{
                                ToastUtils.show(data);
                            }
                        }
                    }, titleStr, roleId, titleRows.get(selectedRow)[selectedColumn].getTempId(), serverId,gearId);

                }

            }
        });
    }

    private void findViews() {
        // The confirm bar stays hidden until a page with rows is shown.
        confirmButton = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "film_benefits_apply_confirm");
        confirmLayout= ReflectResource.getInstance(getContext()).getWidgetView(rootView, "film_benefits_apply_confirm_layout");
        confirmLayout.setVisibility(View.GONE);
        refreshLayout = (MyPullToRefreshLayout) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "film_benefits_apply_refresh_view_body");
        dataLayout = (PullableRelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "film_id_layout_benefits_apply");
        listView = (PullableListView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "film_benefits_apply_lv_listview");
        titleBarView = (TitleBarView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "film_title_layout");
        listView.setCanLoadMore(true);
        dataLayout.setBackground(ReflectResource.getInstance(getContext()).getDrawable("film_background_all_view"));
        // Images and texts for the data layout's empty and error states.
        dataLayout.setNoDataViewData("film_bg_welfare_fafang_nodata", "当前游戏没有称号哦");
        dataLayout.setErrorViewData("film_bg_errdata", "获取称号失败！");
        noMoreView = ReflectResource.getInstance(getContext()).getLayoutView("film_view_bottom_nomore");
        headerView = ReflectResource.getInstance(getContext()).getLayoutView("film_view_custom_title_top_land");
        // These widgets live in the header view, so they are looked up there rather than in
        // rootView.
        titleEditText = (EditText) ReflectResource.getInstance(getContext()).getWidgetView(headerView, "film_benefits_apply_et_chenghao");
        tipTextView = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(headerView, "film_benefits_apply_tv_tip_chenghao");
        titleImageView = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(headerView, "film_benefits_apply_img_chenhao");
        titleNameView = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(headerView, "film_benefits_apply_tv_name_chenghao");
        titleEditText.setHint(ReflectResource.getInstance(getActivity()).getString("film_welfare_group"));
        toTopButton = ReflectResource.getInstance(getContext()).getWidgetView(rootView, "film_benefits_apply_gotop");
        toTopButton.setVisibility(View.GONE);
        // The input header sits above the grid and the no-more footer below it; the footer is made
        // visible only once paging ends.
        listView.addHeaderView(headerView);
        listView.addFooterView(noMoreView);

    }

    private void initData() {
        pageIndex = 1;
        //每个item单行42dp ，需要转成像素 主要是协调listview 加载更多  默认加载15条数据
        pageSize = (int) (AmountUtil.divide(new ScreenInfo(LanguageUtil.findActivity(getContext())).getHeight(), DensityUtil.dip2px(getContext(), 42.0F)) * 3.0)+3;
        hasMore = true;
        titleBarView.setHeadBarMsg(ReflectResource.getInstance(getContext()).getString("film_welfare_apply_welfare"));
        Bundle bundle = getArguments();
        // Missing limits and a missing gear id fall back to -1; a -1 maximum leaves input uncapped
        // below.
        minLength = bundle.getInt(MIN_LENGTH_KEY,-1);
        maxLength = bundle.getInt(MAX_LENGTH_KEY,-1);
        roleId = bundle.getString(ROLE_ID_KEY);
        serverId = bundle.getString(SERVER_ID_KEY);
        gearId =  bundle.getInt(GEAR_ID_KEY,-1);
        titleRows = new ArrayList<>();
        adapter = new CustomTitleAdapter(titleRows, getContext());
        // The adapter reports taps as a row and column into titleRows.
        adapter.setSelectCallback(new CustomTitleAdapter.SelectCallback() {
            @Override
            public void onSelect(int row, int column) {
                //2: 刷新中, 4: 加载更多中
                if(refreshLayout.getState() != MyPullToRefreshLayout.REFRESHING && refreshLayout.getState()!= MyPullToRefreshLayout.LOADING){
                    // Ignores positions outside the current rows or outside that row's array.
                    if(row< titleRows.size() && column< titleRows.get(row).length){
                        // Clears the previously selected bean's flag before marking the new one.
                        if(selectedRow>=0 && selectedColumn>=0){
                            titleRows.get(selectedRow)[selectedColumn].setSelect(false);
                        }
                        selectedRow = row;
                        selectedColumn = column;
                        titleRows.get(selectedRow)[selectedColumn].setSelect(true);
                        adapter.notifyDataSetChanged();
                        //改变称号、加载网络图片
                        ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(
                                titleRows.get(selectedRow)[selectedColumn].getTitlePicture(), titleImageView, true);
                        tipTextView.setTextColor(Color.parseColor("#6B748F"));
                        tipTextView.setText(String.format(ReflectResource.getInstance(getContext()).getString("film_welfare_fount_number"), minLength, maxLength));
                        titleNameView.setTextColor(Color.parseColor("#6B748F"));
                        titleNameView.setText(titleRows.get(selectedRow)[selectedColumn].getTitleTempName());
                    }
                }else{
                    //加载中发送错误提示
                    ToastUtils.show("数据正在加载，请稍后尝试");
                }
            }
        });
        if(maxLength>=0){
            // Caps typing at maxLength characters.
            titleEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        listView.setAdapter(adapter);

    }

    /**
     * 加载一页称号
     */
    private void loadPage() {
        // Cancels any running request before a new one takes the field.
        if (loadTask != null) {
            loadTask.cancelTask();
        }
        updateLoadTaskDelay();
    }

    private void updateLoadTaskDelay() {
        // Requests page pageIndex of pageSize items for gearId; the callback decides from the
        // layout's state whether it is answering a pull-down or a load-more.
        loadTask = new WelfareGearCheckTask(getContext());
        loadTask.load(new ActionCallBack() {

            @Override
            public void onActionResult(int action, Object obj) {
                // On a pull-down, old rows are dropped when the answer arrives, before the new
                // page is appended.
                if (refreshLayout.getState() == MyPullToRefreshLayout.REFRESHING) {
                    //下拉刷新
                    titleRows.clear();
                    noMoreView.setVisibility(View.INVISIBLE);

                }
                if (action == 1) {
                    // Advanced before the rows are built, so the default-selection check below
                    // sees 2 after the first page.
                    pageIndex++;
                    RebateTitleListInfo customTitleListInfo = (RebateTitleListInfo) obj;
                    ArrayList<CustomTitleItemBean> list = customTitleListInfo.getList();
                    if (list != null && list.size() > 0) {
                        //判断是否可以加载到底部
                        //计算当前长度
                        int innerListSize = 0;
                        // Counts items already shown from each row's fill pattern, e.g. rows
                        // [a,b,c] and [d,null,null] give 4.
                        for (int index = 0; index < titleRows.size(); index++) {
                            CustomTitleItemBean[] itemBeans = titleRows.get(index);
                            if(itemBeans[0]!=null && itemBeans[1]==null &&itemBeans[2]==null){
                                //一行1个
                                innerListSize+=1;
                            }else if(itemBeans[0]!=null && itemBeans[1]!=null &&itemBeans[2]==null){
                                //一行两个
                                innerListSize+=2;
                            }else if(itemBeans[0]!=null && itemBeans[1]!=null &&itemBeans[2]!=null){
                                //一行三个
                                innerListSize+=3;
                            }
                        }
                        // With 4 shown and a page of 5, a total of 9 or less ends paging:
                        // load-more is disabled and the footer shown.
                        if (innerListSize + list.size() >= customTitleListInfo.getCount()) {
                            hasMore = false;
                            listView.setCanLoadMore(false);
                            noMoreView.setVisibility(View.VISIBLE);
                        }
                        //一行三个
                        for (int index = 0; index < list.size(); index += 3) {
                            // index steps by 3, so column is always 0 and each row fills from the
                            // left; e.g. 7 items give rows of 3, 3 and 1.
                            CustomTitleItemBean[] objects = new CustomTitleItemBean[3];
                            int column = index % 3;
                            objects[column] = list.get(index);
                            if (index + 1 < list.size()) {
                                objects[column + 1] = list.get(index + 1);
                                if (index + 2 < list.size()) {
                                    column += 2;
                                    objects[column] = list.get(index + 2);
                                }
                            }
                            titleRows.add(objects);
                        }
                        // True only for the page that follows a reset to 1, so the first template
                        // is selected after the first load and after each pull-down.
                        if(pageIndex<=2){
                            //第一次加载和下拉刷新默认选中第一个
                            selectedRow = 0;
                            selectedColumn = 0;
                            //默认选中
                            titleRows.get(selectedRow)[selectedColumn].setSelect(true);
                            // The image is loaded one second later. The runnable reads selectedRow
                            // and selectedColumn when it runs, so it loads whatever is selected at
                            // that moment, and nothing while a refresh has cleared the rows.
                            rootView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (selectedRow >= 0 && selectedColumn >= 0 && selectedRow < titleRows.size()) {
                                        ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(
                                                titleRows.get(selectedRow)[selectedColumn].getTitlePicture(), titleImageView, true);
                                    }
                                }
                            }, 1000);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty page only ends paging once the item count has reached the
                        // reported total. Load-more stays enabled when that total is 0.
                        int shownCount = 0;
                        // Counts every non-null slot across all rows.
                        for (CustomTitleItemBean[] row : titleRows) {
                            for (CustomTitleItemBean item : row) {
                                if (item != null) {
                                    shownCount++;
                                }
                            }
                        }
                        if(shownCount>=customTitleListInfo.getCount()){
                            hasMore = false;
                            if(customTitleListInfo.getCount()>=1){
                                //禁用加载更多
                                listView.setCanLoadMore(false);
                            }
                        }
                    }
                    // Ends whichever gesture is in progress.
                    if (refreshLayout.getState() == MyPullToRefreshLayout.REFRESHING) {
                        refreshLayout.refreshFinish(MyPullToRefreshLayout.SUCCEED);
                    } else {
                        refreshLayout.loadmoreFinish(MyPullToRefreshLayout.SUCCEED);
                    }
                    // The confirm bar appears only once there are rows; an empty list shows the
                    // no-data view instead.
                    if (titleRows != null && titleRows.size() != 0) {
                        dataLayout.showDataView();
                        confirmLayout.setVisibility(View.VISIBLE);
                    } else {
                        dataLayout.showNoDataView(true);
                    }
                } else {
                    //获取称号失败
                    if (refreshLayout.getState() == MyPullToRefreshLayout.REFRESHING) {
                        // A failed pull-down passes 1 and the message string from obj to the
                        // layout, and the error view replaces the grid; a failed load-more only
                        // ends the gesture and keeps the rows.
                        refreshLayout.refreshFinish(1, (String) obj);
                        dataLayout.showErrDataView(true);
                        confirmLayout.setVisibility(View.GONE);
                    } else {
                        refreshLayout.loadmoreFinish(MyPullToRefreshLayout.FAIL);
                    }

                }
            }
        }, pageIndex, pageSize,gearId);
    }

}
