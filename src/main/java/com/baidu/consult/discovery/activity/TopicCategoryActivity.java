/*
 * Shows one section's categories as swipeable pages, one TopicCategoryListFragment per category,
 * with tabs labelled by category name and a filter panel toggled from the title bar. The section
 * list, selected section and optional selected category arrive as injected fields and must be set
 * before onCreate, which reads selectedSection directly. The chosen filter indices live in the
 * activity and are pushed to the current page's fragment both when the panel confirms and whenever
 * a page becomes selected. The pager adapter caches fragments in an array sized by the section's
 * category count.
 */
package com.baidu.consult.discovery.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.common.event.EventHandler;
import com.baidu.common.helper.ObjectUtils;
import com.baidu.consult.discovery.R;
import com.baidu.consult.discovery.fragment.TopicCategoryListFragment;
import com.baidu.consult.discovery.view.TopicFilterPanelView;
import com.baidu.iknow.core.activity.KsTitleActivity;
import com.baidu.iknow.core.model.CategoryInfo;
import com.baidu.iknow.core.model.SectionItem;

import java.util.List;

public class TopicCategoryActivity extends KsTitleActivity {

    private TextView filterButton;
    private TopicCategoryActivity.CategoryPagerAdapter pagerAdapter;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TopicFilterPanelView filterPanel;

    /**
     * Current filter choice, starting at section 0 and category 1; each panel confirmation
     * replaces both values.
     */
    private int filterSectionIndex = 0;
    private int filterCategoryIndex = 1;

    // 启动参数，由 TopicCategoryActivityExtraInjector 注入
    List<SectionItem> sectionList;
    SectionItem selectedSection;
    CategoryInfo selectedCategory;

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_category);

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        // selectedSection must already be non-null here, since it is dereferenced without a check.
        mTitleBar.setTitle(selectedSection.name);
        filterPanel = (TopicFilterPanelView) findViewById(R.id.topic_filter_fpv);
        filterPanel.setFilterConfirmListener(new TopicFilterPanelView.FilterConfirmListener() {
            @Override
            public void onFilterConfirm(int sectionIndex, int categoryIndex) {
                filterSectionIndex = sectionIndex;
                filterCategoryIndex = categoryIndex;
                // getItem returns the cached fragment for the visible page, or builds and caches
                // one if that slot is still empty.
                TopicCategoryListFragment fragment = (TopicCategoryListFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
                if (fragment != null) {
                    fragment.updateFilterStatus(sectionIndex, categoryIndex);
                }
            }
        });

        // Created here, after injection, because the adapter sizes its fragment array from
        // selectedSection when it is constructed.
        pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager());
        filterButton = mTitleBar.addRightTextBtn(R.string.btn_filter,
                R.drawable.ic_filter_selector,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Loads the stored indices into the panel before toggling, so it reopens
                        // showing the last confirmed choice.
                        filterPanel.setTopicFilterStatus(filterSectionIndex, filterCategoryIndex);
                        filterPanel.toggle();
                    }
                });
        // With no categories there is nothing to filter by, so the button is hidden.
        if (selectedSection.categoryList.isEmpty()) {
            filterButton.setVisibility(View.GONE);
        }
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to 10 pages on each side of the current one alive, so their fragments are not
        // torn down and rebuilt while swiping.
        viewPager.setOffscreenPageLimit(10);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pushes the stored filter to the page just shown, since that page may have been
                // created before the last confirmation.
                TopicCategoryListFragment fragment = (TopicCategoryListFragment) pagerAdapter.getItem(position);
                if (fragment != null) {
                    fragment.updateFilterStatus(filterSectionIndex, filterCategoryIndex);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Tab labels come from the adapter's getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

        // Opens on the injected category; indexOfCategory falls back to page 0 when its id is not
        // in the list.
        if (selectedCategory != null) {
            viewPager.setCurrentItem(indexOfCategory(selectedSection.categoryList, selectedCategory));
        }
    }

    @Override
    public EventHandler getEventHandler() {
        return new CategoryEventHandler(this);
    }

    /**
     * Binds only the context; it adds no callbacks of its own.
     */
    private class CategoryEventHandler extends EventHandler {

        public CategoryEventHandler(Context context) {
            super(context);
        }
    }

    private class CategoryPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * One slot per category, filled lazily by getItem or by instantiateItem when the pager
         * creates or restores a page.
         */
        TopicCategoryListFragment[] fragments = new TopicCategoryListFragment[selectedSection.categoryList.size()];

        public CategoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            TopicCategoryListFragment fragment = fragments[position];
            if (fragment == null) {
                CategoryInfo category = selectedSection.categoryList.get(position);
                fragment = TopicCategoryListFragment.newInstance(selectedSection, category);
                fragments[position] = fragment;
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super.instantiateItem can hand back a fragment restored by the FragmentManager
            // instead of one from getItem, so the slot is overwritten with the instance the pager
            // actually shows, keeping filter updates aimed at the live fragment.
            TopicCategoryListFragment fragment = (TopicCategoryListFragment) super.instantiateItem(container, position);
            fragments[position] = fragment;
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles and count both read categoryList, so tab i always names page i.
            return selectedSection.categoryList.get(position).categoryName;
        }

        @Override
        public int getCount() {
            return selectedSection.categoryList.size();
        }
    }

    /**
     * Linear search comparing categoryId with ObjectUtils.safeEquals, returning the first match's
     * index or 0 when none matches; for ids [5, 7, 9], id 7 gives 1 and id 8 gives 0.
     */
    private int indexOfCategory(List<CategoryInfo> list, CategoryInfo item) {
        for (int i = 0; i < list.size(); i++) {
            if (ObjectUtils.safeEquals(list.get(i).categoryId, item.categoryId)) {
                return i;
            }
        }
        return 0;
    }
}
