/*
 * Shows two swipeable tabs, each a MyAnswerListFragment, built in onCreate with type 1 (the
 * to-answer list) and type 2. The inner adapter serves these prebuilt fragments by position, so
 * the array fixes both the tab count and the tab titles. The tab strip takes its labels from
 * getPageTitle once it is bound to the pager.
 */
package com.baidu.consult.question.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.baidu.common.event.EventHandler;
import com.baidu.consult.question.R;
import com.baidu.consult.question.fragment.MyAnswerListFragment;
import com.baidu.iknow.core.activity.KsTitleActivity;

public class MyAnswerActivity extends KsTitleActivity {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private InnerAdapter pagerAdapter;
    private MyAnswerListFragment[] answerListFragments;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_answer);
        mTitleBar.setTitle(R.string.question_myanswer);

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // There are only two pages, so a limit of 2 keeps both fragments alive instead of
        // destroying the one that is off screen.
        viewPager.setOffscreenPageLimit(2);

        pagerAdapter = new InnerAdapter(getSupportFragmentManager());
        // The array must exist before setAdapter below, because the adapter reads it for getCount
        // and for page titles as soon as it is attached.
        answerListFragments = new MyAnswerListFragment[] {
                MyAnswerListFragment.newInstance("待回答", 1),
                MyAnswerListFragment.newInstance("已回答", 2)
        };
        viewPager.setAdapter(pagerAdapter);
        // Creates one tab per adapter page and labels each tab with that fragment's getTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Position 0 and position 1 map straight to the array slots, so the valid positions are 0
     * through length minus one.
     */
    public class InnerAdapter extends FragmentStatePagerAdapter {
        public InnerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override public Fragment getItem(int position) {
            return answerListFragments[position];
        }

        @Override public CharSequence getPageTitle(int position) {
            return answerListFragments[position].getTitle();
        }

        @Override public int getCount() {
            return answerListFragments.length;
        }
    }

    /**
     * Returns null, so this activity supplies no handler of its own.
     */
    @Override public EventHandler getEventHandler() {
        return null;
    }
}
