/*
 * Shows a paged, pull-to-refresh list of rebate issue rows for the role, gear and server passed in
 * the fragment arguments, and lets the user claim activation codes for a row. onCreateView finds
 * the views, wires the listeners and callbacks, then builds the adapter and starts an automatic
 * refresh. onRefresh and onLoadMore each cancel any running RebateIssueListTask and start a new
 * one with a body from buildRequestBody. Both share listCallBack, which appends results to
 * rebateItems, advances currentPage and decides when paging stops. A refresh callback registered
 * on AppManager lets other code reset and reload the list until onDetach removes it.
 */
package com.velvinia.wire.fragment.welfarefragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.velvinia.wire.adapter.FafangZAdapter;
import com.velvinia.wire.base.BaseHorizontalFragment;
import com.velvinia.wire.bean.welfare.ActivationCodeListInfo;
import com.velvinia.wire.bean.welfare.RebateIssueItemBean;
import com.velvinia.wire.bean.welfare.RebateIssueListInfo;
import com.velvinia.wire.bean.welfare.RebateIssueListRequestBody;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.constant.HXContants;
import com.velvinia.wire.database.SessionStore;
import com.velvinia.wire.manager.AppManager;
import com.velvinia.wire.manager.DialogManager;
import com.velvinia.wire.welfare.ActivationCodeTask;
import com.velvinia.wire.welfare.RebateIssueListTask;
import com.velvinia.wire.widget.refresh.MyOnRefreshListener;
import com.velvinia.wire.widget.refresh.MyPullToRefreshLayout;
import com.velvinia.wire.widget.refresh.PullableListView;
import com.velvinia.wire.widget.refresh.PullableRelativeLayout;
import com.pudding.resloader.ReflectResource;
import com.pudding.toast.ToastUtils;

import java.util.ArrayList;

public class FaFangZFragment extends BaseHorizontalFragment implements View.OnClickListener,AdapterView.OnItemClickListener,MyOnRefreshListener {

    //View
    private View rootView;
    private PullableRelativeLayout bodyView;
    private PullableListView listView;
    private MyPullToRefreshLayout refreshLayout;
    private View noMoreView;
    private View goTopView;

    //请求参数
    private String roleId;
    private int gearId;
    private String serverId;

    /**
     * Rows gathered across all loaded pages. It is passed to the adapter through updateItems and
     * compared with the server's total count to decide when paging ends.
     */
    private ArrayList<RebateIssueItemBean> rebateItems;

    /**
     * Next page to request. It starts at 1, goes back to 1 on refresh, and grows by one only when
     * a list request succeeds, so a failed load-more asks for the same page again.
     */
    private int currentPage=1;
    private int pageSize;
    /**
     * Set to false once the loaded rows reach the server count. While it is false, onLoadMore
     * starts no request.
     */
    private boolean canLoadMore=true;

    private FafangZAdapter adapter;
    private FafangZAdapter.LingquListener lingquListener;

    /**
     * The list request in flight, if any. Each new request cancels the previous one, so two
     * responses never append to rebateItems at the same time.
     */
    private RebateIssueListTask rebateTask;

    /**
     * Shared by refresh and load-more requests. It reads the layout state to tell which kind of
     * request just finished.
     */
    private ActionCallBack listCallBack;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView=ReflectResource.getInstance(getContext()).getLayoutView("film_fragment_fafang_child_list_land");
        // The order matters. bindListeners needs the views found here, and initData must run after
        // bindListeners because the adapter is built with lingquListener and the auto refresh
        // needs listCallBack to exist.
        findViews();
        bindListeners();
        initData();
        return rootView;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the global refresh callback so AppManager no longer holds a callback that touches
        // this fragment's views after it is detached.
        AppManager.getInstance().setRefreshCallBack(null);
        if(rebateTask!=null){
            rebateTask.cancelTask();
            rebateTask=null;
        }
    }

    @Override
    public void onLoadMore(MyPullToRefreshLayout pullToRefreshLayout) {
        // currentPage is not reset here, so the request fetches the page after the last successful
        // one.
        if(canLoadMore){
            if(rebateTask!=null){
                rebateTask.cancelTask();
            }
            rebateTask=new RebateIssueListTask(getContext());
            rebateTask.start(listCallBack,buildRequestBody());
        }
    }

    @Override
    public void onRefresh(MyPullToRefreshLayout pullToRefreshLayout) {
        // Resets paging so the request starts again at the first page and load-more is allowed
        // again.
        currentPage=1;
        canLoadMore=true;
        listView.setCanLoadMore(true);
        if(rebateTask!=null){
            rebateTask.cancelTask();
        }
        rebateTask=new RebateIssueListTask(getContext());
        rebateTask.start(listCallBack,buildRequestBody());
    }


    @Override
    public void onClick(View v) {

    }

    private void bindListeners(){
        goTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listView.smoothScrollToPosition(0);
            }
        });

        // The go-to-top button appears when the list scrolls down and hides again when the first
        // item is reached.
        listView.addScrollChangeListener(new PullableListView.SimpleScrollListener() {
            @Override
            public void scrollDown() {
                goTopView.setVisibility(View.VISIBLE);
            }

            @Override
            public void scrollUp() {

            }

            @Override
            public void scrollToFirstItem() {
                goTopView.setVisibility(View.GONE);
            }
        });

        refreshLayout.setOnRefreshListener(this);

        lingquListener=new FafangZAdapter.LingquListener() {
            @Override
            public void lingqu(RebateIssueItemBean rebateIssueItemBean) {
                // The loading dialog stays up until the activation code request answers, and it is
                // dismissed first in the callback whatever the result.
                DialogManager.getInstance().showLoadingDialog((Context) getActivity(), (CharSequence) "正在领取中，请稍候...");
                new ActivationCodeTask(getContext()).start(rebateIssueItemBean.getIssueId(), new ActionCallBack() {
                    @Override
                    public void onActionResult(int resultCode, Object data) {
                        DialogManager.getInstance().dismissLoading();
                        // Only result code 1 is treated as success here. Any other code shows
                        // data, cast to a String, as a toast.
                        if(resultCode==1){
                            ActivationCodeListInfo info=(ActivationCodeListInfo)data;
                            String ms="";
                            // A null info, a null list or an empty list all produce the fixed
                            // "empty" message instead of codes.
                            if(info==null||info.getList()==null||info.getList().length==0){
                                ms="激活码为空";
                            }else{
                                for(int i=0;i<info.getList().length;i++){
                                    ms+=info.getList()[i]+"、";
                                }
                                // Drops the trailing separator added by the loop. For example,
                                // codes A and B build "A、B、", which becomes "A、B".
                                ms=ms.substring(0,ms.length()-1);
                            }
                            // 激活码复制到剪贴板后再弹窗提示
                            ClipboardManager clipboardManager=(ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clipData= ClipData.newPlainText("Label",ms);
                            // The result dialog is shown only when a clipboard service is
                            // available; otherwise the user sees nothing after the loading dialog
                            // closes.
                            if(clipboardManager!=null){
                                clipboardManager.setPrimaryClip(clipData);
                                DialogManager.getInstance().showDescriptionDialog(getActivity(), ReflectResource.getInstance(getContext()).getString("film_welfare_key")+"\n"+ms, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        DialogManager.getInstance().dismissDescription();
                                        // Closing the dialog fires both the confirm and cancel
                                        // callbacks from AppManager, each with code 1, whenever
                                        // they are set.
                                        if(AppManager.getInstance().getConfirmCallBack()!=null){
                                            AppManager.getInstance().getConfirmCallBack().onActionResult(1,null);
                                        }
                                        if(AppManager.getInstance().getCancelCallBack()!=null){
                                            AppManager.getInstance().getCancelCallBack().onActionResult(1,null);
                                        }
                                    }
                                });
                            }
                        }else{
                            ToastUtils.show((String) data);
                        }
                    }
                });
            }
        };


        // 状态 2 为下拉刷新中，4 为上拉加载中；结果码 0 成功，1 失败
        listCallBack=new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode,  Object data) {
                // On a pull-down refresh the old rows and the no-more footer are removed before
                // the first page is appended. This happens even when the request failed.
                if(refreshLayout.getState()==MyPullToRefreshLayout.REFRESHING){
                    rebateItems.clear();
                    adapter.notifyDataSetChanged();
                    listView.removeFooterView(noMoreView);
                }
                // Despite the comment above, 1 is the success path here; any other code goes to
                // the failure branch.
                if(resultCode==1){
                    currentPage+=1;
                    RebateIssueListInfo rebateIssueListInfo=(RebateIssueListInfo)data;
                    ArrayList<RebateIssueItemBean> items=rebateIssueListInfo.getList();
                    if(items!=null&&items.size()>0){
                        // The check runs before the new items are added. For example, with 20 rows
                        // loaded, 20 new rows and a count of 35, 40 >= 35 turns paging off and
                        // adds the footer.
                        if(rebateItems.size()+items.size()>=rebateIssueListInfo.getCount()){
                            canLoadMore=false;
                            listView.setCanLoadMore(false);
                            listView.addFooterView(noMoreView);
                        }
                        rebateItems.addAll(items);
                        adapter.updateItems(rebateItems);
                    }else{
                        // An empty page ends paging only when the loaded rows already reach the
                        // count. The footer is added only when the count is at least 1, so an
                        // empty list never shows it.
                        if(rebateItems.size()>=rebateIssueListInfo.getCount()){
                            canLoadMore=false;
                            listView.setCanLoadMore(false);
                            if(rebateIssueListInfo.getCount()>=1){
                                listView.addFooterView(noMoreView);
                            }
                        }
                    }
                    if(refreshLayout.getState()==MyPullToRefreshLayout.REFRESHING){
                        refreshLayout.refreshFinish(MyPullToRefreshLayout.SUCCEED);
                    }else{
                        refreshLayout.loadmoreFinish(MyPullToRefreshLayout.SUCCEED);
                    }
                    // The state listener receives 4 when no rows are loaded and 0 otherwise.
                    if(rebateItems==null||rebateItems.size()==0){
                        bodyView.showNoDataView();
                        if(AppManager.getInstance().getStateListener()!=null){
                            AppManager.getInstance().getStateListener().onShow(4);
                        }
                    }else{
                        bodyView.showDataView();
                        if(AppManager.getInstance().getStateListener()!=null){
                            AppManager.getInstance().getStateListener().onShow(0);
                        }
                    }
                }else{
                    // A failed refresh shows the message on the layout and the error view. A
                    // failed load-more keeps the rows already loaded.
                    if(refreshLayout.getState()==MyPullToRefreshLayout.REFRESHING){
                        refreshLayout.refreshFinish(1,(String) data);
                        bodyView.showErrDataView();
                    }else{
                        refreshLayout.loadmoreFinish(MyPullToRefreshLayout.FAIL);
                    }
                }
            }
        };
        // Lets other code reset this list. It scrolls to the top, cancels any request, finishes a
        // refresh or load still in progress, clears the rows and footer, then auto-refreshes.
        AppManager.getInstance().setRefreshCallBack(new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object data) {
                if(listView!=null&&refreshLayout!=null&&refreshLayout!=null){
                    if(listView!=null){
                        listView.smoothScrollToPosition(0);
                        goTopView.setVisibility(View.GONE);
                    }
                    if(rebateTask!=null){
                        rebateTask.cancelTask();
                        rebateTask=null;
                    }
                    if(refreshLayout.getState()==MyPullToRefreshLayout.REFRESHING){
                        refreshLayout.refreshFinish(MyPullToRefreshLayout.SUCCEED);
                    }else if(refreshLayout.getState()==MyPullToRefreshLayout.LOADING){
                        refreshLayout.loadmoreFinish(MyPullToRefreshLayout.SUCCEED);
                    }
                    rebateItems.clear();
                    listView.removeFooterView(noMoreView);
                    // rebateTask was just set to null or already was null, so this auto refresh
                    // always runs once the views exist.
                    if(rebateTask==null){
                        if(refreshLayout!=null){
                            refreshLayout.autoRefresh();
                        }
                    }
                }
            }
        });
    }

    private void findViews(){
        bodyView=(PullableRelativeLayout)ReflectResource.getInstance(getContext()).getWidgetView(rootView,"film_fafang_child_list_list_body");
        listView=(PullableListView)ReflectResource.getInstance(getContext()).getWidgetView(rootView,"film_fafang_child_list_list");
        listView.setCanLoadMore(true);
        refreshLayout=(MyPullToRefreshLayout) ReflectResource.getInstance(getContext()).getWidgetView(rootView,"film_fafang_child_list_apply_refresh_view_body");
        listView.setOnItemClickListener(this);
        bodyView.setNoDataViewData("film_bg_welfare_fafang_nodata", ReflectResource.getInstance(getContext()).getString("film_welfare_no"));
        bodyView.setErrorViewData("film_bg_errdata","加载失败");
        noMoreView= ReflectResource.getInstance(getContext()).getLayoutView("film_view_bottom_nomore");
        goTopView=ReflectResource.getInstance(getContext()).getWidgetView(rootView,"film_fafang_child_list_gotop");
        // Starts hidden; the scroll listener set in bindListeners shows it later.
        goTopView.setVisibility(View.GONE);
    }

    /**
     * Reads currentPage and pageSize when called, so each request carries the paging state at the
     * moment it starts. The issue status is fixed at 3.
     */
    private RebateIssueListRequestBody buildRequestBody(){
        RebateIssueListRequestBody body=new RebateIssueListRequestBody();
        body.setPlatId(HXContants.DEEP_PLATID);
        body.setOriginalGamePid(HXContants.PID);
        // Requires a current user in SessionStore.
        body.setPlayerAccount(SessionStore.getCurrentUser().getUserName());
        body.setPageSize(pageSize);
        body.setCurrentPage(currentPage);
        body.setIssueStatus(3);
        body.setRoleId(roleId);
        body.setGearId(gearId);
        body.setServerId(serverId);
        return body;
    }

    private void initData(){
        currentPage=1;
        pageSize=20;
        canLoadMore=true;
        Bundle bundle=getArguments();
        // The arguments must be non-null and carry the keys defined by FafangDetailFragment;
        // otherwise getArguments returns null and this line throws.
        roleId=bundle.getString(FafangDetailFragment.ROLE_ID_KEY);
        gearId=bundle.getInt(FafangDetailFragment.GEAR_ID_KEY);
        serverId=bundle.getString(FafangDetailFragment.SERVER_ID_KEY);
        // The adapter starts with its own empty list. Rows reach it only through updateItems in
        // listCallBack.
        adapter=new FafangZAdapter(new ArrayList<RebateIssueItemBean>(),getContext(),lingquListener);
        rebateItems=new ArrayList<>();
        listView.setAdapter(adapter);
        // Uses the layout's own auto refresh to load the first page. The layout's refresh listener
        // is this fragment, set in bindListeners.
        if(rebateTask==null&&refreshLayout!=null){
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void firstLoadData() {

    }
}
