package com.velvinia.wire.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The pullable content of the FAQ and feedback-record lists. A tap on its "no data" or "load
 * failed" view asks the retry listener to load again.
 */
public class FaqPullableLinearLayout extends PullableLinearLayout {

    public interface onRetryListener {
        void onReTry();
    }

    private onRetryListener retryListener;

    public FaqPullableLinearLayout(Context context) {
        super(context);
        init();
    }

    public FaqPullableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FaqPullableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryListener != null) {
                    retryListener.onReTry();
                }
            }
        });
    }

    public void setRetryListener(onRetryListener listener) {
        this.retryListener = listener;
    }
}
