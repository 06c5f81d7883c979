/*
 * Hosts a TopicCategorySelectFragment built from the injected section list. When its handler
 * receives a topic-category change, it launches TopicCategoryActivity with that section list plus
 * the chosen section and category. The fragment is added once, and after recreation the existing
 * instance is looked up in its container instead.
 */
package com.baidu.consult.discovery.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.baidu.common.event.EventHandler;
import com.baidu.common.intent.IntentManager;
import com.baidu.consult.discovery.R;
import com.baidu.consult.discovery.event.EventTopicCategory;
import com.baidu.consult.discovery.fragment.TopicCategorySelectFragment;
import com.baidu.iknow.core.activity.KsTitleActivity;
import com.baidu.iknow.core.atom.TopicCategoryActivityConfig;
import com.baidu.iknow.core.model.CategoryInfo;
import com.baidu.iknow.core.model.SectionItem;

import java.util.List;

public class TopicCategorySelectActivity extends KsTitleActivity {

    private TopicCategorySelectFragment categoryFragment;

    // 启动参数，由 TopicCategorySelectActivityExtraInjector 注入
    List<SectionItem> sectionList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_category_select);

        mTitleBar.setTitle("全部");

        // On recreation the FragmentManager has already restored the fragment into this container,
        // so adding a new one would stack a duplicate.
        if (savedInstanceState != null) {
            categoryFragment = (TopicCategorySelectFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.topic_category_filter);
        }
        // Also covers a restore in which no fragment was found.
        if (categoryFragment == null) {
            categoryFragment = TopicCategorySelectFragment.newInstance(sectionList);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.topic_category_filter, categoryFragment);
            transaction.commit();
        }
    }

    @Override
    public EventHandler getEventHandler() {
        return new InnerHandler(this);
    }

    /**
     * Receives EventTopicCategory callbacks; sectionList is read from the enclosing activity when
     * the event fires.
     */
    public class InnerHandler extends EventHandler implements EventTopicCategory {

        public InnerHandler(Context context) {
            super(context);
        }

        @Override
        public void onTopicCategoryChange(SectionItem sectionItem, CategoryInfo categoryInfo) {
            IntentManager.launch(TopicCategoryActivityConfig.createConfig(TopicCategorySelectActivity.this.mCtx,
                    sectionList, sectionItem, categoryInfo));
        }
    }
}
