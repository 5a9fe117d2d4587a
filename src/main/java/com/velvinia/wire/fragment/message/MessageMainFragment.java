/*
 * Supplies MessageHomeFragment as the pager's first page, passing on this fragment's arguments,
 * and forwards the first-load request to it.
 */
package com.velvinia.wire.fragment.message;

import android.os.Bundle;

import com.velvinia.wire.base.BaseHViewPagerFragment;
import com.velvinia.wire.base.BaseHorizontalFragment;

public class MessageMainFragment extends BaseHViewPagerFragment {
    @Override
    public BaseHorizontalFragment createFirstFragment() {
        Bundle bundle = getArguments();
        MessageHomeFragment msgHomeFragment = new MessageHomeFragment();
        // Sharing the Bundle lets ARG_SHOW_CLOSE_BTN reach the home page.
        msgHomeFragment.setArguments(bundle);
        return msgHomeFragment;
    }

    @Override
    public void firstLoadData() {
        firstFragment.firstLoadData();
    }
}
