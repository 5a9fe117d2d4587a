package com.velvinia.wire.widget.selectzoneutils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView with rounded corners (6 dp unless setRadius says otherwise). The background, such
 * as a placeholder, is rounded too.
 */
public class RadiusImageView extends ImageView {
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private float radius;

    public RadiusImageView(Context context) {
        this(context, null);
    }

    public RadiusImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadiusImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        radius = 6 * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Corner radius in pixels.
     */
    public void setRadius(float radius) {
        this.radius = Math.max(0, radius);
        invalidate();
    }

    public float getRadius() {
        return radius;
    }

    @Override
    public void draw(Canvas canvas) {
        if (radius <= 0 || getWidth() <= 0 || getHeight() <= 0) {
            super.draw(canvas);
            return;
        }
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restoreToCount(save);
    }
}
