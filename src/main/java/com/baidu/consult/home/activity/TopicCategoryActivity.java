/*
 * Shows two swipeable pages, topic and Q&A, with the tab strip placed in the centre of the title
 * bar. Both fragments get the injected section list and selection, so the injector must fill those
 * fields before onCreate. On each page change the event flag is turned on for the selected
 * fragment and off for the other one.
 */
package com.baidu.consult.home.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.RelativeLayout;

import com.baidu.common.event.EventHandler;
import com.baidu.consult.home.R;
import com.baidu.consult.home.adapter.TopicCategoryPageAdapter;
import com.baidu.consult.home.fragment.QuestionAndAnswerFragment;
import com.baidu.consult.home.fragment.TopicFragment;
import com.baidu.iknow.core.activity.KsTitleActivity;
import com.baidu.iknow.core.fragment.KsBaseFragment;
import com.baidu.iknow.core.model.CategoryInfo;
import com.baidu.iknow.core.model.SectionItem;

import java.util.ArrayList;
import java.util.List;

public class TopicCategoryActivity extends KsTitleActivity implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private List<String> tabTitles;
    private List<KsBaseFragment> fragments;
    private TopicFragment topicFragment;
    private QuestionAndAnswerFragment qaFragment;
    private TopicCategoryPageAdapter pageAdapter;

    private TabLayout tabLayout;

    /**
     * Must be an ArrayList at runtime, because initViewPager casts it to ArrayList when it builds
     * both fragments.
     */
    List<SectionItem> sections;

    SectionItem selectedSection;

    CategoryInfo selectedCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);

        finishLoading();

        initViewPager();
    }

    private void finishLoading() {
        // tab
        tabLayout = (TabLayout) getLayoutInflater().inflate(R.layout.tablayout, mTitleBar, false);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParams.bottomMargin = 4;
        mTitleBar.addView(tabLayout, layoutParams);

        viewPager = (ViewPager) findViewById(R.id.discovery_pager);
    }

    private void initViewPager() {
        fragments = new ArrayList<>();

        // Casting a null list to ArrayList passes through as null, but any other List type throws
        // ClassCastException.
        topicFragment = TopicFragment.newInstance((ArrayList<SectionItem>) sections, selectedSection, selectedCategory);
        qaFragment = QuestionAndAnswerFragment.newInstance(
                (ArrayList<SectionItem>) sections,
                selectedSection, selectedCategory);


        fragments.add(topicFragment);
        fragments.add(qaFragment);

        tabTitles = new ArrayList<>();
        tabTitles.add("话题");
        tabTitles.add("问答");

        tabLayout.addTab(tabLayout.newTab().setText(tabTitles.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles.get(1)));

        pageAdapter = new TopicCategoryPageAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(pageAdapter);
        viewPager.addOnPageChangeListener(this);

        // Links the tab strip to the pager. setupWithViewPager rebuilds the tabs from the
        // adapter's page titles and keeps tab selection and swiping in step.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public EventHandler getEventHandler() {
        return null;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Index 0 is the topic fragment. Any other index enables the Q&A fragment and disables the
        // topic one.
        if (i == 0) {
            topicFragment.setCanEvent(true);
            qaFragment.setCanEvent(false);
        } else {
            topicFragment.setCanEvent(false);
            qaFragment.setCanEvent(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
