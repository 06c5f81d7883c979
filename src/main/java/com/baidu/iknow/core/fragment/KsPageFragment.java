/*
 * KsBaseFragment subclass that obliges each concrete page to supply a title string.
 */
package com.baidu.iknow.core.fragment;

/**
 * 具有标题的Fragment
 */
public abstract class KsPageFragment extends KsBaseFragment {
    public abstract String getTitle();
}
