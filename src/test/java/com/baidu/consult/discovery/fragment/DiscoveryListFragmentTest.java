package com.baidu.consult.discovery.fragment;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.common.event.EventHandler;
import com.baidu.consult.discovery.DiscoveryResources;
import com.baidu.consult.discovery.R;
import com.baidu.consult.home.HomeTestSupport;
import com.baidu.iknow.core.activity.KsBaseActivity;
import com.baidu.iknow.core.widget.CustomRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The discovery tab's expert page: the stored city's experts, each row with the expert's name
 * and first topic.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryListFragmentTest {

    /** Holds the page as the discovery tab's pager does. */
    public static class Host extends KsBaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout content = new FrameLayout(this);
            content.setId(android.R.id.custom);
            setContentView(content);
            DiscoveryListFragment page = DiscoveryListFragment.newInstance("大咖", 0);
            getSupportFragmentManager().beginTransaction().add(android.R.id.custom, page).commitNow();
            page.setUserVisibleHint(true);
        }

        @Override
        public EventHandler getEventHandler() {
            return null;
        }
    }

    @Before
    public void setUp() {
        HomeTestSupport.startApp();
    }

    @Test
    public void listsTheCitysExperts() {
        HomeTestSupport.inCity(3, "广州");
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        final RecyclerView list = ((CustomRecyclerView) host.findViewById(DiscoveryResources.id.recycle_view))
                .getRecycler();

        HomeTestSupport.waitFor("experts", () -> list.getAdapter().getItemCount() > 0
                && list.findViewHolderForAdapterPosition(0) != null);
        assertEquals(1, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertEquals("陈静", ((TextView) row.itemView.findViewById(R.id.discovery_expert_name)).getText().toString());
        assertEquals("压力与情绪管理",
                ((TextView) row.itemView.findViewById(R.id.discovery_expert_topic)).getText().toString());
    }
}
