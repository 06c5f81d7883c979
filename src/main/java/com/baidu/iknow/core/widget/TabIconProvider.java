/*
 * A return of 0 means no icon: the tab hides its icon view.
 */
package com.baidu.iknow.core.widget;

/**
 * A pager adapter whose pages have icons: TabPageIndicator shows getIconResId(i) on the tab of page
 * i, above the adapter's page title.
 */
public interface TabIconProvider {

    int getIconResId(int index);
}
