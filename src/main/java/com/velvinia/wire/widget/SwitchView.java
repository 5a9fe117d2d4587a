/*
 * Draws a pill-shaped on/off switch with a round thumb and sends taps through toggle(). The
 * boolean opened is the only state the drawing depends on; setState changes it and redraws only
 * when the value differs. With a listener attached, a tap only calls toggleToOn or toggleToOff, so
 * the caller must call setState for the switch to move; if the listener does not call it, the
 * switch stays as it was.
 */
package com.velvinia.wire.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch drawn in code. A tap does not flip the state by itself when a listener is set:
 * the listener is asked (toggleToOn / toggleToOff) and decides by calling setState. Without a
 * listener a tap flips the state directly.
 */
public class SwitchView extends View {

    public interface OnStateChangedListener {
        void toggleToOn();

        void toggleToOff();
    }

    private static final int COLOR_ON = 0xFFFFCD17;
    private static final int COLOR_OFF = 0xFFCCCCCC;
    private static final int COLOR_THUMB = 0xFFFFFFFF;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean opened = false;
    private OnStateChangedListener listener;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        // The view installs its own click listener, so a caller that sets another OnClickListener
        // replaces toggle and taps no longer change or report the state.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    private void toggle() {
        if (listener == null) {
            setState(!opened);
        } else if (opened) {
            listener.toggleToOff();
        } else {
            listener.toggleToOn();
        }
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    public void setState(boolean isOpened) {
        // An unchanged value skips invalidate, so a listener may call setState with the current
        // state at no cost.
        if (opened != isOpened) {
            opened = isOpened;
            invalidate();
        }
    }

    public boolean isOpened() {
        return opened;
    }

    private int dp(float value) {
        // Rounds to the nearest pixel: 28dp at density 2.75 is 77, plus 0.5 truncates to 77.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 48x28 dp plus padding; resolveSize keeps that under AT_MOST or UNSPECIFIED
        // unless the limit is smaller, and takes the parent's size under EXACTLY.
        int width = resolveSize(dp(48) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(dp(28) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        // The track keeps a 2:1 shape inside the available area.
        float trackHeight = Math.min(height, width / 1.7f);
        // The width is 1.7 times the height: a 48x28 dp area gives min(28, 28.2) = 28 high and
        // 47.6 wide, so the track is shifted 0.2 right to centre it.
        float trackWidth = trackHeight * 1.7f;
        left += (width - trackWidth) / 2f;
        top += (height - trackHeight) / 2f;
        float radius = trackHeight / 2f;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(opened ? COLOR_ON : COLOR_OFF);
        rect.set(left, top, left + trackWidth, top + trackHeight);
        canvas.drawRoundRect(rect, radius, radius, paint);

        // The gap is 8% of the track height but at least 2 px; a 28 px track gives 2.24, so the
        // thumb radius is 14 - 2.24 = 11.76.
        float gap = Math.max(2f, trackHeight * 0.08f);
        float thumbRadius = radius - gap;
        // The thumb centre sits one track radius in from the right end when on and from the left
        // end when off, so it stays inside the rounded ends.
        float cx = opened ? left + trackWidth - radius : left + radius;
        paint.setColor(COLOR_THUMB);
        canvas.drawCircle(cx, top + radius, thumbRadius, paint);
    }
}
