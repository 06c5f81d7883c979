/*
 * Hosts the search results in two tabs, question-and-answer first and topics second, in a
 * ViewPager tied to a TabLayout. The pager adapter builds both page fragments and keeps the outer
 * fields pointing at the instances the FragmentManager actually attaches. initSearch then forwards
 * a query to whichever pages exist. Before onCreateView has created the adapter, both fields are
 * null and initSearch does nothing.
 */
package com.baidu.consult.home.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.consult.home.ResourceIds;
import com.baidu.iknow.core.fragment.KsBaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果，包含搜索的问答和话题
 */

public class SearchListFragment extends KsBaseFragment{

    private TabLayout tabLayout;
    private ViewPager viewPager;

    private SearchPagerAdapter pagerAdapter;

    private SearchTopicListFragment topicListFragment;
    private SearchQAListFragment qaListFragment;

    /**
     * The title order must match the page order in the adapter: index 0 is question-and-answer,
     * index 1 is topics.
     */
    private String[] tabTitles = new String[] {
            "问答",
            "话题"
    };

    public SearchListFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceIds.layout.fragment_search_list, container, false);

        tabLayout = (TabLayout) view.findViewById(ResourceIds.id.tab_search_list);
        // setupWithViewPager below repopulates the tabs from the adapter's getPageTitle, so those
        // titles are the ones finally shown.
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles[0]));
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles[1]));

        viewPager = (ViewPager) view.findViewById(ResourceIds.id.search_list_pager);
        // The child fragment manager keeps the pages nested in this fragment's lifecycle.
        pagerAdapter = new SearchPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        return view;
    }

    private class SearchPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * The page list has two entries, question-and-answer at position 0 and topics at position
         * 1, and getCount returns its size.
         */
        public List<KsBaseFragment> fragments = new ArrayList<>();

        public SearchPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);

            // Each adapter builds its own page fragments; instantiateItem then points the outer
            // fields at the instances the pager actually shows, so initSearch reaches them.
            topicListFragment = new SearchTopicListFragment();
            qaListFragment = new SearchQAListFragment();
            // The order in which pages are added sets their positions and must follow tabTitles.
            fragments.add(qaListFragment);
            fragments.add(topicListFragment);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass may return a fragment restored by the FragmentManager instead of the
            // one built in the constructor, so the outer field is updated to whichever instance is
            // really attached.
            Object item = super.instantiateItem(container, position);
            if (item instanceof SearchQAListFragment) {
                qaListFragment = (SearchQAListFragment) item;
            } else if (item instanceof SearchTopicListFragment) {
                topicListFragment = (SearchTopicListFragment) item;
            }
            // Storing the attached instance means that later getItem calls return the same
            // fragment the pager shows.
            fragments.set(position, (KsBaseFragment) item);
            return item;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * 进行搜索请求
     *
     * @param query 查询的关键字
     */
    public void initSearch(String query) {
        // Each page is checked separately, since either field may still be null before the adapter
        // exists.
        if (topicListFragment != null) {
            topicListFragment.initData(query);
        }
        if (qaListFragment != null) {
            qaListFragment.initData(query);
        }
    }
}
