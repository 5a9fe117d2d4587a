/*
 * Scrolls one line of text from right to left and reports through ActionCallBack once the text has
 * passed the left edge. The first onDraw starts a Timer that every 30 ms calls logic, which moves
 * offsetX 5 pixels left, and then postInvalidate. Later draws paint the text at the new offset.
 * The timer runs until the view is detached.
 */
package com.velvinia.wire.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.util.DensityUtil;
import com.pudding.resloader.ReflectResource;

import java.util.Timer;
import java.util.TimerTask;

public class TopWarnView extends View {

    private int mWidth;
    private int mHeight;
    private Timer timer;
    private static int TEXT_SIZE = 13;
    private Paint paint;
    private int textColor = 0xFFFFFFFF;
    private float offsetX = 0;
    private ActionCallBack callBack;

    private String drawContent;

    /**
     * Built with the no-argument Handler constructor, so it is tied to the looper of the thread
     * that creates the view. The callback therefore runs on that thread, not on the timer thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.arg1 == 1 && callBack != null) {
                callBack.onActionResult(1, null);
            }
            return;
        }
    };


    public TopWarnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        drawContent = "";
    }

    /**
     * Starts offsetX at the display width so the text begins just past the right edge. The other
     * constructor leaves offsetX at 0 and callBack null.
     */
    public TopWarnView(Context context, String content, ActionCallBack callBack) {
        super(context, null);
        setBackgroundDrawable(ReflectResource.getInstance(context).getDrawable("film_background_top_warn"));

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        offsetX = wm.getDefaultDisplay().getWidth();
        paint = new Paint();
        drawContent = content;
        this.callBack = callBack;

    }

    public void drawSub(Canvas canvas) {
        float realSize = DensityUtil.toPx(getContext(), TEXT_SIZE);
        paint.setTextSize(realSize);
        paint.setColor(textColor);
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // Centers the text vertically, since ascent is negative. For example, height 40 with
        // ascent -14 and descent 4 gives a baseline of (40 + 14 - 4) / 2 = 25.
        int baseline = (int) ((mHeight - fontMetrics.ascent - fontMetrics.descent) / 2);
        canvas.drawText(drawContent, offsetX, baseline, paint);

    }


    /**
     * Runs on the timer thread, moving the text about 167 pixels per second. It measures with the
     * text size drawSub last set on the shared paint. Once offsetX is below minus the text width,
     * every tick posts another message.
     */
    public void logic() {
        offsetX -= 5;
        float offset = paint.measureText(drawContent, 0, drawContent.length());
        if (offsetX < 0 - offset) {
            Message msg = handler.obtainMessage();
            msg.arg1 = 1;
            handler.sendMessage(msg);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The first draw only schedules the timer and paints nothing. After a detach, timer stays
        // non-null, so later draws paint without rescheduling.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    logic();
                    postInvalidate();
                }
            }, 0, 30);
        } else {
            drawSub(canvas);
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
    }

    public void setDrawContent(String text) {
        drawContent = text;
    }
}
