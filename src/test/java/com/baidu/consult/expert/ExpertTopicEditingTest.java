/*
 * Drives the expert's topic screens through Robolectric against the test backend. Each test opens
 * ExpertTopicManagerActivity from its config's intent and clicks a row to start the title, price
 * or content screen. It opens that screen from the intent nextStarted catches, types into it and
 * saves with its title_text_btn. Results are checked in the backend's store through waitForTopic,
 * and in the rows of ExpertTopicActivity read by items and titles. setUp must run first so the app
 * is started and the expert signed in.
 */
package com.baidu.consult.expert;

import static com.baidu.consult.expert.ExpertTestSupport.nextStarted;
import static com.baidu.consult.expert.ExpertTestSupport.open;
import static com.baidu.consult.expert.ExpertTestSupport.waitFor;
import static com.baidu.consult.order.OrderTestSupport.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import com.baidu.consult.backend.Store;
import com.baidu.consult.common.recycler.RecyclerAdapter;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.expert.activity.ExpertCenterActivity;
import com.baidu.consult.expert.activity.ExpertTopicActivity;
import com.baidu.consult.expert.activity.ExpertTopicManagerActivity;
import com.baidu.consult.expert.activity.TopicContentManagerActivity;
import com.baidu.consult.expert.activity.TopicPriceManagerActivity;
import com.baidu.consult.expert.activity.TopicTitleManagerActivity;
import com.baidu.consult.expert.adapter.model.NewTopicFlagItem;
import com.baidu.consult.usercenter.R;
import com.baidu.consult.usercenter.view.EditView;
import com.baidu.iknow.common.rich.RichEditText;
import com.baidu.iknow.core.atom.ExpertCenterActivityConfig;
import com.baidu.iknow.core.atom.ExpertTopicActivityConfig;
import com.baidu.iknow.core.atom.ExpertTopicManagerActivityConfig;
import com.baidu.iknow.core.model.NewTopicBrief;
import com.baidu.iknow.core.widget.CustomRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The expert's topic editing: a topic added through the manager screen (title, price and content
 * each on their own screen) reaches the backend and the expert's topic list; a retitled topic
 * keeps its id; the expert centre shows the new topic; a topic without a title is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpertTopicEditingTest {

    /**
     * Topic text typed into the content screen in the first test and given to the prepared topic
     * in the second.
     */
    private static final String CONTENT = "从简历的写法讲起，到面试时如何介绍自己、回答常见问题、反问面试官，一次讲清楚。";

    private Context context;
    private Store.User expert;

    @Before
    public void setUp() {
        ExpertTestSupport.startApp();
        context = RuntimeEnvironment.getApplication();
        expert = ExpertTestSupport.signIn("topic_expert");
        expert.role = 2;
    }

    @Test
    public void anAddedPricedAndRetitledTopicShowsInTheTopicList() {
        // As the topic list's add row opens it: a new topic outside the application.
        ExpertTopicManagerActivity manager = open(ExpertTopicManagerActivity.class,
                ExpertTopicManagerActivityConfig.createConfig(context, null, false).getIntent());

        // Each row click only starts the editor screen; nextStarted fetches that start's intent so
        // open can build the screen the way the app would.
        manager.findViewById(R.id.topic_title_editor).performClick();
        TopicTitleManagerActivity title = open(TopicTitleManagerActivity.class, nextStarted(manager, TopicTitleManagerActivity.class));
        ((EditView) title.findViewById(R.id.topic_title_editor)).setContent("面试前的准备");
        title.findViewById(R.id.title_text_btn).performClick();

        manager.findViewById(R.id.topic_price_editor).performClick();
        TopicPriceManagerActivity price = open(TopicPriceManagerActivity.class, nextStarted(manager, TopicPriceManagerActivity.class));
        ((EditText) price.findViewById(R.id.topic_price_editor)).setText("200");
        price.findViewById(R.id.title_text_btn).performClick();

        manager.findViewById(R.id.topic_content_editor).performClick();
        TopicContentManagerActivity content = open(TopicContentManagerActivity.class, nextStarted(manager, TopicContentManagerActivity.class));
        ((RichEditText) content.findViewById(R.id.rich_text_editor)).setText(CONTENT);
        content.findViewById(R.id.title_text_btn).performClick();

        // The manager's own save sends the new topic; waitForTopic then finds it in the store by
        // expert and title.
        manager.findViewById(R.id.title_text_btn).performClick();
        final Store.Topic added = waitForTopic("面试前的准备");
        // The price screen took 200 and the store holds 20000, a factor of 100 between what is
        // typed and what is kept; the second test shows the same with 300 and 30000.
        assertEquals(20000, added.price);

        ExpertTopicActivity list = open(ExpertTopicActivity.class,
                ExpertTopicActivityConfig.createConfig(context).getIntent());
        waitFor("the topic list", () -> titles(list).contains("面试前的准备"));
        ExpertCenterActivity centre = open(ExpertCenterActivity.class,
                ExpertCenterActivityConfig.createConfig(context).getIntent());
        // The wait ends once getExpertTopics is non-null; its first entry must then be the topic
        // just added.
        waitFor("the expert centre", () -> centre.getExpertTopics() != null);
        assertEquals("面试前的准备", centre.getExpertTopics().get(0).title);

        // Retitling the listed topic goes to review after a confirmation and keeps its id.
        NewTopicFlagItem row = (NewTopicFlagItem) items(list).get(0);
        ExpertTopicManagerActivity edit = open(ExpertTopicManagerActivity.class,
                ExpertTopicManagerActivityConfig.createConfig(context, row.topic, false).getIntent());
        // The title screen was started for the first topic moments ago. Without this pause a
        // second start of it could be dropped, and nextStarted would then wait in vain.
        pauseLikeAUser();
        edit.findViewById(R.id.topic_title_editor).performClick();
        TopicTitleManagerActivity retitle = open(TopicTitleManagerActivity.class, nextStarted(edit, TopicTitleManagerActivity.class));
        ((EditView) retitle.findViewById(R.id.topic_title_editor)).setContent("面试前的三件事");
        retitle.findViewById(R.id.title_text_btn).performClick();
        edit.findViewById(R.id.title_text_btn).performClick();
        // Presses button1 of the confirmation dialog that the save opens; only then is the new
        // title awaited.
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        // added is the object held in the store's topics map, so this wait succeeds only if the
        // title is changed on that same object.
        waitFor("the new title", () -> "面试前的三件事".equals(added.title));
    }

    @Test
    public void savingThePriceKeepsAHiddenDiscountTopicsStatus() {
        // A hand-built brief with onSaleStatus 2 and price 20000 is edited; no request to the
        // backend is awaited in this test.
        NewTopicBrief topic = new NewTopicBrief();
        topic.topicId = "t_hidden";
        topic.title = "面试前的准备";
        topic.content = CONTENT;
        topic.topicType = 1;
        topic.price = 20000;
        topic.onSaleStatus = 2;
        ExpertTopicManagerActivity edit = open(ExpertTopicManagerActivity.class,
                ExpertTopicManagerActivityConfig.createConfig(context, topic, false).getIntent());
        edit.findViewById(R.id.topic_price_editor).performClick();
        TopicPriceManagerActivity price = open(TopicPriceManagerActivity.class, nextStarted(edit, TopicPriceManagerActivity.class));
        ((EditText) price.findViewById(R.id.topic_price_editor)).setText("300");
        price.findViewById(R.id.title_text_btn).performClick();
        // Saving closes the price screen at once. The assertions read the brief given to the
        // config: price 300 becomes 30000 while onSaleStatus keeps its 2.
        assertTrue(price.isFinishing());
        assertEquals(30000, topic.price);
        assertEquals(2, topic.onSaleStatus);
    }

    @Test
    public void aTopicWithoutTitleIsRefused() {
        ExpertTopicManagerActivity manager = open(ExpertTopicManagerActivity.class,
                ExpertTopicManagerActivityConfig.createConfig(context, null, false).getIntent());
        // Saving with no title entered must show the toast and leave the manager open.
        manager.findViewById(R.id.title_text_btn).performClick();
        assertEquals("话题标题不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(manager.isFinishing());
    }

    /** IntentManager ignores a second start of the same screen within 500 ms (a double tap). */
    private static void pauseLikeAUser() {
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Polls the store for a topic of the signed-in expert with this exact title and returns the
     * first match found, held through a one-element array for the lambda.
     */
    private Store.Topic waitForTopic(final String title) {
        final Store.Topic[] found = new Store.Topic[1];
        waitFor("topic " + title, () -> {
            for (Store.Topic t : store().topics.values()) {
                if (expert.uid.equals(t.expertUid) && title.equals(t.title)) {
                    found[0] = t;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static List<? extends RecyclerItem> items(Activity list) {
        // The list's recycler view and its adapter are cast to the project's types; a screen with
        // another layout would throw ClassCastException.
        CustomRecyclerView view = (CustomRecyclerView) list.findViewById(R.id.recycle_view);
        return ((RecyclerAdapter) view.getAdapter()).getItems();
    }

    private static List<String> titles(Activity list) {
        List<String> titles = new ArrayList<>();
        for (RecyclerItem item : items(list)) {
            // Rows that are not NewTopicFlagItem are skipped, so only topic titles are gathered.
            if (item instanceof NewTopicFlagItem) {
                titles.add(((NewTopicFlagItem) item).topic.title);
            }
        }
        return titles;
    }
}
