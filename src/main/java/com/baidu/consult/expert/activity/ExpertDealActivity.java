/*
 * Shows the expert's question and topic lists as ExpertDealFragment pages in a ViewPager, using
 * either one page or two tabbed pages depending on dealType. ExpertDealActivityExtraInjector fills
 * dealType, qaMsgCount and topicMsgCount. onCreate reads them to build the fragments array, and
 * InnerAdapter serves that array by position.
 */
package com.baidu.consult.expert.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RelativeLayout;

import com.baidu.common.event.EventHandler;
import com.baidu.consult.expert.fragment.ExpertDealFragment;
import com.baidu.consult.usercenter.R2;
import com.baidu.iknow.core.activity.KsTitleActivity;

public class ExpertDealActivity extends KsTitleActivity {

    /**
     * These fields are package-private so the injector in this package can assign them. If a field
     * is never assigned it stays 0, and a dealType of 0 selects the questions-only page.
     */
    int dealType;
    int qaMsgCount;
    int topicMsgCount;

    private ExpertDealFragment[] fragments;

    private InnerAdapter pagerAdapter;
    private ViewPager viewPager;
    private TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R2.layout.activity_expert_deal);

        viewPager = (ViewPager) findViewById(R2.id.expert_deal_pager);
        // The tab strip is inflated against mTitleBar without attaching it, so it gets that
        // parent's layout params; it is added to the title bar only in the two-tab branch.
        tabLayout = (TabLayout) getLayoutInflater().inflate(R2.layout.tablayout,
                mTitleBar, false);
        RelativeLayout.LayoutParams titleParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // A zero indicator height hides the underline beneath the selected tab.
        tabLayout.setSelectedTabIndicatorHeight(0);
        titleParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Lifts the centred tab strip 4 pixels above the title bar's bottom edge.
        titleParam.bottomMargin = 4;
        // InnerAdapter reads fragments only when asked for pages, so it can be created before the
        // switch, provided fragments is set before setAdapter below.
        pagerAdapter = new InnerAdapter(getSupportFragmentManager());

        // 0: questions only, 1: topics only, otherwise both as tabs
        switch (dealType) {
            case 0:
                mTitleBar.setTitle("我的问答");
                fragments = new ExpertDealFragment[] {
                        ExpertDealFragment.newInstance(
                                "问答", 0,
                                qaMsgCount),
                };
                break;

            case 1:
                mTitleBar.setTitle("我的话题");
                fragments = new ExpertDealFragment[] {
                        ExpertDealFragment.newInstance(
                                "话题", 1,
                                topicMsgCount), };
                break;

            default:
                mTitleBar.addView(tabLayout, titleParam);
                fragments = new ExpertDealFragment[] {
                        ExpertDealFragment.newInstance(
                                "问答", 0,
                                qaMsgCount),
                        ExpertDealFragment.newInstance(
                                "话题", 1,
                                topicMsgCount), };
                break;
        }

        // For example, a dealType of 2 takes the default branch, which builds two pages, and
        // setupWithViewPager then creates the 问答 and 话题 tabs from getPageTitle.
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public EventHandler getEventHandler() {
        return null;
    }

    public class InnerAdapter extends FragmentStatePagerAdapter {

        public InnerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return fragments[position].getTitle();
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

    }

}
