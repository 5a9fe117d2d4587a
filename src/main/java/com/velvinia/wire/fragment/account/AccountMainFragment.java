/*
 * Horizontal pager host whose first page is an AccountHomeFragment that receives this fragment's
 * arguments; the first data load is forwarded to that page.
 */
package com.velvinia.wire.fragment.account;

import android.os.Bundle;

import com.velvinia.wire.base.BaseHViewPagerFragment;
import com.velvinia.wire.base.BaseHorizontalFragment;

public class AccountMainFragment extends BaseHViewPagerFragment {
	
	@Override
	public BaseHorizontalFragment createFirstFragment() {
		Bundle data = getArguments();//获取传递过来的参数
		AccountHomeFragment homeFragment = new AccountHomeFragment();
		homeFragment.setArguments(data);//将参数传给首页Fragment
		return homeFragment;
	}
	
	@Override
	public void firstLoadData() {
		firstFragment.firstLoadData();
	}
}
