/*
 * Builds the item list shown on a topic detail screen and pushes it to the activity. The user and
 * topic come either straight from setDetail or from a network fetch in loadDetail. Both paths
 * store the pair and call refreshItems, which rebuilds one reused list in a fixed order of three
 * entries: topic data, spacer, summary. isOwner compares the logged-in account with whichever user
 * was stored last.
 */
package com.baidu.consult.home.presenter;

import com.baidu.common.helper.NetworkUtils2;
import com.baidu.common.helper.ObjectUtils;
import com.baidu.consult.home.activity.TopicDetailActivity;
import com.baidu.consult.home.entity.EmptyData;
import com.baidu.consult.home.entity.NewTopicData;
import com.baidu.consult.home.entity.NewTopicSummary;
import com.baidu.iknow.core.account.AccountManager;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.api.TopicDetailRequest;
import com.baidu.iknow.core.model.NewTopicBrief;
import com.baidu.iknow.core.model.TopicDetailV2Data;
import com.baidu.iknow.core.model.TopicDetailV2Model;
import com.baidu.iknow.core.model.UserDetail;
import com.baidu.iknow.core.net.ErrorCode;
import com.baidu.net.NetResult;

import java.util.ArrayList;

import rx.functions.Action1;

public class TopicDetailPresenter {

    private UserDetail user;
    private NewTopicBrief topic;
    private ArrayList<Item> items;
    private TopicDetailActivity activity;

    public TopicDetailPresenter(TopicDetailActivity activity) {
        // The starting capacity is 10, although each refresh leaves exactly three entries.
        items = new ArrayList<>(10);
        this.activity = activity;
    }

    public void setDetail(UserDetail userDetail, NewTopicBrief brief) {
        this.user = userDetail;
        this.topic = brief;
        refreshItems();
    }

    public void loadDetail(String questionId) {
        // When offline, no request is made and the previously stored user and topic are kept.
        if (!NetworkUtils2.isNetworkConnected()) {
            activity.onNetWorkError(ErrorCode.NETWORK_UNAVAILABLE);
        } else {
            new TopicDetailRequest(questionId).bindToActivity(activity).subscribe(new Action1() {
                @Override
                public void call(Object o) {
                    handleResult((NetResult) o);
                }

                // On success the nested payload newResult.data.data is unpacked. On failure the
                // whole result goes to the activity and nothing stored changes.
                public void handleResult(NetResult<TopicDetailV2Model> newResult) {
                    if (newResult.isSuccess()) {
                        applyDetail(newResult.data.data);
                    } else {
                        activity.onDataError(newResult);
                    }
                }
            });
        }
    }

    private void applyDetail(TopicDetailV2Data v2Data) {
        this.user = v2Data.userInfo;
        this.topic = v2Data.topicInfo;
        refreshItems();
    }

    private void refreshItems() {
        // The list is cleared first so repeated refreshes do not pile up entries. The activity
        // gets the same list object each time, so a list it kept from before also changes.
        items.clear();

        NewTopicData topicData = new NewTopicData();
        topicData.topic = topic;
        topicData.user = user;
        items.add(topicData);

        items.add(new EmptyData());

        NewTopicSummary summary = new NewTopicSummary();
        summary.topic = topic;
        items.add(summary);

        // When no activity was given, the list is still rebuilt but nobody is told.
        if (null != activity) {
            activity.onDataReceived(items, user, topic);
        }
    }

    public boolean isOwner() {
        UserDetail currentUser = AccountManager.getInstance().getUserDetail();
        // Returns false when no account is logged in or no detail has been set yet. Otherwise the
        // result depends only on userId equality.
        if (currentUser != null && user != null) {
            return ObjectUtils.safeEquals(currentUser.userId, user.userId);
        }
        return false;
    }

}
