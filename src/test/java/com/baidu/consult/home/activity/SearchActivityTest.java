/*
 * Drives the search screen as a user would: text is set on the edit box, an ENTER or DEL key-up
 * event is dispatched, and the result lists and history container are read back. The lists helper
 * walks the views below the results fragment to collect every CustomRecyclerView. The results
 * helper then sums the items of those lists that use a MultiTypeAdapter. One test reaches the
 * screen from the home tab after putting a question into the store. The other starts the screen
 * directly to check the length limit and how history orders and dedupes words.
 */
package com.baidu.consult.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.consult.activity.IndexActivity;
import com.baidu.consult.backend.Store;
import com.baidu.consult.home.HomeTestSupport;
import com.baidu.consult.home.R;
import com.baidu.consult.order.OrderTestSupport;
import com.baidu.iknow.core.adapter.MultiTypeAdapter;
import com.baidu.iknow.core.atom.IndexActivityConfig;
import com.baidu.iknow.core.atom.SearchActivityConfig;
import com.baidu.iknow.core.widget.CustomRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Searching from the search screen: the typed words go to the backend and the topics that match
 * them are listed; each search is kept in the history.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Before
    public void setUp() {
        HomeTestSupport.startApp();
    }

    /**
     * Depth-first walk; a CustomRecyclerView is collected and not descended into, so a list nested
     * inside one is not counted twice.
     */
    private static void lists(View view, List<CustomRecyclerView> out) {
        if (view instanceof CustomRecyclerView) {
            out.add((CustomRecyclerView) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                lists(group.getChildAt(i), out);
            }
        }
    }

    /** Rows shown by the result lists (questions and topics) together. */
    private static int results(SearchActivity activity) {
        List<CustomRecyclerView> found = new ArrayList<>();
        lists(activity.findViewById(R.id.search_list_fragment), found);
        int rows = 0;
        for (CustomRecyclerView list : found) {
            // Lists with any other adapter are skipped, so only rows of the multi-type result
            // lists are counted.
            if (list.getAdapter() instanceof MultiTypeAdapter) {
                rows += ((MultiTypeAdapter) list.getAdapter()).getItems().size();
            }
        }
        return rows;
    }

    /** The view has a height and the window shows it. */
    private static void assertOnScreen(String what, View view) {
        Rect seen = new Rect();
        // getGlobalVisibleRect returns false when no part of the view shows in the window, so a
        // zero height, a hidden view or a fully clipped one all fail; the message carries the
        // height.
        assertTrue(what + " is " + view.getHeight() + " px high",
                view.getHeight() > 0 && view.getGlobalVisibleRect(seen) && seen.height() > 0);
    }

    @Test
    public void typedWordsFromTheHomeTabFindTheMatchingQuestionsAndTopicsAndKeepTheWords() {
        // A question with an answer is stored before the screen opens, so a search for 融资 can find
        // its text; asker and expert are looked up by name so their uids match stored users.
        Store.Question question = new Store.Question();
        question.id = OrderTestSupport.store().nextId();
        question.askerUid = HomeTestSupport.expert("陈静").uid;
        question.expertUid = HomeTestSupport.expert("李娜").uid;
        question.text = "融资前要准备什么";
        question.status = 2;
        question.answer = new Store.Answer();
        question.answer.text = "商业计划书";
        OrderTestSupport.store().questions.put(question.id, question);
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class,
                IndexActivityConfig.createConfig(RuntimeEnvironment.getApplication()).getIntent()).setup().get();
        // Tapping the home search field starts the search screen; nextStarted takes the intent
        // that tap started, so the screen is built as the tap asked.
        index.findViewById(R.id.home_search_tv).performClick();
        final SearchActivity activity = Robolectric.buildActivity(SearchActivity.class,
                OrderTestSupport.nextStarted(index)).setup().get();
        View resultsView = activity.findViewById(R.id.search_list_fragment);
        // Before any search the results fragment is hidden; entering words must make it visible.
        assertEquals(View.GONE, resultsView.getVisibility());

        enter(activity, "融资");
        assertEquals(View.VISIBLE, resultsView.getVisibility());
        // Only the investor's topic and the question to her talk about 融资; the questions' tab shows first.
        OrderTestSupport.waitFor("topics", () -> results(activity) == 1);
        // getRecycler gives the inner RecyclerView, whose layout manager is needed to find the row
        // view at position 0.
        final RecyclerView questions = ((CustomRecyclerView) activity.findViewById(R.id.qalist_recycler)).getRecycler();
        // Waits for both the count and a laid-out view, because an item can be in the adapter
        // before its row exists.
        OrderTestSupport.waitFor("the question row", () -> questions.getAdapter().getItemCount() == 1
                && questions.getLayoutManager().findViewByPosition(0) != null);
        assertOnScreen("the question row", questions.getLayoutManager().findViewByPosition(0));

        EditText box = (EditText) activity.findViewById(R.id.edit_text);
        // Clearing the box and sending DEL must bring back the history, which now holds only the
        // word just searched.
        box.setText("");
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        assertEquals(Arrays.asList("融资"), history(activity));
        // Lets pending work run before the history row's height is checked.
        OrderTestSupport.idle();
        assertOnScreen("the history row",
                ((ViewGroup) activity.findViewById(R.id.search_history_container)).getChildAt(0));
    }

    /**
     * The search is triggered by the ENTER key-up dispatched to the box; setting the text alone is
     * not what the test relies on.
     */
    private static void enter(SearchActivity activity, String words) {
        EditText box = (EditText) activity.findViewById(R.id.edit_text);
        box.setText(words);
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /**
     * Reads the history words in display order; children without a search_history_item_view are
     * skipped, so other rows in the container don't count.
     */
    private static List<String> history(SearchActivity activity) {
        ViewGroup container = (ViewGroup) activity.findViewById(R.id.search_history_container);
        List<String> words = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            TextView word = (TextView) container.getChildAt(i).findViewById(R.id.search_history_item_view);
            if (word != null) {
                words.add(word.getText().toString());
            }
        }
        return words;
    }

    @Test
    public void overlongWordsAreRefusedAndHistoryKeepsEachWordOnceNewestFirst() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class,
                SearchActivityConfig.createConfig(RuntimeEnvironment.getApplication()).getIntent())
                .setup().get();
        // Thirty-one characters, one over the limit the toast names; the screen must refuse it and
        // keep the results hidden.
        enter(activity, "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一");
        assertEquals("检索关键字小于30个", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.search_list_fragment).getVisibility());

        // Sequence ' 融资 ', 心理, 融资, then empty: history must keep 融资 once and newest first, so [融资,
        // 心理]; the empty entry adds nothing.
        enter(activity, " 融资 ");
        enter(activity, "心理");
        enter(activity, "融资");
        enter(activity, "");
        assertEquals(Arrays.asList("融资", "心理"), history(activity));
    }
}
