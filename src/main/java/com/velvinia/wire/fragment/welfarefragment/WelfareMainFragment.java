/*
 * Hosts the welfare center list as the pager's first page and forwards the first-load call to it.
 */
package com.velvinia.wire.fragment.welfarefragment;

import com.velvinia.wire.base.BaseHViewPagerFragment;
import com.velvinia.wire.base.BaseHorizontalFragment;

public class WelfareMainFragment extends BaseHViewPagerFragment {
    @Override
    public BaseHorizontalFragment createFirstFragment() {
        return new WelfareCenterFragment();
    }

    @Override
    public void firstLoadData() {
        firstFragment.firstLoadData();
    }
}
