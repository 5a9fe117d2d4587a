/*
 * Gift tab pager that supplies GiftHomeFragment as its first page and forwards the first data load
 * to that page.
 */
package com.velvinia.wire.fragment.gift;

import com.velvinia.wire.base.BaseHViewPagerFragment;
import com.velvinia.wire.base.BaseHorizontalFragment;

public class GiftMainFragment extends BaseHViewPagerFragment {

    @Override
    public BaseHorizontalFragment createFirstFragment() {
        return new GiftHomeFragment();
    }

    @Override
    public void firstLoadData() {
        firstFragment.firstLoadData();
    }
}
