/*
 * Stand-in for com.yzleru.pickwheellibrary.pickview.view.OptionsPickerView, the options picker of the options
 * picker library (com.yzleru.pickwheellibrary): a small dialog with a header (the caller's custom layout, or a
 * default one with cancel, title and confirm) above a one-column list of the options (each shown as
 * String.valueOf(item)). Tapping a row selects it; returnData() reports the selected index.
 * Only the members the project calls.
 */
package com.yzleru.pickwheellibrary.pickview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.yzleru.pickwheellibrary.pickview.listener.CustomListener;
import com.yzleru.pickwheellibrary.pickview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds its whole view in the constructor: a white vertical container pinned to the bottom of a
 * transparent dialog. The container holds either the caller's inflated layout or a default header
 * with cancel, title and confirm, followed by a one-column ListView. With a custom layout, the
 * list goes into that layout's view with id optionspicker when that view is a ViewGroup, and below
 * the layout otherwise. Tapping a row only records its index and redraws the row colours.
 * returnData reports that index with 0 for the other two columns, and only when it falls within
 * the list. setPicker sizes the list to between one and five rows.
 */
public class OptionsPickerView<T> {

    private static final int VISIBLE_ROWS = 5;
    private static final float TEXT_SP = 16f;

    private final Context context;
    private final OnOptionsSelectListener selectListener;
    private final boolean isDialog;
    private final float lineSpacing;
    private final int dividerColor;
    private final int textColorOut;
    private final int textColorCenter;

    private final Dialog dialog;
    private final LinearLayout container;
    private final ListView listView;
    private final List<T> items = new ArrayList<T>();
    private final OptionsAdapter adapter = new OptionsAdapter();
    private int selected;

    public OptionsPickerView(Context context, OnOptionsSelectListener selectListener, int layoutRes,
                             CustomListener customListener, boolean isDialog, String titleText,
                             float lineSpacingMultiplier, int dividerColor, int textColorOut, int textColorCenter) {
        this.context = context;
        this.selectListener = selectListener;
        this.isDialog = isDialog;
        this.lineSpacing = lineSpacingMultiplier > 0 ? lineSpacingMultiplier : 1.6f;
        this.dividerColor = dividerColor;
        this.textColorOut = textColorOut;
        this.textColorCenter = textColorCenter;

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout root = new FrameLayout(context);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(Color.WHITE);
        root.addView(container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        listView = new ListView(context);
        listView.setAdapter(adapter);
        if (dividerColor == 0) {
            listView.setDivider(null);
            listView.setDividerHeight(0);
        } else {
            listView.setDivider(new ColorDrawable(dividerColor));
            listView.setDividerHeight(1);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selected = position;
                adapter.notifyDataSetChanged();
            }
        });

        ViewGroup listHolder = container;
        if (layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(layoutRes, container, false);
            container.addView(custom);
            // a custom layout may hold a place for the options
            int holderId = context.getResources().getIdentifier("optionspicker", "id", context.getPackageName());
            View holder = holderId == 0 ? null : custom.findViewById(holderId);
            if (holder instanceof ViewGroup) {
                listHolder = (ViewGroup) holder;
            }
            if (customListener != null) {
                customListener.customLayout(custom);
            }
        } else {
            container.addView(defaultHeader(titleText));
        }
        listHolder.addView(listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private View defaultHeader(String titleText) {
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(12);
        header.setPadding(pad, pad, pad, pad);
        TextView cancel = new TextView(context);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView title = new TextView(context);
        title.setText(titleText);
        title.setGravity(Gravity.CENTER);
        TextView confirm = new TextView(context);
        confirm.setText(android.R.string.ok);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnData();
                dismiss();
            }
        });
        header.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        header.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        header.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return header;
    }

    /** The dialog the picker shows in, or null when the builder was told it is not a dialog. */
    public Dialog getDialog() {
        return isDialog ? dialog : null;
    }

    /** The layout that holds the header and the options; its layout params are the dialog content's. */
    public ViewGroup getDialogContainerLayout() {
        return container;
    }

    /** The options of the one column; the first is selected. */
    public void setPicker(List<T> options) {
        items.clear();
        if (options != null) {
            items.addAll(options);
        }
        selected = 0;
        adapter.notifyDataSetChanged();
        int rows = Math.max(1, Math.min(VISIBLE_ROWS, items.size()));
        ViewGroup.LayoutParams lp = listView.getLayoutParams();
        if (lp != null) {
            lp.height = rows * rowHeight() + (dividerColor == 0 ? 0 : rows - 1);
            listView.setLayoutParams(lp);
        }
        listView.setSelection(0);
    }

    public void show() {
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** Reports the selected option to the OnOptionsSelectListener; nothing when there are no options. */
    public void returnData() {
        if (selectListener != null && selected >= 0 && selected < items.size()) {
            selectListener.onOptionsSelect(selected, 0, 0, container);
        }
    }

    private int rowHeight() {
        float textPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SP,
                context.getResources().getDisplayMetrics());
        return Math.max(dp(36), Math.round(textPx * (1f + lineSpacing)));
    }

    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics()));
    }

    private class OptionsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
            row.setGravity(Gravity.CENTER);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SP);
            row.setMinHeight(rowHeight());
            row.setText(String.valueOf(items.get(position)));
            row.setTextColor(position == selected ? textColorCenter : textColorOut);
            return row;
        }
    }
}
