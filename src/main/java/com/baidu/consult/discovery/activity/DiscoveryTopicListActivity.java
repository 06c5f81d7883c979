/*
 * Sets up a titled screen with a tab bar and a recycler list bound to a new RecyclerAdapter.
 * onCreate inflates the layout, sets the title and attaches the adapter; the tab bar is looked up
 * but not configured here.
 */
package com.baidu.consult.discovery.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;

import com.baidu.common.event.EventHandler;
import com.baidu.consult.common.recycler.RecyclerAdapter;
import com.baidu.consult.discovery.R;
import com.baidu.iknow.core.activity.KsTitleActivity;
import com.baidu.iknow.core.widget.CustomRecyclerView;

public class DiscoveryTopicListActivity extends KsTitleActivity {

    private TabLayout tabLayout;
    private CustomRecyclerView recyclerView;
    private RecyclerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discovery_topic_list);
        mTitleBar.setTitle(R.string.discovery_title);

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        recyclerView = (CustomRecyclerView) findViewById(R.id.recycle_view);

        adapter = new RecyclerAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public EventHandler getEventHandler() {
        // Supplies no event handler for this screen.
        return null;
    }
}
