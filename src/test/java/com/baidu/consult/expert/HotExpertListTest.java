/*
 * Checks the hot expert list screen after the app's section list has loaded. The tab titles must
 * come in a fixed order, the first page must list recommended experts, and a section's page must
 * list only its own. names reads the expert names off a pager page. The test polls it through
 * waitFor because the pages fill in as the backend answers.
 */
package com.baidu.consult.expert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.baidu.consult.common.recycler.RecyclerAdapter;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.core.appinfo.AppInfoManager;
import com.baidu.consult.expert.activity.HotExpertListActivity;
import com.baidu.consult.expert.adapter.model.UserBriefItem;
import com.baidu.consult.usercenter.R;
import com.baidu.iknow.core.atom.HotExpertListActivityConfig;
import com.baidu.iknow.core.model.UserBrief;
import com.baidu.iknow.core.widget.CustomRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The hot expert list that the home's "新星大咖" opens: the recommended experts on 推荐, then a tab
 * per section with that section's experts.
 */
@RunWith(RobolectricTestRunner.class)
public class HotExpertListTest {

    private static List<String> names(ViewPager pager, int page) {
        // A page whose fragment has no view yet yields an empty list, so a waitFor on it keeps
        // polling rather than failing.
        View view = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(page).getView();
        List<String> names = new ArrayList<>();
        if (view != null) {
            CustomRecyclerView list = (CustomRecyclerView) view.findViewById(R.id.recycler_view);
            for (RecyclerItem item : ((RecyclerAdapter) list.getAdapter()).getItems()) {
                // Every row is cast to UserBriefItem; a row of any other kind would throw.
                names.add(((UserBriefItem) item).user.displayName);
            }
        }
        return names;
    }

    @Test
    public void recommendedExpertsComeFirstAndEachSectionShowsItsOwn() {
        ExpertTestSupport.startApp();
        // The sections of the app's info, as the app's start loads it.
        final long[] next = {0};
        // Calls loadAppInfo again at most every 2000 ms while waiting; next starts at 0, so the
        // first poll loads at once.
        ExpertTestSupport.waitFor("app info", () -> {
            if (System.currentTimeMillis() > next[0]) {
                AppInfoManager.getInstance().loadAppInfo();
                next[0] = System.currentTimeMillis() + 2000;
            }
            return !AppInfoManager.getInstance().getSectionList().isEmpty();
        });

        HotExpertListActivity screen = ExpertTestSupport.open(HotExpertListActivity.class,
                HotExpertListActivityConfig.createConfig(RuntimeEnvironment.getApplication(),
                        new ArrayList<UserBrief>()).getIntent());
        TabLayout tabs = (TabLayout) screen.findViewById(R.id.tab_layout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        assertEquals(Arrays.asList("推荐", "职场", "创业", "生活"), titles);

        // 推荐 lists the recommended experts of every section, the investor of 创业 among them.
        final ViewPager pager = (ViewPager) screen.findViewById(R.id.view_pager);
        ExpertTestSupport.waitFor("推荐", () -> names(pager, 0).contains("李娜"));

        // 职场 lists its own experts only.
        tabs.getTabAt(1).select();
        ExpertTestSupport.waitFor("职场", () -> names(pager, 1).contains("王磊"));
        assertFalse(names(pager, 1).contains("李娜"));
    }
}
