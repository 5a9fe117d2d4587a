/*
 * Holds an activity-level Context for helper classes: a null context is kept with an error log,
 * and a context equal to its own application context is rejected with IllegalArgumentException.
 */
package com.velvinia.wire.base;

import android.content.Context;
import android.util.Log;

public class BaseControl {

	public Context mContext;

	public BaseControl(Context context) {
		if (context == null) {
			this.mContext = null;
			Log.e("eeeeee", "BaseControl of Context is null !!!");
		} else if (context.getClass().equals("Application") || context.equals(context.getApplicationContext())) {
			throw new IllegalArgumentException("BaseControl of Context can't be ApplicationContext!!!");
		} else {
			this.mContext = context;
		}
	}

}
