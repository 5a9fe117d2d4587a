/*
 * Draws one light-gray dashed line across the full width at half the view's height. The Paint and
 * Path are built once at construction and reused on every draw.
 */
package com.velvinia.wire.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class DashedLineView extends View {
    private Paint paint;
    private Path path;

    public DashedLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setColor(Color.LTGRAY);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(25);
        // The array {10, 10} gives dashes 10 pixels long with 10-pixel gaps, starting at phase 0.
        paint.setPathEffect(new DashPathEffect(new float[]{10f, 10f}, 0f));
        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int mHeight = this.getHeight();
        int mWidth = this.getWidth();
        // Without the reset, each draw would add another segment to the same path.
        path.reset();
        // The integer division rounds down: a height of 25 gives y = 12.
        path.moveTo(0, mHeight / 2);
        path.lineTo(mWidth, mHeight / 2);
        canvas.drawPath(path, paint);
    }
}
