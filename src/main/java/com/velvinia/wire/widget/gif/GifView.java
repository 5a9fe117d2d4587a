/*
 * Shows an animated gif decoded with android.graphics.Movie or, when decoding fails, the same
 * resource loaded as an ordinary Drawable. setGifImage clears both fields and fills at most one of
 * them, and onMeasure and onDraw choose what to do by which one is non-null. A size given with
 * setShowDimension takes precedence over the content's own size. The gif animates by requesting a
 * new draw on each animation frame while the view is visible, with the playback clock in
 * movieStart reset whenever it becomes visible; an Animatable drawable is started and stopped on
 * visibility changes and on detach instead.
 */
package com.velvinia.wire.widget.gif;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Plays a gif from the app's resources, found by name (drawable, then raw). A resource that is not
 * a gif is shown as a plain drawable (started when it is animatable). The size is the one given
 * with setShowDimension, else the layout's.
 */
public class GifView extends View {
    /**
     * At most one of movie and drawable is non-null after setGifImage.
     */
    private Movie movie;
    private Drawable drawable;
    /**
     * Uptime in milliseconds when playback began; 0 means not started, and the next draw sets it.
     */
    private long movieStart = 0;
    /**
     * -1 means no fixed size; setShowDimension accepts only positive pairs, so the two values are
     * set together.
     */
    private int showWidth = -1;
    private int showHeight = -1;

    public GifView(Context context) {
        this(context, null);
    }

    public GifView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Movie draws through a software canvas.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Fixes the drawn size in pixels.
     */
    public void setShowDimension(int width, int height) {
        // Zero or negative values are ignored and the previous setting stays.
        if (width > 0 && height > 0) {
            showWidth = width;
            showHeight = height;
            requestLayout();
        }
    }

    /**
     * Loads the gif (or drawable) with this resource name. Unknown names leave the view empty.
     */
    public void setGifImage(String name) {
        // Old content is cleared first, so an unknown or unreadable name leaves the view empty
        // instead of showing the previous image; the drawable is stopped before it is dropped.
        movie = null;
        stopDrawable();
        drawable = null;
        movieStart = 0;
        int id = findResource(name);
        if (id != 0) {
            // The whole resource is read into memory because Movie.decodeByteArray takes a byte
            // array.
            byte[] data = readResource(id);
            if (data != null) {
                try {
                    Movie decoded = Movie.decodeByteArray(data, 0, data.length);
                    // A decode with zero width or height counts as a failure, which also keeps the
                    // scale in onDraw from dividing by zero.
                    if (decoded != null && decoded.width() > 0 && decoded.height() > 0) {
                        movie = decoded;
                    }
                } catch (Throwable e) {
                    movie = null;
                }
            }
            if (movie == null) {
                try {
                    // The same id is tried again as a Drawable, for example a png or an animation
                    // list.
                    drawable = getContext().getResources().getDrawable(id, getContext().getTheme());
                } catch (Throwable e) {
                    drawable = null;
                }
                if (drawable != null) {
                    // setCallback(this) together with verifyDrawable lets an animated drawable
                    // invalidate this view for each of its frames.
                    drawable.setCallback(this);
                    startDrawable();
                }
            }
        }
        requestLayout();
        invalidate();
    }

    public void setGifImage(int resId) {
        if (resId != 0) {
            // The id is turned back into its entry name and looked up by name, so a drawable with
            // the same name wins over a raw or mipmap resource.
            setGifImage(getContext().getResources().getResourceEntryName(resId));
        }
    }

    private int findResource(String name) {
        // The lookup order is drawable, raw, then mipmap; the first type that has the name is
        // used, and 0 means none was found.
        if (name == null || name.length() == 0) {
            return 0;
        }
        Context context = getContext();
        String packageName = context.getPackageName();
        int id = context.getResources().getIdentifier(name, "drawable", packageName);
        if (id == 0) {
            id = context.getResources().getIdentifier(name, "raw", packageName);
        }
        if (id == 0) {
            id = context.getResources().getIdentifier(name, "mipmap", packageName);
        }
        return id;
    }

    private byte[] readResource(int id) {
        InputStream in = null;
        try {
            in = getContext().getResources().openRawResource(id);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            // Copied in 8 KB chunks until the end of the stream; any failure returns null, which
            // the caller treats as not a gif.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private void startDrawable() {
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
    }

    private void stopDrawable() {
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).stop();
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == drawable || super.verifyDrawable(who);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        int height;
        // Precedence is the fixed size, then the gif's own size, then the drawable's intrinsic
        // size (negative when it has none, hence clamped to 0), then 0; padding is added
        // afterwards.
        if (showWidth > 0 && showHeight > 0) {
            width = showWidth;
            height = showHeight;
        } else if (movie != null) {
            width = movie.width();
            height = movie.height();
        } else if (drawable != null) {
            width = Math.max(0, drawable.getIntrinsicWidth());
            height = Math.max(0, drawable.getIntrinsicHeight());
        } else {
            width = 0;
            height = 0;
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (contentWidth <= 0 || contentHeight <= 0) {
            return;
        }
        if (movie != null) {
            long now = SystemClock.uptimeMillis();
            // The first draw after a load, or after becoming visible again, starts the clock.
            if (movieStart == 0) {
                movieStart = now;
            }
            int duration = movie.duration();
            // A gif that reports no duration is looped over 1000 ms, which keeps the modulo below
            // from dividing by zero; for example, 2500 ms after the start with a 1000 ms duration
            // gives frame time 500.
            if (duration <= 0) {
                duration = 1000;
            }
            movie.setTime((int) ((now - movieStart) % duration));
            // Scaled to fit, keeping the aspect ratio, centred.
            float scale = Math.min(contentWidth / (float) movie.width(), contentHeight / (float) movie.height());
            // Example: a 100x50 gif in a 200x200 area scales by min(2, 4) = 2, is drawn 200x100,
            // and gets dy = 50 plus top padding to centre it.
            float dx = getPaddingLeft() + (contentWidth - movie.width() * scale) / 2f;
            float dy = getPaddingTop() + (contentHeight - movie.height() * scale) / 2f;
            int save = canvas.save();
            canvas.translate(dx, dy);
            canvas.scale(scale, scale);
            movie.draw(canvas, 0, 0);
            canvas.restoreToCount(save);
            // The next frame is requested only while this view is visible; onVisibilityChanged
            // calls invalidate to resume when it shows again.
            if (getVisibility() == VISIBLE) {
                postInvalidateOnAnimation();
            }
        } else if (drawable != null) {
            // The drawable is stretched over the whole content area, unlike the movie, which keeps
            // its aspect ratio.
            drawable.setBounds(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + contentWidth,
                    getPaddingTop() + contentHeight);
            drawable.draw(canvas);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // changedView may be an ancestor; on becoming visible the gif restarts from its first
        // frame and an animatable drawable restarts.
        if (visibility == VISIBLE) {
            movieStart = 0;
            startDrawable();
            invalidate();
        } else {
            stopDrawable();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // An animatable drawable is stopped once the view leaves the window.
        stopDrawable();
    }
}
