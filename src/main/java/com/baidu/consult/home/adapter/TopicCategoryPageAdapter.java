/*
 * FragmentPagerAdapter over a fixed list of fragments and a matching list of tab titles. The page
 * count comes only from the fragment list.
 */
package com.baidu.consult.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.baidu.iknow.core.fragment.KsBaseFragment;

import java.util.List;

public class TopicCategoryPageAdapter extends FragmentPagerAdapter {
    private List<KsBaseFragment> fragments;

    private List<String> titles;

    public TopicCategoryPageAdapter(FragmentManager fm, List<KsBaseFragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo wraps titles when there are fewer titles than pages. Example: 3 fragments
        // with 2 titles gives position 2 the title at index 0.
        return titles.get(position % titles.size());
    }
}
