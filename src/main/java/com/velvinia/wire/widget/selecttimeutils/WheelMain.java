/*
 * Builds three NumberPickers for year, month and day in a horizontal row on the first
 * initDateTimePicker call, inserts the row as the first child of the dialog's container, and
 * formats the chosen values as a date string. Year and month changes re-run updateDayRange, which
 * sets the day picker's upper bound to that month's length and clamps the current day.
 * screenheight must be set before the first initDateTimePicker, since the row height is fixed when
 * the pickers are built.
 */
package com.velvinia.wire.widget.selecttimeutils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * The year / month / day wheels of the birthday picker, built from three NumberPickers. They go
 * into the ViewGroup with id name "film_data_timepicker" when the dialog layout has one, else at
 * the top of the dialog layout. getTime() gives "yyyy-MM-dd".
 */
public class WheelMain {
    /**
     * Lowest selectable year; the highest is the current year.
     */
    public static final int START_YEAR = 1900;

    /**
     * Screen height in pixels, set by the dialog; the wheels take a fifth of it.
     */
    public int screenheight;

    private final View view;
    private final Context context;
    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;

    public WheelMain(View view, Context context) {
        this.view = view;
        this.context = context;
    }

    public View getView() {
        return view;
    }

    /**
     * Shows the given date; month is 0-based (0 = January) and out-of-range values are clamped.
     */
    public void initDateTimePicker(int year, int month, int day) {
        if (yearPicker == null) {
            buildPickers();
        }
        int endYear = Math.max(Calendar.getInstance().get(Calendar.YEAR), START_YEAR);
        yearPicker.setMinValue(START_YEAR);
        yearPicker.setMaxValue(endYear);
        yearPicker.setValue(clamp(year, START_YEAR, endYear));
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        // Picker months are 1-based: month 8 shows 9, so initDateTimePicker(1999, 8, 9) yields
        // getTime() "1999-09-09".
        monthPicker.setValue(clamp(month + 1, 1, 12));
        // The day range must follow the new year and month before the day is set; otherwise the
        // day would be clamped to the old month's length.
        updateDayRange();
        dayPicker.setValue(clamp(day, 1, dayPicker.getMaxValue()));
    }

    /**
     * The chosen date as "yyyy-MM-dd", e.g. "1999-09-09".
     */
    public String getTime() {
        if (yearPicker == null) {
            // Empty until the pickers have been built.
            return "";
        }
        return String.format(Locale.US, "%04d-%02d-%02d", yearPicker.getValue(), monthPicker.getValue(),
                dayPicker.getValue());
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    private void updateDayRange() {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time fields, so only the year and month set next decide the
        // month length: February 2000 gives 29, February 1900 gives 28.
        calendar.clear();
        calendar.set(Calendar.YEAR, yearPicker.getValue());
        calendar.set(Calendar.MONTH, monthPicker.getValue() - 1);
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int current = dayPicker.getValue();
        dayPicker.setMinValue(1);
        dayPicker.setMaxValue(maxDay);
        // Keeps the chosen day when it fits: 31 becomes 30 on switching to April.
        dayPicker.setValue(clamp(current, 1, maxDay));
    }

    private NumberPicker newPicker() {
        NumberPicker picker = new NumberPicker(context);
        // Blocks focus on the picker's inner text field, so values change by scrolling or tapping
        // only, without a keyboard.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // No wrapping: scrolling past 12 does not return to 1.
        picker.setWrapSelectorWheel(false);
        // Zero width with weight 1 splits the row into three equal columns.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        picker.setLayoutParams(lp);
        return picker;
    }

    private void buildPickers() {
        yearPicker = newPicker();
        monthPicker = newPicker();
        dayPicker = newPicker();
        monthPicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });
        dayPicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });
        // Day changes need no listener; only the year and month change the month length.
        NumberPicker.OnValueChangeListener rangeListener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDayRange();
            }
        };
        yearPicker.setOnValueChangedListener(rangeListener);
        monthPicker.setOnValueChangedListener(rangeListener);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        wheels.addView(yearPicker);
        wheels.addView(monthPicker);
        wheels.addView(dayPicker);
        // A fifth of the screen height, for example 384 px for 1920; with screenheight unset, the
        // row wraps its content.
        int height = screenheight > 0 ? screenheight / 5 : ViewGroup.LayoutParams.WRAP_CONTENT;

        ViewGroup container = findContainer();
        if (container != null) {
            // Index 0 puts the wheels above any views already in the container; when no container
            // is found, the pickers still hold values but are not attached.
            container.addView(wheels, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
    }

    private ViewGroup findContainer() {
        // The id is looked up by name at runtime; 0 means the app defines none, and the root view
        // is used instead if it is a ViewGroup.
        int id = context.getResources().getIdentifier("film_data_timepicker", "id", context.getPackageName());
        if (id != 0 && view != null) {
            View found = view.findViewById(id);
            if (found instanceof ViewGroup) {
                return (ViewGroup) found;
            }
        }
        if (view instanceof ViewGroup) {
            return (ViewGroup) view;
        }
        return null;
    }
}
