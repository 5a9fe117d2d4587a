package com.velvinia.wire.widget.floatview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The title bar of the float menu's pages, built in code: a back icon on the left (hidden until a
 * back listener is set), the heading in the middle and an optional text button on the right.
 */
public class TitleBarView extends RelativeLayout {
    private ImageView backImage;
    private TextView titleText;
    private TextView rightText;

    public TitleBarView(Context context) {
        this(context, null);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private void initViews() {
        setMinimumHeight(dp(44));

        backImage = new ImageView(getContext());
        backImage.setId(View.generateViewId());
        backImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        backImage.setPadding(dp(10), dp(10), dp(10), dp(10));
        Drawable backIcon = findDrawable("film_ic_back");
        if (backIcon != null) {
            backImage.setImageDrawable(backIcon);
        }
        backImage.setVisibility(View.INVISIBLE);
        LayoutParams backParams = new LayoutParams(dp(44), dp(44));
        backParams.addRule(ALIGN_PARENT_LEFT);
        backParams.addRule(CENTER_VERTICAL);
        addView(backImage, backParams);

        rightText = new TextView(getContext());
        rightText.setId(View.generateViewId());
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        rightText.setTextColor(0xFF6B748F);
        rightText.setGravity(Gravity.CENTER);
        rightText.setPadding(dp(10), 0, dp(10), 0);
        rightText.setVisibility(View.GONE);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(44));
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(CENTER_VERTICAL);
        addView(rightText, rightParams);

        titleText = new TextView(getContext());
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleText.setTextColor(0xFF313333);
        titleText.setGravity(Gravity.CENTER);
        titleText.setSingleLine(true);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_VERTICAL);
        // Equal margins on both sides keep the heading centred between the buttons.
        titleParams.leftMargin = dp(60);
        titleParams.rightMargin = dp(60);
        addView(titleText, titleParams);
    }

    private Drawable findDrawable(String name) {
        Context context = getContext();
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        if (id == 0) {
            return null;
        }
        try {
            return context.getResources().getDrawable(id, context.getTheme());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Sets the heading text.
     */
    public void setHeadBarMsg(String msg) {
        titleText.setText(msg);
        titleText.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the back icon and runs listener when it is tapped; null hides it again.
     */
    public void setbackClickListener(View.OnClickListener listener) {
        backImage.setOnClickListener(listener);
        backImage.setVisibility(listener == null ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Shows a text button on the right with this text and listener.
     */
    public void setRightMsgClickListener(String msg, View.OnClickListener listener) {
        rightText.setText(msg);
        rightText.setOnClickListener(listener);
        rightText.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
    }

    /**
     * The back icon view, for callers that show or hide it themselves.
     */
    public ImageView getBackImh() {
        return backImage;
    }

    /**
     * The heading view, for callers that let a page title fill it.
     */
    public TextView getTitleMsg() {
        return titleText;
    }

    public TextView getRightMsg() {
        return rightText;
    }
}
