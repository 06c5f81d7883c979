/*
 * Shows a vertical list of gather entries for one `gatherId` and lets the user share that gather
 * or toggle a like on an entry's expert. `onCreate` builds the list and adapter, then asks
 * `GatherListPresenter` to load. Results come back through `onDataReceived` or `onNetWorkError`,
 * which fill or redraw the adapter. The share button stays hidden until data has arrived, because
 * `onClick` hands the presenter's gather data to `ShareHelper`. Like clicks arrive as
 * `EventBrandUserLikeClk` events on `InnerHandler`, which updates the model at once and then sends
 * a favor add or delete request.
 */
package com.baidu.consult.home.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.common.event.EventHandler;
import com.baidu.consult.home.ResourceIds;
import com.baidu.consult.home.event.EventBrandUserLikeClk;
import com.baidu.consult.home.presenter.GatherListPresenter;
import com.baidu.iknow.core.account.AccountManager;
import com.baidu.iknow.core.activity.KsTitleActivity;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.adapter.MultiTypeAdapter;
import com.baidu.iknow.core.api.FavorAddRequest;
import com.baidu.iknow.core.api.FavorDelRequest;
import com.baidu.iknow.core.model.FavorAddV1Model;
import com.baidu.iknow.core.model.FavorDelV1Model;
import com.baidu.iknow.core.model.GatherTopicIntegrate;
import com.baidu.iknow.core.net.ErrorCode;
import com.baidu.iknow.core.util.ShareHelper;
import com.baidu.iknow.core.widget.CustomRecyclerView;
import com.baidu.iknow.share.ShareManager;
import com.baidu.net.NetResult;

import java.util.List;

public class BrandStrategyActivity extends KsTitleActivity implements View.OnClickListener{

    /**
     * Package-private so `BrandStrategyActivityExtraInjector` can assign it; it stays 0 if nothing
     * is injected. The presenter captures the value held when `onCreate` runs, and `onClick` reads
     * it again when sharing.
     */
    int gatherId;
    private CustomRecyclerView recyclerView;
    private ImageView shareButton;
    private GatherListPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceIds.layout.activity_brand_strategy);
        recyclerView = (CustomRecyclerView) findViewById(ResourceIds.id.brand_strategy_list_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter must exist before `loadData` is called, because `onDataReceived` and
        // `onNetWorkError` both use it.
        mAdapter = new MultiTypeAdapter(this);
        recyclerView.setAdapter(mAdapter);

        presenter = new GatherListPresenter(this, gatherId);
        presenter.loadData();

        // Hidden until `onDataReceived` shows it, so sharing cannot start before the presenter
        // holds gather data.
        shareButton = mTitleBar.addRightImageBtn(ResourceIds.drawable.share1, this);
        shareButton.setVisibility(View.GONE);

    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // `TextUtils.isEmpty` treats both null and "" as empty; either falls back to the default
        // string resource.
        if (TextUtils.isEmpty(title)) {
            mTitleBar.setTitle(ResourceIds.string.brand_strategy_name);
        } else {
            mTitleBar.setTitle(title.toString());
        }
    }

    @Override
    public void onDataReceived(List<Item> items) {
        super.onDataReceived(items);
        mAdapter.replaceItems(items);
        // Made visible only after a successful load; a network error leaves it hidden.
        shareButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNetWorkError(ErrorCode err) {
        super.onNetWorkError(err);
        // An error brings no new items, so the adapter just redraws what it already holds.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public EventHandler getEventHandler() {
        // Each call returns a fresh handler tied to this activity's context.
        return new InnerHandler(this);
    }

    @Override
    public void onClick(View v) {
        // Only success gives feedback: a short toast reading "分享成功" (share succeeded). The fail
        // callback does nothing.
        ShareHelper.shareGather(this, gatherId, presenter.getGatherData(), new ShareManager.ShareListener() {
            @Override
            public void onShareComplete() {
                Toast.makeText(mCtx, "分享成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onShareFail() {

            }
        });
    }

    public class InnerHandler extends EventHandler implements EventBrandUserLikeClk{

        public InnerHandler(Context ctx) {
            super(ctx);
        }

        @Override
        public void onExpertLikeClk(final GatherTopicIntegrate gatherTopicIntegrate) {
            // When logged out, only an account refresh runs; neither the count nor the like flag
            // changes.
            if (!AccountManager.getInstance().isLoggedIn()) {
                AccountManager.getInstance().refreshAccount(BrandStrategyActivity.this.mCtx);
            } else {
                // The count and flag change before the server replies. For example, favorMarked
                // true and favorNum 5 becomes 4 and a delete request is sent; unmarked 5 becomes 6
                // with an add request. The callbacks only pass failures to `onDataError` and never
                // touch these fields.
                if (gatherTopicIntegrate.topicInfo.favorMarked) {
                    gatherTopicIntegrate.userInfo.favorNum--;
                    new FavorDelRequest(gatherTopicIntegrate.userInfo.userId, 1).
                            sendWithCallback(new NetResult.Callback<FavorDelV1Model>() {
                                @Override
                                public void onComplete(NetResult<FavorDelV1Model> netResult) {
                                    if (!netResult.isSuccess()) {
                                        BrandStrategyActivity.this.onDataError(netResult);
                                    }
                                }
                            });
                } else {
                    gatherTopicIntegrate.userInfo.favorNum++;
                    new FavorAddRequest(gatherTopicIntegrate.userInfo.userId, 1).
                            sendWithCallback(new NetResult.Callback<FavorAddV1Model>() {
                                @Override
                                public void onComplete(NetResult<FavorAddV1Model> netResult) {
                                    if (!netResult.isSuccess()) {
                                        BrandStrategyActivity.this.onDataError(netResult);
                                    }
                                }
                            });
                }

                // The flip comes after the branch so the branch reads the state as it was before
                // the click.
                gatherTopicIntegrate.topicInfo.favorMarked = !gatherTopicIntegrate.topicInfo.favorMarked;
                // Redraws the whole list so the changed count and flag show.
                BrandStrategyActivity.this.mAdapter.notifyDataSetChanged();
            }
        }
    }
}
