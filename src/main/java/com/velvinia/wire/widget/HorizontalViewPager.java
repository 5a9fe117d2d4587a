/*
 * A ViewPager with overscroll turned off that refuses arrow-key scrolling and neither intercepts
 * nor consumes touch events, so the user can't swipe it. It also holds a page transformer that
 * converts a horizontal page slide into a vertical one, and a helper that maps touch coordinates
 * between the axes in proportion.
 */
package com.velvinia.wire.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class HorizontalViewPager extends ViewPager {

    public HorizontalViewPager(Context context) {
        super(context);
        init();
    }

    public HorizontalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    private void init(){
        this.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }
    /**
     * For positions from -1 to 1, cancels the usual horizontal offset and moves the page
     * vertically instead. For example, position 0.5 with a 400x800 page gives translationX -200
     * and translationY 400. Pages further off are hidden with alpha 0.
     */
    private class VerticalPageTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View view, float position) {

            if (position < -1) {
                view.setAlpha(0);

            } else if (position <= 1) {
                view.setAlpha(1);
                view.setTranslationX(view.getWidth() * -position);

                float yPosition = position * view.getHeight();
                view.setTranslationY(yPosition);

            } else {
                view.setAlpha(0);
            }
        }
    }

    /**
     * Changes the given event in place and returns the same object. The y fraction of the height
     * becomes the new x and the x fraction of the width the new y. On a 400x800 view, a touch at
     * (100, 400) becomes (200, 200).
     */
    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();

        float x = ev.getX();
        float y = ev.getY();
        float swappedX = (y / height) * width;
        float swappedY = (x / width) * height;

        ev.setLocation(swappedX, swappedY);

        return ev;
    }

    @Override
    public boolean arrowScroll(int direction) {
        // Returning false means key presses never move the pager.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepts, so touches always go on to the child pages.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
