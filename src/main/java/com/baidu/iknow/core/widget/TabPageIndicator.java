/*
 * Builds its tabs from the ViewPager's adapter and keeps the selection in step both ways: it
 * registers itself as the pager's page change listener and marks the selected page tab, while a
 * tab tap sets the pager's page directly. Page tabs carry their page index as tag and live in
 * pageTabs, which never holds the center tab. setViewPager must come before notifyDataSetChanged,
 * which reads the pager's adapter. Page change events are passed on to the listener given with
 * setOnPageChangeListener.
 */
package com.baidu.iknow.core.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs for the pages of a ViewPager, one TabView per page (icon from the adapter's
 * TabIconProvider, title from its page titles). A center tab, added with addCenterTab, sits in
 * the middle of the row under a button of its own and stands for no page, so getTabViewAt counts
 * the row as it shows: with four pages and a center tab, index 3 is the third page.
 */
public class TabPageIndicator extends LinearLayout implements PageIndicator {

    private ViewPager viewPager;

    private ViewPager.OnPageChangeListener listener;

    private final List<TabView> pageTabs = new ArrayList<>();

    private TabView centerTab;

    /**
     * The last page index passed to setCurrentItem, even one that has no tab.
     */
    private int selectedIndex;

    private final OnClickListener tabClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only page tabs carry an Integer tag; a tap on a view without one, such as the center
            // tab given this listener, does nothing.
            Object page = v.getTag();
            if (viewPager != null && page instanceof Integer) {
                int index = (Integer) page;
                // false switches without a smooth scroll, and marking the tab right away does not
                // wait for onPageSelected.
                viewPager.setCurrentItem(index, false);
                setCurrentItem(index);
            }
        }
    };

    public TabPageIndicator(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    public void setViewPager(ViewPager view) {
        // The same pager again does nothing; a different pager first loses this indicator as its
        // listener.
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        viewPager.setCurrentItem(initialPosition);
        setCurrentItem(initialPosition);
    }

    @Override
    public void notifyDataSetChanged() {
        // Every view goes, the center tab too; it is added back at the middle below.
        removeAllViews();
        pageTabs.clear();
        PagerAdapter adapter = viewPager.getAdapter();
        TabIconProvider iconProvider = adapter instanceof TabIconProvider ? (TabIconProvider) adapter : null;
        for (int i = 0; i < adapter.getCount(); i++) {
            TabView tab = new TabView(getContext());
            tab.setTag(i);
            tab.setTitle(adapter.getPageTitle(i));
            tab.setIcon(iconProvider != null ? iconProvider.getIconResId(i) : 0);
            tab.setOnClickListener(tabClickListener);
            pageTabs.add(tab);
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        if (centerTab != null) {
            // Inserted at half the page count, rounded down: with 5 pages it lands at index 2,
            // after two page tabs and before three.
            addView(centerTab, pageTabs.size() / 2, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Marks the pager's current page, since the rebuilt tabs start unselected.
        setCurrentItem(viewPager.getCurrentItem());
    }

    /**
     * Adds the tab that sits in the middle of the row, under the screen's center button; it has a
     * title and an icon (0: none) but no page. A second call replaces the first.
     */
    public void addCenterTab(String title, int iconResId) {
        if (centerTab != null) {
            removeView(centerTab);
        }
        centerTab = new TabView(getContext());
        centerTab.setTitle(title);
        centerTab.setIcon(iconResId);
        // Called before any pages exist, this puts the center tab at index 0; notifyDataSetChanged
        // later moves it to the middle.
        addView(centerTab, pageTabs.size() / 2, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * The tab at this place of the row (the center tab counts), or null.
     */
    public TabView getTabViewAt(int index) {
        if (index < 0 || index >= getChildCount()) {
            return null;
        }
        View child = getChildAt(index);
        return child instanceof TabView ? (TabView) child : null;
    }

    /** The listener of the page tabs: it shows the page of the clicked tab. */
    public OnClickListener getTabClickListener() {
        return tabClickListener;
    }

    @Override
    public void setCurrentItem(int item) {
        selectedIndex = item;
        // Only page tabs take part, so the center tab is never selected, and an index past the
        // last page leaves none selected.
        for (int i = 0; i < pageTabs.size(); i++) {
            pageTabs.get(i).setSelected(i == item);
        }
    }

    public int getCurrentItem() {
        return selectedIndex;
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentItem(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
