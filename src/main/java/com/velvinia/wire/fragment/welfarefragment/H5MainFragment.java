/*
 * Hosts an H5PublicFragment as the first page of a horizontal pager base class. It passes this
 * fragment's own arguments Bundle to that page and forwards firstLoadData to the base class's
 * firstFragment.
 */
package com.velvinia.wire.fragment.welfarefragment;

import android.os.Bundle;

import com.velvinia.wire.base.BaseHViewPagerFragment;
import com.velvinia.wire.base.BaseHorizontalFragment;

public class H5MainFragment extends BaseHViewPagerFragment {

    @Override
    public BaseHorizontalFragment createFirstFragment() {
        Bundle bundle = getArguments();
        H5PublicFragment firstFragment = new H5PublicFragment();
        firstFragment.setArguments(bundle);
        return firstFragment;
    }

    @Override
    public void firstLoadData() {
        firstFragment.firstLoadData();
    }
}
