/*
 * Shows one game gift's details and lets the user claim it, copy a code they already hold, or send
 * a further request when none are left. onCreateView restores the gift and page type from the
 * arguments when needed, looks up the layout and widgets by resource name, sets the click
 * listeners and starts the detail load. The detail callback fills the views, decides which of the
 * code, copy, claim and none-left buttons are visible, and only then enables them. A successful
 * claim shows the returned text and reloads the details, and onDestroyView cancels the pending
 * task of each of the three controllers.
 */
package com.velvinia.wire.fragment.gift;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velvinia.wire.activity.Sidebar$TransPluginActivity;
import com.velvinia.wire.base.ImageLoader2;
import com.velvinia.wire.bean.GameGift;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.control.GiftCodeSubmitControl;
import com.velvinia.wire.control.GiftInfoLoader;
import com.velvinia.wire.control.TaoController;
import com.velvinia.wire.dialog.afterlogin.CommandGiftDialog;
import com.velvinia.wire.manager.DialogManager;
import com.velvinia.wire.util.ToastUtil;
import com.pudding.resloader.ReflectResource;

public class GiftInfoFragment extends Fragment implements View.OnClickListener{
    /**
     * Read once in initViews. A value other than 1 or 2 leaves the link as the layout defines it,
     * and the value must not be null there because the comparison unboxes it.
     */
    private Integer pageType; //1 显示我的礼包入口 ；  2 隐藏我的礼包入口
    private View rootView;

    private ImageView backIcon;
    private TextView titleText;
    private TextView myGiftText;
    private RelativeLayout titleLayout;

    private ImageView logoImage;
    private TextView nameText;
    private ProgressBar leftProgress;
    private TextView leftPercent;
    private RelativeLayout getLayout;
    private TextView codeText;
    private TextView copyText;
    private TextView getCodeText;
    private TextView getNumText;
    private TextView tempTimeText;
    private TextView tempContentText;
    private TextView tempUserText;
    private TextView timeText;
    private TextView contentText;
    private TextView userText;

    //当前全局类的带状态指针
    private GiftInfoLoader detailControl;
    /**
     * A new submit or request controller is made on every such click, and these fields keep only
     * the latest one so onDestroyView can cancel it.
     */
    private GiftCodeSubmitControl submitControl;
    private TaoController getCodeControl;

    private GameGift gift;//实体类对象
    /**
     * Stays null until a detail load returns a non-blank key. The copy button checks it and shows
     * the copy_no toast while it is null.
     */
    private String giftCode = null;//礼包码
    /**
     * Argument keys under which the constructor stores the gift and page type, so that a
     * re-created instance can read them back in onCreateView.
     */
    private static final String KEY_GIFT = "KEY_GIFT";
    private static final String KEY_TYPE = "KEY_TYPE";

    /** For the system's re-creation of the page; gift and type are then read back from the arguments. */
    public GiftInfoFragment() {
    }

    //构造方法
    public GiftInfoFragment(GameGift gift, Integer type) {
        // The fields are set directly for this instance, and the same values go into the arguments
        // for a re-created one. putInt unboxes type, so type must not be null.
        this.gift = gift;
        this.pageType = type;
        Bundle args = new Bundle();
        args.putSerializable(KEY_GIFT, gift);
        args.putInt(KEY_TYPE, type);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null gift means the instance came from the no-argument constructor, so both values are
        // taken from the arguments, which must then be set.
        if (gift == null) {
            gift = (GameGift) getArguments().getSerializable(KEY_GIFT);
            pageType = getArguments().getInt(KEY_TYPE);
        }
        // The layout is looked up by its resource name through ReflectResource rather than through
        // the passed inflater.
        rootView = ReflectResource.getInstance(getActivity()).getLayoutView("film_fragment_gift_info");

        // Order matters: initListeners attaches to the widgets that initViews found, and the
        // callback started by loadGiftDetail writes into those same widgets.
        initViews();
        initListeners();
        loadGiftDetail();//服务器请求

        return rootView;
    }



    /**
     * Finds every widget by its resource name and gives each its drawable. Then it sets the
     * my-gift link's visibility from pageType and disables the three action buttons until details
     * arrive.
     */
    private void initViews(){
        backIcon = (ImageView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView,"film_giftinfo_iv_gift_main_info_back");
        titleText = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView,"film_giftinfo_tv_gift_main_info_title");
        myGiftText = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView,"film_giftinfo_tv_gift_main_info_giftmy");
        titleLayout = (RelativeLayout)ReflectResource.getInstance(getActivity()).getWidgetView(rootView,"film_giftinfo_rlay_gift_main_info_titlebody");

        logoImage = (ImageView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView,"film_giftinfo_iv_gift_main_info_logo");
        nameText = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView,"film_giftinfo_tv_gift_main_info_name");
        leftProgress = (ProgressBar) ReflectResource.getInstance(getActivity()).getWidgetView(rootView,"film_giftinfo_pb_gift_main_info_left");
        leftPercent = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView,"film_giftinfo_tv_gift_main_info_leftpoint");
        getLayout = (RelativeLayout) ReflectResource.getInstance(getActivity()).getWidgetView(rootView,"film_giftinfo_rlay_gift_main_info_getbody");
        codeText = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView,"film_giftinfo_et_gift_main_info_code");
        copyText = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView,"film_giftinfo_tv_gift_main_info_copy");
        getCodeText = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView,"film_giftinfo_tv_gift_main_info_getcode");
        getNumText = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView,"film_giftinfo_tv_gift_main_info_getnum");
        tempTimeText = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView,"film_giftinfo_temp_time");
        tempContentText = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView,"film_giftinfo_temp_content");
        tempUserText = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView,"film_giftinfo_temp_user");
        timeText = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView,"film_giftinfo_tv_gift_main_info_time");
        contentText = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView,"film_giftinfo_tv_gift_main_info_content");
        userText = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView,"film_giftinfo_tv_gift_main_info_user");

        backIcon.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("film_background_user_center_back"));
        titleLayout.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("film_background_user_center_title"));
        leftProgress.setProgressDrawable(ReflectResource.getInstance(getContext()).getDrawable("film_view_bg_progress_horizontal"));
        getLayout.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("film_view_bg_radius_solid_ffffff_stroke_c2c2c2"));
        copyText.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("film_background_login_button_nomal"));
        getCodeText.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("film_background_login_button_nomal"));
        getNumText.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("film_view_bg_radius_ff9d38"));
        // setCompoundDrawables draws with the bounds it is given, so the bounds are first set to
        // the drawable's minimum size. The one instance is shared by all three label views.
        Drawable drawable = ReflectResource.getInstance(getContext()).getDrawable("film_ic_gift_main_icon_bz");
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tempTimeText.setCompoundDrawables(drawable, null, null, null);
        tempContentText.setCompoundDrawables(drawable, null, null, null);
        tempUserText.setCompoundDrawables(drawable, null, null, null);

        backIcon.setImageDrawable(ReflectResource.getInstance(getContext()).getDrawable("film_ic_back"));

        if(pageType == 1){
            myGiftText.setVisibility(View.VISIBLE);
        }else if(pageType == 2){
            myGiftText.setVisibility(View.GONE);
        }

        // Only a successful detail load enables these again, so after a failed load they stay
        // disabled and clicks on them do nothing.
        getNumText.setEnabled(false);
        getCodeText.setEnabled(false);
        copyText.setEnabled(false);

    }

    //绑定页面上控件对应的监听事件，当受监听的控件被点击时将会被调用
    private void initListeners(){
        backIcon.setOnClickListener(this);
        myGiftText.setOnClickListener(this);
        copyText.setOnClickListener(this);
        getCodeText.setOnClickListener(this);
        getNumText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by comparing the clicked view's id with each bound widget. The host activity
        // must be a Sidebar$TransPluginActivity for the navigation casts to succeed.
        if(v.getId() == backIcon.getId()){
            ((Sidebar$TransPluginActivity)getActivity()).goChildFragmentBack();
        }else if(v.getId() == myGiftText.getId()){
            GiftMyFragment fragment = new GiftMyFragment();
            ((Sidebar$TransPluginActivity)getActivity()).goChildFragmentForword(fragment);
        }else if(v.getId() == copyText.getId()){
            // Copies only when a key was loaded. If the clipboard service is missing, nothing is
            // copied and no toast appears.
            if(giftCode !=null ){
                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                if (cm != null) {
                    ClipboardManager.OnPrimaryClipChangedListener clipListener = new ClipboardManager.OnPrimaryClipChangedListener() {
                        @Override
                        public void onPrimaryClipChanged() {
                        }
                    };
                    cm.addPrimaryClipChangedListener(clipListener);
                    // The code goes onto the clipboard as plain text labelled giftcode, with an
                    // empty change listener registered only around this call.
                    cm.setPrimaryClip(ClipData.newPlainText("giftcode", giftCode));
                    cm.removePrimaryClipChangedListener(clipListener);
                    ToastUtil.showToast(ReflectResource.getInstance(getContext()).getString("film_java_fragment_gift_copy_yes"), getActivity());
                }
            }else{
                ToastUtil.showToast(ReflectResource.getInstance(getContext()).getString("film_java_fragment_gift_copy_no"), getActivity());
            }
        }else if(v.getId() == getCodeText.getId()){
            // Class type 5 needs a command typed into a dialog, and that text is submitted before
            // the dialog is dismissed. Every other type submits an empty string.
            if(gift.getGit_class_type() == 5){//提交服务器
                DialogManager.getInstance().showCommandGift(getContext(), new CommandGiftDialog.SubmitCommandGiftListener() {
                    @Override
                    public void getCommandGiftCode(String giftNumber) {
                        submitCommandGift(giftNumber);//提交服务器
                        DialogManager.getInstance().dismissCommandGift();
                    }

                });
            }else{
                submitCommandGift("");//提交服务器
            }
        }else if(v.getId() == getNumText.getId()){
            // A fresh TaoController is made per click, and only the newest one is kept for
            // cancellation in onDestroyView.
            getCodeControl = new TaoController(getContext());
            getCodeControl.requestTao(gift.getGift_id(), exchangeCallBack);
        }
    }

    //数据回调
    private ActionCallBack detailCallBack;
    /**
     * All three callbacks are created by initListeners2, which loadGiftDetail calls during
     * onCreateView, so they exist before any button can be clicked.
     */
    private ActionCallBack submitCallBack;
    private ActionCallBack exchangeCallBack;

    /**
     * Builds the three callbacks. Each one acts only on status 1 and passes over any other status
     * without a message.
     */
    private void initListeners2(){
        //礼包详情
        detailCallBack = new ActionCallBack() {
            @Override
            public void onActionResult(int status, Object data) {
                if(status == 1){
                    // The loaded GameGift shadows the field, so the field keeps the gift passed in
                    // and later requests still use that gift's id.
                    GameGift gift = (GameGift)data;
                    //对应界面值的填充
                    ImageLoader2.loadImage(getContext(),gift.getPic(), logoImage);//logo
                    nameText.setText(gift.getGift_name());//标题
                    int left_num = gift.getBe_left_num();
                    // Percentage left, using integer division: 25 left of 200 gives 25*100/200 =
                    // 12, and a total of 0 gives 0 instead of dividing by zero.
                    int percet = gift.getTotal() != 0 ? left_num*100/gift.getTotal() : 0;
                    leftProgress.setProgress(percet);
                    leftPercent.setText(percet+"%");

                    // Shown as the start time, the localized "to" text, then the end time.
                    timeText.setText(gift.getGift_stime()+ ReflectResource.getInstance(getContext()).getString("film_date_to")+gift.getGift_etime());//起止时间
                    contentText.setText(gift.getGift_content());
                    userText.setText(gift.getGift_method());
                    // A non-blank key means the user already holds a code, so it is shown with the
                    // copy button and both request buttons are hidden.
                    if(gift.getGift_key() != null && gift.getGift_key().trim().length() > 0){
                        //显示礼包key
                        codeText.setVisibility(View.VISIBLE);
                        copyText.setVisibility(View.VISIBLE);
                        getNumText.setVisibility(View.GONE);
                        getCodeText.setVisibility(View.GONE);

                        codeText.setText(gift.getGift_key());
                        giftCode = gift.getGift_key();
                    }else{ //没有礼包key
                        codeText.setVisibility(View.GONE);
                        copyText.setVisibility(View.GONE);
                        giftCode = null;

                        // With no key, a left count of 0 shows the getNumText request button
                        // instead of the claim button; any other count shows the claim button.
                        if(left_num == 0){
                            getNumText.setVisibility(View.VISIBLE);
                            getCodeText.setVisibility(View.GONE);
                        }else{
                            getNumText.setVisibility(View.GONE);
                            getCodeText.setVisibility(View.VISIBLE);
                        }
                    }

                    // All three buttons are enabled together, whichever of them is visible.
                    getNumText.setEnabled(true);
                    getCodeText.setEnabled(true);
                    copyText.setEnabled(true);
                }
            }
        };

        //领取口令礼包
        submitCallBack = new ActionCallBack() {
            @Override
            public void onActionResult(int status, Object message) {
                // On success the returned text is shown in the gift code dialog. Then the details
                // are loaded again, after cancelling any earlier load, so that a key the server
                // now returns replaces the claim button.
                if (status == 1) {
                    //执行成功
                    String msg = (String)message;
                    DialogManager.getInstance().showGiftCodeDialog(getContext(), msg);

                    if (detailControl != null) {
                        detailControl.cancelTask();
                    }
                    detailControl = new GiftInfoLoader(getContext());
                    detailControl.loadGiftInfo(gift.getGift_id(), detailCallBack);
                }
            }
        };

        // Shows the returned text on success but, unlike submitCallBack, does not reload the
        // details.
        exchangeCallBack = new ActionCallBack() {
            @Override
            public void onActionResult(int status, Object message) {
                if (status == 1) {
                    String msg = (String)message;
                    DialogManager.getInstance().showGiftCodeDialog(getContext(), msg);
                }
            }
        };
    }

    /**
     * initListeners2 must run first because detailCallBack is passed to the loader. A
     * still-pending earlier load is cancelled before the new one starts.
     */
    private void loadGiftDetail(){
        initListeners2();

        if(detailControl !=null){
            detailControl.cancelTask();
        }
        detailControl = new GiftInfoLoader(getContext());
        detailControl.loadGiftInfo(gift.getGift_id(),detailCallBack);
    }

    //提交口令礼包请求
    private void submitCommandGift(String code){
        // Each submit gets a new controller. The code is the dialog's text for type 5 and empty
        // for every other type.
        submitControl = new GiftCodeSubmitControl(getContext());
        submitControl.submitGiftCode(gift.getGift_id(),code, submitCallBack);
    }

    @Override
    public void onDestroyView() {
        // Cancels whatever each controller still has pending before the views go, since every
        // callback writes into this fragment's widgets.
        if(detailControl !=null){
            detailControl.cancelTask();
        }
        if(submitControl !=null){
            submitControl.cancelTask();
        }
        if(getCodeControl !=null){
            getCodeControl.cancelTask();
        }
        super.onDestroyView();
    }
}
