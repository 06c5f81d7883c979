/*
 * Activity base that places every screen's content under a shared title bar and drives a list
 * adapter from load results. onCreate inflates a frame that holds the title bar and a content
 * container, and setContentView fills the container and installs the frame. Load callbacks either
 * replace or append adapter items, depending on mIsRefresh. Every success or error path ends in
 * finishLoading, which stops the progress indicators, redraws the list and clears the refresh
 * flag.
 */
package com.baidu.iknow.core.activity;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.baidu.consult.core.R;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.adapter.MultiTypeAdapter;
import com.baidu.iknow.core.model.BaseModel;
import com.baidu.iknow.core.net.ErrorCode;
import com.baidu.iknow.core.widget.CustomRecyclerView;
import com.baidu.iknow.core.widget.CustomTitleBar;
import com.baidu.net.NetResult;

import java.util.List;

public abstract class KsTitleActivity extends KsBaseActivity {

    /**
     * Not created here; subclasses must assign it before onDataReceived, refreshDataSet or
     * appendDataSet runs.
     */
    protected MultiTypeAdapter mAdapter;
    protected CustomRecyclerView mCustomRecyclerView;
    protected CustomTitleBar mTitleBar;
    protected Context mCtx;
    protected Resources mRes;
    /**
     * A subclass sets this before a load so the next result replaces the list. finishLoading
     * resets it to false, so later loads append.
     */
    protected boolean mIsRefresh;

    private FrameLayout contentContainer;
    private View baseView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCtx = this;
        mRes = this.getResources();
        // Inflated without a parent; it becomes the activity's content only when setContentView is
        // called.
        baseView = this.getLayoutInflater().inflate(R.layout.activity_base, null);
        mTitleBar = (CustomTitleBar) baseView.findViewById(R.id.base_titlebar);
        contentContainer = (FrameLayout) baseView.findViewById(R.id.base_content);
    }

    @Override
    public void setContentView(int layoutResID) {
        LayoutInflater inflater = getLayoutInflater();
        // setContentView must be called after this class's onCreate, because contentContainer is
        // assigned there.
        inflater.inflate(layoutResID, contentContainer, true);
        super.setContentView(baseView);
    }

    @Override
    public void setContentView(View view) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        contentContainer.addView(view);
        super.setContentView(baseView);
    }

    public void titleBarAboveContent() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Plain match-parent params carry no RelativeLayout rules, so any positioning the layout
        // gave the container is dropped.
        contentContainer.setLayoutParams(params);
    }

    @Override
    public void onDataError(NetResult<? extends BaseModel> response) {
        super.onDataError(response);
        finishLoading();
    }

    @Override
    public void onNetWorkError(ErrorCode errno) {
        super.onNetWorkError(errno);
        finishLoading();
    }

    @Override
    public void onDataReceived(List<Item> items) {
        super.onDataReceived(items);

        if (mIsRefresh) {
            mAdapter.replaceItems(items);
        } else {
            mAdapter.addItems(items);
        }
        finishLoading();
    }

    public void refreshDataSet(List<Item> items) {
        mAdapter.replaceItems(items);
        finishLoading();
    }

    public void appendDataSet(List<Item> items) {
        mAdapter.addItems(items);
        finishLoading();
    }

    public void onDataChange() {
        if (mAdapter != null) {
            mAdapter.notifyDataChanged();
        }
    }

    private void finishLoading() {
        if (mCustomRecyclerView != null) {
            mCustomRecyclerView.hideMoreProgress();
            mCustomRecyclerView.setRefreshing(false);
        }
        if (mAdapter != null) {
            mAdapter.notifyDataChanged();
        }
        // Also dismisses the waiting dialog, so a screen's loading dialog closes on success and on
        // error alike.
        dismissWaitingDialog();
        mIsRefresh = false;
    }
}
