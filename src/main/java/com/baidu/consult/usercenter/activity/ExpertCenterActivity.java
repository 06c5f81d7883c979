/*
 * Shows the expert's own center page: a cover, name, job, location, introduction and topic cards,
 * refreshed by pulling down. onCreate hides the content and asks ExpertCenterPresenter to load
 * data for the current account's uid. fillData redraws every view from an ExpertApplyInfoV1Data
 * and keeps that object in expertInfo. Deleting a topic and the add-topic, modify-topic and
 * introduction events all change expertInfo in place and call fillData again, without reloading
 * from the server. selectedTopicIndex links a tap on a topic's edit link to the later modify
 * event.
 */
package com.baidu.consult.usercenter.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.common.event.EventHandler;
import com.baidu.common.helper.NetworkHelper;
import com.baidu.common.helper.StringHelper;
import com.baidu.common.launcher.ActivityLauncher;
import com.baidu.common.widgets.dialog.CustomAlertDialog;
import com.baidu.consult.usercenter.UserCenterResource;
import com.baidu.consult.usercenter.event.EventAddJieShao;
import com.baidu.consult.usercenter.event.EventAddTopic;
import com.baidu.consult.usercenter.event.EventModifyTopic;
import com.baidu.consult.usercenter.presenter.ExpertCenterPresenter;
import com.baidu.iknow.common.rich.RichTextUtils;
import com.baidu.iknow.core.account.AccountManager;
import com.baidu.iknow.core.activity.KsTitleActivity;
import com.baidu.iknow.core.atom.AddTopicActivityConfig;
import com.baidu.iknow.core.atom.ExpertBriefManagerActivityConfig;
import com.baidu.iknow.core.request.DeleteTopicRequest;
import com.baidu.iknow.core.util.SwipeRefreshUtils;
import com.baidu.iknow.core.util.TouchUtils;
import com.baidu.iknow.core.model.BaseModel;
import com.baidu.iknow.core.model.ContentItem;
import com.baidu.iknow.core.model.ExpertApplyInfoV1Data;
import com.baidu.iknow.core.model.NewTopicBrief;
import com.baidu.iknow.core.model.TopicBrief;
import com.baidu.iknow.core.model.TopicDelV1Model;
import com.baidu.iknow.core.net.ErrorCode;
import com.baidu.iknow.core.widget.LocationView;
import com.baidu.iknow.imageloader.widgets.CustomImageView;
import com.baidu.net.NetResponse;

import java.util.List;

public class ExpertCenterActivity extends KsTitleActivity implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener {

    private SwipeRefreshLayout refreshLayout;
    private View coverContainer;
    private CustomImageView coverView;
    private TextView nameView;
    private TextView jobView;
    private LocationView locationView;
    private TextView introView;
    private TextView editIntroView;

    private LinearLayout topicsContainer;
    private View addTopicsView;

    private ExpertCenterPresenter presenter;

    /**
     * The data currently shown. Local changes mutate it and redraw from it, so fillData must have
     * set it before a delete or an event handler runs.
     */
    private ExpertApplyInfoV1Data expertInfo;

    /**
     * Set when a topic's edit link is tapped. onModifyTopic replaces the topic at this position.
     */
    private int selectedTopicIndex;

    /**
     * Recomputed by updateTopicControls on every fillData before the topic cards are built,
     * because addTopicView reads it.
     */
    private boolean canDeleteTopic;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(UserCenterResource.layout.activity_expertcenter);
        mTitleBar.setTitle("大咖中心");
        coverContainer = findViewById(UserCenterResource.id.cover_container);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // The cover spans the screen width, with height equal to width divided by 1.44. For
        // example, 1080 px wide gives (int)(1080 / 1.44f) = 750 px high.
        coverContainer.getLayoutParams().width = screenWidth;
        coverContainer.getLayoutParams().height = (int) (screenWidth / 1.44f);
        coverView = (CustomImageView) findViewById(UserCenterResource.id.coverview);

        nameView = (TextView) findViewById(UserCenterResource.id.nameview);
        jobView = (TextView) findViewById(UserCenterResource.id.jobview);
        locationView = (LocationView) findViewById(UserCenterResource.id.locationview);
        introView = (TextView) findViewById(UserCenterResource.id.jieshao);
        editIntroView = (TextView) findViewById(UserCenterResource.id.edit_jieshao);
        editIntroView.setOnTouchListener(TouchUtils.TOUCH_LISTENER);
        editIntroView.setOnClickListener(this);
        topicsContainer = (LinearLayout) findViewById(UserCenterResource.id.topics_container);
        addTopicsView = findViewById(UserCenterResource.id.add_topics);
        addTopicsView.setOnClickListener(this);

        refreshLayout = (SwipeRefreshLayout) findViewById(UserCenterResource.id.refresh_layout);
        SwipeRefreshUtils.applyStyle(refreshLayout);
        refreshLayout.setOnRefreshListener(this);

        // The content stays hidden until fillData makes it visible, so empty fields are not shown
        // during the first load.
        findViewById(UserCenterResource.id.container).setVisibility(View.GONE);
        refreshLayout.setRefreshing(true);
        presenter = new ExpertCenterPresenter(this);
        presenter.loadExpertInfo(AccountManager.getInstance().getUid());
    }

    /**
     * Both error paths stop the spinner and show the error image. Content visibility is left
     * unchanged, so after a failed first load only the error image is visible.
     */
    @Override public void onDataError(NetResponse<? extends BaseModel> netResponse) {
        super.onDataError(netResponse);
        refreshLayout.setRefreshing(false);
        findViewById(UserCenterResource.id.erroriv).setVisibility(View.VISIBLE);
    }

    @Override public void onNetWorkError(ErrorCode errorCode) {
        super.onNetWorkError(errorCode);
        refreshLayout.setRefreshing(false);
        findViewById(UserCenterResource.id.erroriv).setVisibility(View.VISIBLE);
    }

    /**
     * Order matters here. The data is stored first and the loading indicators are cleared. The
     * header fields are filled next, then updateTopicControls runs before the cards are rebuilt,
     * since each card reads canDeleteTopic. Finally the error image is hidden.
     */
    public void fillData(ExpertApplyInfoV1Data data) {
        expertInfo = data;

        dismissWaitingDialog();
        refreshLayout.setRefreshing(false);
        findViewById(UserCenterResource.id.container).setVisibility(View.VISIBLE);

        nameView.setText(data.userInfo.realName);
        coverView.getBuilder().reset().url(data.userInfo.cover);
        jobView.setText(data.userInfo.title);
        locationView.setCityAndRegion(data.userInfo.cityName, data.userInfo.region);
        introView.setText(RichTextUtils.toPlainText(data.userInfo.contentList));

       // topic controls
        updateTopicControls();

        // Clearing first keeps repeated calls from a refresh, a delete or an event from
        // duplicating topic cards.
        topicsContainer.removeAllViews();
        List<TopicBrief> topicList = data.topicList;
        int count = topicList.size();
        for (int i = 0; i < count; i++) {
            // The index i is the topic's position in topicList. Delete and edit use it, and
            // status-20 topics still take up a position even though their card is not added.
            addTopicView(topicList.get(i), i);
        }

        findViewById(UserCenterResource.id.erroriv).setVisibility(View.GONE);
    }

    @Override public EventHandler getEventHandler() {
        return new InnerHandler(this);
    }

    @Override public void onClick(View view) {
        int id = view.getId();
        if (id == UserCenterResource.id.add_topics) {
            // The add entry is visible only while fewer than three topics exist, as set in
            // updateTopicControls.
            ActivityLauncher.start(AddTopicActivityConfig.createConfig(this, null, true));
        } else if (id == UserCenterResource.id.edit_jieshao) {
            ActivityLauncher.start(ExpertBriefManagerActivityConfig.createConfig(this,
                    AccountManager.getInstance().getUser(), true));
        }
    }

    /**
     * Builds one topic card and fills its icons, price, details, status labels and edit and delete
     * links. The card is appended unless the topic's status is 20.
     */
    private void addTopicView(final TopicBrief topic, final int index) {
        View item = LayoutInflater.from(this).inflate(UserCenterResource.layout.topic_item, topicsContainer, false);
        TextView titleView = (TextView) item.findViewById(UserCenterResource.id.expert_titleview);
        ImageView firstTypeIcon = (ImageView) item.findViewById(UserCenterResource.id.first_type_icon);
        ImageView secondTypeIcon = (ImageView) item.findViewById(UserCenterResource.id.second_type_icon);
        TextView priceView = (TextView) item.findViewById(UserCenterResource.id.expert_priceview);
        TextView detailView = (TextView) item.findViewById(UserCenterResource.id.expert_detailview);
        TextView timeView = (TextView) item.findViewById(UserCenterResource.id.expert_timeview);
        TextView editTopicView = (TextView) item.findViewById(UserCenterResource.id.edit_topic);
        TextView deleteTopicView = (TextView) item.findViewById(UserCenterResource.id.delete_topic);
        TextView verifyStatusView = (TextView) item.findViewById(UserCenterResource.id.expert_status_verify);
        TextView verifyFailStatusView = (TextView) item.findViewById(UserCenterResource.id.expert_status_verify_fail);

        // Hides the delete link when the list holds exactly one topic.
        if (canDeleteTopic) {
            deleteTopicView.setVisibility(View.VISIBLE);
        } else {
            deleteTopicView.setVisibility(View.GONE);
        }

        titleView.setText(topic.title);
        timeView.setText(getString(UserCenterResource.string.duration_every_time, topic.duration));
        // An online service with a positive price and non-empty content shows the phone icon
        // first. The meeting icon appears second whenever interviewService is non-null, without a
        // price check. Otherwise, an interview service that meets the same conditions shows the
        // meeting icon alone. If neither matches, both icons keep their layout defaults.
        if (topic.onlineService != null && topic.onlineService.price > 0
                && !StringHelper.isEqual(topic.onlineService.content, "")) {
            firstTypeIcon.setVisibility(View.VISIBLE);
            firstTypeIcon.setBackgroundResource(UserCenterResource.drawable.ic_topic_type_phone);
            if (topic.interviewService != null) {
                secondTypeIcon.setBackgroundResource(UserCenterResource.drawable.ic_topic_type_meeting);
                secondTypeIcon.setVisibility(View.VISIBLE);
            } else {
                secondTypeIcon.setVisibility(View.GONE);
            }
        } else if (topic.interviewService != null && topic.interviewService.price > 0
                && !StringHelper.isEqual(topic.interviewService.content, "")) {
            firstTypeIcon.setVisibility(View.VISIBLE);
            firstTypeIcon.setBackgroundResource(UserCenterResource.drawable.ic_topic_type_meeting);
            secondTypeIcon.setVisibility(View.GONE);
        }

        // Starts from the topic-level price and content. A non-null online service overrides both,
        // even when its price is 0.
        int price = topic.price;
        String content = topic.content;
        if (topic.onlineService != null) {
            price = topic.onlineService.price;
            content = RichTextUtils.toPlainText(topic.onlineService.contentList);
        }

        // The stored price goes through integer division by 100, so 4999 is shown as 49.
        priceView.setText(getString(UserCenterResource.string.unit_price, price / 100));
        detailView.setText(content);

        editTopicView.setOnTouchListener(TouchUtils.TOUCH_LISTENER);
        editTopicView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Only records which topic is being edited. onModifyTopic later replaces the topic
                // at this index.
                selectedTopicIndex = index;
            }
        });
        deleteTopicView.setOnTouchListener(TouchUtils.TOUCH_LISTENER);
        deleteTopicView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                confirmDeleteTopic(topic, index);
            }
        });

        // 1: under review, 10: review failed
        switch (topic.status) {
            // Status 1 shows only the under-review label. The fail label keeps its layout
            // visibility, as does the review label in case 10.
            case 1:
                verifyStatusView.setVisibility(View.VISIBLE);
                break;
            case 10:
                verifyFailStatusView.setVisibility(View.VISIBLE);
                break;
            default:
                verifyStatusView.setVisibility(View.GONE);
                verifyFailStatusView.setVisibility(View.GONE);
                break;
        }

        // topics with status 20 are not shown
        if (topic.status != 20) {
            topicsContainer.addView(item);
        }
    }

    /**
     * Only the positive button continues to deleteTopic. The negative button just closes the
     * dialog.
     */
    private void confirmDeleteTopic(final TopicBrief topic, final int index) {
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
        builder.setLayout(UserCenterResource.layout.custom_blue_alert_dialog);
        builder.setTitle("提示");
        builder.setMessage("确定删除该话题？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialogInterface, int i) {
                deleteTopic(topic, index);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * With no network, the failure is reported through onNetWorkError and no request is sent. On
     * success, the topic at index is removed from expertInfo and everything is redrawn. Each
     * redraw rebuilds the cards with fresh indices, so index matches the list as it was when the
     * card was built.
     */
    private void deleteTopic(final TopicBrief topic, final int index) {
        if (!NetworkHelper.isNetworkAvailable()) {
            onNetWorkError(ErrorCode.NETWORK_UNAVAILABLE);
        } else {
            showWaitingDialog();
            DeleteTopicRequest request = new DeleteTopicRequest(topic.topicId);
            request.sendAsync(new NetResponse.Callback<TopicDelV1Model>() {
                @Override public void onResponse(NetResponse<TopicDelV1Model> netResponse) {
                    dismissWaitingDialog();
                    if (netResponse.isSuccess()) {
                        // Removes by position, not by topicId, so this relies on topicList being
                        // unchanged since this card was built.
                        expertInfo.topicList.remove(index);
                        fillData(expertInfo);
                    } else {
                        onDataError(netResponse);
                    }
                }
            });
        }
    }

    /**
     * Both rules count every entry in topicList, including hidden status-20 topics. Three or more
     * hide the add entry. Exactly one disables deletion. For example, two topics leave add visible
     * and deletion allowed.
     */
    private void updateTopicControls() {
        if (expertInfo.topicList.size() >= 3) {
            addTopicsView.setVisibility(View.GONE);
        } else {
            addTopicsView.setVisibility(View.VISIBLE);
        }
        // 已有一条有效话题的情况下，不能删除话题
        if (expertInfo.topicList.size() == 1) {
            canDeleteTopic = false;
        } else {
            canDeleteTopic = true;
        }
    }

    /**
     * Reloads the same way as onCreate, but keeps the current content visible while loading.
     */
    @Override public void onRefresh() {
        presenter.loadExpertInfo(AccountManager.getInstance().getUid());
    }

    private class InnerHandler extends EventHandler implements EventAddJieShao, EventAddTopic, EventModifyTopic {
        public InnerHandler(Context context) {
            super(context);
        }

        /**
         * A new topic is marked status 1, so its card shows the under-review label. It is appended
         * and the page is redrawn.
         */
        @Override public void onAddTopic(NewTopicBrief topicBrief) {
            topicBrief.status = 1;
            expertInfo.topicList.add(topicBrief);
            fillData(expertInfo);
        }

        /**
         * Replaces both the brief text and the content list. The intro view shows contentList
         * converted to plain text.
         */
        @Override public void onAddJieshao(String jieshao, List<ContentItem> contentItems) {
            expertInfo.userInfo.brief = jieshao;
            expertInfo.userInfo.contentList = contentItems;
            fillData(expertInfo);
        }

        /**
         * Marks the topic under review and swaps it in at selectedTopicIndex with a remove then an
         * add, so the other topics keep their order.
         */
        @Override public void onModifyTopic(NewTopicBrief topicBrief) {
            topicBrief.status = 1;
            expertInfo.topicList.remove(selectedTopicIndex);
            expertInfo.topicList.add(selectedTopicIndex, topicBrief);
            fillData(expertInfo);
        }
    }
}
