/*
 * Turns touch input into one image matrix. Pinch zooms about the focus point, handleRotate turns
 * about the midpoint of two fingers, and a double tap zooms 2x. Each of these first enters matrix
 * mode, which copies the matrix of the starting scale type into currentMatrix. Panning works only
 * once the view is in matrix mode. Every change goes through applyMatrix, which pulls the image
 * back into view and installs the matrix. reset returns to the starting scale type, and
 * setScaleType and setImageDrawable decide what that start is.
 */
package com.velvinia.wire.widget.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * An ImageView that can be zoomed with two fingers (after enable()), dragged while zoomed, rotated
 * with two fingers (after enableRotate()) and reset with a double tap. A single tap is a click.
 * The image starts with the scale type the caller set; the first gesture switches to a matrix
 * built from that starting position.
 */
public class PhotoView extends ImageView {
    private static final float MAX_SCALE = 4f;

    private boolean zoomEnabled = false;
    private boolean rotateEnabled = false;
    private boolean matrixMode = false;
    /**
     * The starting scale type, restored by reset. It has no initializer, so a value stored by
     * setScaleType while the ImageView constructor runs survives this class's field
     * initialization.
     */
    private ScaleType baseScaleType;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix currentMatrix = new Matrix();
    /**
     * Zoom relative to baseMatrix, which onScale keeps between 1 and MAX_SCALE. Rotation and
     * panning do not change it.
     */
    private float currentScale = 1f;
    /**
     * Finger angle in degrees at the last two-pointer event. NaN means there is no reference yet,
     * so the next event only records an angle.
     */
    private float lastAngle = Float.NaN;

    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // No scale type was stored during construction, so use FIT_CENTER, which is ImageView's
        // default.
        if (baseScaleType == null) {
            baseScaleType = ScaleType.FIT_CENTER;
        }
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (!zoomEnabled || getDrawable() == null) {
                    return false;
                }
                enterMatrixMode();
                float factor = detector.getScaleFactor();
                // The factor is clamped rather than the scale, so the matrix and currentScale move
                // together. At scale 3, a factor of 1.5 would give 4.5, so the factor becomes 4/3
                // and the scale ends at 4. At 1.2, a factor of 0.5 becomes 1/1.2.
                float target = currentScale * factor;
                if (target > MAX_SCALE) {
                    factor = MAX_SCALE / currentScale;
                } else if (target < 1f) {
                    factor = 1f / currentScale;
                }
                currentScale *= factor;
                currentMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!zoomEnabled) {
                    return false;
                }
                // In matrix mode, whether entered by a pinch, a rotation or an earlier double tap,
                // a double tap returns to the start. Otherwise it zooms 2x about the tap point.
                if (matrixMode) {
                    reset();
                } else if (getDrawable() != null) {
                    enterMatrixMode();
                    currentScale = 2f;
                    currentMatrix.postScale(2f, 2f, e.getX(), e.getY());
                    applyMatrix();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Panning needs one finger, so it does not fight a pinch. The distances are the
                // previous position minus the current one, hence the negation.
                if (!matrixMode || e2.getPointerCount() > 1) {
                    return false;
                }
                currentMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }
        });
    }

    /**
     * Turns on pinch zoom, drag while zoomed and double-tap zoom.
     */
    public void enable() {
        zoomEnabled = true;
    }

    public void disable() {
        zoomEnabled = false;
        reset();
    }

    /**
     * Turns on two-finger rotation.
     */
    public void enableRotate() {
        rotateEnabled = true;
    }

    public void disableRotate() {
        rotateEnabled = false;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // A MATRIX request is passed on but not kept as the start. Any other type becomes the
        // start and ends matrix mode, so the next gesture builds from it.
        if (scaleType != ScaleType.MATRIX) {
            baseScaleType = scaleType;
            matrixMode = false;
        }
        super.setScaleType(scaleType);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new image starts from the starting scale type instead of the old image's matrix.
        if (matrixMode) {
            reset();
        }
    }

    /**
     * Back to the starting position.
     */
    public void reset() {
        matrixMode = false;
        currentScale = 1f;
        lastAngle = Float.NaN;
        super.setScaleType(baseScaleType);
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
    }

    private void enterMatrixMode() {
        if (matrixMode) {
            return;
        }
        // The matrix of the current scale type is the starting point, so nothing jumps.
        baseMatrix.set(getImageMatrix());
        currentMatrix.set(baseMatrix);
        currentScale = 1f;
        matrixMode = true;
        super.setScaleType(ScaleType.MATRIX);
    }

    private void applyMatrix() {
        keepInBounds();
        setImageMatrix(currentMatrix);
        // While zoomed, a pager around this view must not take the drag.
        ViewParent parent = getParent();
        if (parent != null) {
            // The 1.01 margin keeps a scale that was clamped back to 1, but is off by rounding,
            // from counting as zoomed. A rotated image at scale 1 still lets the parent intercept.
            parent.requestDisallowInterceptTouchEvent(currentScale > 1.01f);
        }
    }

    /**
     * Maps the drawable's intrinsic bounds through currentMatrix and compares them with the view
     * size minus padding. On each axis, a smaller image is centred, and a larger one has any edge
     * gap closed. Take a content width of 1000: a width of 800 at left 50 moves by 50, a width of
     * 2000 at left 30 moves by -30, and a right edge at 900 moves by 100.
     */
    private void keepInBounds() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        currentMatrix.mapRect(rect);
        float viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float dx = 0;
        float dy = 0;
        if (rect.width() <= viewWidth) {
            dx = (viewWidth - rect.width()) / 2f - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < viewWidth) {
            dx = viewWidth - rect.right;
        }
        if (rect.height() <= viewHeight) {
            dy = (viewHeight - rect.height()) / 2f - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < viewHeight) {
            dy = viewHeight - rect.bottom;
        }
        currentMatrix.postTranslate(dx, dy);
    }

    private void handleRotate(MotionEvent event) {
        if (!rotateEnabled || event.getPointerCount() < 2 || getDrawable() == null) {
            lastAngle = Float.NaN;
            return;
        }
        // Only the change in angle is applied, and a jump across ±180 still turns correctly. From
        // 179 to -179 the delta is -358, which is the same turn as +2 degrees.
        float angle = (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !Float.isNaN(lastAngle)) {
            enterMatrixMode();
            float cx = (event.getX(0) + event.getX(1)) / 2f;
            float cy = (event.getY(0) + event.getY(1)) / 2f;
            currentMatrix.postRotate(angle - lastAngle, cx, cy);
            applyMatrix();
        }
        lastAngle = angle;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!zoomEnabled && !rotateEnabled) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        handleRotate(event);
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // A lifted or cancelled pointer ends the pair, so the next rotation starts from a fresh
        // angle.
        if (action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_CANCEL) {
            lastAngle = Float.NaN;
        }
        return true;
    }
}
