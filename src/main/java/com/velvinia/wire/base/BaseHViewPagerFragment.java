/*
 * Runs a stack of fragments as pages of a horizontal ViewPager. The subclass-supplied first page
 * is the bottom of the stack, addFragment pushes a page and scrolls to it, popFragment scrolls
 * back and removes the top 400 ms later, and replaceTopFragment swaps the top. When a pushed
 * fragment has the same class as lastFragmentClass, a blank Fragment placeholder goes in before it
 * and is later popped together with it. The list, adapter and views exist only after onCreateView,
 * so the other methods must run after it.
 */
package com.velvinia.wire.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.velvinia.wire.adapter.FragmentViewPagerAdapter;
import com.velvinia.wire.widget.HorizontalViewPager;
import com.pudding.resloader.ReflectResource;

import java.util.ArrayList;

/**
 * 使用基本页面切换的Fragment
 */

public abstract  class BaseHViewPagerFragment extends BaseHorizontalFragment implements ActivityCompat.OnRequestPermissionsResultCallback {
	/**
	 * Class of the last pushed fragment, or of the page most recently popped; a push of this same
	 * class gets a placeholder page first.
	 */
	private Class lastFragmentClass;
	/**
	 * Read back with size() after each adapter add or remove, so the index math here expects the
	 * adapter to change this same list.
	 */
	public ArrayList<Fragment> fragments;

	public BaseHorizontalFragment firstFragment;
	public HorizontalViewPager viewPager;
	public int currentPosition = 0;
	public FragmentViewPagerAdapter pagerAdapter;
	public View rootView;
	private boolean switching = false;

	public ImageView backButton;
	public TextView titleText;
	public RelativeLayout titleBar;
	public TextView readAllText;

	public abstract BaseHorizontalFragment createFirstFragment();

	public boolean isSwitching() {
		return switching;
	}

	/**
	 * True with zero or one pages. With two pages it is true only if lastFragmentClass is null or
	 * equals the first page's class. Three or more pages give false.
	 */
	public boolean isAtRootPage() {
		if (fragments.size() > 1) {
			if (fragments.size() == 2) {
				if (lastFragmentClass == null) {
					return true;
				} else {
					if (lastFragmentClass.equals(firstFragment.getClass())) {
						return true;
					}
				}
			}
			return false;
		} else {
			return true;
		}
	}

	public void showTitleBar() {
		titleBar.setVisibility(View.VISIBLE);
	}

	private void initViews() {
		viewPager = (HorizontalViewPager) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_view_pager_home");
		titleBar = (RelativeLayout) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_msg_rlay_account_main_message_titlebody");
		backButton = (ImageView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_msg_iv_account_main_message_back");
		titleText = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView,"film_msg_tv_account_main_message_title");
		readAllText = (TextView) ReflectResource.getInstance(getActivity())
				.getWidgetView(rootView, "film_msg_tv_account_main_message_readall");
		fragments = new ArrayList<>();
		viewPager.setOffscreenPageLimit(4);
		// 添加第一个页面
		firstFragment = createFirstFragment();
		fragments.add(firstFragment);

		pagerAdapter = new FragmentViewPagerAdapter(getChildFragmentManager());
		pagerAdapter.setFragmentsAndTitles(fragments, new ArrayList<String>());

		viewPager.setAdapter(pagerAdapter);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				currentPosition = arg0;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		viewPager.setCurrentItem(0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = ReflectResource.getInstance(getActivity()).getLayoutView("film_fragment_viewpager_base_h");
		initViews();
		return rootView;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Forwards the result only to the page at currentPosition, guarded against an index past
		// the end.
		if (fragments != null && currentPosition < fragments.size()) {
			if (fragments.size() > 0 && fragments.get(currentPosition) != null) {
				fragments.get(currentPosition).onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
		}
	}

	public void popFragment() {
		if (fragments.size() > 1) {
			if (switching)
				return;
			// Placeholder case, e.g. [root, A, blank, A2]: index 2 is a plain Fragment, so the
			// pager moves to index 1, and 400 ms later A2 and then the blank are removed, leaving
			// currentPosition at 1.
			if (fragments.size() > 2 && fragments.get(fragments.size() - 2).getClass().equals(Fragment.class)) {
				lastFragmentClass = fragments.get(fragments.size() - 1).getClass();
				switching = true;
				currentPosition = fragments.size() - 3;
				viewPager.setCurrentItem(fragments.size() - 3);
				// Removal waits 400 ms after the scroll starts; switching stays true until then,
				// so addFragment, replaceTopFragment and popFragment are ignored in the meantime.
				viewPager.postDelayed(new Runnable() {
					@Override
					public void run() {
						pagerAdapter.removeFragment(fragments.get(fragments.size() - 1));
						pagerAdapter.removeFragment(fragments.get(fragments.size() - 1));
						currentPosition = fragments.size() - 1;
						switching = false;
					}
				}, 400);

			} else {
				// Plain case: scroll to the page below the top and drop the top after the delay.
				if (fragments.size() > 1) {
					lastFragmentClass = fragments.get(fragments.size() - 1).getClass();
					switching = true;
					currentPosition = fragments.size() - 2;
					viewPager.setCurrentItem(fragments.size() - 2);
					viewPager.postDelayed(new Runnable() {
						@Override
						public void run() {
							pagerAdapter.removeFragment(fragments.get(fragments.size() - 1));
							currentPosition = fragments.size() - 1;
							switching = false;
						}
					}, 400);
				}
			}
		}
	}

	public void addFragment(Fragment fragment) {
		// Null fragments, fragments that are already added, and calls made during a pending pop
		// are ignored.
		if (fragment != null && !fragment.isAdded() && !switching) {
			if (fragment.getClass().equals(lastFragmentClass)) {
				// The class matches lastFragmentClass, so a blank placeholder goes in first;
				// popFragment then removes both pages together.
				pagerAdapter.addFragment(new Fragment(), "");
				pagerAdapter.addFragment(fragment, "");
				currentPosition = fragments.size() - 1;
				viewPager.setCurrentItem(fragments.size() - 1);
			} else {
				pagerAdapter.addFragment(fragment, "");
				currentPosition = fragments.size() - 1;
				viewPager.setCurrentItem(fragments.size() - 1);
			}
			lastFragmentClass = fragment.getClass();
		}
	}

	public void replaceTopFragment(Fragment fragment) {
		if (fragment != null && !fragment.isAdded() && !switching) {
			// Drops the current top, and the placeholder below it if there is one, then adds the
			// new page the same way addFragment does.
			pagerAdapter.removeFragment(fragments.get(fragments.size() - 1));
			if (fragments.size() > 0 && fragments.get(fragments.size() - 1).getClass().equals(Fragment.class)) {
				pagerAdapter.removeFragment(fragments.get(fragments.size() - 1));
			}
			if (fragment.getClass().equals(lastFragmentClass)) {
				pagerAdapter.addFragment(new Fragment(), "");
				pagerAdapter.addFragment(fragment, "");
				currentPosition = fragments.size() - 1;
				viewPager.setCurrentItem(fragments.size() - 1);
			} else {
				pagerAdapter.addFragment(fragment, "");
				currentPosition = fragments.size() - 1;
				viewPager.setCurrentItem(fragments.size() - 1);
			}
			lastFragmentClass = fragment.getClass();
		}
	}
}
