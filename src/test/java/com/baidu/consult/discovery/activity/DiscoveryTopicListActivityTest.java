/*
 * Opens the discovery topic list through its config after the home startup, then checks that the
 * list is still empty and that the title bar shows the discovery title.
 */
package com.baidu.consult.discovery.activity;

import static org.junit.Assert.assertEquals;

import com.baidu.consult.core.intent.discovery.DiscoveryTopicListActivityConfig;
import com.baidu.consult.discovery.R;
import com.baidu.consult.home.HomeTestSupport;
import com.baidu.iknow.core.widget.CustomRecyclerView;
import com.baidu.iknow.core.widget.CustomTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The discovery topic list opened through its config: titled 发现, with its list still empty.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryTopicListActivityTest {

    @Test
    public void opensWithItsTitleAndAnEmptyList() {
        // The home startup runs before the screen is built, in the same way the order tests run
        // OrderScreens.startApp.
        HomeTestSupport.startApp();
        DiscoveryTopicListActivity activity = Robolectric.buildActivity(DiscoveryTopicListActivity.class,
                DiscoveryTopicListActivityConfig.createConfig(RuntimeEnvironment.getApplication()).getIntent())
                .setup().get();

        CustomRecyclerView list = (CustomRecyclerView) activity.findViewById(R.id.recycle_view);
        // Nothing has been loaded into the list yet, so its adapter holds no items.
        assertEquals(0, list.getAdapter().getItemCount());
        CustomTitleBar bar = (CustomTitleBar) activity.findViewById(R.id.base_titlebar);
        // The title is compared with the discovery_title string resource rather than with literal
        // text.
        assertEquals(activity.getString(R.string.discovery_title), bar.getTitleView().getText().toString());
    }
}
