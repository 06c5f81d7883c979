/*
 * Lets the user type a keyword, search for experts through ExpertSearchPresenter, page through the
 * results in a CustomRecyclerView, and pick one. Text changes switch the action view's label.
 * Clicking the action view searches, or closes the screen when the box is empty. The keyboard's
 * editor action searches, or shows a toast when the box is empty. doSearch stores the keyword in
 * searchedKeyword, and the load-more listener reuses it together with expertId and questionId.
 * Picking an expert through the event handler notifies EventSearchExpert listeners and closes the
 * activity.
 */
package com.baidu.consult.question.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.common.event.EventHandler;
import com.baidu.consult.common.recycler.RecyclerAdapter;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.question.R;
import com.baidu.consult.question.item.UserSelectItem;
import com.baidu.consult.question.event.EventExpertSelect;
import com.baidu.consult.question.event.EventSearchExpert;
import com.baidu.consult.question.presenter.ExpertSearchPresenter;
import com.baidu.iknow.core.activity.KsBaseActivity;
import com.baidu.iknow.core.model.BaseModel;
import com.baidu.iknow.core.support.CommonUtils;
import com.baidu.iknow.core.widget.CustomRecyclerView;
import com.baidu.iknow.core.widget.OnMoreListener;
import com.baidu.iknow.yap.core.EventBindingLocator;
import com.baidu.net.NetResult;
import com.jakewharton.rxbinding.widget.TextViewEditorActionEvent;

import java.util.List;

import rx.functions.Action1;

public class SearchExpertActivity extends KsBaseActivity {
    private CustomRecyclerView recyclerView;
    private RecyclerAdapter adapter;
    private ExpertSearchPresenter presenter;
    private EditText searchContentView;
    private TextView searchActionView;
    /**
     * Starts empty and is set only by doSearch, so a load-more request made before any search
     * passes an empty keyword.
     */
    private String searchedKeyword = "";

    /**
     * Set by SearchExpertActivityExtraInjector only when a value is supplied, otherwise left null.
     * Both ids are passed unchanged to every search and load-more request.
     */
    String questionId;
    String expertId;

    /**
     * Remembers the checkbox and item of the current choice, so that a later choice of a different
     * user can uncheck them.
     */
    private CheckBox selectedCheckBox;
    private UserSelectItem selectedItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_expert);
        initViews();
    }

    private void initViews() {
        recyclerView = (CustomRecyclerView) findViewById(R.id.recycler_view);
        presenter = new ExpertSearchPresenter(this);
        adapter = new RecyclerAdapter(this);
        recyclerView.setAdapter(adapter);
        // This listener reads the keyword of the last search only when it fires.
        recyclerView.setOnMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(final int overallItemsCount, final int itemsBeforeMore,
                    final int maxLastVisiblePosition) {
                // Uses the keyword of the last search, not whatever text is in the box when the
                // list is scrolled.
                String keyword = searchedKeyword;
                // When the presenter reports no further pages, the list's loading spinner is
                // hidden and no request is sent.
                if (presenter.getHasMore()) {
                    presenter.loadMore(keyword, expertId, questionId);
                } else {
                    recyclerView.hideMoreProgress();
                }
            }
        });

        searchContentView = (EditText) findViewById(R.id.search_content_view);
        searchActionView = (TextView) findViewById(R.id.search_action_view);

        com.jakewharton.rxbinding.widget.RxTextView.textChanges(searchContentView).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence events) {
                updateActionText(events);
            }

            private void updateActionText(CharSequence events) {
                // An empty box shows one label and any text shows the other. The click handler
                // below matches this by closing the screen when the box is empty.
                if(TextUtils.isEmpty(events)){
                    searchActionView.setText("取消");
                } else {
                    searchActionView.setText("搜索");
                }
            }
        });

        com.jakewharton.rxbinding.view.RxView.clicks(searchActionView).subscribe(new Action1<Void>() {
            @Override
            public void call(Void v) {
                onActionClick(v);
            }

            private void onActionClick(Void v) {
                String keyword = searchContentView.getText().toString();
                // The text is taken as typed, so input made only of spaces is not empty and still
                // triggers a search.
                if(!TextUtils.isEmpty(keyword)){
                    doSearch(keyword);
                } else {
                    finish();
                }
            }
        });

        com.jakewharton.rxbinding.widget.RxTextView.editorActionEvents(searchContentView).subscribe(new Action1<TextViewEditorActionEvent>() {
            @Override
            public void call(TextViewEditorActionEvent event) {
                onSearchEditChanged(event);
            }

            private void onSearchEditChanged(TextViewEditorActionEvent event) {
                //关键词
                String keyword = searchContentView.getText().toString();
                // Unlike the action view, an editor action on an empty box keeps the screen open
                // and only shows a toast.
                if (TextUtils.isEmpty(keyword)) {
                    showToast("请输入检索关键字");
                } else {
                    doSearch(keyword);
                }
            }
        });

    }

    private void doSearch(String keyword) {
        // Hides the keyboard and shows the refresh indicator before the request is sent.
        CommonUtils.hideKeyboardForView(getApplicationContext(), recyclerView);
        recyclerView.setRefreshing(true);
        // Must be assigned before presenter.search, so that later pages ask for the same keyword
        // as the first one.
        searchedKeyword = keyword;
        presenter.search(keyword, expertId, questionId);
    }

    /**
     * Replaces every item in the adapter, as for a fresh search. appendAllExpertItems instead adds
     * items to the end, as for a further page.
     */
    public void refreshExpertItems(List<? extends RecyclerItem> items) {
        adapter.setItems(items);
    }

    public void appendAllExpertItems(List<? extends RecyclerItem> items) {
        adapter.addItems(items);
    }

    @Override
    public void onDataError(NetResult<? extends BaseModel> response) {
        super.onDataError(response);
        // The null checks cover a failure that arrives before initViews has assigned the views. On
        // failure both indicators stop and the list is emptied rather than left showing old
        // results.
        if (recyclerView != null) {
            recyclerView.hideMoreProgress();
            recyclerView.setRefreshing(false);
        }
        if(adapter != null) {
            adapter.clear();
        }
        dismissWaitingDialog();
    }

    /**
     * Receives EventExpertSelect callbacks from the list rows. Both methods keep a single
     * selection across rows.
     */
    private class InnerHandler extends EventHandler implements EventExpertSelect {
        public InnerHandler(Context context) {
            super(context);
        }

        @Override
        public void onExpertSelect(CheckBox selectBox, UserSelectItem selectItem) {
            // The previous row is unchecked only when it belongs to a different user id, so
            // picking the same user again leaves it checked. A non-null selectedItem always comes
            // with a selectedCheckBox, because the two are assigned together.
            if (selectedItem != null && !selectedItem.user.userId.equals(selectItem.user.userId)) {
                selectedCheckBox.setChecked(false);
                selectedItem.selected = false;
            }
            selectedCheckBox = selectBox;
            selectedItem = selectItem;
            // Notifies every EventSearchExpert listener, such as SelectExpertActivity's handler,
            // before this screen closes.
            EventBindingLocator.getNotifyAll(EventSearchExpert.class).onSearchExpertSelected();
            finish();
        }

        @Override
        public void onExpertSelectInit(CheckBox selectBox, UserSelectItem selectItem) {
            if (selectedItem != null && !selectedItem.user.userId.equals(selectItem.user.userId)) {
                selectedCheckBox.setChecked(false);
                selectedItem.selected = false;
            }
            selectedCheckBox = selectBox;
            selectedItem = selectItem;
        }
    }


    @Override
    public EventHandler getEventHandler() {
        return new SearchExpertActivity.InnerHandler(this);
    }
}
