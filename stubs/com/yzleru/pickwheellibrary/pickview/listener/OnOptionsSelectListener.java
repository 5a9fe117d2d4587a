/*
 * Stand-in for com.yzleru.pickwheellibrary.pickview.listener.OnOptionsSelectListener, the selection callback of
 * the options picker library (com.yzleru.pickwheellibrary). Only the members the project calls.
 */
package com.yzleru.pickwheellibrary.pickview.listener;

import android.view.View;

public interface OnOptionsSelectListener {

    /** The chosen option's index in each column (this picker has one column; the others are 0). */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
