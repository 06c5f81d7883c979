/*
 * Fragment that shows a vertical list under a title bar. onCreateView inflates the layout, finds
 * the title bar and the recycler view, and attaches a MultiTypeAdapter for subclasses to fill. A
 * network error first toasts its message through the base class, then switches the adapter to its
 * load-error state. It supplies no event handler, so the base class registers nothing.
 */
package com.baidu.iknow.core.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.common.event.EventHandler;
import com.baidu.consult.core.R;
import com.baidu.iknow.core.adapter.MultiTypeAdapter;
import com.baidu.iknow.core.net.ErrorCode;
import com.baidu.iknow.core.widget.CustomRecyclerView;
import com.baidu.iknow.core.widget.CustomTitleBar;

public class TopicListFragment extends KsBaseFragment {

    protected CustomTitleBar mTitleBar;
    protected CustomRecyclerView mRecyclerView;
    protected MultiTypeAdapter mAdapter;

    protected boolean mIsRefresh;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_topic_list, container, false);

        mTitleBar = (CustomTitleBar) rootView.findViewById(R.id.topic_list_titlebar);
        mRecyclerView = (CustomRecyclerView) rootView.findViewById(R.id.topic_list_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager
                .VERTICAL, false));

        // mContext is already set, because onAttach runs before onCreateView.
        mAdapter = new MultiTypeAdapter(mContext);
        mRecyclerView.setAdapter(mAdapter);
        return rootView;
    }

    @Override
    public void onNetWorkError(ErrorCode errCode) {
        super.onNetWorkError(errCode);
        // A network error can arrive before onCreateView has built the adapter; in that case only
        // the toast is shown.
        if (mAdapter != null) {
            mAdapter.showLoadError();
        }
    }

    @Override
    public EventHandler getEventHandler() {
        return null;
    }
}
