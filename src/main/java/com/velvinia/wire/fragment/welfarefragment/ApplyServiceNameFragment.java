/*
 * Shows a form for entering a name, checks its length against bounds passed in the arguments, and
 * submits it through WelfareApplyTask. launch packs the bounds and identifiers into a Bundle and
 * pushes the fragment onto the host activity. onCreateView then inflates the layout by name, finds
 * the widgets, copies the arguments into fields and attaches listeners. A submit click validates
 * the text, disables the button and sends the request. The callback shows toasts, broadcasts to
 * WelfareDetailFragment's receiver on success or on failure codes "1" and "2", and returns to the
 * previous child fragment.
 */
package com.velvinia.wire.fragment.welfarefragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.velvinia.wire.activity.Sidebar$TransPluginActivity;
import com.velvinia.wire.base.BaseHorizontalFragment;
import com.velvinia.wire.bean.welfare.FailPublicBean;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.database.SessionStore;
import com.velvinia.wire.welfare.WelfareApplyTask;
import com.velvinia.wire.widget.floatview.TitleBarView;
import com.pudding.resloader.ReflectResource;
import com.pudding.toast.ToastUtils;

public class ApplyServiceNameFragment extends BaseHorizontalFragment implements View.OnClickListener {
    private EditText serviceNameEdit;
    private View rootView;
    private TextView submitButton;
    private TextView hintText;
    /**
     * This stays null until the first submit that passes validation, and onDestroy cancels it only
     * if it was set.
     */
    private WelfareApplyTask applyTask;
    private int positionId;
    private String roleId;
    private String regionId;
    private String regionName;

    /**
     * These bounds apply to input.length() and come from the arguments. Both are 0 when a key is
     * absent, because Bundle.getInt returns 0 for missing keys.
     */
    private int minNameLength;
    private int maxNameLength;
    TitleBarView titleBar;

    // Length where each multi-byte character counts as two
    private int getDisplayLength(String text) {
        // getBytes uses the platform default charset. Under UTF-8 a CJK character takes three
        // bytes, adding two extra bytes, so (totalBytes - charLength) / 2 counts such characters.
        // For "ab" plus one CJK character there are 5 bytes and 3 chars, giving doubleCount 1,
        // singleCount 2 and a result of 4.
        int totalBytes = text.getBytes().length;
        int charLength = text.length();
        int doubleCount = (totalBytes - charLength) / 2;
        int singleCount = charLength - doubleCount;
        return doubleCount * 2 + singleCount;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = ReflectResource.getInstance(getContext()).getLayoutView("film_fragment_apply_service_name_land");
        // initViews must run first, because readArguments writes to the edit and hint views it
        // finds and bindListeners attaches to its button and title bar.
        initViews();
        readArguments();
        bindListeners();
        return rootView;
    }

    private void initViews() {
        serviceNameEdit = (EditText) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "film_et_apply_sname_name");
        submitButton = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "film_tv_apply_submit");
        hintText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "film_tv_apply_sname_hint");
        titleBar = (TitleBarView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "film_temp001");
        // 0xFF6B748F is the neutral hint colour, and onClick switches the hint to 0xFFFF7474 for
        // errors.
        hintText.setTextColor(0xFF6B748F);
        titleBar.setHeadBarMsg(ReflectResource.getInstance(getContext()).getString("film_welfare_apply_welfare"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a pending request when the fragment is destroyed; the null check covers a
        // fragment closed before any valid submit.
        if (applyTask != null) applyTask.cancelTask();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * maxLength comes before minLength in the parameters. minLength is stored under
     * KEY_QuFuMingZiShuXiaXian and maxLength under KEY_QuFuMingZiShuShangXian, which readArguments
     * reads back into minNameLength and maxNameLength.
     */
    public static void launch(Sidebar$TransPluginActivity activity, int maxLength, int minLength,int positionId,String roleId,String regionName,String regionId) {
        ApplyServiceNameFragment fragment = new ApplyServiceNameFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_QuFuMingZiShuXiaXian", minLength);
        bundle.putInt("KEY_QuFuMingZiShuShangXian", maxLength);
        bundle.putInt("KEY_DangWeiID", positionId);
        bundle.putString("KEY_JueSeID", roleId);
        bundle.putString("KEY_QuFuID", regionId);
        bundle.putString("KEY_QuFuMing", regionName);
        fragment.setArguments(bundle);
        activity.goChildFragmentForword(fragment);
    }

    private void bindListeners() {
        submitButton.setOnClickListener(this);
        titleBar.setbackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the entry before returning to the previous child fragment.
                serviceNameEdit.setText("");
                ((Sidebar$TransPluginActivity)getActivity()).goChildFragmentBack();
            }
        });
    }

    private void readArguments() {
        minNameLength = getArguments().getInt("KEY_QuFuMingZiShuXiaXian");
        maxNameLength = getArguments().getInt("KEY_QuFuMingZiShuShangXian");
        // LengthFilter caps typed or pasted characters at maxNameLength, which matches the
        // input.length() check in onClick. When the value is 0 or less no filter is set, and
        // onClick then rejects every non-empty entry.
        if (maxNameLength > 0) {
            serviceNameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxNameLength)});
        }
        // Builds the range hint from two resource strings around "min-max"; with bounds 2 and 8
        // the middle part reads 2-8.
        hintText.setText(com.pudding.resloader.ReflectResource.getInstance(getContext()).getString("film_welfare_most_apply") +minNameLength + "-" + maxNameLength + ReflectResource.getInstance(getContext()).getString("film_welfare_fount"));
        hintText.setTextColor(0xFF6B748F);
        hintText.setVisibility(View.VISIBLE);
        serviceNameEdit.setHint(ReflectResource.getInstance(getContext()).getString("film_welfare_group"));
        positionId = getArguments().getInt("KEY_DangWeiID");
        roleId = getArguments().getString("KEY_JueSeID");
        regionId = getArguments().getString("KEY_QuFuID");
        regionName = getArguments().getString("KEY_QuFuMing");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == submitButton.getId()) {
            String input = serviceNameEdit.getText().toString();
            // Emptiness is checked first, so blank input is rejected even when minNameLength is 0.
            // A string of spaces is not empty here and goes on to the length checks.
            if (TextUtils.isEmpty(input)) {
                hintText.setText(com.pudding.resloader.ReflectResource.getInstance(getContext()).getString("film_welfare_fount_server_name"));
                hintText.setTextColor(0xFFFF7474);
                hintText.setVisibility(View.VISIBLE);
                return;
            }
            // Lengths count UTF-16 chars, not the doubled count from getDisplayLength. With
            // minNameLength 2, a one-character entry stops here with the under-minimum hint.
            if (input.length() < minNameLength) {
                hintText.setText(com.pudding.resloader.ReflectResource.getInstance(getContext()).getString("film_welfare_under") + minNameLength + com.pudding.resloader.ReflectResource.getInstance(getContext()).getString("film_welfare_fount"));
                hintText.setTextColor(0xFFFF7474);
                hintText.setVisibility(View.VISIBLE);
                return;
            }
            if (input.length() > maxNameLength) {
                hintText.setText(com.pudding.resloader.ReflectResource.getInstance(getContext()).getString("film_welfare_heavy") + maxNameLength + com.pudding.resloader.ReflectResource.getInstance(getContext()).getString("film_welfare_fount"));
                hintText.setTextColor(0xFFFF7474);
                hintText.setVisibility(View.VISIBLE);
                return;
            }
            // The button stays disabled until the callback re-enables it, which blocks duplicate
            // submissions while the request is pending.
            hintText.setVisibility(View.INVISIBLE);
            submitButton.setEnabled(false);
            applyTask = new WelfareApplyTask(getContext());
            applyTask.submitApply(new ActionCallBack() {
                @Override
                public void onActionResult(final int event, Object arg) {
                    // Event 1 is handled as success and event 2 as failure with a FailPublicBean
                    // in arg; any other event value only re-enables the button.
                    if (event == 1) {
                        ToastUtils.show("提交成功");
                        Intent mIntent = new Intent();
                        // The action string is the receiver's class name, so the broadcast reaches
                        // a receiver registered for that action; it is sent through the
                        // application context.
                        mIntent.setAction(WelfareDetailFragment.WelfareDetailReceiver.class.getName());
                        getContext().getApplicationContext().sendBroadcast(mIntent);
                        serviceNameEdit.setText("");
                        ((Sidebar$TransPluginActivity) getActivity()).goChildFragmentBack();
                    } else if (event == 2) {
                        FailPublicBean  failPublicBean = (FailPublicBean) arg;
                        ToastUtils.show(failPublicBean.getMsg());
                            // Codes "1" and "2" both broadcast and go back, but only "1" adds the
                            // continue_return extra set to "100". Any other code only shows the
                            // message and leaves the form open for another try.
                            if ("1".equals(failPublicBean.getCode())) {
                                ToastUtils.show(failPublicBean.getMsg());
                                Intent mIntent = new Intent();
                                mIntent.putExtra("continue_return", "100");
                                mIntent.setAction(WelfareDetailFragment.WelfareDetailReceiver.class.getName());
                                getContext().getApplicationContext().sendBroadcast(mIntent);
                                ((Sidebar$TransPluginActivity) getActivity()).goChildFragmentBack();
                            } else if ("2".equals(failPublicBean.getCode())) {
                                ToastUtils.show(failPublicBean.getMsg());
                                Intent mIntent = new Intent();
                                mIntent.setAction(WelfareDetailFragment.WelfareDetailReceiver.class.getName());
                                getContext().getApplicationContext().sendBroadcast(mIntent);
                                ((Sidebar$TransPluginActivity) getActivity()).goChildFragmentBack();
                            } else {
                                ToastUtils.show(failPublicBean.getMsg());
                            }
                        }
                    // Runs for every event, including after the success path has already navigated
                    // back.
                    submitButton.setEnabled(true);
                    }
            }, roleId, SessionStore.getCurrentUser().getUserName(), input, positionId, regionId);
        }
    }


    /**
     * Arguments are read in readArguments during onCreateView, so nothing loads here.
     */
    @Override
    public void firstLoadData() {

    }

}
