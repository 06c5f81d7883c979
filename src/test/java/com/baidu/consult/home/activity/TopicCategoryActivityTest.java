package com.baidu.consult.home.activity;

import static org.junit.Assert.assertEquals;

import com.baidu.consult.common.recycler.RecyclerAdapter;
import com.baidu.consult.home.HomeTestSupport;
import com.baidu.consult.home.R;
import com.baidu.consult.home.entity.NewTopicItem;
import com.baidu.iknow.core.atom.TopicCategoryActivityConfig;
import com.baidu.iknow.core.model.SectionItem;
import com.baidu.iknow.core.widget.CustomRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * A category's page opened through its config: the topics tab lists the topics of the stored
 * city in the chosen section and category.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicCategoryActivityTest {

    @Before
    public void setUp() {
        HomeTestSupport.startApp();
        HomeTestSupport.injector(TopicCategoryActivity.class, new TopicCategoryActivityExtraInjector());
    }

    @Test
    public void topicsTabListsTheCategorysTopics() {
        HomeTestSupport.inCity(289, "上海");
        ArrayList<SectionItem> sections = HomeTestSupport.sections();
        SectionItem startup = sections.get(1);
        TopicCategoryActivity activity = Robolectric.buildActivity(TopicCategoryActivity.class,
                TopicCategoryActivityConfig.createConfig(RuntimeEnvironment.getApplication(), sections,
                        startup, startup.categoryList.get(0)).getIntent()).setup().get();

        final RecyclerAdapter topics = (RecyclerAdapter) ((CustomRecyclerView) activity
                .findViewById(R.id.topic_recycler)).getAdapter();
        HomeTestSupport.waitFor("topics", () -> topics.getItemCount() > 0);
        assertEquals(1, topics.getItemCount());
        NewTopicItem row = (NewTopicItem) topics.getItems().get(0);
        assertEquals("早期融资怎么谈", row.topic.topicInfo.title);
    }
}
