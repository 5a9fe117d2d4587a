/*
 * Shows a paged list of the user's feedback records that can be filtered by reply status and
 * sorted by time, and lets the user reply to a record inline. Filter taps and retries call
 * autoRefresh, whose onRefresh resets paging and starts a FeedbackListTask, and onLoadMore asks
 * for the next page with the same filters. Both kinds of request report to listCallBack, which
 * clears the list on refresh, appends each page and stops paging once the server total is reached.
 * Tapping a row's reply control records the selected row and opens the activity's input view. Sent
 * text reaches sendReply through the AppManager input listener, and replyCallBack appends the
 * answer locally when the selected row still holds the same record.
 */
package com.velvinia.wire.fragment.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velvinia.wire.activity.Sidebar$TransPluginActivity;
import com.velvinia.wire.adapter.RecordAdapter;
import com.velvinia.wire.base.BaseLoadFragment;
import com.velvinia.wire.bean.AnswerInfo;
import com.velvinia.wire.bean.RecordInfo;
import com.velvinia.wire.bean.RecordInfoList;
import com.velvinia.wire.bean.UserInfo;
import com.velvinia.wire.callback.InputListener;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.control.FeedbackReplyController;
import com.velvinia.wire.control.FeedbackListTask;
import com.velvinia.wire.manager.AppManager;
import com.velvinia.wire.manager.PointCallbackManager;
import com.velvinia.wire.util.DensityUtil;
import com.velvinia.wire.util.ToastUtil;
import com.velvinia.wire.widget.refresh.FaqPullableLinearLayout;
import com.velvinia.wire.widget.refresh.OnRefreshListener;
import com.velvinia.wire.widget.refresh.PullToRefreshLayout;
import com.velvinia.wire.widget.refresh.PullableListView;
import com.pudding.resloader.ReflectResource;

import java.util.ArrayList;

public class FeedbackListFragment extends BaseLoadFragment implements OnRefreshListener, FaqPullableLinearLayout.onRetryListener, View.OnClickListener {
    private ImageView backImg;
    private ImageView serviceImg;
    private FaqPullableLinearLayout feedbackLayout;
    private PullableListView listView;
    private PullToRefreshLayout refreshLayout;
    private CheckBox typeCheckBox;
    private CheckBox timeCheckBox;
    private PopupWindow typePopup;
    private View typePopView;
    private PopupWindow timePopup;
    private View timePopView;
    private TextView allTypeText;
    private TextView repliedTypeText;
    private TextView unansweredTypeText;
    private TextView descTimeText;
    private TextView ascTimeText;
    private FeedbackListTask listTask;
    private ActionCallBack listCallBack;
    private FeedbackReplyController replyTask;
    private ActionCallBack replyCallBack;
    private ArrayList<RecordInfo> records;
    private RecordAdapter recordAdapter;
    /**
     * One-based number of the next page to request. Refresh resets it to 1, and each successful
     * list response adds one.
     */
    private int pageIndex = 1;
    private int pageSize = 15;
    private String typeFilter = "0"; //0所有 1已回复 2未回复
    private String timeFilter = "1"; //1降序 0升序
    /**
     * Cleared once the records held reach the total the server reports. onLoadMore then stops
     * sending requests.
     */
    private boolean canLoadMore = true;
    /**
     * Text of the reply last sent, kept so the answer can be shown locally on success. It is set
     * to null after a successful reply.
     */
    private String pendingInput = "";
    /**
     * Adapter position of the row whose reply control was tapped. -1 means no row is selected.
     */
    private int selectedPosition = -1;
    /**
     * Feedback id of the selected row, captured at tap time. A reply is always sent for this id,
     * even if the list has changed since.
     */
    private String selectedRecordId;

    private UserInfo userInfo;

    /**
     * 产品的客服地址
     */
    private static final String SERVICE_URL_DEF = "https://support.example/service?_type=wpa&qidian=true";
    /**
     * Arguments key that holds the serialized user, so a re-created instance can restore it.
     */
    private static final String KEY_USER_INFO = "KEY_USER_INFO";

    /** For the system's re-creation of the page; the user is then read back from the arguments. */
    public FeedbackListFragment() {
    }

    /**
     * Keeps the user in a field and also writes it into the arguments. That copy is what
     * onCreateView reads after a no-argument re-creation.
     */
    public FeedbackListFragment(UserInfo userInfo) {
        this.userInfo = userInfo;
        Bundle args = new Bundle();
        args.putSerializable(KEY_USER_INFO, userInfo);
        setArguments(args);
    }

    @Override
    public void onClick(View view) {
        // Dispatches by comparing against the ids of views found in findViews, so clicks only work
        // once findViews has run.
        int id = view.getId();
        if(id == backImg.getId()){
            //返回
            ((Sidebar$TransPluginActivity) getActivity()).cancelFeedbackInputSetting();
            ((Sidebar$TransPluginActivity) getActivity()).clearInput();
            ((Sidebar$TransPluginActivity) getActivity()).hideInputView();
            ((Sidebar$TransPluginActivity) getActivity()).goChildFragmentBack();
            // Unregisters the global input listener, so text sent after leaving this page no
            // longer reaches sendReply.
            AppManager.getInstance().setInputListener((InputListener) null);
        }else if(id == serviceImg.getId()){
            //客服界面  url 有客户提供,没有则采用默认的
            String serviceUrl = (userInfo != null && !TextUtils.isEmpty(userInfo.getCustomerServiceUrl())) ?
                    userInfo.getCustomerServiceUrl() : SERVICE_URL_DEF;
            AccountServiceFragment serviceFragment = new AccountServiceFragment(serviceUrl);
            ((Sidebar$TransPluginActivity) getActivity()).goChildFragmentForword(serviceFragment);
        }else if(id == timeCheckBox.getId()){
            //时间筛选下拉框
            if (timePopup!=null&&timePopup.isShowing()){
                hideTimePopup();
            } else {
                showTimePopup();
            }
        }else if(id == typeCheckBox.getId()){
            //类型筛选下拉框
            if (typePopup!=null&&typePopup.isShowing()){
                hideTypePopup();
            } else {
                showTypePopup();
            }
        }else if(id == allTypeText.getId()){
            //所有 类型
            typeFilter ="0";
            typeCheckBox.setText(allTypeText.getText());
            //类型 0所有 1已回复 2未回复
            hideTypePopup();
            refreshLayout.autoRefresh();
        }else if(id == repliedTypeText.getId()){
            //已回复
            typeFilter ="1";
            typeCheckBox.setText(repliedTypeText.getText());
            //类型 0所有 1已回复 2未回复
            hideTypePopup();
            refreshLayout.autoRefresh();
        }else if(id == unansweredTypeText.getId()){
            //未回复
            typeFilter ="2";
            typeCheckBox.setText(unansweredTypeText.getText());
            //类型 0所有 1已回复 2未回复
            hideTypePopup();
            refreshLayout.autoRefresh();
        }else if(id == descTimeText.getId()){
            //降序
            timeFilter ="1";
            timeCheckBox.setText(descTimeText.getText());
            //类型 1降序 0升序
            hideTimePopup();
            refreshLayout.autoRefresh();
        }else if(id == ascTimeText.getId()){
            //升序
            timeFilter ="0";
            timeCheckBox.setText(ascTimeText.getText());
            //类型 1降序 0升序
            hideTimePopup();
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // userInfo is null only when the no-argument constructor was used, and then it comes from
        // the arguments.
        if (userInfo == null) userInfo = (UserInfo) getArguments().getSerializable(KEY_USER_INFO);
        // The super call runs first, and rootView, which findViews searches and this method
        // returns, is read only after it.
        super.onCreateView(inflater, container, savedInstanceState);
        // The adapter has to exist before findViews attaches it to the list view.
        initAdapter();
        findViews();
        bindListeners();
        initCallBacks();
        return rootView;
    }

    @Override
    public String getLayoutName() {
        // Name of the layout resource for this page.
        return "film_fragment_account_feedback_list";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A list or reply request still in flight is cancelled so its callback does not touch this
        // fragment's views.
        if (listTask!=null){
            listTask.cancelTask();
            listTask = null;
        }
        if (replyTask!=null){
            replyTask.cancelTask();
            replyTask = null;
        }
        // Clears the global input listener even when the page is destroyed without the back
        // button.
        AppManager.getInstance().setInputListener((InputListener) null);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Requests page pageIndex with the current filters, for example page 2 after the first
        // page of 15. Any earlier list task is cancelled first, so one list request at most is
        // active.
        if (canLoadMore) {
            if (listTask!=null) {
                listTask.cancelTask();
            }
            listTask = new FeedbackListTask(getContext());
            listTask.loadRecordList(String.valueOf(pageIndex), String.valueOf(pageSize) ,typeFilter, timeFilter,listCallBack);
        }
    }

    @Override
    public void onReTry() {
        refreshLayout.autoRefresh();
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // A refresh starts again from page 1 and re-enables paging, which the last page of a
        // previous query may have turned off.
        pageIndex = 1;
        canLoadMore = true;
        listView.setCanLoadMore(true);
        feedbackLayout.showDataView();
        if (listTask!=null) {
            listTask.cancelTask();
        }
        // The request is only sent while the fragment is attached to an activity.
        if (getActivity()!=null){
            listTask = new FeedbackListTask(getActivity());
            listTask.loadRecordList(String.valueOf(pageIndex), String.valueOf(pageSize) ,typeFilter, timeFilter ,listCallBack);
        }
    }

    private void showTimePopup() {
        // The checkbox stays unchecked while the popup is open, and the dismiss listener checks it
        // again.
        timeCheckBox.setChecked(false);
        // The popup is built once and then reused, with timePopView as its content.
        if (timePopup==null){
            timePopup = new PopupWindow(timePopView,
                    DensityUtil.dip2px(getActivity(), 130f),
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            timePopup.setOutsideTouchable(true);
            timePopup.setBackgroundDrawable(ReflectResource.getInstance(getActivity()).getDrawable("film_background_transparent"));
            timePopup.setFocusable(true);
            timePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    timeCheckBox.setChecked(true);
                }
            });
        }
        timePopup.getContentView().setAnimation(ReflectResource.getInstance(getActivity()).getAnim(getActivity(),"film_anim_pop_show"));
        // Anchors below the checkbox, shifted 17dp to the left and 20dp up.
        timePopup.showAsDropDown(timeCheckBox, -DensityUtil.dip2px(getActivity(), 17f), -DensityUtil.dip2px(getActivity(), 20f));
    }

    private void hideTimePopup(){
        if (timePopup!=null){
            // Plays the hide animation and dismisses only when it ends. The dismiss then fires the
            // listener that re-checks the checkbox.
            Animation anim = ReflectResource.getInstance(getActivity()).getAnim(getActivity(),"film_anim_pop_hide");

            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    timePopup.dismiss();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            timePopup.getContentView().startAnimation(anim);
        }
    }

    /**
     * Same hide sequence as hideTimePopup, for the type popup.
     */
    private void hideTypePopup(){
        if (typePopup!=null){
            Animation anim = ReflectResource.getInstance(getActivity()).getAnim(getActivity(),"film_anim_pop_hide");
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    typePopup.dismiss();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            typePopup.getContentView().startAnimation(anim);
        }
    }

    private void initAdapter(){
        records = new ArrayList<>();
        recordAdapter = new RecordAdapter(getActivity(), records, new RecordAdapter.OnClickListener() {
            @Override
            public void onClick(View view, int adapterPosition) {
                ((Sidebar$TransPluginActivity) getActivity()).showInputView(TextUtils.isEmpty(pendingInput) || adapterPosition != selectedPosition);
                selectedPosition = adapterPosition;
                // The id is stored alongside the position so replyCallBack can tell whether the
                // row has since been replaced.
                selectedRecordId = ((RecordInfo) recordAdapter.getItem(adapterPosition)).getFeedback_id();
            }
        });
    }


    private void initCallBacks(){
        // Handles both refresh and load-more responses, told apart by the refresh layout's state.
        listCallBack = new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object object) {
                // 状态 2 为刷新中
                if (refreshLayout.getState() == PullToRefreshLayout.REFRESHING) {
                    // Old records are cleared only when a refresh response arrives, success or
                    // failure, so the previous list stays visible until then.
                    records.clear();
                    recordAdapter.notifyDataSetChanged();
                }
                if (code == 1){
                    // Advances even when the page comes back empty.
                    pageIndex ++;
                    RecordInfoList recordInfoList = (RecordInfoList) object;
                    ArrayList<RecordInfo> list = recordInfoList.getList();
                    if (list != null && list.size() > 0) {
                        // Example: with 30 held, 15 received and a total of 40, 45 ≥ 40 turns
                        // paging off. parseInt throws if the total is not a number.
                        if (records.size() + list.size() >= Integer.parseInt(recordInfoList.getTotal())) {
                            canLoadMore = false;
                            listView.setCanLoadMore(false);
                        }
                        records.addAll(list);
                        recordAdapter.notifyDataSetChanged();
                    } else if(records.size() >= Integer.parseInt(recordInfoList.getTotal())){
                        canLoadMore = false;
                        listView.setCanLoadMore(false);
                    }
                    //处理刷新动画
                    if (refreshLayout.getState() == PullToRefreshLayout.REFRESHING) {
                        // Only a refresh, not a load-more, reports false to applyFirstState.
                        refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                        PointCallbackManager.getInstance().applyFirstState(false);
                    } else {
                        refreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                    // Chooses between the empty view and the list after every successful response.
                    if (records == null || records.size() == 0) {
                        feedbackLayout.showNoDataView();
                    } else {
                        feedbackLayout.showDataView();
                    }
                }else {
                    // A failed refresh shows the error view, whose retry leads back to onReTry and
                    // autoRefresh. A failed load-more only ends the footer and keeps the records.
                    if (refreshLayout.getState() == PullToRefreshLayout.REFRESHING) {
                        // The failure payload is cast to String here and passed to the refresh
                        // layout as its message.
                        refreshLayout.refreshFinish(1, (String) object);
                        feedbackLayout.showErrDataView();
                    } else {
                        refreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                    }
                }
            }
        };
        replyCallBack = new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object object) {
                // Closes the loading dialog that sendReply opened, whatever the outcome.
                hideLoading();
                if (code == 1) {
                    //回复成功刷新界面
                    //清空输入框
                    ((Sidebar$TransPluginActivity) FeedbackListFragment.this.getActivity()).clearInput();

                    // The record is updated only if the row at selectedPosition still carries the
                    // id that was replied to. After a refresh or re-sort it may not, and then
                    // nothing is changed locally.
                    if (selectedPosition >= 0 && selectedPosition < records.size()
                            && TextUtils.equals(records.get(selectedPosition).getFeedback_id(), selectedRecordId)){
                        //当前点击的进行刷新
                        String feedbackAdminName = ReflectResource.getInstance(FeedbackListFragment.this.getContext()).getString("film_layout_account_feedback_my");
                        for (AnswerInfo answersDTO : records.get(selectedPosition).getFeedback_answers()) {
                            if ("0".equals(answersDTO.getFeedback_answer_admin_id())&&!TextUtils.isEmpty(answersDTO.getFeedback_answer_admin_username())){
                                feedbackAdminName = answersDTO.getFeedback_answer_admin_username();
                            }
                        }
                        // The locally built answer uses the text kept by sendReply, so the row
                        // shows the reply without reloading.
                        AnswerInfo answersDTO = new AnswerInfo(String.valueOf(pendingInput), "0", feedbackAdminName);
                        records.get(selectedPosition).getFeedback_answers().add(answersDTO);
                        recordAdapter.setRecords(records);
                        listView.smoothScrollToPosition(selectedPosition);
                    }
                    // Clears the selection after success. The next row tap then passes true, since
                    // isEmpty is true for the null pendingInput.
                    selectedPosition = -1;
                    pendingInput = null;
                } else {
                    // Uses the server's message when the payload is a String, and otherwise a
                    // stock failure text.
                    if (object instanceof String) {
                        ToastUtil.showToast((String) object, getActivity());
                    }else{
                        ToastUtil.showToast(ReflectResource.getInstance(getActivity()).getString("film_java_control_feedback_reply_fail")
                                , getActivity());
                    }
                    //回复失败继续显示输入框
                    ((Sidebar$TransPluginActivity) getActivity()).showInputView(false);
                }
            }
        };
    }

    private void bindListeners() {
        ((Sidebar$TransPluginActivity) getActivity()).setFeedbackInputSetting();
        backImg.setOnClickListener(this);
        serviceImg.setOnClickListener(this);
        timeCheckBox.setOnClickListener(this);
        typeCheckBox.setOnClickListener(this);
        allTypeText.setOnClickListener(this);
        repliedTypeText.setOnClickListener(this);
        unansweredTypeText.setOnClickListener(this);
        descTimeText.setOnClickListener(this);
        ascTimeText.setOnClickListener(this);
        feedbackLayout.setRetryListener(this);
        refreshLayout.setOnRefreshListener(this);
        //进入具体的子问题页面
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row tap opens that record's detail page, keyed by its feedback id.
                FeedbackDetailFragment detailFragment = new FeedbackDetailFragment(((RecordInfo)recordAdapter.getItem(position)).getFeedback_id());
                ((Sidebar$TransPluginActivity) getActivity()).goChildFragmentForword(detailFragment);
            }
        });
        // Routes text sent from the activity's input to sendReply. It is cleared on back and in
        // onDestroy.
        AppManager.getInstance().setInputListener(new InputListener() {
            @Override
            public void keyBoardShow(int h) {

            }

            @Override
            public void keyBoardHide(int height) {

            }

            @Override
            public void send(String contents) {
                sendReply(contents);
            }
        });
    }

    private void findViews() {
        // Widgets are looked up by resource name through ReflectResource. The two popup layouts
        // are inflated here once, and their option views are found inside them.
        backImg = (ImageView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_feedbacklist_img_back");
        serviceImg = (ImageView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_feedbacklist_img_service");
        feedbackLayout = (FaqPullableLinearLayout) ReflectResource.getInstance(getActivity()).getWidgetView(rootView,"film_feedbacklist_refresh");
        listView = (PullableListView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_feedbacklist_list");
        refreshLayout = (PullToRefreshLayout) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_feedbacklist_list_refresh");
        typeCheckBox = (CheckBox)ReflectResource.getInstance(getActivity()).getWidgetView(rootView,"film_feedbacklist_cb_type");
        timeCheckBox = (CheckBox) ReflectResource.getInstance(getActivity()).getWidgetView(rootView,"film_feedbacklist_cb_time");
        typePopView = ReflectResource.getInstance(getActivity()).getLayoutView("film_pop_options_record_type");
        allTypeText = (TextView)ReflectResource.getInstance(getActivity()).getWidgetView(typePopView,"film_record_type_all");
        repliedTypeText = (TextView)ReflectResource.getInstance(getActivity()).getWidgetView(typePopView,"film_record_type_replied");
        unansweredTypeText = (TextView)ReflectResource.getInstance(getActivity()).getWidgetView(typePopView,"film_record_type_unanswered");
        timePopView = ReflectResource.getInstance(getActivity()).getLayoutView("film_pop_options_record_time");
        descTimeText = (TextView)ReflectResource.getInstance(getActivity()).getWidgetView(timePopView,"film_record_type_des");
        ascTimeText = (TextView)ReflectResource.getInstance(getActivity()).getWidgetView(timePopView,"film_record_type_aes");
        // The adapter must be attached before the first load fills records.
        listView.setAdapter(recordAdapter);
        // Starts the first load as soon as the views exist.
        refreshLayout.autoRefresh();

        //默认获取到焦点
        backImg.setFocusable(true);
        backImg.setFocusableInTouchMode(true);
        backImg.requestFocus();
        backImg.requestFocusFromTouch();
    }

    private void showTypePopup() {
        typeCheckBox.setChecked(false);
        if (typePopup==null){
            typePopup = new PopupWindow(typePopView,
                    DensityUtil.dip2px(getActivity(), 118f), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            typePopup.setOutsideTouchable(true);
            typePopup.setBackgroundDrawable(ReflectResource.getInstance(getActivity()).getDrawable("film_background_transparent"));
            typePopup.setFocusable(true);
            typePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    typeCheckBox.setChecked(true);
                }
            });
        }
        typePopup.getContentView().setAnimation(ReflectResource.getInstance(getActivity()).getAnim(getActivity(),"film_anim_pop_show"));
        // Anchors below the type checkbox, shifted 28dp to the right and 20dp up.
        typePopup.showAsDropDown(typeCheckBox, DensityUtil.dip2px(getActivity(), 28f), -DensityUtil.dip2px(getActivity(), 20f));
    }

    /**
     * Runs when the activity's input sends text. It stores the text, hides the input, shows a
     * loading dialog, then sends the reply.
     */
    private void sendReply(String content) {
        //1、保存内容
        pendingInput = content;
        //2、隐藏输入框
        ((Sidebar$TransPluginActivity) getActivity()).hideInputView();
        //3、显示等待框提交
        showLoading(ReflectResource.getInstance(getContext())
                .getString("film_java_control_feedback_commit_loading"));
        //4、提交评论
        String recordId = selectedRecordId;
        // Cancels any earlier reply request, so replyCallBack, which is shared, should only hear
        // from the latest one.
        if (replyTask!=null){
            replyTask.cancelTask();
        }
        replyTask = new FeedbackReplyController(getContext());
        replyTask.reply(recordId, content, replyCallBack);
    }
}
