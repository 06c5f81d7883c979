/*
 * Shows the frequently asked questions as a list whose items HelpPresenter loads into a
 * MultiTypeAdapter. When data arrives and isTopic is set, the list scrolls to its last entry. A
 * click on a question, received through EventHelpManage, scrolls to the entry right after it.
 */
package com.baidu.consult.usercenter.activity;

import android.content.Context;
import android.os.Bundle;

import com.baidu.common.event.EventHandler;
import com.baidu.consult.usercenter.R;
import com.baidu.consult.usercenter.item2.HelpQuestionItem;
import com.baidu.consult.usercenter.event.EventHelpManage;
import com.baidu.consult.usercenter.presenter.HelpPresenter;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.adapter.MultiTypeAdapter;
import com.baidu.iknow.core.activity.KsTitleActivity;
import com.baidu.iknow.core.widget.CustomRecyclerView;

import java.util.List;

/**
 * 常见问题
 *
 */

public class HelpActivity extends KsTitleActivity {

    /**
     * Filled from the "isTopic" service by HelpActivityExtraInjector; false when it is absent.
     */
    boolean isTopic;

    private HelpPresenter dataLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTitleBar.setTitle("常见问题");
        setContentView(R.layout.activity_help);

        // 初始化列表
        mCustomRecyclerView = (CustomRecyclerView) findViewById(R.id.recyclerview);

        mAdapter = new MultiTypeAdapter(this);

        // The refresh indicator is turned on before the adapter is attached and the load starts.
        mCustomRecyclerView.setRefreshing(true);

        mCustomRecyclerView.setAdapter(mAdapter);

        dataLoader = new HelpPresenter(this);
        dataLoader.loadHelpPage();
    }

    @Override
    public void onDataReceived(final List<Item> datas) {
        super.onDataReceived(datas);
        if (isTopic) {
            // Targets index size minus one, the last item of the received list.
            mCustomRecyclerView.getRecycler().smoothScrollToPosition(datas.size() - 1);
        }
    }

    @Override
    public EventHandler getEventHandler() {
        return new InnerHandler(this);
    }

    private class InnerHandler extends EventHandler implements EventHelpManage {

        public InnerHandler(Context context) {
            super(context);
        }

        @Override
        public void onHelpQuestionClk(HelpQuestionItem questionItem) {
            // 定位至点击项的后一项
            int position = mAdapter.getItems().indexOf(questionItem) + 1;
            mCustomRecyclerView.getRecycler().smoothScrollToPosition(position);
        }
    }

}
