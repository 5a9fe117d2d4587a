/*
 * Serves as the pager host for the customer FAQ page: createFirstFragment builds a
 * CustomerFaqFragment carrying this fragment's own arguments, and firstLoadData hands the initial
 * load to that child.
 */
package com.velvinia.wire.fragment.customer;

import android.os.Bundle;

import com.velvinia.wire.base.BaseHViewPagerFragment;
import com.velvinia.wire.base.BaseHorizontalFragment;
import com.velvinia.wire.fragment.account.CustomerFaqFragment;

public class CustomerMainFragment extends BaseHViewPagerFragment {

    @Override
    public BaseHorizontalFragment createFirstFragment() {
        Bundle bundle = getArguments();
        BaseHorizontalFragment firstFragment = new CustomerFaqFragment();
        firstFragment.setArguments(bundle);
        return firstFragment;
    }

    @Override
    public void firstLoadData() {
        // 由子fragment加载数据
        firstFragment.firstLoadData();
    }
}
