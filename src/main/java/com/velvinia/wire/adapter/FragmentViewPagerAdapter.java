/*
 * Pages fragments with titles kept in a second list at the same indices, which getPageTitle reads.
 * destroyItem hands a page to the base class only when it is the fragment last passed to
 * removeFragment, even when the list is empty. Refreshes therefore never tear down any other page.
 */
package com.velvinia.wire.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FragmentViewPagerAdapter extends FragmentStatePagerAdapter {

    private FragmentManager fragmentManager;
    private Fragment removedFragment = null;

    List<Fragment> fragments;
    /**
     * Must hold a title for every fragment index, since getPageTitle reads it by the same
     * position.
     */
    List<String> titles;

    public FragmentViewPagerAdapter(FragmentManager fragManager) {
        super(fragManager);
        fragmentManager = fragManager;
        fragments = new ArrayList<>();
        titles = new ArrayList<>();
    }
    
    public void setFragments(List<Fragment> list, List<String> titles) {
        fragments = list;
        this.titles = titles;
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (removedFragment != null && removedFragment.equals(object)) {
            super.destroyItem(container, position, object);
            removedFragment = null;
        }
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    public void setFragmentsAndTitles(List<Fragment> frags, ArrayList<String> ttls) {
        fragments = frags;
        titles = ttls;
        notifyDataSetChanged();
    }


    public void addFragment(Fragment frag, String title) {
        fragments.add(frag);
        titles.add(title);
        notifyDataSetChanged();
    }

    public void removeFragment(Fragment fragment) {
        //查找位置
        int indexFrag = -1;
        // The loop does not stop at a match, so if the fragment appears twice the later index is
        // used. For [A, B, C] and B, index 1 is removed from both lists, and an unknown fragment
        // changes nothing.
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i).equals(fragment)) {
                indexFrag = i;
            }
        }
        if (indexFrag < 0) {
            return;
        }
        removedFragment = fragment;
        //除去数据源
        if (titles.size() > indexFrag) {
            titles.remove(indexFrag);
        }
        if (fragments.size() > indexFrag) {
            fragments.remove(indexFrag);
        }
        notifyDataSetChanged();
    }

    public void swapItems(int from, int to) {
        // Both lists swap together so titles stay with their fragments, and both indices must be
        // valid in both lists.
        Collections.swap(titles, from, to);
        Collections.swap(fragments, from, to);
        notifyDataSetChanged();
    }

    public void setTitleAt(int index, String title){
        titles.set(index, title);
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Forces every page to be re-queried, so renames and the removal of the last page take
        // effect. Pages already created keep their places (see destroyItem), so a swap of two of
        // them does not show.
        return PagerAdapter.POSITION_NONE;
    }

}
