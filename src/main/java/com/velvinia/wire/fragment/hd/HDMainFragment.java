/*
 * A pager host whose first page is a new HDHomeFragment, with its first-load call forwarded to the
 * inherited firstFragment.
 */
package com.velvinia.wire.fragment.hd;

import com.velvinia.wire.base.BaseHViewPagerFragment;
import com.velvinia.wire.base.BaseHorizontalFragment;

public class HDMainFragment extends BaseHViewPagerFragment {
	@Override
	public BaseHorizontalFragment createFirstFragment() {
		return new HDHomeFragment();
	}

	@Override
	public void firstLoadData() {
		firstFragment.firstLoadData();
	}
}
