/*
 * Shows a tabbed pager of expert lists, one tab per entry in the section list that AppInfoManager
 * returns. onCreate sets the layout and title, loads the sections and then builds the pager, so
 * the sections must be loaded before the adapter is created. The adapter creates one
 * ExpertListFragment per tab on demand and keeps it. Only the first tab, titled "推荐", receives the
 * recommendExperts list, which HotExpertListActivityExtraInjector fills from its service provider.
 */
package com.baidu.consult.expert.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.baidu.common.event.EventHandler;
import com.baidu.consult.core.appinfo.AppInfoManager;
import com.baidu.consult.expert.fragment.ExpertListFragment;
import com.baidu.consult.usercenter.R2;
import com.baidu.iknow.core.activity.KsTitleActivity;
import com.baidu.iknow.core.model.SectionInfo;
import com.baidu.iknow.core.model.UserBrief;

import java.util.ArrayList;
import java.util.List;

/**
 * 新星大咖列表浏览页
 */
public class HotExpertListActivity extends KsTitleActivity{
    protected TabLayout mTabLayout;
    protected ViewPager mViewPager;
    /**
     * Passed only to the first tab's fragment; it stays null unless the extra injector finds a
     * list under "TAG_HOT_EXPERT".
     */
    ArrayList<UserBrief> recommendExperts;

    /**
     * Must be non-null when the adapter is built, because the adapter's constructor sizes its
     * fragment array from it.
     */
    private List<SectionInfo> sections;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R2.layout.activity_hot_expert_list);
        mTitleBar.setTitle("新星大咖");
        sections = AppInfoManager.getInstance().getSectionList();
        finishLoading();
    }

    private void finishLoading(){
        mTabLayout = (TabLayout)findViewById(R2.id.tab_layout);
        mViewPager = (ViewPager)findViewById(R2.id.view_pager);
        ExpertViewPagerAdapter adapter = new ExpertViewPagerAdapter(getSupportFragmentManager());
        // Keeps up to ten pages on each side of the current one alive, so with eleven or fewer
        // tabs no tab's fragment is destroyed while swiping.
        mViewPager.setOffscreenPageLimit(10);
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    public class ExpertViewPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Indexed by tab position, and its length is the tab count returned by getCount.
         */
        ExpertListFragment[] fragments = null;
        public ExpertViewPagerAdapter(FragmentManager fm) {
            super(fm);
            fragments = new ExpertListFragment[sections.size()];
        }

        @Override
        public Fragment getItem(int position) {
            // Each position's fragment is created at most once, and later calls return the cached
            // instance.
            if(fragments[position] == null){
                SectionInfo info = sections.get(position);
                if(position == 0){
                    fragments[position] = ExpertListFragment.newInstance(info.sectionId, recommendExperts);
                } else {
                    fragments[position] = ExpertListFragment.newInstance(info.sectionId, null);
                }
            }
            return fragments[position];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab 0 always shows the fixed label and ignores the name of section 0; the other tabs
            // use their section's name.
            return position == 0 ? "推荐" : sections.get(position).name;
        }

        @Override
        public int getCount() {
            // Fixed when the adapter is built, so later changes to sections do not change the
            // number of tabs.
            return fragments.length;
        }
    }

    @Override
    public EventHandler getEventHandler() {
        return null;
    }
}
