package com.velvinia.wire.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The "get code" button of the SMS / e-mail code forms. starRun() disables it and counts down
 * from 60 seconds in its text; when the count ends, or stopRun() is called (for example because
 * sending the code failed), the former text comes back and the button is enabled again.
 */
public class TimeTextView extends TextView {
    private static final int COUNT_SECONDS = 60;

    private int secondsLeft;
    private boolean running = false;
    private CharSequence normalText;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            secondsLeft--;
            if (secondsLeft <= 0) {
                stopRun();
            } else {
                setText(secondsLeft + "s");
                postDelayed(this, 1000);
            }
        }
    };

    public TimeTextView(Context context) {
        super(context);
    }

    public TimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Starts the countdown. A call while it is already running restarts it at 60.
     */
    public void starRun() {
        removeCallbacks(tick);
        if (!running) {
            normalText = getText();
        }
        running = true;
        secondsLeft = COUNT_SECONDS;
        setEnabled(false);
        setClickable(false);
        setText(secondsLeft + "s");
        postDelayed(tick, 1000);
    }

    /**
     * Ends the countdown and restores the text shown before starRun.
     */
    public void stopRun() {
        removeCallbacks(tick);
        if (running) {
            running = false;
            if (normalText != null) {
                setText(normalText);
            }
        }
        setEnabled(true);
        setClickable(true);
    }

    public boolean isRun() {
        return running;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A view that leaves the window comes back usable, with its former text.
        stopRun();
    }
}
