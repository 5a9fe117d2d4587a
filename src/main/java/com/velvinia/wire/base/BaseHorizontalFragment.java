package com.velvinia.wire.base;

import androidx.fragment.app.Fragment;

/**
 * Base for pages hosted by BaseHViewPagerFragment.
 */
public abstract class BaseHorizontalFragment extends Fragment {
    /**
     * Abstract method, to be implemented by subclasses, is mainly performed by loading data
     */
    public abstract void firstLoadData();
}
