package com.baidu.consult.user.activity;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.baidu.consult.backend.Store;
import com.baidu.consult.home.HomeTestSupport;
import com.baidu.consult.home.R;
import com.baidu.iknow.core.atom.ExpertDetailActivityConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An expert's page opened through the config the app binds: the expert loaded from the backend,
 * the order button, and the question, topic, article and video tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpertDetailActivityTest {

    @Before
    public void setUp() {
        HomeTestSupport.startApp();
        HomeTestSupport.injector(ExpertDetailActivity.class, new ExpertDetailActivityExtraInjector());
    }

    @Test
    public void showsTheExpertWithTheTabsOfTheirContent() {
        Store.User expert = HomeTestSupport.expert("陈静");
        final ExpertDetailActivity activity = Robolectric.buildActivity(ExpertDetailActivity.class,
                ExpertDetailActivityConfig.createConfig(RuntimeEnvironment.getApplication(), expert.uid)
                        .getIntent()).setup().get();
        final View content = activity.findViewById(R.id.expert_detail_content_container);
        HomeTestSupport.waitFor("expert", () -> content.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.expert_detail_loading_container).getVisibility());

        Button order = (Button) activity.findViewById(R.id.order_now);
        assertEquals(View.VISIBLE, order.getVisibility());
        assertEquals(expert.orderAble, order.isEnabled());

        // The tabs are made once the header has been laid out: questions, topics, articles, videos.
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        HomeTestSupport.waitFor("tabs", () -> pager.getAdapter() != null);
        assertEquals(4, pager.getAdapter().getCount());
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tab_layout);
        assertEquals(4, tabs.getTabCount());
    }
}
