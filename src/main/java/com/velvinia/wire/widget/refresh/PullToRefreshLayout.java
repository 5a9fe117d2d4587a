/*
 * Handles pulls in dispatchTouchEvent. Moves go to handleMove, which turns finger travel into
 * pullDownY or pullUpY through resistance and chooses INIT or a RELEASE state by distance.
 * applyOffsets then places the content, head and foot from those two values. On lift, release
 * starts REFRESHING or LOADING and calls the listener, or slides the bar closed. The listener's
 * finish call sets DONE and posts hideHead or hideFoot, whose closing animation returns the state
 * to INIT.
 */
package com.velvinia.wire.widget.refresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Pull down to refresh, pull up to load more. The content is the child that is Pullable (else the
 * first child); the head above it and the foot below it are built in code. States: 0 INIT,
 * 1 RELEASE_TO_REFRESH, 2 REFRESHING, 3 RELEASE_TO_LOAD, 4 LOADING, 5 DONE. A refresh or load is
 * ended by the listener with refreshFinish / loadmoreFinish (0 SUCCEED, 1 FAIL).
 */
public class PullToRefreshLayout extends FrameLayout {
    /**
     * handleMove moves only among INIT, RELEASE_TO_REFRESH and RELEASE_TO_LOAD. The other states
     * block pulling until DONE is returned to INIT.
     */
    public static final int INIT = 0;
    public static final int RELEASE_TO_REFRESH = 1;
    public static final int REFRESHING = 2;
    public static final int RELEASE_TO_LOAD = 3;
    public static final int LOADING = 4;
    public static final int DONE = 5;

    /**
     * Any result other than SUCCEED gets the cross mark and the longer close delay.
     */
    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    private static final int HEAD_HEIGHT_DP = 50;
    private static final long ANIM_MS = 200;

    private int state = INIT;
    private OnRefreshListener onRefreshListener;

    /**
     * pullDownY is 0 or more and pullUpY is 0 or less, in pixels. handleMove zeroes one while
     * moving the other, so during a drag only one is non-zero.
     */
    private float pullDownY = 0;
    private float pullUpY = 0;
    private float lastY;
    private int activePointerId = -1;
    /**
     * Set once a move in this gesture has been taken as a pull. From then on, the rest of the
     * gesture is kept from the children.
     */
    private boolean pulling = false;

    private int refreshDist;
    private int loadmoreDist;

    private LinearLayout headView;
    private TextView headText;
    private ProgressBar headProgress;
    private LinearLayout footView;
    private TextView footText;
    private ProgressBar footProgress;

    private ValueAnimator animator;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Posted by refreshFinish. Its end step returns to INIT only if the state is still DONE, and
     * it does not run if the closing animation is cancelled.
     */
    private final Runnable hideHead = new Runnable() {
        @Override
        public void run() {
            animateTo(true, 0, new Runnable() {
                @Override
                public void run() {
                    if (state == DONE) {
                        changeState(INIT);
                    }
                }
            });
        }
    };

    private final Runnable hideFoot = new Runnable() {
        @Override
        public void run() {
            animateTo(false, 0, new Runnable() {
                @Override
                public void run() {
                    if (state == DONE) {
                        changeState(INIT);
                    }
                }
            });
        }
    };

    public PullToRefreshLayout(Context context) {
        super(context);
        init();
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Rounds to the nearest pixel: 50 dp at density 2.625 is 131.25, plus 0.5, truncated to 131.
     */
    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The head and foot are added here, before any inflated children, so getContentView has to
     * skip them by identity.
     */
    private void init() {
        refreshDist = dp(HEAD_HEIGHT_DP);
        loadmoreDist = dp(HEAD_HEIGHT_DP);

        headView = createBar();
        headProgress = (ProgressBar) headView.getChildAt(0);
        headText = (TextView) headView.getChildAt(1);
        addView(headView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, refreshDist, Gravity.TOP));

        footView = createBar();
        footProgress = (ProgressBar) footView.getChildAt(0);
        footText = (TextView) footView.getChildAt(1);
        addView(footView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, loadmoreDist, Gravity.BOTTOM));

        changeState(INIT);
        applyOffsets();
    }

    private LinearLayout createBar() {
        LinearLayout bar = new LinearLayout(getContext());
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER);
        ProgressBar progress = new ProgressBar(getContext());
        progress.setIndeterminate(true);
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(dp(22), dp(22));
        progressParams.rightMargin = dp(8);
        bar.addView(progress, progressParams);
        TextView text = new TextView(getContext());
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setTextColor(0xFF999999);
        text.setSingleLine(true);
        text.setEllipsize(TextUtils.TruncateAt.END);
        bar.addView(text, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return bar;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    /**
     * The current state, one of INIT, RELEASE_TO_REFRESH, REFRESHING, RELEASE_TO_LOAD, LOADING,
     * DONE.
     */
    public int getState() {
        return state;
    }

    protected void dispatchRefresh() {
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
    }

    protected void dispatchLoadMore() {
        if (onRefreshListener != null) {
            onRefreshListener.onLoadMore(this);
        }
    }

    /**
     * Shows the head and starts a refresh as if the user had pulled. It runs on the next main-loop
     * turn, so a listener set right after this call is the one told. Nothing happens while a
     * refresh or load is running.
     */
    public void autoRefresh() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state == REFRESHING || state == LOADING) {
                    return;
                }
                // Pending close steps from an earlier finish are dropped so they do not collapse
                // the new refresh. pullUpY is cleared because only one side may be open.
                handler.removeCallbacks(hideHead);
                handler.removeCallbacks(hideFoot);
                pullUpY = 0;
                changeState(REFRESHING);
                animateTo(true, refreshDist, null);
                dispatchRefresh();
            }
        });
    }

    public void refreshFinish(int refreshResult) {
        refreshFinish(refreshResult, null);
    }

    /**
     * Ends a refresh. The head shows the outcome (and message, if any) for a moment, then closes.
     */
    public void refreshFinish(int refreshResult, String message) {
        // Outside a refresh, the call only closes a head that is open with no finger down and not
        // armed. Otherwise it is ignored.
        if (state != REFRESHING) {
            if (!pulling && pullDownY > 0 && state != RELEASE_TO_REFRESH) {
                animateTo(true, 0, null);
            }
            return;
        }
        // The spinner is replaced by the outcome mark. DONE stops handleMove from starting a new
        // pull while the mark shows.
        headProgress.setVisibility(View.GONE);
        headText.setText(resultText(refreshResult, message));
        changeStateOnly(DONE);
        handler.removeCallbacks(hideHead);
        // A success closes after 500 ms and a failure after 1000 ms. Any earlier pending close is
        // replaced.
        handler.postDelayed(hideHead, refreshResult == SUCCEED ? 500 : 1000);
    }

    /**
     * Ends a load. The foot shows the outcome for a moment, then closes.
     */
    public void loadmoreFinish(int refreshResult) {
        if (state != LOADING) {
            // Mirrors refreshFinish: a foot that is open with no finger down and not armed is
            // closed, and otherwise the call is ignored.
            if (!pulling && pullUpY < 0 && state != RELEASE_TO_LOAD) {
                animateTo(false, 0, null);
            }
            return;
        }
        footProgress.setVisibility(View.GONE);
        footText.setText(resultText(refreshResult, null));
        changeStateOnly(DONE);
        handler.removeCallbacks(hideFoot);
        // The foot closes sooner than the head: 300 ms on success and 800 ms on failure.
        handler.postDelayed(hideFoot, refreshResult == SUCCEED ? 300 : 800);
    }

    private String resultText(int result, String message) {
        // A check mark or a cross, followed by the message when it is not null or empty.
        String mark = result == SUCCEED ? "\u2713" : "\u2717";
        return TextUtils.isEmpty(message) ? mark : mark + " " + message;
    }

    private String refreshingText() {
        // The label is looked up by name in the app's package at run time. getIdentifier returns 0
        // when no such string exists, and the label is then empty.
        int id = getResources().getIdentifier("film_refreshing", "string", getContext().getPackageName());
        return id == 0 ? "" : getContext().getString(id);
    }

    private void changeStateOnly(int newState) {
        state = newState;
    }

    private void changeState(int newState) {
        // Besides storing the state, this updates the bar labels: arrows while pulling, and a
        // spinner for REFRESHING and LOADING. DONE only stores the state, so the text set by a
        // finish call stays.
        state = newState;
        switch (newState) {
            case INIT:
                headProgress.setVisibility(View.GONE);
                headText.setText("\u2193");
                footProgress.setVisibility(View.GONE);
                footText.setText("\u2191");
                break;
            case RELEASE_TO_REFRESH:
                headProgress.setVisibility(View.GONE);
                headText.setText("\u2191");
                break;
            case REFRESHING:
                headProgress.setVisibility(View.VISIBLE);
                headText.setText(refreshingText());
                break;
            case RELEASE_TO_LOAD:
                footProgress.setVisibility(View.GONE);
                footText.setText("\u2193");
                break;
            case LOADING:
                footProgress.setVisibility(View.VISIBLE);
                footText.setText("");
                break;
            default:
                break;
        }
    }

    /**
     * The Pullable child, else the first child that is not the head or the foot.
     */
    private View getContentView() {
        // Returns null when there are no children other than the head and foot. A Pullable child
        // wins even if a plain child comes before it.
        View first = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == headView || child == footView) {
                continue;
            }
            if (child instanceof Pullable) {
                return child;
            }
            if (first == null) {
                first = child;
            }
        }
        return first;
    }

    /**
     * A Pullable child decides for itself, and a ViewGroup is judged by PullableStates. Any other
     * view may be pulled down when it cannot scroll further up.
     */
    private boolean contentCanPullDown() {
        View content = getContentView();
        if (content == null) {
            return false;
        }
        if (content instanceof Pullable) {
            return ((Pullable) content).canPullDown();
        }
        if (content instanceof ViewGroup) {
            return PullableStates.canPullDown((ViewGroup) content, null);
        }
        return !content.canScrollVertically(-1);
    }

    /**
     * No content, or content that is neither Pullable nor a ViewGroup, never allows a pull up.
     */
    private boolean contentCanPullUp() {
        View content = getContentView();
        if (content instanceof Pullable) {
            return ((Pullable) content).canPullUp();
        }
        if (content instanceof ViewGroup) {
            return PullableStates.canPullUp((ViewGroup) content, null);
        }
        return false;
    }

    /**
     * The content moves by the open offset. The head rests one bar height above the top, and the
     * foot rests one bar height below the bottom. With a 131 px bar and pullDownY of 60, the head
     * sits at -71, so its lowest 60 px show above the content.
     */
    private void applyOffsets() {
        View content = getContentView();
        if (content != null) {
            content.setTranslationY(pullDownY + pullUpY);
        }
        headView.setTranslationY(pullDownY - refreshDist);
        footView.setTranslationY(loadmoreDist + pullUpY);
        headView.setVisibility(pullDownY > 0 ? View.VISIBLE : View.INVISIBLE);
        footView.setVisibility(pullUpY < 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (headView != null && child != headView && child != footView) {
            applyOffsets();
        }
    }

    /**
     * Animates pullDownY (when down is true) or pullUpY to target, reapplying the offsets on each
     * frame, and then runs end. A cancelled animation never runs end. When the value is already at
     * target, end runs at once.
     */
    private void animateTo(final boolean down, float target, final Runnable end) {
        if (animator != null) {
            animator.cancel();
        }
        float from = down ? pullDownY : pullUpY;
        if (from == target) {
            if (end != null) {
                end.run();
            }
            return;
        }
        animator = ValueAnimator.ofFloat(from, target);
        animator.setDuration(ANIM_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                if (down) {
                    pullDownY = value;
                } else {
                    pullUpY = value;
                }
                applyOffsets();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // ValueAnimator also calls onAnimationEnd after a cancel, and this flag keeps end from
            // running then.
            private boolean cancelled = false;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && end != null) {
                    end.run();
                }
            }
        });
        animator.start();
    }

    /**
     * Divisor for finger travel: 2 at rest, rising to 6 at a full view height, so pulls stiffen as
     * they lengthen. In a 1000 px view, an offset of 500 gives 4, so a 40 px move adds 10 px. The
     * max guards against an unmeasured height of 0.
     */
    private float resistance(float offset) {
        float height = Math.max(getMeasuredHeight(), 1);
        return 2f + 4f * Math.abs(offset) / height;
    }

    private void cancelChildren(MotionEvent ev) {
        // A copy of the event, marked CANCEL, goes through the normal dispatch, so a child under
        // the finger drops the gesture it had started.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);
                lastY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN: {
                int index = ev.getActionIndex();
                // The new finger takes over the pull. lastY is reset so that its distance from the
                // first finger does not count as movement.
                activePointerId = ev.getPointerId(index);
                lastY = ev.getY(index);
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                int index = ev.getActionIndex();
                if (ev.getPointerId(index) == activePointerId) {
                    int newIndex = index == 0 ? 1 : 0;
                    activePointerId = ev.getPointerId(newIndex);
                    lastY = ev.getY(newIndex);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int index = ev.findPointerIndex(activePointerId);
                if (index < 0) {
                    index = 0;
                    activePointerId = ev.getPointerId(0);
                }
                float y = ev.getY(index);
                float dy = y - lastY;
                lastY = y;
                if (handleMove(dy)) {
                    // The first pulling move cancels the children. Later moves are swallowed while
                    // the gesture is a pull, even those handleMove declines once the offset is
                    // back at 0.
                    if (!pulling) {
                        pulling = true;
                        cancelChildren(ev);
                    }
                    return true;
                }
                if (pulling) {
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // release also runs for an offset left open without a pull in this gesture, but it
                // acts only in the INIT and RELEASE states.
                if (pulling || pullDownY > 0 || pullUpY < 0) {
                    release();
                }
                if (pulling) {
                    pulling = false;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Moves the head or the foot with the finger; returns true when this gesture is a pull.
     */
    private boolean handleMove(float dy) {
        // During REFRESHING, LOADING and DONE, moves reach the content unchanged.
        boolean idle = state == INIT || state == RELEASE_TO_REFRESH || state == RELEASE_TO_LOAD;
        if (!idle) {
            return false;
        }
        // A pull down continues once started, even if the finger moves back up, and is clamped
        // between 0 and the view height. From rest, a 30 px move adds 15 px, so a 131 px bar needs
        // at least 262 px of finger travel to arm.
        if (pullDownY > 0 || (dy > 0 && pullUpY == 0 && contentCanPullDown())) {
            if (animator != null) {
                animator.cancel();
            }
            pullDownY = Math.max(0, Math.min(getMeasuredHeight(), pullDownY + dy / resistance(pullDownY)));
            pullUpY = 0;
            changeState(pullDownY >= refreshDist ? RELEASE_TO_REFRESH : INIT);
            applyOffsets();
            return true;
        }
        if (pullUpY < 0 || (dy < 0 && pullDownY == 0 && contentCanPullUp())) {
            if (animator != null) {
                animator.cancel();
            }
            // Mirrors the pull down, with negative offsets clamped between minus the view height
            // and 0.
            pullUpY = Math.min(0, Math.max(-getMeasuredHeight(), pullUpY + dy / resistance(pullUpY)));
            pullDownY = 0;
            changeState(-pullUpY >= loadmoreDist ? RELEASE_TO_LOAD : INIT);
            applyOffsets();
            return true;
        }
        return false;
    }

    private void release() {
        // An armed pull starts the action. The bar slides to its resting offset, back up to
        // refreshDist after a longer pull, and the listener is called.
        if (state == RELEASE_TO_REFRESH) {
            changeState(REFRESHING);
            animateTo(true, refreshDist, null);
            dispatchRefresh();
        } else if (state == RELEASE_TO_LOAD) {
            changeState(LOADING);
            animateTo(false, -loadmoreDist, null);
            dispatchLoadMore();
        } else if (state == INIT) {
            if (pullDownY > 0) {
                animateTo(true, 0, null);
            }
            if (pullUpY < 0) {
                animateTo(false, 0, null);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pending close steps are dropped. A REFRESHING or LOADING state is left for the
        // listener's finish call.
        handler.removeCallbacks(hideHead);
        handler.removeCallbacks(hideFoot);
        if (animator != null) {
            animator.cancel();
        }
        if (state == DONE) {
            // A closing animation that was cut short leaves the layout ready for the next pull.
            pullDownY = 0;
            pullUpY = 0;
            changeState(INIT);
            applyOffsets();
        }
    }
}
