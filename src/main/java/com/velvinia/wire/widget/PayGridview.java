package com.velvinia.wire.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The grid of pay methods in the pay centre and pay dialogs. It shows every method at full
 * height, because the pay page scrolls as a whole.
 */
public class PayGridview extends GridView {

    public PayGridview(Context context) {
        super(context);
    }

    public PayGridview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PayGridview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
