/*
 * Stand-in for com.yzleru.pickwheellibrary.pickview.listener.CustomListener, the custom-layout hook of the
 * options picker library (com.yzleru.pickwheellibrary). Only the members the project calls.
 */
package com.yzleru.pickwheellibrary.pickview.listener;

import android.view.View;

public interface CustomListener {

    /** Called once with the inflated custom layout, so the caller can wire its buttons. */
    void customLayout(View v);
}
