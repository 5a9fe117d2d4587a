/*
 * Stand-in for com.yzleru.pickwheellibrary.pickview.builder.OptionsPickerBuilder, the builder of the options
 * picker library (com.yzleru.pickwheellibrary). Collects the settings and builds an OptionsPickerView.
 * Only the members the project calls.
 */
package com.yzleru.pickwheellibrary.pickview.builder;

import android.content.Context;
import android.graphics.Color;

import com.yzleru.pickwheellibrary.pickview.listener.CustomListener;
import com.yzleru.pickwheellibrary.pickview.listener.OnOptionsSelectListener;
import com.yzleru.pickwheellibrary.pickview.view.OptionsPickerView;

public class OptionsPickerBuilder {

    private final Context context;
    private final OnOptionsSelectListener selectListener;
    private int layoutRes;
    private CustomListener customListener;
    private boolean dialog = true;
    private String titleText = "";
    private float lineSpacingMultiplier = 1.6f;
    private int dividerColor = Color.LTGRAY;
    private int textColorOut = Color.GRAY;
    private int textColorCenter = Color.BLACK;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.selectListener = listener;
    }

    /** A layout that replaces the picker's header; customListener gets it once it is inflated. */
    public OptionsPickerBuilder setLayoutRes(int layoutRes, CustomListener customListener) {
        this.layoutRes = layoutRes;
        this.customListener = customListener;
        return this;
    }

    public OptionsPickerBuilder isDialog(boolean dialog) {
        this.dialog = dialog;
        return this;
    }

    /** Shown in the default header (not with a custom layout, which brings its own). */
    public OptionsPickerBuilder setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    /** Row height as a multiple of the text size. */
    public OptionsPickerBuilder setLineSpacingMultiplier(float lineSpacingMultiplier) {
        this.lineSpacingMultiplier = lineSpacingMultiplier;
        return this;
    }

    /** Colour of the lines between rows; 0 draws none. */
    public OptionsPickerBuilder setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        return this;
    }

    /** Text colour of the rows that are not selected. */
    public OptionsPickerBuilder setTextColorOut(int textColorOut) {
        this.textColorOut = textColorOut;
        return this;
    }

    /** Text colour of the selected row. */
    public OptionsPickerBuilder setTextColorCenter(int textColorCenter) {
        this.textColorCenter = textColorCenter;
        return this;
    }

    /** Accepted for the wheel look; this picker shows its one column as a plain list, which does not wrap. */
    public OptionsPickerBuilder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        return this;
    }

    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<T>(context, selectListener, layoutRes, customListener, dialog, titleText,
                lineSpacingMultiplier, dividerColor, textColorOut, textColorCenter);
    }
}
