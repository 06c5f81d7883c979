/*
 * Opens the remaining question screens the way the app does, through IntentManager and each
 * config's binding, and checks that rows for Store data appear. open launches a config and builds
 * the activity from the intent it started. waitForRow polls one or more lists, re-read on every
 * poll, until a row of a given item type passes a RowCheck, and returns that list and position so
 * that row can lay the list out and return the drawn view. Before each test the backend is started
 * and the app info loaded. The first test asks and pays through the expert picker; the second
 * writes an answered question straight into the Store and looks for it from both the viewer's side
 * and the expert's.
 */
package com.baidu.consult.question;

import static com.baidu.consult.order.OrderTestSupport.signIn;
import static com.baidu.consult.order.OrderTestSupport.store;
import static com.baidu.consult.order.OrderTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.android.lbspay.BaiduLBSPay;
import com.baidu.common.intent.IntentConfig;
import com.baidu.common.intent.IntentManager;
import com.baidu.consult.backend.Store;
import com.baidu.consult.common.recycler.RecyclerAdapter;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.core.appinfo.AppInfoManager;
import com.baidu.consult.core.intent.QuestionListActivityConfig;
import com.baidu.consult.order.OrderTestSupport;
import com.baidu.consult.question.activity.MyAnswerActivity;
import com.baidu.consult.question.activity.MyViewedQuestionActivity;
import com.baidu.consult.question.activity.QuestionDetailActivity;
import com.baidu.consult.question.activity.QuestionListActivity;
import com.baidu.consult.question.activity.SearchExpertActivity;
import com.baidu.consult.question.activity.SelectExpertActivity;
import com.baidu.consult.question.item.QuestionAnswerBriefItem;
import com.baidu.consult.question.item.QuestionAnswerUserItem;
import com.baidu.consult.question.item.QuestionInfoPlainItem;
import com.baidu.consult.question.item.UserSelectItem;
import com.baidu.iknow.core.atom.MyAnswerActivityConfig;
import com.baidu.iknow.core.atom.MyViewedQuestionActivityConfig;
import com.baidu.iknow.core.atom.SearchExpertActivityConfig;
import com.baidu.iknow.core.atom.SelectExpertActivityConfig;
import com.baidu.iknow.core.model.CategoryInfo;
import com.baidu.iknow.core.model.UserBrief;
import com.baidu.iknow.core.widget.CustomRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * The question screens not covered by QuestionFlowTest, each opened through its IntentConfig's
 * binding on the real application: finding and choosing an expert, the question centre, the
 * expert's answers and the questions a user has paid to view.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionScreensTest {
    /**
     * Differs from QuestionFlowTest's question text; askedOf matches stored questions on it.
     */
    private static final String QUESTION = "转行做产品经理需要先补哪些基础知识？";

    /** Launches the config as the app does and builds the screen its binding started. */
    private static <T extends Activity> T open(Class<T> type, IntentConfig config) {
        // launch must return true, and the next started intent must name the expected class. That
        // same intent then builds the activity, so the extras the config set reach the screen.
        assertTrue(IntentManager.launch(config));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The row at position, laid out as the screen would draw it. */
    private static View row(CustomRecyclerView list, int position) {
        // Without a measure and layout pass the RecyclerView has no view holders; a fixed 1080 by
        // 1920 px size gives it room for its rows. findViewHolderForAdapterPosition returns null
        // for a position that is not laid out, so a row beyond the first screen would throw here.
        RecyclerView recycler = list.getRecycler();
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Waits for a row of the given type that the check accepts; returns its list and position. */
    private static Object[] waitForRow(final String what, final Callable<? extends Iterable<CustomRecyclerView>> lists,
            final Class<? extends RecyclerItem> type, final RowCheck check) {
        // Slot 0 receives the list and slot 1 the position as an Integer. An array is used because
        // the anonymous Callable can only write through a final reference.
        final Object[] found = new Object[2];
        waitFor(what, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // lists is called on every poll, so lists that appear after the wait began, such
                // as pager pages, are still found.
                for (CustomRecyclerView list : lists.call()) {
                    RecyclerAdapter adapter = (RecyclerAdapter) list.getAdapter();
                    for (int i = 0; i < adapter.getItems().size(); i++) {
                        RecyclerItem item = adapter.getItems().get(i);
                        // type is checked before check.matches, so a RowCheck may cast the item to
                        // that type without testing it.
                        if (type.isInstance(item) && check.matches(item)) {
                            found[0] = list;
                            found[1] = i;
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        return found;
    }

    /**
     * Each check casts to the item type that is passed with it to waitForRow.
     */
    private interface RowCheck {
        boolean matches(RecyclerItem item);
    }

    /**
     * Wraps a single list found by id; the lookup runs again on each poll rather than once.
     */
    private static Callable<Iterable<CustomRecyclerView>> listOf(final Activity activity, final int id) {
        return new Callable<Iterable<CustomRecyclerView>>() {
            @Override
            public Iterable<CustomRecyclerView> call() {
                ArrayList<CustomRecyclerView> lists = new ArrayList<>();
                lists.add((CustomRecyclerView) activity.findViewById(id));
                return lists;
            }
        };
    }

    /** The lists of the screen's pager pages. */
    private static Callable<Iterable<CustomRecyclerView>> pageLists(final FragmentActivity activity, final int id) {
        return new Callable<Iterable<CustomRecyclerView>>() {
            @Override
            public Iterable<CustomRecyclerView> call() {
                ArrayList<CustomRecyclerView> lists = new ArrayList<>();
                // The support FragmentManager's list can hold null entries and fragments that have
                // no view yet; both are skipped, and only pages holding the list id are added.
                for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                    if (f != null && f.getView() != null && f.getView().findViewById(id) != null) {
                        lists.add((CustomRecyclerView) f.getView().findViewById(id));
                    }
                }
                return lists;
            }
        };
    }

    /**
     * Matches a UserSelectItem row on the expert's uid, not on the display name.
     */
    private static RowCheck expertRow(final Store.User expert) {
        return new RowCheck() {
            @Override
            public boolean matches(RecyclerItem item) {
                return expert.uid.equals(((UserSelectItem) item).user.userId);
            }
        };
    }

    private static Store.Question askedOf(Store.User asker) {
        for (Store.Question q : store().questions.values()) {
            // status != 0 leaves out a question stored before payment, so a non-null result means
            // the ask went past the pay step.
            if (asker.uid.equals(q.askerUid) && QUESTION.equals(q.text) && q.status != 0) {
                return q;
            }
        }
        return null;
    }

    /**
     * When this class runs first in its JVM, the stand-in backend only starts here, after the
     * application's start sent its first requests (the first sign-in then never completes); the
     * app's info is loaded again until it arrives, so the request queue has its token and the
     * expert picker its sections.
     */
    @Before
    public void startBackend() {
        OrderTestSupport.backend();
        // next[0] starts at 0, so the first poll loads the app info at once. Later polls reload it
        // only after 2000 ms have passed, while the section check runs on every poll.
        final long[] next = {0};
        waitFor("app info", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                if (System.currentTimeMillis() > next[0]) {
                    AppInfoManager.getInstance().loadAppInfo();
                    next[0] = System.currentTimeMillis() + 2000;
                }
                return !AppInfoManager.getInstance().getSectionList().isEmpty();
            }
        });
    }

    @Test
    public void expertIsSearchedChosenAndAskedAndTheQuestionIsListed() {
        // The expert gets a display name that the search can find. The asker is signed in last, so
        // the screens below run as the asker.
        final Store.User expert = signIn("qs_expert1");
        expert.role = 2;
        expert.displayName = "转行导师小林";
        final Store.User asker = signIn("qs_asker1");

        // Searching by name shows the expert.
        SearchExpertActivity search = open(SearchExpertActivity.class,
                SearchExpertActivityConfig.createConfig(RuntimeEnvironment.getApplication(), "", null));
        ((EditText) search.findViewById(R.id.search_content_view)).setText("小林");
        // The config starts with an empty keyword; the search runs on the text typed into the
        // field, which is part of the display name.
        search.findViewById(R.id.search_action_view).performClick();
        Object[] hit = waitForRow("search result", listOf(search, R.id.recycler_view), UserSelectItem.class,
                expertRow(expert));
        // Reads the name from the drawn row, so this checks the text bound into the view, not only
        // the item data.
        assertEquals("转行导师小林", ((TextView) row((CustomRecyclerView) hit[0], (Integer) hit[1])
                .findViewById(R.id.expert_name)).getText().toString());

        // Choosing the suggested expert and paying asks that expert.
        UserBrief brief = new UserBrief();
        // The suggested expert reaches the picker as a UserBrief with a uid, a name and an empty,
        // non-null category list.
        brief.userId = expert.uid;
        brief.displayName = expert.displayName;
        brief.categoryList = new ArrayList<CategoryInfo>();
        ArrayList<UserBrief> suggested = new ArrayList<>();
        suggested.add(brief);
        SelectExpertActivity select = open(SelectExpertActivity.class, SelectExpertActivityConfig.createConfig(
                RuntimeEnvironment.getApplication(), QUESTION, null, null, null, suggested, false));
        // The picker shows its lists in pager pages, so pageLists collects the list of each page
        // that has a view.
        Object[] pick = waitForRow("suggested expert", pageLists(select, R.id.recycler_view), UserSelectItem.class,
                expertRow(expert));
        // The drawn row is clicked to choose the expert, and idle() runs between that choice and
        // the ask button. The pay result is set just before the ask so the ask is paid.
        row((CustomRecyclerView) pick[0], (Integer) pick[1]).performClick();
        OrderTestSupport.idle();
        BaiduLBSPay.getInstance().setNextResult(BaiduLBSPay.RESULT_PAID, "paid");
        select.findViewById(R.id.tv_ask_expert).performClick();
        // The question appears in the Store asynchronously, so askedOf is polled before it is read
        // again below.
        waitFor("question asked", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return askedOf(asker) != null;
            }
        });
        final Store.Question question = askedOf(asker);
        // The stored question must be addressed to the expert chosen in the picker.
        assertEquals(expert.uid, question.expertUid);
        // Only the application's queue of started activities is read here.
        waitFor("detail opened", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return next != null && QuestionDetailActivity.class.getName().equals(next.getComponent().getClassName());
            }
        });

        // The question centre lists it.
        QuestionListActivity centre = open(QuestionListActivity.class,
                QuestionListActivityConfig.createConfig(RuntimeEnvironment.getApplication()));
        // The question centre uses QuestionInfoPlainItem rows, matched on the question id.
        waitForRow("question centre", listOf(centre, R.id.recycler_view), QuestionInfoPlainItem.class, new RowCheck() {
            @Override
            public boolean matches(RecyclerItem item) {
                return question.id.equals(((QuestionInfoPlainItem) item).info.questionInfo.questionId);
            }
        });
    }

    @Test
    public void answeredQuestionShowsForTheExpertAndTheViewer() {
        final Store.User expert = signIn("qs_expert2");
        expert.role = 2;
        Store.User asker = signIn("qs_asker2");
        Store.User viewer = signIn("qs_viewer2");
        // Builds the answered question directly in the Store and skips the ask and answer screens:
        // status 30, paid at its creation time, one answer and one viewer.
        final Store.Question q = new Store.Question();
        q.id = store().nextId();
        q.askerUid = asker.uid;
        q.expertUid = expert.uid;
        q.text = QUESTION;
        q.price = 1990;
        q.status = 30;
        q.createTime = Store.now();
        q.paidTime = q.createTime;
        q.answer = new Store.Answer();
        q.answer.id = store().nextId();
        q.answer.text = "先读两本入门书，再把一个熟悉的产品拆解一遍。";
        q.answer.createTime = q.createTime;
        // The viewing is recorded on both sides: in the question's viewers and in the viewer's
        // viewedQuestions.
        q.viewers.add(viewer.uid);
        viewer.viewedQuestions.add(q.id);
        // Put into the map last, once every field is set, because the screens below read it from
        // there.
        store().questions.put(q.id, q);

        // The viewer's viewed questions show it.
        MyViewedQuestionActivity viewed = open(MyViewedQuestionActivity.class,
                MyViewedQuestionActivityConfig.createConfig(RuntimeEnvironment.getApplication()));
        // This screen's list id is R.id.recyclerview, not R.id.recycler_view. The viewer was
        // signed in last, so the list is the viewer's.
        waitForRow("viewed question", listOf(viewed, R.id.recyclerview), QuestionAnswerBriefItem.class, new RowCheck() {
            @Override
            public boolean matches(RecyclerItem item) {
                return q.id.equals(((QuestionAnswerBriefItem) item).question.questionId);
            }
        });

        // The expert's answers show it, on the answered tab (a tab loads when it is first shown).
        signIn("qs_expert2");
        // This screen's pages hold their lists under R.id.recycle_view.
        MyAnswerActivity answers = open(MyAnswerActivity.class,
                MyAnswerActivityConfig.createConfig(RuntimeEnvironment.getApplication()));
        ((android.support.v4.view.ViewPager) answers.findViewById(R.id.view_pager)).setCurrentItem(1);
        // pageLists reads the fragments again on each poll, so it finds the page shown by
        // setCurrentItem once that page has a view.
        waitForRow("expert's answer", pageLists(answers, R.id.recycle_view), QuestionAnswerUserItem.class,
                new RowCheck() {
                    @Override
                    public boolean matches(RecyclerItem item) {
                        return q.id.equals(((QuestionAnswerUserItem) item).question.questionId);
                    }
                });
    }
}
