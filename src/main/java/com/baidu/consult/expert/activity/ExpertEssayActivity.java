/*
 * Lists the expert's articles with pull-to-refresh, load-more and a delete flow that asks for
 * confirmation first, and hands the loading and deleting requests to EssayListPresenter. The
 * presenter is built with this activity, which exposes onDataRefresh, onDataError and onDelete as
 * public entry points for results. The recycler's refresh and more listeners route back into the
 * presenter. A deletion starts from an EventDeleteExpertEssay event, passes through a confirmation
 * dialog and only then asks the presenter to delete.
 */
package com.baidu.consult.expert.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.common.event.EventHandler;
import com.baidu.common.widgets.dialog.CustomAlertDialog;
import com.baidu.consult.common.recycler.RecyclerAdapter;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.expert.adapter.model.PersonalPieceItem;
import com.baidu.consult.expert.event.EventDeleteExpertEssay;
import com.baidu.consult.expert.presenter.EssayListPresenter;
import com.baidu.consult.usercenter.R2;
import com.baidu.iknow.core.activity.KsTitleActivity;
import com.baidu.iknow.core.model.BaseModel;
import com.baidu.iknow.core.widget.CustomRecyclerView;
import com.baidu.iknow.core.widget.OnMoreListener;
import com.baidu.net.NetResult;

import java.util.List;

public class ExpertEssayActivity extends KsTitleActivity
        implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {

    private CustomRecyclerView recyclerView;
    private RecyclerAdapter adapter;
    /**
     * Holds the list last passed to onDataRefresh; onDelete edits this same list by position.
     */
    private List<PersonalPieceItem> essays;

    private EssayListPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R2.layout.activity_expert_essay);

        mTitleBar.setTitle("我的文章");

        recyclerView = (CustomRecyclerView) findViewById(R2.id.recycle_view);
        adapter = new RecyclerAdapter(this);
        // The empty view is inflated with no parent, because the recycler takes it through
        // setEmptyView.
        final View emptyView = LayoutInflater.from(this)
                .inflate(R2.layout.empty_expert_placeholder, null);
        ImageView emptyIcon = (ImageView) emptyView.findViewById(R2.id.empty_icon);
        TextView emptyMsg = (TextView) emptyView.findViewById(R2.id.empty_msg);
        emptyIcon.setImageResource(R2.drawable.ic_empty_article);
        emptyMsg.setText(R2.string.expert_article_empty_msg);

        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(emptyView);
        recyclerView.setRefreshListener(this);
        recyclerView.setOnMoreListener(this);

        presenter = new EssayListPresenter(this);
        // The spinner is shown before the first request, so the initial load looks the same as a
        // pull-to-refresh.
        recyclerView.setRefreshing(true);
        presenter.refresh();
    }

    @Override
    public void onDataError(NetResult<? extends BaseModel> response) {
        super.onDataError(response);
        // The null checks let this method run even if an error arrives before onCreate has
        // assigned the views. Both the refresh spinner and the footer progress are stopped, so
        // neither keeps spinning.
        if (recyclerView != null) {
            recyclerView.hideMoreProgress();
            recyclerView.setRefreshing(false);
        }
        if (adapter != null) {
            adapter.showError();
        }
    }

    public void onDataRefresh(List<? extends RecyclerItem> pieceList) {
        // This is an unchecked cast, and the list is expected to hold PersonalPieceItem entries.
        // The same instance is kept and later edited by onDelete.
        essays = (List<PersonalPieceItem>) pieceList;
        adapter.setItems(this.essays);
    }

    public void onDelete(int position) {
        // position must be a valid index into the list last set by onDataRefresh; the shortened
        // list is then handed back to the adapter.
        this.essays.remove(position);
        adapter.setItems(this.essays);
    }

    @Override
    public void onRefresh() {
        presenter.refresh();
    }

    @Override
    public EventHandler getEventHandler() {
        return new InnerHandler(this);
    }

    private void confirmDelete(final String articleId, final int position) {
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
        builder.setLayout(R2.layout.custom_blue_alert_dialog);
        builder.setTitle("提示");
        builder.setMessage("确认是否删除文章?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The spinner is shown while the presenter deletes the article by its id; position
                // is passed along with the id.
                recyclerView.setRefreshing(true);
                presenter.deleteArticle(articleId, position);

                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        // When there is no more data, the footer progress is hidden; otherwise it would keep
        // spinning with no request pending.
        if (presenter.getHasMore()) {
            presenter.loadMore();
        } else {
            recyclerView.hideMoreProgress();
        }
    }

    private class InnerHandler extends EventHandler implements EventDeleteExpertEssay {

        public InnerHandler(Context context) {
            super(context);
        }

        /**
         * A delete request that arrives as an event is not carried out directly; it first opens
         * the confirmation dialog.
         */
        @Override
        public void deleteEssay(final String articleId, final int position) {
            confirmDelete(articleId, position);
        }
    }
}
