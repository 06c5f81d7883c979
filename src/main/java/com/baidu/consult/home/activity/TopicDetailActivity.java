/*
 * Shows one topic's detail list with a share button in the title bar and a booking button at the
 * bottom. The package-private fields are filled by TopicDetailActivityExtraInjector; when both
 * expert and topic arrive that way, the presenter is given them directly, otherwise it loads the
 * topic by topicId behind a refresh spinner. onDataReceived takes the list items, expert and
 * topic, then enables sharing and sets up the booking button. The booking click checks login,
 * network, orderability and the current city, in that order, before it opens order creation.
 */
package com.baidu.consult.home.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.common.intent.IntentManager;
import com.baidu.common.event.EventHandler;
import com.baidu.common.helper.NetworkUtils2;
import com.baidu.consult.core.location.LocationManager2;
import com.baidu.consult.core.util.DialogUtils;
import com.baidu.consult.home.ResourceIds;
import com.baidu.consult.home.presenter.TopicDetailPresenter;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.adapter.MultiTypeAdapter;
import com.baidu.iknow.core.account.AccountManager;
import com.baidu.iknow.core.activity.KsTitleActivity;
import com.baidu.iknow.core.atom.CreateOrderActivityConfig;
import com.baidu.iknow.core.log.StatLog;
import com.baidu.iknow.core.model.NewTopicBrief;
import com.baidu.iknow.core.model.UserDetail;
import com.baidu.iknow.core.support.TouchAlphaListener;
import com.baidu.iknow.core.util.ShareHelper;
import com.baidu.iknow.core.widget.CustomRecyclerView;
import com.baidu.iknow.passport.event.EventAccountRefresh;
import com.baidu.iknow.share.ShareManager;
import com.baidu.location.BDLocation;

import java.util.List;

/**
 * 话题详情页
 */
public class TopicDetailActivity extends KsTitleActivity
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    // 话题id
    String topicId;

    // 专家详情
    UserDetail expert;

    // 话题信息
    NewTopicBrief topic;

    // 是否用于专家预览
    boolean expertPreview;

    // 是否需要分享
    boolean needShare;

    private TextView bespeakButton;

    private TopicDetailPresenter presenter;

    private View shareButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceIds.layout.activity_topic_detail);

        // Placeholder title; onDataReceived replaces it according to the topic type.
        mTitleBar.setTitle("话题");
        shareButton = mTitleBar.addRightImageBtn(ResourceIds.drawable.share1, this);
        shareButton.setOnTouchListener(TouchAlphaListener.INSTANCE);
        // Stays disabled until onDataReceived has stored the expert, because onClick shares that
        // expert.
        shareButton.setEnabled(false);
        mCustomRecyclerView = (CustomRecyclerView) findViewById(ResourceIds.id.topic_rv);
        mCustomRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        bespeakButton = (TextView) findViewById(ResourceIds.id.bespeak_tv);

        bespeakButton.setOnClickListener(bespeakClickListener);
        bespeakButton.setOnTouchListener(TouchAlphaListener.INSTANCE);
        // Disabled until onDataReceived runs, which enables it only when topic.orderAble is true.
        bespeakButton.setEnabled(false);

        mAdapter = new MultiTypeAdapter(this);
        mCustomRecyclerView.setAdapter(mAdapter);
        mCustomRecyclerView.setRefreshListener(this);

        presenter = new TopicDetailPresenter(this);
        // Both objects must be non-null to skip the network load; if only one is supplied, the
        // topic is still loaded by topicId.
        if (expert != null && topic != null) {
            presenter.setDetail(expert, topic);
        } else {
            mCustomRecyclerView.setRefreshing(true);
            presenter.loadDetail(topicId);
        }

        // In preview mode sharing is hidden, and onRefresh never reloads from the network.
        if (expertPreview) {
            shareButton.setVisibility(View.GONE);
        }
    }

    @Override
    public EventHandler getEventHandler() {
        // Returns a new handler bound to this activity on each call; it listens for account
        // refresh events.
        return new InnerHandler(this);
    }

    private class InnerHandler extends EventHandler implements EventAccountRefresh {

        public InnerHandler(Context context) {
            super(context);
        }

        @Override
        public void onAccountRefresh(boolean change, boolean hasBlock) {
            // Applies the same owner rule as onDataReceived, so the button follows the current
            // account after a login change.
            if (presenter.isOwner()) {
                bespeakButton.setVisibility(View.GONE);
            } else {
                bespeakButton.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Replaces the list items, then stores the expert and topic that the share and booking
     * handlers read.
     */
    public void onDataReceived(List<Item> items, UserDetail expert, NewTopicBrief topic) {
        refreshDataSet(items);

        this.expert = expert;
        this.topic = topic;

        // topicId is overwritten from the received topic, so a later pull-to-refresh reloads this
        // topic's id.
        topicId = this.topic.topicId;

        // topicType 1 sets the in-person meeting title; any other value sets the nationwide call
        // title.
        if (topic.topicType == 1) {
            mTitleBar.setTitle("线下约见");
        } else {
            mTitleBar.setTitle("全国通话");
        }

        shareButton.setEnabled(true);

        // The owner of the topic gets no booking button; everyone else sees it.
        if (presenter.isOwner()) {
            bespeakButton.setVisibility(View.GONE);
        } else {
            bespeakButton.setVisibility(View.VISIBLE);
        }

        // orderAble decides the button's text, enabled state and background color together.
        if (this.topic.orderAble) {
            bespeakButton.setText("立即约见");
            bespeakButton.setEnabled(true);
            bespeakButton.setBackgroundColor(0xFF32A0E6);
        } else {
            bespeakButton.setText("不可约见");
            bespeakButton.setEnabled(false);
            bespeakButton.setBackgroundColor(0xFF9D9D9D);
        }
    }

    @Override
    public void onClick(View v) {
        // Only a view with the title_image_btn id starts sharing; the title bar's share button was
        // given this listener in onCreate.
        if (v.getId() == ResourceIds.id.title_image_btn) {
            ShareHelper.shareExpert(this, expert, shareListener);
        }
    }

    /**
     * A successful share shows a toast and logs two stat events; a failed share only logs.
     */
    private ShareManager.ShareListener shareListener = new ShareManager.ShareListener() {

        @Override
        public void onShareComplete() {
            Toast.makeText(mCtx, "分享成功", Toast.LENGTH_SHORT).show();
            StatLog.logTopicShareSuccess();
            StatLog.reportEvent("logShareClick", "topic");
        }

        @Override
        public void onShareFail() {
            StatLog.logTopicShareFail();
        }
    };


    private View.OnClickListener bespeakClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            CreateOrderActivityConfig config;
            // When the user is not logged in, this tap only refreshes the account and starts no
            // order.
            if (!AccountManager.getInstance().isLoggedIn()) {
                AccountManager.getInstance().refreshAccount(TopicDetailActivity.this);
            } else if (topic != null && expert != null) {
                if (!NetworkUtils2.isNetworkConnected()) {
                    showToast(ResourceIds.string.network_unavailable);
                    return;
                }
                if (!topic.orderAble) {
                    showToast("当前话题不可预约");
                    return;
                }

                // When the location's city does not start with the expert's city name, a dialog is
                // shown in place of launching the order. Example: city "Shanghai City" with
                // cityName "Shanghai" passes the check and launches directly.
                BDLocation baiduLocation = LocationManager2.getInstance().getLocation();
                if (baiduLocation != null && baiduLocation.getCity() != null
                        && !baiduLocation.getCity().startsWith(expert.cityName)) {
                    DialogUtils.showCreateOrderDialog(TopicDetailActivity.this, expert, topic, 100);
                    return;
                }
                // couponLimit is passed as a boolean flag, true only when it equals 1.
                config = CreateOrderActivityConfig.createConfig(TopicDetailActivity.this, topic,
                        (expert.couponLimit == 1));
                IntentManager.launch(config);
            }
        }
    };


    @Override
    public void onRefresh() {
        // In preview the list is only redrawn from the items it already holds.
        if (expertPreview) {
            mAdapter.notifyDataSetChanged();
        } else {
            presenter.loadDetail(topicId);
        }
    }
}
