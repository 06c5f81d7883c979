/*
 * Shows two list pages in a tabbed ViewPager, labeled for either questions (QA_TYPE) or orders
 * (ORDER_TYPE), and keeps a count badge on each tab. onCreateView builds the two list fragments
 * with statuses 1 and 2 and hands them to InnerAdapter, and setupWithViewPager creates the tabs
 * from its page titles. notifyFirstTab and notifySecondTab store counts in tabCounts and call
 * refreshTabs, which attaches custom tab views on the first call and updates their badges on later
 * calls. On order pages, InnerHandler subtracts read-message counts from tabCounts and msgCount.
 */
package com.baidu.consult.expert.fragment;

import android.content.Context;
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
import android.widget.TextView;

import com.baidu.common.event.EventHandler;
import com.baidu.consult.common.event.EventTopicMsgRead;
import com.baidu.consult.usercenter.R2;
import com.baidu.iknow.core.fragment.KsPageFragment;

public class ExpertDealFragment extends KsPageFragment {

    public static final int QA_TYPE = 0;
    public static final int ORDER_TYPE = 1;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ExpertDealListFragment[] listFragments;
    private String title = "";
    private InnerAdapter adapter;

    /**
     * Starts at -10, which is not above zero, so no badge shows until a notify method stores a
     * real count.
     */
    private int[] tabCounts = new int[]{-10, -10};    //两个标签页上显示的数量
    private int pageType;
    private int msgCount;

    /**
     * The values are set on the instance and also stored in arguments, so onCreate can restore
     * them when the system recreates the fragment.
     */
    public static ExpertDealFragment newInstance(String title, int pageType, int msgCount) {
        ExpertDealFragment expertDealFragment = new ExpertDealFragment();
        expertDealFragment.title = title;
        expertDealFragment.pageType = pageType;
        expertDealFragment.msgCount = msgCount;
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putInt("page_type", pageType);
        args.putInt("msg_count", msgCount);
        expertDealFragment.setArguments(args);
        return expertDealFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, the defaults stay: the empty title, pageType 0 (QA_TYPE) and msgCount
        // 0.
        if (bundle != null) {
            title = bundle.getString("title");
            pageType = bundle.getInt("page_type");
            msgCount = bundle.getInt("msg_count");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R2.layout.fragment_expert_deal, container, false);
        tabLayout = (TabLayout) rootView.findViewById(R2.id.tab_layout);
        viewPager = (ViewPager) rootView.findViewById(R2.id.view_pager);
        adapter = new InnerAdapter(getChildFragmentManager());
        // Both pages share pageType and differ only in label and status, 1 for pending and 2 for
        // done.
        if (pageType == QA_TYPE) {
            listFragments = new ExpertDealListFragment[]{ExpertDealListFragment.newInstance("待回答", pageType, 1),
                    ExpertDealListFragment.newInstance("已回答", pageType, 2)};
        } else {
            listFragments = new ExpertDealListFragment[]{ExpertDealListFragment.newInstance("待约见", pageType, 1),
                    ExpertDealListFragment.newInstance("已约见", pageType, 2)};
        }
        viewPager.setAdapter(adapter);
        // The tabs created here use plain titles; refreshTabs swaps in the custom badge layouts
        // later.
        tabLayout.setupWithViewPager(viewPager);
        return rootView;
    }

    @Override
    public String getTitle() {
        return title;
    }

    /**
     * A tab without a custom view gets one from getTabView, which already reads tabCounts. A tab
     * that has one gets its title and badge text updated in place.
     */
    private void refreshTabs() {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            View customTabView = tabAt.getCustomView();
            if (customTabView != null) {
                ((TextView) customTabView.findViewById(R2.id.message_category_title)).setText
                        (listFragments[i].getTitle());
                TextView msgCountView = (TextView) customTabView.findViewById(R2.id.msg_count);
                if (tabCounts[i] > 0) {
                    msgCountView.setVisibility(View.VISIBLE);
                    msgCountView.setText(tabCounts[i] + "");
                } else {
                    // If the second tab has no count of its own, it shows what is left of
                    // msgCount. For example, msgCount 5 with tabCounts[0] 3 shows "2".
                    if (i == 1 && tabCounts[i] <= 0 && msgCount - tabCounts[0] > 0) {
                        msgCountView.setVisibility(View.VISIBLE);
                        msgCountView.setText((msgCount - tabCounts[0]) + "");
                    } else {
                        msgCountView.setVisibility(View.GONE);
                    }
                }

            } else {
                tabAt.setCustomView(adapter.getTabView(i));
            }
        }
    }

    public void notifyFirstTab(int count) {
        tabCounts[0] = count;
        refreshTabs();
    }

    public void notifySecondTab(int count) {
        tabCounts[1] = count;
        refreshTabs();
    }


    @Override
    public EventHandler getEventHandler() {
        // Returns a new handler on each call, bound to the current context.
        return new InnerHandler(getContext());
    }

    private class InnerHandler extends EventHandler implements EventTopicMsgRead {
        public InnerHandler(Context context) {
            super(context);
        }

        @Override
        public void onTopicMsgRead(int whichTab, int topicMsgType, int count) {
            // Changes counts only for order pages, and whichTab must be 0 or 1. The badges keep
            // their old text until the next refreshTabs.
            if (pageType == ORDER_TYPE) {
                tabCounts[whichTab] -= count;
                msgCount = msgCount - count;
            }
        }
    }

    public class InnerAdapter extends FragmentStatePagerAdapter {

        public InnerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragments built in onCreateView, so the adapter must not be asked for
            // pages before then.
            return listFragments[position];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return listFragments[position].getTitle();
        }

        @Override
        public int getCount() {
            return listFragments.length;
        }

        public View getTabView(int position) {
            // Inflates without a parent, because TabLayout attaches the view itself through
            // setCustomView.
            View customTabView = LayoutInflater.from(mContext).inflate(R2.layout.tablayout_msg, null);
            ((TextView) customTabView.findViewById(R2.id.message_category_title)).setText(
                    listFragments[position].getTitle());
            TextView msgCountView = (TextView) customTabView.findViewById(R2.id.msg_count);
            if (tabCounts[position] > 0) {
                msgCountView.setVisibility(View.VISIBLE);
                msgCountView.setText(tabCounts[position] + "");
            } else {
                msgCountView.setVisibility(View.GONE);
            }

            return customTabView;
        }
    }
}
