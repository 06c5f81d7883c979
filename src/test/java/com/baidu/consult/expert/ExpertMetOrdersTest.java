/*
 * Checks that the orders on an expert's topics are split across the 我的话题 tabs by stage. The first
 * tab must list only the order made with stage 2001 on the expert's own topic, and the second,
 * 已约见, only the one with stage 2002. An order the expert placed on another expert's topic must
 * appear in neither. Orders are written straight into the Store through order(), and the screen is
 * started through IntentManager with the topic-only config. listed() reads the order ids from a
 * tab's adapter once its first page has arrived.
 */
package com.baidu.consult.expert;

import static com.baidu.consult.expert.ExpertTestSupport.open;
import static com.baidu.consult.expert.ExpertTestSupport.waitFor;
import static com.baidu.consult.order.OrderTestSupport.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;

import com.baidu.common.intent.IntentManager;
import com.baidu.consult.backend.Store;
import com.baidu.consult.common.recycler.RecyclerAdapter;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.expert.activity.ExpertDealActivity;
import com.baidu.consult.expert.adapter.model.ExpertOrderItem;
import com.baidu.consult.expert.adapter.model.OrderItem;
import com.baidu.consult.expert.fragment.ExpertDealFragment;
import com.baidu.consult.expert.fragment.ExpertDealListFragment;
import com.baidu.consult.order.OrderTestSupport;
import com.baidu.consult.usercenter.R;
import com.baidu.iknow.core.atom.ExpertDealActivityConfig;
import com.baidu.iknow.core.widget.CustomRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The expert's 我的话题 page, as the main screen's centre menu opens it: 待约见 lists the orders on
 * the expert's topics that are not met yet, 已约见 the met ones; an order the expert bought shows in
 * neither.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpertMetOrdersTest {

    /**
     * Builds an order on the given topic, copying the expert, type and price from it; createTime
     * and updateTime share one value, and the order is put into the Store under a fresh nextId.
     */
    private static Store.Order order(Store.Topic topic, String userUid, int stage) {
        Store.Order order = new Store.Order();
        order.id = store().nextId();
        order.topicId = topic.id;
        order.expertUid = topic.expertUid;
        order.userUid = userUid;
        order.topicType = topic.topicType;
        order.price = topic.price;
        order.stage = stage;
        order.createTime = Store.now();
        order.updateTime = order.createTime;
        store().orders.put(order.id, order);
        return order;
    }

    /** The orders a tab lists, once its first page has come (each tab here lists one). */
    private static List<String> listed(ExpertDealListFragment tab) {
        final CustomRecyclerView list = (CustomRecyclerView) tab.getView().findViewById(R.id.recycle_view);
        // The wait ends at the first item, which is enough here because each tab is expected to
        // hold one order.
        waitFor(tab.getTitle() + "'s orders", () -> list.getAdapter().getItemCount() > 0);
        List<String> ids = new ArrayList<>();
        for (RecyclerItem item : ((RecyclerAdapter) list.getAdapter()).getItems()) {
            // Rows are either OrderItem or ExpertOrderItem; any other item type fails the cast,
            // and both wrap the order info whose orderId is compared with the Store ids.
            ids.add(item instanceof OrderItem ? ((OrderItem) item).item.orderInfo.orderId
                    : ((ExpertOrderItem) item).item.orderInfo.orderId);
        }
        return ids;
    }

    @Test
    public void theMetTabListsTheExpertsMetOrdersOnly() {
        ExpertTestSupport.startApp();
        // The other expert and its topic are made first, so the order below, placed by met_expert
        // on that topic, has a topic to point at.
        Store.User other = OrderTestSupport.signIn("met_other_expert");
        Store.Topic othersTopic = OrderTestSupport.expertWithTopic(other, 1);
        Store.User student = OrderTestSupport.signIn("met_student");
        // met_expert is signed in last, so it is the account the deals screen loads for.
        Store.User expert = OrderTestSupport.signIn("met_expert");
        Store.Topic topic = OrderTestSupport.expertWithTopic(expert, 1);
        // Both orders come from the same student on the expert's own topic; only their stage
        // differs, 2001 or 2002.
        Store.Order waiting = order(topic, student.uid, 2001);
        Store.Order met = order(topic, student.uid, 2002);
        // Here the expert is the buyer, on another expert's topic, with the same stage as met; it
        // must appear in neither tab.
        order(othersTopic, expert.uid, 2002);

        // As IndexActivity's centre menu opens it for an expert with topics: 我的话题 only.
        assertTrue(IntentManager.launch(
                ExpertDealActivityConfig.createConfig(RuntimeEnvironment.getApplication(), 1, 0, 0)));
        Intent intent;
        // Other screens started by the launch are skipped until the deals screen's intent comes
        // up.
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (!ExpertDealActivity.class.getName().equals(intent.getComponent().getClassName()));
        ExpertDealActivity deals = open(ExpertDealActivity.class, intent);
        // With only the topic count set, the first top-level fragment is the topics page.
        ExpertDealFragment topics = (ExpertDealFragment) deals.getSupportFragmentManager().getFragments().get(0);
        List<Fragment> tabs = topics.getChildFragmentManager().getFragments();
        // The first tab is attached when the screen opens, so it can be read at once.
        assertEquals(Arrays.asList(waiting.id), listed((ExpertDealListFragment) tabs.get(0)));

        ((TabLayout) topics.getView().findViewById(R.id.tab_layout)).getTabAt(1).select();
        // Selecting the tab attaches the second child fragment, so the poll waits for the child
        // list to grow past one before reading it.
        waitFor("已约见", () -> topics.getChildFragmentManager().getFragments().size() > 1);
        ExpertDealListFragment metTab = (ExpertDealListFragment) topics.getChildFragmentManager().getFragments().get(1);
        assertEquals("已约见", metTab.getTitle());
        assertEquals(Arrays.asList(met.id), listed(metTab));
    }
}
