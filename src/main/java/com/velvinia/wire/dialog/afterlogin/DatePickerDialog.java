/*
 * Shows a date wheel in a full-width dialog and returns the chosen date through a callback. The
 * starting date comes from a dash-separated "year-month-day" string, or a fixed default when the
 * string is empty. Confirm passes the wheel's time to the callback, and both buttons close the
 * dialog through DialogManager. Closing is animated: dismiss plays an out animation and only runs
 * the base dismissal when that animation ends. show calls super.show first, which runs onCreate
 * and builds contentView before show uses it.
 */
package com.velvinia.wire.dialog.afterlogin;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;

import com.velvinia.wire.base.BaseDialog3;
import com.velvinia.wire.callback.function.SelectDataCallBack;
import com.velvinia.wire.manager.DialogManager;
import com.velvinia.wire.util.LanguageUtil;
import com.velvinia.wire.widget.selecttimeutils.ScreenInfo;
import com.velvinia.wire.widget.selecttimeutils.WheelMain;
import com.pudding.resloader.ReflectResource;

public class DatePickerDialog extends BaseDialog3 {
    private View contentView;
    private Button btn_confirm;
    private Button btn_cancel;
    /**
     * Built in initData over contentView; its getTime value is what confirm hands to the callback.
     */
    private WheelMain wheelMain;
    private String text;
    private SelectDataCallBack callback;

    public DatePickerDialog(Context mContext, String text, SelectDataCallBack callback) {
        super(mContext);
        this.text = text;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = ReflectResource.getInstance(mContext).getLayoutView("film_dialog_select_timepicker");
        setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        initData();
        initListener();
    }

    private void initData() {
        btn_confirm = (Button) ReflectResource.getInstance(mContext).getWidgetView(contentView,"film_data_btn_confirm");
        btn_cancel = (Button) ReflectResource.getInstance(mContext).getWidgetView(contentView,"film_data_btn_cancel");
        wheelMain = new WheelMain(contentView, getContext());
        ScreenInfo screenInfo = new ScreenInfo(LanguageUtil.getActivity(getContext()));
        // The wheel receives the height of the screen of the activity resolved from this dialog's
        // context.
        wheelMain.screenheight = screenInfo.getHeight();
        btn_confirm.setBackgroundColor(0xFFFFCD17);
        btn_cancel.setBackgroundColor(0xFFA6A4A4);

        // Non-empty text must have at least three numeric parts split by "-", or parseInt or the
        // array index throws. For example "2001-03-15" gives 2001, 3 and 15, and the wheel
        // receives 2001, 2, 15.
        if (!TextUtils.isEmpty(text)) {
            String[] split = text.split("-");
            int year = Integer.parseInt(split[0]);
            int month = Integer.parseInt(split[1]);
            int day = Integer.parseInt(split[2]);
            wheelMain.initDateTimePicker(year, month - 1, day);
        } else {
            // The default values are passed as they stand, without the minus one that parsed text
            // gets.
            wheelMain.initDateTimePicker(1999, 8, 9);
        }

    }

    private void initListener() {
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null callback only skips reporting; the dialog is still dismissed.
                if (callback != null) {
                    callback.onSelectDataResult(wheelMain.getTime());
                }
                DialogManager.getInstance().dismissDatePicker();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager.getInstance().dismissDatePicker();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // setAnimation attaches the in animation so it runs when the content is next drawn.
        contentView.setAnimation(ReflectResource.getInstance(mContext).getAnim(mContext, "film_anim_photo_dialog_in"));
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.x = 0;
        // The vertical offset is the full display height, and the width spans the screen.
        int y = window.getWindowManager().getDefaultDisplay().getHeight();
        attributes.y = y;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Applies the changed x, y, width and height to the window.
        onWindowAttributesChanged(attributes);
        setCanceledOnTouchOutside(true);

    }

    @Override
    public void dismiss() {
        // The real dismissal waits until the out animation ends, so the content slides out before
        // the window goes.
        Animation anim = ReflectResource.getInstance(mContext).getAnim(mContext, "film_anim_photo_dialog_out");
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismissAfterAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        contentView.startAnimation(anim);
    }


    /**
     * Called from the animation listener. super.dismiss reaches the base dismissal directly;
     * calling dismiss there would start the out animation again.
     */
    private void dismissAfterAnimation() {
        super.dismiss();
    }

}
