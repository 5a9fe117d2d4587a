/*
 * Shows one welfare activity's details and, for a server role the player picks, a paged list of
 * rebate gears. Creating the view finds the widgets, builds the callbacks, binds the listeners and
 * then loads the activity detail. A successful detail load fetches the role list, which may
 * restore the last saved role and trigger a refresh that requests page one of the gear list. The
 * selected role is shared as an index into roleList, and a preference string written when a role
 * is picked supplies the role for the gear sub-pages. A broadcast receiver registered while
 * attached lets other pages ask this one to refresh or to close.
 */
package com.velvinia.wire.fragment.welfarefragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvinia.wire.activity.Sidebar$TransPluginActivity;
import com.velvinia.wire.adapter.RebateGearAdapter;
import com.velvinia.wire.base.BaseHorizontalFragment;
import com.velvinia.wire.bean.WelfareRebateDetailInfo;
import com.velvinia.wire.bean.welfare.RebateGearItemBean;
import com.velvinia.wire.bean.welfare.RebateGearListInfo;
import com.velvinia.wire.bean.welfare.RebateGearListRequestBody;
import com.velvinia.wire.bean.welfare.WelfareRoleItemBean;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.constant.HXContants;
import com.velvinia.wire.database.SessionStore;
import com.velvinia.wire.sdk.FilmGame;
import com.velvinia.wire.util.PreferenceUtil;
import com.velvinia.wire.util.ValidatorUtils;
import com.velvinia.wire.welfare.WelfareActiveDetailTask;
import com.velvinia.wire.welfare.WelfareGearCheckTask;
import com.velvinia.wire.welfare.WelfareGiftApplyTask;
import com.velvinia.wire.welfare.WelfareRoleListTask;
import com.velvinia.wire.welfare.RebateGearListTask;
import com.velvinia.wire.widget.floatview.TitleBarView;
import com.velvinia.wire.widget.refresh.MyOnRefreshListener;
import com.velvinia.wire.widget.refresh.MyPullToRefreshLayout;
import com.velvinia.wire.widget.refresh.PullableListView;
import com.velvinia.wire.widget.refresh.PullableRelativeLayout;
import com.pudding.resloader.ReflectResource;
import com.pudding.toast.ToastUtils;
import com.yzleru.pickwheellibrary.pickview.builder.OptionsPickerBuilder;
import com.yzleru.pickwheellibrary.pickview.listener.CustomListener;
import com.yzleru.pickwheellibrary.pickview.listener.OnOptionsSelectListener;
import com.yzleru.pickwheellibrary.pickview.view.OptionsPickerView;

import java.util.ArrayList;

public class WelfareDetailFragment extends BaseHorizontalFragment implements View.OnClickListener, AdapterView.OnItemClickListener, MyOnRefreshListener {
    /**
     * Listens for broadcasts whose action is this class's name. A "continue_return" extra of "100"
     * schedules a close that also tells the welfare center page to update; any other value,
     * including none, re-runs the pull-to-refresh so the gear list reloads.
     */
    public class WelfareDetailReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();
            final String continueReturn = intent.getStringExtra("continue_return");
            if (WelfareDetailReceiver.class.getName().equals(action)) {
                if ("100".equals(continueReturn)) {
                    // This fires 900 ms later, when the page may be gone: the broadcast goes through
                    // the receiver's context, and the page goes back only while still added.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent();
                            intent.setAction(WelfareCenterFragment.WelfareCenterReceiver.class.getName());
                            context.getApplicationContext().sendBroadcast(intent);
                            if (isAdded()) ((Sidebar$TransPluginActivity) getActivity()).goChildFragmentBack();
                        }
                    }, 900);
                } else {
                    // The receiver is registered in onAttach, before onCreateView builds the
                    // widgets, so a broadcast can arrive while refreshLayout is still null.
                    if (refreshLayout != null) {
                        refreshLayout.autoRefresh();
                    }
                }
            }
        }
    }

    /**
     * Role list request. It is replaced each time the list is fetched and cancelled in onDetach
     * along with the other two tasks.
     */
    private WelfareRoleListTask roleTask;

    private WelfareActiveDetailTask detailTask;
    private RebateGearListTask gearListTask;
    private WelfareDetailReceiver receiver;
    /**
     * Next page number to request. refreshGearList resets it to 1, and each successful page
     * advances it by one.
     */
    private int currentPage = 1;
    /**
     * Set to 20 in initData and sent with every gear list request.
     */
    private int pageSize;
    /**
     * Read from the arguments in initData and sent with the detail, gear list and gift apply
     * requests.
     */
    private int activeId;
    /**
     * Argument key written by launch and read by initData.
     */
    public static String activeIdKey = "KEY_ACTIVE_ID";
    private View rootView;
    private View contentLayout;
    private TextView titleText, timeText, specialText, ruleText;
    private ImageView tagImage;
    TitleBarView titleBar;
    private TextView serverHintText;
    private TextView serverInfoText;
    private LinearLayout serverSelectLayout;
    private MyPullToRefreshLayout refreshLayout;
    private PullableRelativeLayout stateLayout;
    private PullableListView listView;
    /**
     * Accumulated rows of every loaded page. Its size is compared with the server's total count to
     * decide when paging ends.
     */
    private ArrayList<RebateGearItemBean> gearList;
    private RebateGearAdapter gearAdapter;
    private ImageView topButton;
    /**
     * Set by a successful detail load. The rule link opens its rule URL, which is why the rule
     * click listener is attached only after it is set.
     */
    private WelfareRebateDetailInfo activeDetail;

    private ActionCallBack detailCallback;
    private ActionCallBack roleCallback;
    private ActionCallBack gearListCallback;
    /**
     * Becomes false once the total count is reached. onLoadMore then sends no request until
     * refreshGearList sets it back to true.
     */
    private boolean hasMore = true;
    /**
     * -1 means no role is chosen. Otherwise it is an index into roleList that every gear request
     * and several sub-page launches read.
     */
    private int selectedRoleIndex = -1;
    private ArrayList<WelfareRoleItemBean> roleList;
    /**
     * Built anew on each showRolePicker call. The dialog's confirm and cancel buttons reach the
     * picker through this field.
     */
    OptionsPickerView rolePicker;

    // set once the activity is created; the next onResume clears the shown details
    public boolean activityCreated = false;
    /**
     * Toast text that roleCallback shows when the role list comes back empty. It is null for the
     * automatic load after the detail, and a "no role on this server" message when the user taps
     * the server selector.
     */
    private String emptyRoleMessage = null;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activityCreated = true;
    }

    /**
     * Any receiver left from an earlier attach is unregistered first, so this instance keeps at
     * most one registration on the application context. onDetach removes it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (receiver != null) {
            getContext().getApplicationContext().unregisterReceiver(receiver);
            receiver = null;
        }
        receiver = new WelfareDetailReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WelfareDetailReceiver.class.getName());
        // From API 26 the overload that takes an export flag is used; older versions use the
        // two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getContext().getApplicationContext().registerReceiver(receiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            getContext().getApplicationContext().registerReceiver(receiver, intentFilter);
        }
    }

    /**
     * Handles the rule link and the server/role selector. With no roles loaded and none selected,
     * the selector fetches the roles again, which also retries after a failed role load because a
     * failure clears both. Otherwise it opens the picker, except while a refresh is running.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ruleText.getId()) {
            WelfareRuleWebFragment.open((Sidebar$TransPluginActivity) getActivity(), activeDetail.getActiveRuleUrl());
        } else if (id == serverSelectLayout.getId()) {
            if ((roleList == null || roleList.size() == 0) && selectedRoleIndex == -1) {
                roleTask = new WelfareRoleListTask(getContext());
                emptyRoleMessage = "当前区服角色信息不存在";
                roleTask.execute(roleCallback);
            } else {
                // 2: refreshing
                if (refreshLayout.getState() == MyPullToRefreshLayout.REFRESHING) {
                    ToastUtils.show(ReflectResource.getInstance(getContext()).getString("film_refreshing"));
                    return;
                }
                showRolePicker();
            }

        }

    }

    /**
     * findViews runs first because everything after it uses the widgets. initCallbacks must
     * precede initData, since initData starts the detail request with detailCallback.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = ReflectResource.getInstance(getContext()).getLayoutView("film_fragment_act_detail_land_new");
        findViews();
        initCallbacks();
        bindListeners();
        initData();
        return rootView;
    }

    @Override
    public void firstLoadData() {

    }

    /**
     * Cancels the three requests and then unregisters the receiver, undoing what onAttach
     * registered.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (detailTask != null) {
            detailTask.cancelTask();
            detailTask = null;
        }
        if (roleTask != null) {
            roleTask.cancelTask();
            roleTask = null;
        }
        if (gearListTask != null) {
            gearListTask.cancelTask();
            gearListTask = null;
        }

        if (receiver != null) {
            getContext().getApplicationContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onLoadMore(MyPullToRefreshLayout pullToRefreshLayout) {
        // Without a role no request is made, as in refreshGearList: the pull is ended and the user
        // is asked to pick one. currentPage is the next page to fetch.
        if (selectedRoleIndex < 0) {
            refreshLayout.loadmoreFinish(MyPullToRefreshLayout.SUCCEED);
            ToastUtils.show(ReflectResource.getInstance(getContext()).getString("film_welfare_select_service_role"));
            return;
        }
        // Uses the same request body as refreshGearList but with currentPage as it stands, so
        // after page one it asks for page two, and so on. Any earlier list request is cancelled
        // first.
        if (hasMore) {
            if (gearListTask != null) {
                gearListTask.cancelTask();
            }
            gearListTask = new RebateGearListTask(getContext());

            RebateGearListRequestBody reqBody = new RebateGearListRequestBody();
            reqBody.setPageSize(pageSize);
            reqBody.setCurrentPage(currentPage);
            reqBody.setOriginalGamePid(HXContants.PID);
            reqBody.setPlatId(HXContants.DEEP_PLATID);
            reqBody.setPlayerAccount(SessionStore.getCurrentUser().getUserName());
            reqBody.setActiveId(activeId);
            reqBody.setRoleId(roleList.get(selectedRoleIndex).getRole_id());
            reqBody.setServerId(roleList.get(selectedRoleIndex).getServer_num());
            gearListTask.execute(gearListCallback, reqBody);
        }
    }

    @Override
    public void onRefresh(MyPullToRefreshLayout pullToRefreshLayout) {
        refreshGearList();
    }

    /**
     * The header texts, rule link label and role selection are cleared only when activityCreated
     * is set. The flag is cleared on every resume, so later resumes keep what is shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (activityCreated) {
            if (serverInfoText != null) {
                serverInfoText.setText("");
            }
            if (specialText != null) {
                specialText.setText("");
            }
            if (ruleText != null) {
                ruleText.setText(ReflectResource.getInstance(getContext()).getString("film_welfare_rule"));
            }
            if (timeText != null) {
                timeText.setText("");
            }
            if (titleText != null) {
                titleText.setText("");
            }
            selectedRoleIndex = -1;
        }
        activityCreated = false;
    }

    private void initCallbacks() {
        // On success this fills the header, shows the tag image only for a non-zero finish flag,
        // enables the rule link and chains the role list load with no empty-list message. On
        // failure it leaves the page and toasts the error.
        detailCallback = new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object object) {
                if (resultCode == 1) {
                    activeDetail = (WelfareRebateDetailInfo) object;
                    titleText.setText(activeDetail.getActiveName());
                    timeText.setText(activeDetail.getActiveTimeType());
                    specialText.setText(ValidatorUtils.getWelfareTypeName(getActivity(), activeDetail.getActiveType()));
                    tagImage.setVisibility(activeDetail.getFinishFlag() == 0 ? View.GONE : View.VISIBLE);
                    ruleText.setOnClickListener(WelfareDetailFragment.this);
                    roleTask = new WelfareRoleListTask(getContext());
                    emptyRoleMessage = null;
                    roleTask.execute(roleCallback);
                } else {
                    ((Sidebar$TransPluginActivity) getActivity()).goChildFragmentBack();
                    ToastUtils.show(object);
                }
            }
        };

        roleCallback = new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object object) {
                // The content area becomes visible whatever the result. Nothing more happens if
                // the user is logged out.
                contentLayout.setVisibility(View.VISIBLE);
                if (!FilmGame.isLogin()) return;
                if (resultCode == 1) {
                    roleList = (ArrayList<WelfareRoleItemBean>) object;
                    if (roleList.size() != 0) {
                        // Restores the role picked last time. The preference holds
                        // user&&&server&&&role&&&server name as showRolePicker writes it, so
                        // "u1&&&12&&&9001&&&S12" selects the entry with server number 12 and role
                        // id 9001, but only when u1 is the current user. A missing or short value,
                        // another user's value, or no matching entry leaves no role selected and
                        // no request sent.
                        String roleStr = PreferenceUtil.getInstance(getContext()).getString(PreferenceUtil.ROLE_INFO_KEY);
                        if (TextUtils.isEmpty(roleStr)) return;
                        String[] roleInfos = roleStr.split("&&&");
                        if (roleInfos.length < 3) return;
                        if (!SessionStore.getCurrentUser().getUserName().equals(roleInfos[0])) return;
                        for (int i = 0; i < roleList.size(); i++) {
                            if (String.valueOf(roleList.get(i).getServer_num()).equals(roleInfos[1]) && String.valueOf(roleList.get(i).getRole_id()).equals(roleInfos[2])) {
                                //恢复上次选中的区服角色
                                selectedRoleIndex = i;
                                serverInfoText.setText(roleList.get(i).getServer_name() + "-" + roleList.get(i).getRole_name());
                                serverHintText.setText(ReflectResource.getInstance(getContext()).getString("film_welfare_role"));
                                if (refreshLayout != null) {
                                    refreshLayout.autoRefresh();
                                }
                                return;
                            }
                        }

                    } else {
                        // The message is null after the automatic load and is set only by the
                        // selector tap.
                        ToastUtils.show(emptyRoleMessage);
                    }
                } else {
                    // On failure the roles and selection are dropped, so the next selector tap
                    // fetches the roles again.
                    roleList = null;
                    selectedRoleIndex = -1;
                    serverInfoText.setText("");
                    serverHintText.setText(ReflectResource.getInstance(getContext()).getString("film_welfare_selectrole"));
                    ToastUtils.show(object);
                }
            }
        };

        // A result that arrives while refreshing replaces the list, so the old rows and the
        // no-more footer are dropped first. A result during load-more appends to the list.
        gearListCallback = new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object object) {
                // 2: refreshing
                if (refreshLayout.getState() == MyPullToRefreshLayout.REFRESHING) {
                    gearList.clear();
                    gearAdapter.notifyDataSetChanged();
                    listView.removeFooterView(noMoreFooter);
                }
                if (resultCode == 1) {
                    // The page is advanced only on success, so a failed load-more asks for the
                    // same page next time.
                    currentPage++;
                    RebateGearListInfo resInfo = (RebateGearListInfo) object;
                    ArrayList<RebateGearItemBean> resList = resInfo.getList();

                    if (resList != null && resList.size() > 0) {
                        // Paging stops once the loaded rows reach the server's total. With a total
                        // of 45 and page size 20, the pages bring 20, 20 and 5. After the third,
                        // 40 + 5 = 45 reaches 45, so load-more is disabled, the footer is added
                        // and currentPage is left at 4.
                        if (gearList.size() + resList.size() >= resInfo.getCount()) {
                            hasMore = false;
                            listView.setCanLoadMore(false);
                            listView.addFooterView(noMoreFooter);
                        }
                        gearList.addAll(resList);
                        gearAdapter.setItems(gearList);
                    } else if (gearList.size() >= resInfo.getCount()) {
                        hasMore = false;
                        listView.setCanLoadMore(false);
                        if (resInfo.getCount() >= 1)
                            listView.addFooterView(noMoreFooter);
                    }

                    // The layout's state tells which pull to finish: a refresh, or otherwise a
                    // load-more.
                    if (refreshLayout.getState() == MyPullToRefreshLayout.REFRESHING) {
                        refreshLayout.refreshFinish(MyPullToRefreshLayout.SUCCEED);
                    } else {
                        refreshLayout.loadmoreFinish(MyPullToRefreshLayout.SUCCEED);
                    }
                    if (gearList == null || gearList.size() == 0) {
                        stateLayout.showNoDataView();
                    } else {
                        stateLayout.showDataView();
                    }

                } else {
                    // A failed refresh shows the message and the error view. A failed load-more
                    // keeps the rows already shown.
                    if (refreshLayout.getState() == MyPullToRefreshLayout.REFRESHING) {
                        refreshLayout.refreshFinish(1, (String) object);
                        stateLayout.showErrDataView();
                    } else {
                        refreshLayout.loadmoreFinish(MyPullToRefreshLayout.FAIL);
                    }
                }
            }
        };
    }

    /**
     * Resets paging and selection and reads the activity id, which is 0 when the argument is
     * absent because Bundle.getInt returns 0. It then builds the adapter with three row callbacks
     * and starts the detail request that begins the whole load chain.
     */
    private void initData() {
        currentPage = 1;
        pageSize = 20;
        selectedRoleIndex = -1;
        hasMore = true;
        activeId = getArguments().getInt(activeIdKey);
        // First row callback: active type 21 must pass a gear check before its page opens. Type 22
        // opens openGearPage type 1, and every other type opens type 4.
        gearAdapter = new RebateGearAdapter(getActivity(), new ArrayList<RebateGearItemBean>(), new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, final Object object) {
                final RebateGearItemBean gearItem = (RebateGearItemBean) object;
                if (gearItem.getActiveType() == 21) {
                    openCustomTitle(gearItem);
                } else if (gearItem.getActiveType() == 22) {
                    openGearPage(gearItem, 1);
                } else {
                    openGearPage(gearItem, 4);
                }
            }
        }, new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object object) {
                RebateGearItemBean gearItem = (RebateGearItemBean) object;
                if (gearItem.getActiveType() == 21) {
                    openGearPage(gearItem, 3);
                } else if (gearItem.getActiveType() == 22) {
                    openGearPage(gearItem, 2);
                } else {
                    FafangDetailFragment.launch((Sidebar$TransPluginActivity) getActivity(), roleList.get(selectedRoleIndex).getRole_id(), gearItem.getGearId(), roleList.get(selectedRoleIndex).getServer_num(), gearItem.getIngIssueCount(), gearItem.getFailIssueCount(), gearItem.getActiveType() == 12 || gearItem.getActiveType() == 18 ? false : true);
                }
            }
        }, new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object object) {
                RebateGearItemBean gearItem = (RebateGearItemBean) object;
                WelfareGiftApplyTask giftApplyTask = new WelfareGiftApplyTask(getContext());
                giftApplyTask.execute(new ActionCallBack() {
                    @Override
                    public void onActionResult(int resultCode, Object object) {
                        if (1 == resultCode) {
                            if (refreshLayout != null) {
                                refreshLayout.autoRefresh();
                            }
                        } else {
                            ToastUtils.show(object);
                        }
                    }
                }, activeId, roleList.get(selectedRoleIndex).getServer_num(), roleList.get(selectedRoleIndex).getRole_id());
            }
        });
        // The adapter starts with its own empty list. gearListCallback later hands it this list
        // through setItems.
        gearList = new ArrayList<>();
        listView.setAdapter(gearAdapter);
        detailTask = new WelfareActiveDetailTask(getContext());
        detailTask.execute(detailCallback, activeId);

    }

    /**
     * The go-to-top button is hidden at the first item and shown when scrolling down. The title
     * bar's right entry is added only when a non-blank customer service URL is saved.
     */
    private void bindListeners() {
        topButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listView.smoothScrollToPosition(0);
            }
        });

        listView.addScrollChangeListener(new PullableListView.SimpleScrollListener() {
            @Override
            public void scrollToFirstItem() {
                topButton.setVisibility(View.GONE);
            }

            @Override
            public void scrollUp() {

            }

            @Override
            public void scrollDown() {
                topButton.setVisibility(View.VISIBLE);
            }
        });

        titleBar.setbackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Sidebar$TransPluginActivity) getActivity()).goChildFragmentBack();
            }
        });

        final String url = PreferenceUtil.getInstance(getContext()).getString("KEY_FuLiKeFuDiZhi");
        if (!TextUtils.isEmpty(url) && url.trim().length() > 0) {
            titleBar.setRightMsgClickListener(ReflectResource.getInstance(getContext()).getString("film_welfare_service"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonWebFragment commonWebFragment = new CommonWebFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("title", ReflectResource.getInstance(getContext()).getString("film_welfare_service"));
                    bundle.putString("url", url);
                    bundle.putBoolean("is_show_close_btn", true);
                    commonWebFragment.setArguments(bundle);
                    ((Sidebar$TransPluginActivity) getActivity()).goChildFragmentForword(commonWebFragment);
                }
            });
        }

        serverSelectLayout.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);

    }

    /**
     * Builds a new bottom-aligned picker over roleList on each call. Confirm calls returnData,
     * which passes the chosen position to the select listener, and then dismisses; cancel only
     * dismisses.
     */
    private void showRolePicker() {
        OptionsPickerBuilder pickerBuilder = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int optionsIndex, int option2, int options3, View v) {
                // Selecting stores the index, shows "server-role", triggers a refresh and saves
                // the user&&&server&&&role&&&server name string that roleCallback and openGearPage
                // read back.
                selectedRoleIndex = optionsIndex;
                serverInfoText.setText(roleList.get(optionsIndex).getServer_name() + "-" + roleList.get(optionsIndex).getRole_name());
                serverHintText.setText(ReflectResource.getInstance(getContext()).getString("film_welfare_role"));
                if (refreshLayout != null) {
                    refreshLayout.autoRefresh();
                }
                PreferenceUtil.getInstance(getContext()).putString(PreferenceUtil.ROLE_INFO_KEY, SessionStore.getCurrentUser().getUserName() + "&&&" + roleList.get(optionsIndex).getServer_num() + "&&&" + roleList.get(optionsIndex).getRole_id() + "&&&" + roleList.get(optionsIndex).getServer_name());
            }
        }).setLayoutRes(ReflectResource.getInstance(getActivity()).getLayoutId("film_dialog_select_role_new_land"), new CustomListener() {
            @Override
            public void customLayout(View v) {
                TextView finishButton = ((TextView) ReflectResource.getInstance(getActivity()).getWidgetView(v, "film_id_btn_confirm"));
                TextView cancelButton = ((TextView) ReflectResource.getInstance(getActivity()).getWidgetView(v, "film_id_btn_cancel"));
                finishButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rolePicker.returnData();
                        rolePicker.dismiss();
                    }
                });

                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rolePicker.dismiss();
                    }
                });
            }
        }).isDialog(true).setTitleText(ReflectResource.getInstance(getContext()).getString("film_welfare_selectrole")).setLineSpacingMultiplier(2).setDividerColor(0).setTextColorOut(Color.parseColor("#999999")).setTextColorCenter(Color.parseColor("#FFCD18")).setCyclic(false, false, false);
        rolePicker = pickerBuilder.build();
        // The dialog is laid out full width at the bottom, with a 0.3 dim behind it, a slide-in
        // animation and the soft keyboard hidden.
        Dialog mDialog = rolePicker.getDialog();
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            rolePicker.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(ReflectResource.getInstance(getActivity()).getAnimId("mixsdk_anim_pickerview_slide_in_bottom"));
                dialogWindow.setGravity(Gravity.BOTTOM);
                dialogWindow.setDimAmount(0.3f);
                dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            }
        }
        rolePicker.setPicker(roleList);//添加数据
        rolePicker.show();
    }

    /**
     * Every widget is looked up by resource name through ReflectResource. The content area stays
     * hidden until roleCallback answers, and the no-more footer is inflated once and reused.
     */
    private void findViews() {
        contentLayout = ReflectResource.getInstance(getContext()).getWidgetView(rootView, "film_act_detail_content_layout");
        titleText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "film_act_detail_title");
        timeText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "film_act_detail_time");
        specialText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "film_act_detail_specail");
        ruleText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "film_act_detail_des");
        titleBar = (TitleBarView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "film_view_bar");
        tagImage = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "film_act_detail_tag");
        serverHintText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "film_act_detail_select_server_hint");
        serverInfoText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "film_act_detail_select_server_info");
        serverSelectLayout = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "film_act_detail_select_server_layout");
        stateLayout = (PullableRelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "film_act_detail_list_body2");
        listView = (PullableListView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "film_act_detail_list2");
        listView.setCanLoadMore(true);
        refreshLayout = (MyPullToRefreshLayout) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "film_act_detail_apply_refresh_view_body");
        listView.setOnItemClickListener(this);

        stateLayout.setNoDataViewData("film_bg_welfare_fafang_nodata", ReflectResource.getInstance(getContext()).getString("film_welfare_no"));
        stateLayout.setErrorViewData("film_bg_errdata", "加载失败");
        noMoreFooter = ReflectResource.getInstance(getContext()).getLayoutView("film_view_bottom_nomore");

        topButton = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "film_act_detail_top_layout_gotop");
        topButton.setVisibility(View.GONE);
        titleBar.setHeadBarMsg(ReflectResource.getInstance(getContext()).getString("film_welfare_detail"));
        serverHintText.setText(ReflectResource.getInstance(getContext()).getString("film_welfare_selectrole"));
        contentLayout.setVisibility(View.GONE);
    }

    /**
     * Entry point for other pages. The id travels in the arguments under activeIdKey for initData
     * to read.
     */
    public static void launch(Sidebar$TransPluginActivity activity, int activeId) {
        WelfareDetailFragment fragment = new WelfareDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(activeIdKey, activeId);
        fragment.setArguments(bundle);
        activity.goChildFragmentForword(fragment);
    }

    /**
     * Takes the server and role from the saved preference, not from roleList: part 1 is the server
     * number, part 2 the role id and part 3 the server name. No value, or fewer than four parts,
     * shows a toast instead. type chooses the page: 1 ApplyServiceNameFragment, 2
     * ServiceNameApplyListFragment, 3 CustomizeTitleMainListFragment, 4 ApplyWelfareFragment.
     */
    private void openGearPage(RebateGearItemBean gearItem, int type) {
        String roleInfoStr = PreferenceUtil.getInstance(getContext()).getString(PreferenceUtil.ROLE_INFO_KEY);
        if (roleInfoStr != null) {
            String[] roleInfo = roleInfoStr.split("&&&");
            if (roleInfo.length >= 4) {
                if (type == 1) {
                    ApplyServiceNameFragment.launch((Sidebar$TransPluginActivity) getActivity(), gearItem.getNumUp(), gearItem.getNumDown(), gearItem.getGearId(), roleInfo[2], roleInfo[3], roleInfo[1]);
                } else if (type == 2) {
                    ServiceNameApplyListFragment.start((Sidebar$TransPluginActivity) getActivity(), gearItem.getGearId(), roleInfo[2], roleInfo[1]);
                } else if (type == 3) {
                    CustomizeTitleMainListFragment.startFragment((Sidebar$TransPluginActivity) getActivity(), gearItem.getGearId(), roleInfo[2], roleInfo[1]);
                } else if (type == 4) {
                    ApplyWelfareFragment.start((Sidebar$TransPluginActivity) getActivity(), gearItem.getGearId(), roleInfo[2]);
                }
            } else {
                ToastUtils.show(ReflectResource.getInstance(getContext()).getString("film_welfare_fount_role_msg"));
            }
        } else {
            ToastUtils.show(ReflectResource.getInstance(getContext()).getString("film_welfare_fount_role_msg"));
        }

    }


    /**
     * Runs the gear check for this gear. Only on success does it open CustomTitleFragment, with
     * the role and server taken from roleList at the selected index; otherwise it toasts the
     * returned message.
     */
    private void openCustomTitle(RebateGearItemBean gearItem) {
        WelfareGearCheckTask gearCheckTask = new WelfareGearCheckTask(getContext());
        gearCheckTask.execute(new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object object) {
                if (1 == resultCode) {
                    CustomTitleFragment.start((Sidebar$TransPluginActivity) getActivity(), gearItem.getNumUp(), gearItem.getNumDown(),
                            roleList.get(selectedRoleIndex).getRole_id(), roleList.get(selectedRoleIndex).getServer_num(), gearItem.getGearId());
                } else {
                    ToastUtils.show(object);
                }
            }
        }, 1, 5, gearItem.getGearId());
    }

    /**
     * Restarts paging for the selected role. Without a role it just ends the pull and asks the
     * user to pick one.
     */
    private void refreshGearList() {
        if (selectedRoleIndex < 0) {
            refreshLayout.refreshFinish(MyPullToRefreshLayout.SUCCEED);
            ToastUtils.show(ReflectResource.getInstance(getContext()).getString("film_welfare_select_service_role"));
            return;
        }
        // 4: loading more
        if (refreshLayout.getState() == MyPullToRefreshLayout.LOADING) {
            refreshLayout.loadmoreFinish(MyPullToRefreshLayout.SUCCEED);
        }
        // Page 1 is sent, and a successful result moves currentPage to 2. Load-more is re-enabled
        // because an earlier last page may have turned it off.
        currentPage = 1;
        hasMore = true;
        listView.setCanLoadMore(true);
        if (gearListTask != null) {
            gearListTask.cancelTask();
        }
        gearListTask = new RebateGearListTask(getContext());

        RebateGearListRequestBody reqBody = new RebateGearListRequestBody();
        reqBody.setPageSize(pageSize);
        reqBody.setCurrentPage(currentPage);
        reqBody.setOriginalGamePid(HXContants.PID);
        reqBody.setPlatId(HXContants.DEEP_PLATID);
        reqBody.setPlayerAccount(SessionStore.getCurrentUser().getUserName());
        reqBody.setActiveId(activeId);
        reqBody.setRoleId(roleList.get(selectedRoleIndex).getRole_id());
        reqBody.setServerId(roleList.get(selectedRoleIndex).getServer_num());
        gearListTask.execute(gearListCallback, reqBody);
    }

    /**
     * Inflated in findViews, added when the last page arrives and removed at the start of each
     * refresh result, so a refresh that reaches the end again adds a single footer.
     */
    private View noMoreFooter;
}
