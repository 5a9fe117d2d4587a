/*
 * Clips an ImageView's drawing to a circle centred in the padded content area, so whatever the
 * parent class draws appears round. The clip path is rebuilt on every onDraw from the current size
 * and padding. The canvas state is saved before the parent draws and restored after it.
 */
package com.velvinia.wire.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose content is clipped to the largest circle that fits its padded bounds. Used
 * for user avatars.
 */
public class CircleImageView extends ImageView {
    /**
     * Reused across draws so no Path is allocated per frame; it is reset before each use.
     */
    private final Path clipPath = new Path();

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only the default FIT_CENTER is replaced, so another scale type applied by the superclass
        // constructor from attributes is kept.
        if (getScaleType() == ScaleType.FIT_CENTER) {
            // A circle looks best filled edge to edge.
            setScaleType(ScaleType.CENTER_CROP);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // With no content area there is no circle to clip to, so the parent draws unchanged.
        if (width <= 0 || height <= 0) {
            super.onDraw(canvas);
            return;
        }
        // Example: a 100x60 content area gives radius 30, centred at the left padding plus 50 and
        // the top padding plus 30, so the left and right ends are cut away.
        float radius = Math.min(width, height) / 2f;
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        clipPath.reset();
        clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        // Restoring to the saved count ends the clip, so it does not spread to drawing done after
        // onDraw.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
