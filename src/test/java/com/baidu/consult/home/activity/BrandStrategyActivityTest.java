/*
 * Checks that the brand strategy screen, started from the intent its config builds for collection
 * 3, fills its recycler list with a banner followed by topics. setUp starts the app and registers
 * an extra injector for the activity before each test, so the activity built in the test is
 * created after the injector is in place. The adapter is polled until it holds items rather than
 * read right after setup.
 */
package com.baidu.consult.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.consult.home.HomeTestSupport;
import com.baidu.consult.home.R;
import com.baidu.consult.home.entity.BannerData;
import com.baidu.consult.home.entity.GatherTopicData;
import com.baidu.consult.order.OrderTestSupport;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.adapter.MultiTypeAdapter;
import com.baidu.iknow.core.atom.BrandStrategyActivityConfig;
import com.baidu.iknow.core.widget.CustomRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A topic collection opened through its config: its banner first, then its topics.
 */
@RunWith(RobolectricTestRunner.class)
public class BrandStrategyActivityTest {

    @Before
    public void setUp() {
        HomeTestSupport.startApp();
        // Registered here, before any activity is built in the test.
        HomeTestSupport.injector(BrandStrategyActivity.class, new BrandStrategyActivityExtraInjector());
    }

    @Test
    public void showsTheCollectionsBannerAndTopics() {
        BrandStrategyActivity activity = Robolectric.buildActivity(BrandStrategyActivity.class,
                BrandStrategyActivityConfig.createConfig(RuntimeEnvironment.getApplication(), 3).getIntent())
                .setup().get();
        final MultiTypeAdapter adapter = (MultiTypeAdapter) ((CustomRecyclerView) activity
                .findViewById(R.id.brand_strategy_list_recyclerview)).getAdapter();

        OrderTestSupport.waitFor("collection", () -> adapter.getItemCount() > 0);
        // Index 0 must be the banner; the cast throws and fails the test if the list starts with
        // any other item type.
        BannerData banner = (BannerData) adapter.getItems().get(0);
        assertEquals("生活", banner.banner.title);
        // Collection 3 is the 生活 section; its topics follow the banner.
        Item last = adapter.getItems().get(adapter.getItemCount() - 1);
        // Only the last item is checked, so the test holds whatever number of topics collection 3
        // has.
        assertTrue(last instanceof GatherTopicData);
        assertEquals("压力与情绪管理", ((GatherTopicData) last).gatherTopic.topicInfo.title);
    }
}
