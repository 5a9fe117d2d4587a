package com.velvinia.wire.floatview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.velvinia.wire.base.FloatingDragView;
import com.velvinia.wire.bean.TopContentInfo;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.manager.FloatViewManager;
import com.velvinia.wire.widget.TopWarnView;

/**
 * The marquee message shown across the top of the game (FloatViewManager.showTopWarn): the text
 * scrolls in from the right once and the window is taken away when it has passed the left edge.
 * It is not draggable.
 */
public class TopWarnFloatView extends FloatingDragView {
    /**
     * Height of the bar in dp.
     */
    public static final int HEIGHT_SIZE = 30;

    private TopWarnView warnView;
    private boolean finished = false;

    public TopWarnFloatView(Context context, TopContentInfo data) {
        super(context);
        String content = data == null ? null : data.getTopContent();
        warnView.setDrawContent(content == null ? "" : content);
    }

    @Override
    public View onCreateView() {
        // Runs inside the super constructor, before this class's own fields are assigned; the
        // text is set in the constructor afterwards.
        warnView = new TopWarnView(getContext(), "", new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object data) {
                if (code == 1 && !finished) {
                    finished = true;
                    FloatViewManager.getInstance().hideTopWarn();
                }
            }
        });
        warnView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return warnView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The bar stays where it is; touches on it are not passed to the game either.
        return true;
    }
}
