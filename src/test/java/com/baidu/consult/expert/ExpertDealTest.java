/*
 * Exercises the expert's deals screen. Questions paid for on the ask screen, or written straight
 * into the Store, must appear in the questions tab's 待回答 list, which pages from 10 to 12 rows. A
 * row's answer button must start the answer screen, and the counts passed in the config must reach
 * the two tab fragments' arguments. launch starts the screen through IntentManager as the app does
 * and skips other started activities. waitingList finds the 待回答 child fragment by title, and shown
 * requires a row that is laid out and visible.
 */
package com.baidu.consult.expert;

import static com.baidu.consult.expert.ExpertTestSupport.nextStarted;
import static com.baidu.consult.expert.ExpertTestSupport.open;
import static com.baidu.consult.expert.ExpertTestSupport.waitFor;
import static com.baidu.consult.order.OrderTestSupport.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.baidu.android.lbspay.BaiduLBSPay;
import com.baidu.common.intent.IntentManager;
import com.baidu.consult.backend.Store;
import com.baidu.consult.common.recycler.RecyclerAdapter;
import com.baidu.consult.expert.activity.ExpertDealActivity;
import com.baidu.consult.expert.adapter.model.QuestionAnswerUserItem;
import com.baidu.consult.expert.fragment.ExpertDealFragment;
import com.baidu.consult.expert.fragment.ExpertDealListFragment;
import com.baidu.consult.question.activity.AskExpertActivity;
import com.baidu.consult.question.activity.QuestionAnswerActivity;
import com.baidu.consult.usercenter.R;
import com.baidu.iknow.core.atom.AskExpertActivityConfig;
import com.baidu.iknow.core.atom.ExpertDealActivityConfig;
import com.baidu.iknow.core.model.UserBrief;
import com.baidu.iknow.core.widget.CustomRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The expert's deals screen: the questions a user asked and paid for show in 我的问答's waiting
 * list and a row's answer button opens the answer screen; the question and topic counts reach
 * their own tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpertDealTest {

    private Context context;

    @Before
    public void setUp() {
        ExpertTestSupport.startApp();
        context = RuntimeEnvironment.getApplication();
    }

    /** Opens the deals screen as the app does: IntentManager with the config; earlier starts are passed. */
    private ExpertDealActivity launch(ExpertDealActivityConfig config) {
        assertTrue(IntentManager.launch(config));
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (!ExpertDealActivity.class.getName().equals(intent.getComponent().getClassName()));
        return open(ExpertDealActivity.class, intent);
    }

    @Test
    public void aWaitingQuestionShowsAndOpensTheAnswerScreen() {
        // The expert is signed in first so its Store record exists and can get role 2; the asker
        // is signed in next to pay for the questions.
        Store.User expert = ExpertTestSupport.signIn("deal_expert");
        expert.role = 2;
        ExpertTestSupport.signIn("deal_asker");
        // Only the expert's uid and display name are copied into the brief passed to the ask
        // config.
        UserBrief brief = new UserBrief();
        brief.userId = expert.uid;
        brief.displayName = expert.displayName;
        for (String question : new String[] {"第一次技术面试应该怎样准备？", "简历上的项目应该怎样写？"}) {
            // The next payment result is set once per question, before each submit.
            BaiduLBSPay.getInstance().setNextResult(BaiduLBSPay.RESULT_PAID, "paid");
            AskExpertActivity ask = open(AskExpertActivity.class,
                    AskExpertActivityConfig.createConfig(context, brief, 1).getIntent());
            ((EditText) ask.findViewById(R.id.question_content_editor)).setText(question);
            ask.findViewById(R.id.title_text_btn).performClick();
            // The poll ends when the Store holds a question with this text and status 1, the same
            // status the second test writes directly for its waiting questions.
            waitFor("the paid question", () -> {
                for (Store.Question q : store().questions.values()) {
                    if (question.equals(q.text) && q.status == 1) {
                        return true;
                    }
                }
                return false;
            });
        }

        // As the main screen's centre tab opens it for an expert: questions only.
        ExpertTestSupport.signIn("deal_expert");
        // The expert is signed in again before the launch, because the asks left the asker signed
        // in.
        final ExpertDealActivity deals = launch(ExpertDealActivityConfig.createConfig(context, 0, 1, 0));
        final CustomRecyclerView list = waitingList(deals);
        // Both rows must be laid out and visible; a count check alone would also pass when a
        // layout hides the rows.
        waitFor("both waiting questions' rows", () -> shown(list, 0) && shown(list, 1));

        // The button is looked up in position 0's laid-out view, which exists because shown held
        // for that position.
        list.getRecycler().getLayoutManager().findViewByPosition(0).findViewById(R.id.btn_to_answer).performClick();
        open(QuestionAnswerActivity.class, nextStarted(deals, QuestionAnswerActivity.class));
    }

    @Test
    public void aWaitingQuestionOnTheNextPageOpensTheAnswerScreen() {
        Store.User expert = ExpertTestSupport.signIn("more_expert");
        expert.role = 2;
        Store.User asker = ExpertTestSupport.signIn("more_asker");
        for (int i = 0; i < 12; i++) { // a page of 10, then 2 more
            // Twelve paid questions with status 1 are written straight into the Store, skipping
            // the ask and pay screens.
            Store.Question q = new Store.Question();
            q.id = store().nextId();
            q.askerUid = asker.uid;
            q.expertUid = expert.uid;
            q.text = "第" + i + "次面试应该怎样准备？";
            q.status = 1;
            q.createTime = q.paidTime = Store.now();
            store().questions.put(q.id, q);
        }

        // Signing the expert in after the asker makes the deals screen load the expert's
        // questions.
        ExpertTestSupport.signIn("more_expert");
        final ExpertDealActivity deals = launch(ExpertDealActivityConfig.createConfig(context, 0, 1, 0));
        final CustomRecyclerView list = waitingList(deals);
        // The first load stops at 10 rows; scrollToEnd then asks for the next page, which brings
        // the count to 12.
        waitFor("the first page", () -> list.getAdapter().getItemCount() == 10);
        list.scrollToEnd();
        waitFor("the next page", () -> list.getAdapter().getItemCount() == 12);
        // Item 11 is the twelfth, from the second page, and its answer must already be set.
        assertNotNull(((QuestionAnswerUserItem) ((RecyclerAdapter) list.getAdapter()).getItems().get(11)).answer);
        // A second scroll is needed because the first ran while only 10 rows existed, so row 11
        // was not yet in view.
        list.scrollToEnd();
        waitFor("the last row", () -> shown(list, 11));

        list.getRecycler().getLayoutManager().findViewByPosition(11).findViewById(R.id.btn_to_answer).performClick();
        open(QuestionAnswerActivity.class, nextStarted(deals, QuestionAnswerActivity.class));
    }

    @Test
    public void eachCountReachesItsOwnTab() {
        ExpertTestSupport.signIn("count_expert").role = 2;
        // As the user centre's deals cell opens it for an expert with topics: both tabs.
        ExpertDealActivity deals = launch(ExpertDealActivityConfig.createConfig(context, 3, 5));
        // With two counts passed, the screen holds two top-level fragments: 问答 with msg_count 3,
        // then 话题 with 5, so each count went to its own tab.
        List<Fragment> tabs = deals.getSupportFragmentManager().getFragments();
        assertEquals("问答", ((ExpertDealFragment) tabs.get(0)).getTitle());
        assertEquals(3, tabs.get(0).getArguments().getInt("msg_count"));
        assertEquals("话题", ((ExpertDealFragment) tabs.get(1)).getTitle());
        assertEquals(5, tabs.get(1).getArguments().getInt("msg_count"));
    }

    /** The list of 我的问答's 待回答 tab. */
    private static CustomRecyclerView waitingList(ExpertDealActivity deals) {
        ExpertDealFragment questions = (ExpertDealFragment) deals.getSupportFragmentManager().getFragments().get(0);
        ExpertDealListFragment waiting = null;
        for (Fragment f : questions.getChildFragmentManager().getFragments()) {
            if ("待回答".equals(((ExpertDealListFragment) f).getTitle())) {
                waiting = (ExpertDealListFragment) f;
            }
        }
        return (CustomRecyclerView) waiting.getView().findViewById(R.id.recycle_view);
    }

    /** The list's row at position is on screen with a height: a layout that hides it fails this. */
    private static boolean shown(CustomRecyclerView list, int position) {
        // findViewByPosition returns null for a row not laid out, so that check comes first;
        // getGlobalVisibleRect is false when no part of the row is visible.
        View row = list.getRecycler().getLayoutManager().findViewByPosition(position);
        return row != null && row.isShown() && row.getHeight() > 0 && row.getGlobalVisibleRect(new Rect());
    }
}
