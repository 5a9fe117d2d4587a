/*
 * Shows ViewPager pages stacked vertically, using a page transformer that cancels the horizontal
 * slide and shifts each page by its height instead. Touch and arrow-key paging are turned off, so
 * pages change only when code sets the current item.
 */
package com.velvinia.wire.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 垂直的ViewPager
 */
public class VerticalViewPager extends ViewPager {
    public VerticalViewPager(Context context) {
        super(context);
        init();
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setPageTransformer(true, new VerticalPageTransformer());
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    private class VerticalPageTransformer implements PageTransformer {
        /**
         * The X translation undoes the pager's horizontal movement, and the Y translation moves
         * the page by the same fraction of its height. For example, position 0.5 on a page 600
         * high gives translationY 300. Pages more than one position away are hidden.
         */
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

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    /**
     * Maps each coordinate proportionally onto the other axis and changes the given event in
     * place. In a 100 by 200 view, the point (20, 150) becomes (75, 40).
     */
    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        float newX = (ev.getY() / height) * width;
        float newY = (ev.getX() / width) * height;
        ev.setLocation(newX, newY);
        return ev;
    }

    @Override
    public boolean arrowScroll(int direction) {
        return false;
    }
}
