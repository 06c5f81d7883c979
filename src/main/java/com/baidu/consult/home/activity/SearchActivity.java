/*
 * Runs the search screen. Before a search it shows hot-word tags read from KvCache and the user's
 * search history; a search hides that area and shows results in a SearchListFragment. History is
 * stored in KvCache as one comma-joined string, oldest first, while the in-memory list is kept
 * newest first to match the rows on screen. The title bar's right button reads "cancel" or
 * "search" depending on whether the box is empty, and its click handler makes the same
 * empty/non-empty choice.
 */
package com.baidu.consult.home.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.common.kv.KvCache;
import com.baidu.common.event.EventHandler;
import com.baidu.common.helper.ObjectUtils;
import com.baidu.common.widgets.layout.FlowLayout;
import com.baidu.consult.home.R;
import com.baidu.consult.home.fragment.SearchListFragment;
import com.baidu.iknow.core.activity.KsBaseActivity;
import com.baidu.iknow.core.widget.CustomTitleBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchActivity extends KsBaseActivity {

    /**
     * KvCache key for the hot words, stored as one comma-separated string.
     */
    public static final String SEARCH_HOT_WORDS = "hot_words";
    private SearchListFragment searchListFragment;

    private FlowLayout tagContainer;
    private LinearLayout historyContainer;
    private LinearLayout historyTitle;
    private EditText searchEditText;
    private LinearLayout leftContainer;   // 标题栏左侧整个控件

    private LinearLayout beforeSearchContainer;  // 搜索前
    private LinearLayout listContainer; // 列表所在的容器

    private CustomTitleBar titleBar;

    /**
     * KvCache key for the history string, comma-joined with the oldest entry first.
     */
    public static final String PREF_HISTORY_WORD = "PREF_HISTORY_WORD";

    private String keyword;   // 搜索关键词
    private String hotWords;
    /**
     * Newest first, mirroring the rows in historyContainer. Both refreshHistory and saveHistory
     * keep that order.
     */
    private List<String> history = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        addSearchFragment();
        initViews();
    }

    private void addSearchFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        searchListFragment = new SearchListFragment();
        // The fragment goes into the list container, which initViews hides until the first search.
        transaction.add(R.id.search_list_fragment, searchListFragment);
        transaction.commit();

    }

    private void initViews() {
        titleBar = (CustomTitleBar) findViewById(R.id.search_titlebar);

        tagContainer = (FlowLayout) findViewById(R.id.search_tag_container);
        historyContainer = (LinearLayout) findViewById(R.id.search_history_container);
        historyTitle = (LinearLayout) findViewById(R.id.search_history_container_title);
        searchEditText = (EditText) findViewById(R.id.edit_text);

        beforeSearchContainer = (LinearLayout) findViewById(R.id.before_search_container);
        listContainer = (LinearLayout) findViewById(R.id.search_list_fragment);

        listContainer.setVisibility(View.GONE);

        titleBar.hideBackView();
        // Adds the search-box layout to the title bar. The lookup at 369 then rebinds
        // searchEditText to the box inside the title bar, so the key and text listeners attach to
        // that box.
        titleBar.addCustomView(R.layout.item_search_searchbox, true);
        titleBar.addRightTextBtn(R.string.search_button_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the box is empty the button acts as cancel and closes the screen. Otherwise
                // it runs the search.
                keyword = searchEditText.getText().toString();
                if (keyword.isEmpty()) {                // 点击取消，keyword 为空
                    finish();
                } else {
                    search(keyword);
                }
            }
        });

        searchEditText = (EditText) titleBar.findViewById(R.id.edit_text);
        searchEditText.setOnKeyListener(keyListener);
        searchEditText.addTextChangedListener(textWatcher);

        leftContainer = (LinearLayout) titleBar.findViewById(R.id.customtitlebar_left_container);
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Stretches the left container up to the right button, so the search box takes up the rest
        // of the bar.
        layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.customtitlebar_right_container);
        leftContainer.setLayoutParams(layoutParams);


        // An empty string adds no tags. A value such as "a,b" becomes two tags, "a" and "b".
        hotWords = KvCache.getString(SEARCH_HOT_WORDS, "");

        if (!TextUtils.isEmpty(hotWords)) {
            String[] words = hotWords.split(",");
            for (int i = 0; i < words.length; i++) {
                tagContainer.addView(createTagView(words[i]));
            }
        }

        refreshHistory();
    }

    /**
     * Trims the keyword and rejects it with a toast if it is empty or longer than 30 characters;
     * for example "  abc  " is searched as "abc". It then shows results, writes the trimmed text
     * back into the box, toggles the soft keyboard, puts the cursor at the end and records the
     * keyword in history.
     */
    private void search(String kw) {
        kw = kw.trim();
        if (kw.length() == 0) {
            showToast("请您输入文字");
            return;
        }

        if (kw.length() > 30) {
            showToast("检索关键字小于30个");
            return;
        }

        showSearchResult(kw);
        beforeSearchContainer.setVisibility(View.GONE);
        listContainer.setVisibility(View.VISIBLE);
        searchEditText.setText(kw);

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        searchEditText.requestFocus();
        searchEditText.setSelection(kw.length());

        saveHistory(kw);
    }

    /**
     * Reloads history from storage before showing it, so any searches made since the last load
     * appear.
     */
    private void showHistory() {
        refreshHistory();
        beforeSearchContainer.setVisibility(View.VISIBLE);
        listContainer.setVisibility(View.GONE);
    }

    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int i, KeyEvent keyEvent) {
            // Only key-up events are handled, so each press acts once.
            if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                if (i == KeyEvent.KEYCODE_BACK) {
                    finish();
                } else {
                    keyword = searchEditText.getText().toString();
                    // Once the box has been emptied, any key swaps back to the history view.
                    // Returning false lets the EditText still handle the key.
                    if (keyword != null && keyword.isEmpty()) {
                        showHistory();
                        return false;
                    }
                    // Enter runs the search and consumes the key.
                    if (i == KeyEvent.KEYCODE_ENTER) {
                        search(keyword);
                        return true;
                    }
                }
            }
            return false;
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            keyword = searchEditText.getText().toString();
            if (keyword.isEmpty()) {
                // This label choice matches the empty check in the button's click handler.
                titleBar.setRightTextBtnContent("取消");
            } else {
                titleBar.setRightTextBtnContent("搜索");
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Rebuilds the rows and the in-memory list from storage. The clear button is always appended,
     * even when there is no history and the container is hidden.
     */
    private void refreshHistory() {
        historyContainer.removeAllViews();
        history.clear();
        String historyString = KvCache.getString(PREF_HISTORY_WORD, "");
        if (!ObjectUtils.safeEquals(historyString, "")) {
            historyTitle.setVisibility(View.VISIBLE);
            historyContainer.setVisibility(View.VISIBLE);
            String[] historyArray = historyString.split(",");
            // Walks the stored array backwards so the newest entry comes first: a stored "a,b,c"
            // gives rows c, b, a.
            for (int i = historyArray.length - 1; i >= 0; i--) {
                history.add(historyArray[i]);
                historyContainer.addView(createHistoryItem(historyArray[i]));
            }
        } else {
            historyTitle.setVisibility(View.GONE);
            historyContainer.setVisibility(View.GONE);
        }
        historyContainer.addView(createClearButton());
    }

    private void saveHistory(String kw) {
        // Turns the list back to stored order, oldest first. It then drops any earlier copy of kw,
        // removes the oldest entry if more than 9 remain, and appends kw, so at most 10 entries
        // are kept. For example, with 10 entries and a new kw the oldest is dropped and kw becomes
        // the 10th; a repeated kw only moves to the newest place. The rows on screen are not
        // rebuilt here.
        Collections.reverse(history);
        int flag = history.indexOf(kw);
        if (flag != -1) {
            history.remove(flag);
        }
        if (history.size() > 9) {
            history.remove(0);
        }
        history.add(kw);
        KvCache.putString(PREF_HISTORY_WORD, TextUtils.join(",", history));
        // 恢复为最新在前的顺序，与 refreshHistory 一致
        Collections.reverse(history);
    }

    private void showSearchResult(String kw) {
        searchListFragment.initSearch(kw);
        listContainer.setVisibility(View.VISIBLE);
    }

    private LinearLayout createTagView(String tag) {
        // The history container is passed only for layout parameters. The caller adds the result
        // to tagContainer.
        View view = LayoutInflater.from(this).inflate(R.layout.item_search_tag, historyContainer, false);
        LinearLayout left = (LinearLayout) view.findViewById(R.id.search_tag_item_view_container);
        TextView textViewbg = (TextView) left.findViewById(R.id.search_tag_item_view);
        textViewbg.setText(tag);
        // The view's tag holds the word, and the click handler reads it back. An empty word is
        // ignored.
        textViewbg.setTag(tag);
        textViewbg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String kw = view.getTag().toString();
                if (kw.isEmpty()) {
                    return;
                } else {
                    search(kw);
                }
            }
        });
        return left;
    }

    private LinearLayout createHistoryItem(String item) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_search_history, null);
        LinearLayout left = (LinearLayout) view.findViewById(R.id.search_history_item_layout);
        final TextView textViewbg = (TextView) view.findViewById(R.id.search_history_item_view);

        textViewbg.setText(item);
        textViewbg.setTag(item);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String kw = textViewbg.getTag().toString();
                if (kw.isEmpty()) {
                    return;
                } else {
                    search(kw);
                }
            }
        });
        return left;
    }

    /**
     * Builds the row that wipes the history rows, the in-memory list and the stored string, and
     * hides the history area. removeAllViews also removes this button; the next refreshHistory
     * adds it back.
     */
    private LinearLayout createClearButton() {
        View view = LayoutInflater.from(this).inflate(R.layout.item_search_history_clear, null);
        LinearLayout left = (LinearLayout) view.findViewById(R.id.search_history_item_clear);
        TextView textViewbg = (TextView) view.findViewById(R.id.search_history_item_tv);
        textViewbg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                historyTitle.setVisibility(View.GONE);
                historyContainer.setVisibility(View.GONE);
                historyContainer.removeAllViews();
                history.clear();
                KvCache.putString(PREF_HISTORY_WORD, "");
            }
        });
        return left;
    }

    @Override
    public EventHandler getEventHandler() {
        return null;
    }
}
