package com.baidu.consult.home.activity;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.consult.home.HomeTestSupport;
import com.baidu.consult.home.R;
import com.baidu.iknow.core.adapter.MultiTypeAdapter;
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
            if (list.getAdapter() instanceof MultiTypeAdapter) {
                rows += ((MultiTypeAdapter) list.getAdapter()).getItems().size();
            }
        }
        return rows;
    }

    @Test
    public void typedWordsFindTheMatchingTopics() {
        final SearchActivity activity = Robolectric.buildActivity(SearchActivity.class,
                SearchActivityConfig.createConfig(RuntimeEnvironment.getApplication()).getIntent())
                .setup().get();
        View resultsView = activity.findViewById(R.id.search_list_fragment);
        assertEquals(View.GONE, resultsView.getVisibility());

        EditText box = (EditText) activity.findViewById(R.id.edit_text);
        box.setText("融资");
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));

        assertEquals(View.VISIBLE, resultsView.getVisibility());
        // Only the topic of the investor talks about 融资.
        HomeTestSupport.waitFor("results", () -> results(activity) == 1);

        ViewGroup history = (ViewGroup) activity.findViewById(R.id.search_history_container);
        box.setText("");
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        assertEquals(View.VISIBLE, history.getVisibility());
        TextView latest = (TextView) history.getChildAt(0).findViewById(R.id.search_history_item_view);
        assertEquals("融资", latest.getText().toString());
    }

    private static void enter(SearchActivity activity, String words) {
        EditText box = (EditText) activity.findViewById(R.id.edit_text);
        box.setText(words);
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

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
        enter(activity, "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一");
        assertEquals("检索关键字小于30个", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.search_list_fragment).getVisibility());

        enter(activity, " 融资 ");
        enter(activity, "心理");
        enter(activity, "融资");
        enter(activity, "");
        assertEquals(Arrays.asList("融资", "心理"), history(activity));
    }
}
