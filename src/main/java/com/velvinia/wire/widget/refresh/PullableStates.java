/*
 * Keeps the "no data" and "load failed" views of one container, switches between them and the
 * container's own children, and decides whether that container may be pulled. Each state view is
 * built on its first show, added to the container at full size, and hidden. Showing one hides
 * every other visible child and remembers it, and showDataView hides both state views and restores
 * the remembered children. The static lookup finds the first visible scrolling or Pullable
 * descendant, skipping the state views, and hands the pull decision to it.
 */
package com.velvinia.wire.widget.refresh;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The "no data" and "load failed" views of the pullable containers, and the lookup of the
 * scrolling child that decides whether a container may be pulled.
 */
class PullableStates {
    /**
     * The view that owns the state views; they are added to it as direct children.
     */
    private final ViewGroup container;
    private LinearLayout noDataView;
    private LinearLayout errorView;
    /**
     * Image names and texts set before a state view exists are kept here and used when it is first
     * shown.
     */
    private String noDataImage;
    private String noDataText;
    private String errorImage;
    private String errorText;
    /**
     * Applied to each state view when it is created, and again to existing ones when it changes.
     */
    private View.OnClickListener stateClickListener;
    /**
     * Children hidden by showOnly, so showDataView restores only these and leaves children that
     * were already gone as they were.
     */
    private final List<View> hiddenChildren = new ArrayList<View>();

    PullableStates(ViewGroup container) {
        this.container = container;
    }

    void setNoDataViewData(String imageName, String text) {
        noDataImage = imageName;
        noDataText = text;
        if (noDataView != null) {
            // Refilling an existing view always shows its image, whatever showImage its last show
            // used.
            fill(noDataView, imageName, text, true);
        }
    }

    void setErrorViewData(String imageName, String text) {
        errorImage = imageName;
        errorText = text;
        if (errorView != null) {
            fill(errorView, imageName, text, true);
        }
    }

    void setStateClickListener(View.OnClickListener listener) {
        stateClickListener = listener;
        if (noDataView != null) {
            noDataView.setOnClickListener(listener);
        }
        if (errorView != null) {
            errorView.setOnClickListener(listener);
        }
    }

    boolean isStateView(View view) {
        return view != null && (view == noDataView || view == errorView);
    }

    void showDataView() {
        if (noDataView != null) {
            noDataView.setVisibility(View.GONE);
        }
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        for (View child : hiddenChildren) {
            // A remembered child that was removed from the container in the meantime is skipped,
            // not made visible.
            if (child.getParent() == container) {
                child.setVisibility(View.VISIBLE);
            }
        }
        hiddenChildren.clear();
    }

    void showNoDataView(boolean showImage) {
        if (noDataView == null) {
            noDataView = createStateView();
        }
        // A null text falls back to the app's string resource of that name, else to the built-in
        // English text; an empty text is kept and hides the text line.
        fill(noDataView, noDataImage, noDataText == null ? text("film_layout_view_nodata_lable", "No data") : noDataText,
                showImage);
        showOnly(noDataView);
    }

    void showErrDataView(boolean showImage) {
        if (errorView == null) {
            errorView = createStateView();
        }
        fill(errorView, errorImage, errorText == null ? text("film_layout_view_errdata_lable", "Load failed") : errorText,
                showImage);
        showOnly(errorView);
    }

    private void showOnly(View stateView) {
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (isStateView(child)) {
                continue;
            }
            // Only children visible now are hidden and recorded, so switching from the no-data
            // view to the error view adds nothing twice, and showDataView still restores the first
            // set.
            if (child.getVisibility() == View.VISIBLE) {
                child.setVisibility(View.GONE);
                hiddenChildren.add(child);
            }
        }
        if (noDataView != null && noDataView != stateView) {
            noDataView.setVisibility(View.GONE);
        }
        if (errorView != null && errorView != stateView) {
            errorView.setVisibility(View.GONE);
        }
        stateView.setVisibility(View.VISIBLE);
    }

    private int dp(float value) {
        // Converts dp to pixels, rounded to nearest; for example, 16 dp at density 2.0 gives 32.5,
        // cut to 32 px.
        return (int) (value * container.getResources().getDisplayMetrics().density + 0.5f);
    }

    private LinearLayout createStateView() {
        Context context = container.getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(dp(16), dp(16), dp(16), dp(16));

        ImageView image = new ImageView(context);
        image.setAdjustViewBounds(true);
        image.setMaxWidth(dp(160));
        image.setMaxHeight(dp(160));
        layout.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView text = new TextView(context);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setTextColor(0xFF999999);
        text.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = dp(10);
        layout.addView(text, textParams);

        layout.setOnClickListener(stateClickListener);
        // Created hidden; showOnly makes it visible.
        layout.setVisibility(View.GONE);
        container.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return layout;
    }

    private void fill(LinearLayout stateView, String imageName, String message, boolean showImage) {
        // Children 0 and 1 are the image and the text, added in that order by createStateView.
        ImageView image = (ImageView) stateView.getChildAt(0);
        TextView text = (TextView) stateView.getChildAt(1);
        Drawable drawable = showImage ? drawable(imageName) : null;
        image.setImageDrawable(drawable);
        // The image is hidden when showImage is false or the name resolves to no drawable.
        image.setVisibility(drawable == null ? View.GONE : View.VISIBLE);
        text.setText(message);
        text.setVisibility(message == null || message.length() == 0 ? View.GONE : View.VISIBLE);
    }

    private Drawable drawable(String name) {
        if (name == null || name.length() == 0) {
            return null;
        }
        Context context = container.getContext();
        // getIdentifier returns 0 when the app has no drawable of that name; that case and any
        // load failure give null, which fill turns into a hidden image.
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        if (id == 0) {
            return null;
        }
        try {
            return context.getResources().getDrawable(id, context.getTheme());
        } catch (Exception e) {
            return null;
        }
    }

    private String text(String name, String fallback) {
        Context context = container.getContext();
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        // Uses the fallback text when the app defines no string of that name.
        return id == 0 ? fallback : context.getString(id);
    }

    /**
     * The first shown child, depth first, that scrolls or is Pullable; null when there is none.
     */
    static View findScrollTarget(ViewGroup group, PullableStates states) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // State views are direct children of the container, so only the top level checks for
            // them; nested calls pass null.
            if (child.getVisibility() != View.VISIBLE || (states != null && states.isStateView(child))) {
                continue;
            }
            // A match is returned without looking inside it, so a Pullable that holds a list
            // decides for itself.
            if (child instanceof Pullable || child instanceof AbsListView || child instanceof ScrollView) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = findScrollTarget((ViewGroup) child, null);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A container may be pulled down when the scrolling child inside it is at its top (or there
     * is none, as when the no-data view shows).
     */
    static boolean canPullDown(ViewGroup group, PullableStates states) {
        View target = findScrollTarget(group, states);
        // No visible scrolling child, as when a state view has hidden everything else, allows the
        // pull.
        if (target == null) {
            return true;
        }
        if (target instanceof Pullable) {
            return ((Pullable) target).canPullDown();
        }
        // canScrollVertically(-1) returning false means the view cannot scroll further up, so it
        // is at its top.
        return !target.canScrollVertically(-1);
    }

    /**
     * A container may be pulled up only when a Pullable child inside it allows it.
     */
    static boolean canPullUp(ViewGroup group, PullableStates states) {
        View target = findScrollTarget(group, states);
        // A plain list or ScrollView found here never allows pulling up; only a Pullable can say
        // yes.
        return target instanceof Pullable && ((Pullable) target).canPullUp();
    }
}
