/*
 * Shows the detail of one feedback item and lets the user reply to it. onCreateView wires the
 * views and callbacks, then starts a refresh. The refresh runs onRefresh, then
 * FeedbackController2.getFeedback, then detailCallback, then showRecord, which fills the question
 * text, a picture grid with a full-screen pager, and a list of answers. Replies come in through an
 * InputListener registered on AppManager and go to sendReply, then FeedbackReplyController, then
 * replyCallback, which appends a locally built answer to the loaded record. The state the steps
 * share is record, replyContent and the lazily created adapters.
 */
package com.velvinia.wire.fragment.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.velvinia.wire.activity.Sidebar$TransPluginActivity;
import com.velvinia.wire.adapter.FeedbackDetailAdapter;
import com.velvinia.wire.adapter.FeedbackDetailAdapter2;
import com.velvinia.wire.adapter.PhotoViewPagerAdapter;
import com.velvinia.wire.base.BaseLoadFragment;
import com.velvinia.wire.bean.AnswerInfo;
import com.velvinia.wire.bean.RecordInfo;
import com.velvinia.wire.callback.InputListener;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.control.FeedbackController2;
import com.velvinia.wire.control.FeedbackReplyController;
import com.velvinia.wire.manager.AppManager;
import com.velvinia.wire.util.ToastUtil;
import com.velvinia.wire.widget.refresh.FeedbackDetailPullableLinearLayout;
import com.velvinia.wire.widget.refresh.OnRefreshListener;
import com.velvinia.wire.widget.refresh.PullToRefreshLayout;
import com.pudding.resloader.ReflectResource;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Acts as its own pull-to-refresh listener and as the retry listener of the pullable container.
 */
public class FeedbackDetailFragment extends BaseLoadFragment
        implements OnRefreshListener, FeedbackDetailPullableLinearLayout.onRetryListener {
    /**
     * Set by the constructor or restored from the arguments in onCreateView, then passed to both
     * the fetch and the reply controllers.
     */
    private String feedbackId;
    /**
     * Holds the text being sent so replyCallback can build the local answer from it; its emptiness
     * also decides the flag that the reply tap passes to showInputView.
     */
    private String replyContent = "";

    private ImageView backImage;
    private TextView replyText;
    private TextView questionText;
    private TextView picLabel;
    private GridView picGrid;
    private LinearLayout msgLayout;
    private ListView msgList;
    private TextView showAllText;
    private ViewPager viewPager;

    /**
     * Both run for 300 ms; only fadeOut has an end listener, which hides the pager once the fade
     * completes.
     */
    AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
    AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);

    /**
     * Created the first time answers are shown, then reused through setAnswers.
     */
    private FeedbackDetailAdapter answerAdapter;
    private FeedbackDetailAdapter2 picAdapter;

    private PullToRefreshLayout refreshLayout;
    private FeedbackDetailPullableLinearLayout refreshContainer;
    private LinearLayout refreshContent;
    private ActionCallBack detailCallback;
    private ActionCallBack replyCallback;
    /**
     * The last loaded record; it is null before the first load and after a failed one, and both
     * the reply callback and the show-all handler read its answer list.
     */
    private RecordInfo record;
    /**
     * Each earlier request is cancelled before a new one of the same kind starts, and both are
     * cancelled in onDestroy.
     */
    private FeedbackController2 detailTask;
    private FeedbackReplyController replyTask;
    private PhotoViewPagerAdapter photoAdapter;

    private static final String KEY_FEEDBACK_ID = "KEY_FEEDBACK_ID";

    /** For the system's re-creation of the page; the id is then read back from the arguments. */
    public FeedbackDetailFragment() {
    }

    /**
     * Stores the id both in the field and in the arguments, so an instance re-created through the
     * no-arg constructor can restore it.
     */
    public FeedbackDetailFragment(String feedbackId) {
        this.feedbackId = feedbackId;
        Bundle args = new Bundle();
        args.putString(KEY_FEEDBACK_ID, feedbackId);
        setArguments(args);
    }

    @Override
    public String getLayoutName() {
        return "film_fragment_account_feedback_detail";
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // A re-created instance has no id in the field, so it is read back from the arguments
        // before any request uses it.
        if (feedbackId == null) feedbackId = getArguments().getString(KEY_FEEDBACK_ID);
        super.onCreateView(layoutInflater, viewGroup, bundle);
        findViews();
        setupAnimations();
        setListeners();
        initCallbacks();
        // Must come after initCallbacks, because the refresh ends in getFeedback(feedbackId,
        // detailCallback) and needs that callback to exist.
        refreshLayout.autoRefresh();
        return rootView;
    }

    /**
     * Builds the fetch and reply callbacks and registers the input listener with AppManager, so
     * text sent from the activity's input view reaches sendReply.
     */
    private void initCallbacks() {
        detailCallback = new ActionCallBack() {
            @Override
            public void onActionResult(int i, Object obj) {
                // Result code 1 carries a RecordInfo; any other code is passed on as null, which
                // showRecord treats as a failed load.
                if (i == 1) {
                    showRecord((RecordInfo) obj);
                } else {
                    showRecord(null);
                }
            }
        };

        replyCallback = new ActionCallBack() {
            @Override
            public void onActionResult(int i, Object obj) {
                // Both branches dismiss the loading indicator that sendReply showed.
                hideLoading();
                if (i == 1) {
                    msgLayout.setVisibility(View.VISIBLE);
                    ((Sidebar$TransPluginActivity) getActivity()).clearInput();
                    // A default display name taken from resources, replaced below if an earlier
                    // answer supplies one.
                    String managerName = ReflectResource.getInstance(getContext())
                            .getString("film_layout_account_feedback_my");
                    if (record.getFeedback_answers() != null) {
                        for (AnswerInfo temp : record.getFeedback_answers()) {
                            // Every answer is scanned, so the last one with admin id "0" and a
                            // username wins. For example, answers with ids "5", then "0" named A,
                            // then "0" named B give the name B.
                            if ("0".equals(temp.getFeedback_answer_admin_id()) &&
                                    !TextUtils.isEmpty(temp.getFeedback_answer_admin_username())) {
                                managerName = temp.getFeedback_answer_admin_username();
                            }
                        }
                    }
                    // The new answer is built locally with admin id "0" rather than fetched again,
                    // and it is added to the record's own list, so a later show-all also includes
                    // it.
                    AnswerInfo answerInfo = new AnswerInfo(replyContent, "0", managerName);
                    if (record.getFeedback_answers() == null) {
                        record.setFeedback_answers(new ArrayList<AnswerInfo>());
                    }
                    record.getFeedback_answers().add(answerInfo);
                    // After the append the full list is shown, so the show-all link is no longer
                    // needed.
                    showAllText.setVisibility(View.GONE);
                    if (answerAdapter == null) {
                        answerAdapter = new FeedbackDetailAdapter(
                                getActivity(), record.getFeedback_answers());
                        msgList.setAdapter(answerAdapter);
                    } else {
                        answerAdapter.setAnswers(record.getFeedback_answers());
                    }
                    // Scrolls to the last index, which is the answer just added; the list has at
                    // least one entry here.
                    msgList.smoothScrollToPosition(record.getFeedback_answers().size() - 1);
                    // With the content cleared, a later tap on the reply text passes true to
                    // showInputView again.
                    replyContent = null;
                } else {
                    // A String result is shown as the error message; anything else falls back to
                    // the generic failure text. replyContent is kept, so the reply tap passes
                    // false.
                    if (obj instanceof String) {
                        ToastUtil.show((String) obj, getActivity());
                    } else {
                        ToastUtil.show(ReflectResource.getInstance(getActivity())
                                .getString("film_java_control_feedback_reply_fail"), getActivity());
                    }
                    ((Sidebar$TransPluginActivity) getActivity()).showInputView(false);
                }
            }
        };
        // The listener is held globally by AppManager; it is cleared on back and in onDestroy so
        // later input stops reaching this fragment.
        AppManager.getInstance().setInputListener(new InputListener() {
            @Override
            public void send(String content) {
                sendReply(content);
            }

            @Override
            public void keyBoardShow(int height) {

            }

            @Override
            public void keyBoardHide(int height) {

            }
        });
    }

    /**
     * The fade-out hides the pager only when the animation ends, so the image stays visible while
     * it fades.
     */
    private void setupAnimations() {
        fadeIn.setDuration(300);
        fadeOut.setDuration(300);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                viewPager.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Widgets, strings and drawables are all looked up by resource name through ReflectResource,
     * with the views resolved inside rootView.
     */
    private void findViews() {
        viewPager = ((ViewPager) ReflectResource.getInstance(getActivity())
                .getWidgetView(rootView, "film_feedback_detail_viewpager"));
        backImage = (ImageView) ReflectResource.getInstance(getActivity())
                .getWidgetView(rootView, "film_feedback_detail_img_back");
        replyText = ((TextView) ReflectResource.getInstance(getActivity())
                .getWidgetView(rootView, "film_feedback_detail_tv_reply"));
        questionText = (TextView) ReflectResource.getInstance(getActivity())
                .getWidgetView(rootView, "film_feedback_detail_quesition");
        picLabel = (TextView) ReflectResource.getInstance(getActivity())
                .getWidgetView(rootView, "film_feedback_detail_list_pic_lable");
        picGrid = (GridView) ReflectResource.getInstance(getActivity())
                .getWidgetView(rootView, "film_feedback_detail_list_pic");
        msgLayout = (LinearLayout) ReflectResource.getInstance(getActivity())
                .getWidgetView(rootView, "film_feedback_detail_layout_msg");
        msgList = (ListView) ReflectResource.getInstance(getActivity())
                .getWidgetView(rootView, "film_feedback_detail_list_msg");
        showAllText = (TextView) ReflectResource.getInstance(getActivity())
                .getWidgetView(rootView, "film_feedback_detail_tv_all");

        refreshLayout = ((PullToRefreshLayout) ReflectResource.getInstance(getActivity())
                .getWidgetView(rootView, "film_feedback_detail_list_refresh"));
        refreshContainer = ((FeedbackDetailPullableLinearLayout) ReflectResource.getInstance(getActivity())
                .getWidgetView(rootView, "film_feedback_detail_refresh"));
        refreshContent = ((LinearLayout) ReflectResource.getInstance(getActivity())
                .getWidgetView(rootView, "film_feedback_detail_refresh_content"));

        picLabel.setText(ReflectResource.getInstance(getActivity())
                .getString("film_layout_account_feedback_detail_pic"));
        msgLayout.setBackground(ReflectResource.getInstance(getActivity())
                .getDrawable("film_background_feedback_list"));
        showAllText.setText(ReflectResource.getInstance(getActivity())
                .getString("film_layout_account_feedback_detail_all"));
        backImage.setFocusable(true);
        backImage.setFocusableInTouchMode(true);
        backImage.requestFocus();
        backImage.requestFocusFromTouch();

        // The content and the pager start hidden; showRecord reveals the content once a record
        // loads, and a grid tap reveals the pager.
        refreshContent.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
    }

    private void setListeners() {
        // Clears and hides the activity's input, navigates back, and unregisters the global input
        // listener.
        backImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ((Sidebar$TransPluginActivity) getActivity()).clearInput();
                ((Sidebar$TransPluginActivity) getActivity()).hideInputView();
                ((Sidebar$TransPluginActivity) getActivity()).goChildFragmentBack();
                AppManager.getInstance().setInputListener((InputListener) null);
            }
        });

        replyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Sidebar$TransPluginActivity) getActivity())
                        .showInputView(TextUtils.isEmpty(replyContent));
            }
        });

        // Replaces the first-four list with the record's full answer list, creating the adapter if
        // none exists yet.
        showAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAllText.setVisibility(View.GONE);
                if (answerAdapter == null) {
                    answerAdapter = new FeedbackDetailAdapter(
                            getActivity(), record.getFeedback_answers());
                    msgList.setAdapter(answerAdapter);
                } else {
                    answerAdapter.setAnswers(record.getFeedback_answers());
                }
            }
        });

        // A grid position is used directly as the pager index, because both adapters are built
        // from the same picture list in showRecord.
        picGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                viewPager.startAnimation(fadeIn);
                viewPager.setVisibility(View.VISIBLE);
                viewPager.setCurrentItem(position);
            }
        });

        refreshLayout.setOnRefreshListener(this);
        refreshContainer.setRetryListener(this);
    }

    /**
     * Stores the text for replyCallback, hides the input, shows a loading message, and cancels any
     * earlier reply request before starting the new one.
     */
    private void sendReply(String content) {
        replyContent = content;
        ((Sidebar$TransPluginActivity) getActivity()).hideInputView();
        showLoading(ReflectResource.getInstance(getContext())
                .getString("film_java_control_feedback_commit_loading"));
        if (replyTask != null) {
            replyTask.cancelTask();
        }
        replyTask = new FeedbackReplyController(getContext());
        replyTask.reply(feedbackId, content, replyCallback);
    }

    /**
     * Null means the load failed; a record with empty content shows the no-data view; any other
     * record fills the question, pictures and answers.
     */
    private void showRecord(RecordInfo info) {
        record = info;
        if (info != null) {
            // Reports success to the refresh layout even when the content later turns out to be
            // empty.
            refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            replyText.setVisibility(View.VISIBLE);
            refreshContent.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(info.getFeedback_content())) {
                refreshContainer.showNoDataView();
            } else {
                questionText.setText(info.getFeedback_content());
                // feedback_pics is parsed as a JSON array string; a parse failure leaves the array
                // null, and the picture section is then hidden. For example, ["a.jpg","b.jpg"]
                // yields a list of two entries.
                JSONArray array = null;
                try {
                    array = new JSONArray(info.getFeedback_pics());
                } catch (Exception e) {
                }
                if (array != null && array.length() > 0) {
                    try {
                        ArrayList<String> list = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            list.add(array.get(i).toString());
                        }
                        // The pager adapter is rebuilt on every load, and tapping a photo starts
                        // the fade-out that hides the pager.
                        photoAdapter = new PhotoViewPagerAdapter(list,
                                getActivity(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                viewPager.startAnimation(fadeOut);
                            }
                        });
                        viewPager.setAdapter(photoAdapter);
                        picLabel.setVisibility(View.VISIBLE);
                        picGrid.setVisibility(View.VISIBLE);
                        if (picAdapter == null) {
                            picAdapter = new FeedbackDetailAdapter2(getActivity(), list);
                            picGrid.setAdapter(picAdapter);
                        } else {
                            picAdapter.setItems(list);
                        }
                    } catch (Exception e) {
                        picLabel.setVisibility(View.GONE);
                        picGrid.setVisibility(View.GONE);
                    }
                } else {
                    picLabel.setVisibility(View.GONE);
                    picGrid.setVisibility(View.GONE);
                }

                if (info.getFeedback_answers() != null && info.getFeedback_answers().size() > 0) {
                    // Only the first four answers are listed until "show all" is tapped
                    ArrayList<AnswerInfo> data = new ArrayList<>();
                    // With 6 answers, data holds entries 0 to 3 and the show-all link appears;
                    // with 3 answers, data is the record's own list itself.
                    if (info.getFeedback_answers().size() > 4) {
                        for (int i = 0; i < 4; ++i) {
                            data.add(info.getFeedback_answers().get(i));
                        }
                        showAllText.setVisibility(View.VISIBLE);
                    } else {
                        data = info.getFeedback_answers();
                        showAllText.setVisibility(View.GONE);
                    }
                    if (answerAdapter == null) {
                        answerAdapter = new FeedbackDetailAdapter(getActivity(), data);
                        msgList.setAdapter(answerAdapter);
                    } else {
                        answerAdapter.setAnswers(data);
                    }
                    msgLayout.setVisibility(View.VISIBLE);
                } else {
                    msgLayout.setVisibility(View.GONE);
                }
                refreshContainer.showDataView();
            }
        } else {
            // On failure the error view replaces the content, and replying is hidden, since record
            // is now null.
            refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
            refreshContainer.showErrDataView();
            replyText.setVisibility(View.GONE);
        }
    }

    /**
     * Cancels both pending requests and unregisters the global input listener so nothing calls
     * back into this fragment after it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (detailTask != null) {
            detailTask.cancelTask();
            detailTask = null;
        }
        if (replyTask != null) {
            replyTask.cancelTask();
            replyTask = null;
        }
        AppManager.getInstance().setInputListener((InputListener) null);
    }

    @Override
    public void onReTry() {
        refreshContainer.showDataView();
        refreshContent.setVisibility(View.GONE);
        refreshLayout.autoRefresh();
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Skips the request when the fragment is not attached, since the controller is built from
        // getActivity().
        if (!isAdded()) return;
        // Content is hidden only while no record has loaded; otherwise the previous record stays
        // visible during the refresh.
        if (record == null) refreshContent.setVisibility(View.GONE);
        if (detailTask != null) detailTask.cancelTask();
        detailTask = new FeedbackController2(getActivity());
        detailTask.getFeedback(feedbackId, detailCallback);
    }

    /**
     * Nothing is paged here, so loading more does nothing.
     */
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

    }
}
