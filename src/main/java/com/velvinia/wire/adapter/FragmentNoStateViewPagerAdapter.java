/*
 * Pages a list of fragments with FragmentStatePagerAdapter and re-queries every page position on
 * each change. destroyItem lets the base class tear a page down only when it is the fragment just
 * passed to removeFragment or when the list is empty. All other pages stay attached across
 * refreshes.
 */
package com.velvinia.wire.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentNoStateViewPagerAdapter extends FragmentStatePagerAdapter{

    List<Fragment> fragments;
    private FragmentManager fragmentManager;
    private Fragment removedFragment = null;

    public FragmentNoStateViewPagerAdapter(FragmentManager fm) {
        super(fm);
        fragmentManager = fm;
        fragments = new ArrayList<>();
    }
    
    public void setFragments(List<Fragment> list, List<String> titles) {
        fragments = list;
        notifyDataSetChanged();
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // For example, after removeFragment(B) the calls for A and C return early and only B is
        // destroyed, while after clearFragments every call reaches the base class.
        if (fragments != null && fragments.size() != 0) {//列表不为空时，只销毁被移除的fragment
            if (removedFragment == null || !removedFragment.equals(object)) {
                return;
            }
        }
        super.destroyItem(container, position, object);
        removedFragment = null;
    }
    
    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    public void setFragmentsAndTitles(List<Fragment> frags, ArrayList<String> titles) {
        fragments = frags;
        notifyDataSetChanged();
    }


    public void addFragment(Fragment frag, String title) {
        fragments.add(frag);
        notifyDataSetChanged();
    }

    public void removeFragment(Fragment fragment) {
        // The fragment is recorded before the refresh, because the refresh triggers the
        // destroyItem call that checks it.
        removedFragment = fragment;
        fragments.remove(fragment);
        notifyDataSetChanged();
    }

    //清空页面
    public void clearFragments() {
        fragments.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }

}
