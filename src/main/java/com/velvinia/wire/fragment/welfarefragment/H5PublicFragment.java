package com.velvinia.wire.fragment.welfarefragment;

import android.os.Bundle;

/**
 * The custom H5 tab of the float menu (module type 6): the web page of CommonWebFragment, fed from
 * the menu arguments KEY_TITLE, KEY_URL, KEY_FROM_WHERE and KEY_SHOW_CLOSE_ALL.
 */
public class H5PublicFragment extends CommonWebFragment {
    public static final String KEY_TITLE = "KEY_TITLE";
    public static final String KEY_URL = "KEY_URL";
    public static final String KEY_FROM_WHERE = "KEY_FROM_WHERE";
    public static final String KEY_SHOW_CLOSE_ALL = "KEY_SHOW_CLOSE_ALL";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
        }
        // The menu's keys are copied to the ones CommonWebFragment reads before it reads them.
        Bundle mapped = new Bundle(args);
        mapped.putString(TITLE_KEY, args.getString(KEY_TITLE));
        mapped.putString(URL_KEY, args.getString(KEY_URL));
        mapped.putInt(FROM_WHERE_KEY, args.getInt(KEY_FROM_WHERE, -1));
        mapped.putBoolean(SHOW_CLOSE_BTN_KEY, args.getBoolean(KEY_SHOW_CLOSE_ALL, false));
        if (getArguments() != null) {
            getArguments().putAll(mapped);
        } else {
            setArguments(mapped);
        }
        super.onCreate(savedInstanceState);
    }
}
