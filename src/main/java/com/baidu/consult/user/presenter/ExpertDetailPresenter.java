/*
 * Drives the expert detail activity: loading the profile, building its header rows and toggling
 * whether the expert is saved as a favourite. loadDetail binds its request to the activity and
 * passes the expert, topics, comments and questions to onExpertDetailLoad, then the favourite flag
 * to onExpertCollectStatus. Both favourite calls check the network and then the login, and return
 * early if either fails. A successful change is broadcast through EventFavStatusChange, and
 * failures go to the activity's onDataError. showExpertDetail reuses onExpertDetailLoad for data
 * the caller already holds.
 */
package com.baidu.consult.user.presenter;

import com.baidu.common.helper.AppEnvironment;
import com.baidu.common.helper.NetworkUtils2;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.core.model.SpacingItem;
import com.baidu.consult.home.ResourceIds;
import com.baidu.consult.user.activity.ExpertDetailActivity;
import com.baidu.consult.user.item.UserActivityItem;
import com.baidu.consult.user.item.UserInfoItem;
import com.baidu.consult.user.item.UserProfileItem;
import com.baidu.iknow.core.account.AccountManager;
import com.baidu.iknow.core.api.ExpertDetailRequest;
import com.baidu.iknow.core.api.FavorAddRequest;
import com.baidu.iknow.core.api.FavorDelRequest;
import com.baidu.iknow.core.event.EventFavStatusChange;
import com.baidu.iknow.core.model.CommentIntegrate;
import com.baidu.iknow.core.model.ExpertDetailV2Data;
import com.baidu.iknow.core.model.ExpertDetailV2Model;
import com.baidu.iknow.core.model.FavorAddV1Model;
import com.baidu.iknow.core.model.FavorDelV1Model;
import com.baidu.iknow.core.model.NewTopicBrief;
import com.baidu.iknow.core.model.UserDetail;
import com.baidu.iknow.core.net.ErrorCode;
import com.baidu.iknow.yap.core.EventBindingLocator;
import com.baidu.net.NetResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.functions.Action1;

public class ExpertDetailPresenter {

    private ExpertDetailActivity activity;

    public ExpertDetailPresenter(ExpertDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * 加载专家详情
     */
    public void loadDetail(String expertId) {
        // Success delivers the detail before the favourite flag, so the activity has its content
        // before the status update. A failure goes to onLoadExpertDetailFail rather than
        // onDataError.
        new ExpertDetailRequest(expertId)
                .bindToActivity(activity)
                .subscribe(new Action1<NetResult<ExpertDetailV2Model>>() {
                    @Override
                    public void call(NetResult<ExpertDetailV2Model> response) {
                        if (response.isSuccess()) {
                            ExpertDetailV2Data data = response.data.data;
                            activity.onExpertDetailLoad(data.expertInfo, data.topicList, data.commentList, data.questionList);
                            activity.onExpertCollectStatus(data.favorMarked);
                        } else {
                            activity.onLoadExpertDetailFail(response);
                        }
                    }
                });
    }

    /**
     * Rows come in a fixed order: profile, 10dp spacer, info, 10dp spacer, then optionally the
     * first comment and another spacer. For example, three comments give 6 rows, and null or empty
     * comments give 4. The topics argument does not affect the result.
     */
    public List<RecyclerItem> buildDetailItems(UserDetail expert, List<NewTopicBrief> topics, List<CommentIntegrate> comments) {
        List<RecyclerItem> items = new ArrayList<>();

        // 个人资料
        items.add(new UserProfileItem(expert));

        // 分隔带
        items.add(new SpacingItem(AppEnvironment.dpToPx(10f), ResourceIds.color.general_color_104));

        // 个人信息
        items.add(new UserInfoItem(expert));

        // 分隔带
        items.add(new SpacingItem(AppEnvironment.dpToPx(10f), ResourceIds.color.general_color_104));

        // 首条评论
        if (comments != null && !comments.isEmpty()) {
            // Only the first comment is shown, with its comment, user and topic parts passed
            // alongside the expert.
            CommentIntegrate comment = comments.get(0);
            items.add(new UserActivityItem(
                    expert,
                    comment.commentInfo,
                    comment.userInfo,
                    comment.topicInfo));
            // 分隔带
            items.add(new SpacingItem(AppEnvironment.dpToPx(10f), ResourceIds.color.general_color_104));
        }

        return items;
    }

    /**
     * 取消收藏
     */
    public void cancelFavor(String expertId) {

        // Without a network the activity gets NETWORK_UNAVAILABLE and no request is sent.
        if (!NetworkUtils2.isNetworkConnected()) {
            activity.onNetWorkError(ErrorCode.NETWORK_UNAVAILABLE);
            return;
        }

        // 如果没有登录，先登录
        if (!AccountManager.getInstance().isLoggedIn()) {
            // When logged out, refreshAccount is started and the method returns, so nothing is
            // deleted in that call.
            AccountManager.getInstance().refreshAccount(activity);
            return;
        }

        // On success every EventFavStatusChange listener is notified, rather than the activity
        // alone.
        new FavorDelRequest(expertId, 1)
                .bindToActivity(activity)
                .subscribe(new Action1<NetResult<FavorDelV1Model>>() {
                    @Override
                    public void call(NetResult<FavorDelV1Model> response) {
                        if (response.isSuccess()) {
                            EventBindingLocator.getNotifyAll(EventFavStatusChange.class).onFavStatusChange();
                        } else {
                            activity.onDataError(response);
                        }
                    }
                });
    }

    /**
     * 添加收藏
     */
    public void addFavor(String expertId) {

        // Same network and login checks as cancelFavor, in the same order.
        if (!NetworkUtils2.isNetworkConnected()) {
            activity.onNetWorkError(ErrorCode.NETWORK_UNAVAILABLE);
            return;
        }

        // 如果没有登录，先登录
        if (!AccountManager.getInstance().isLoggedIn()) {
            AccountManager.getInstance().refreshAccount(activity);
            return;
        }

        // Unlike cancelFavor, the activity is told about the change before the add request is
        // sent.
        activity.onDataChange();
        new FavorAddRequest(expertId, 1)
                .bindToActivity(activity)
                .subscribe(new Action1<NetResult<FavorAddV1Model>>() {
                    @Override
                    public void call(NetResult<FavorAddV1Model> response) {
                        if (response.isSuccess()) {
                            EventBindingLocator.getNotifyAll(EventFavStatusChange.class).onFavStatusChange();
                        } else {
                            activity.onDataError(response);
                        }
                    }
                });
    }

    /**
     * Shows data the caller already has without a request, passing empty comment and question
     * lists, so no comment row is built from it.
     */
    public void showExpertDetail(UserDetail expert, List<NewTopicBrief> topics) {
        activity.onExpertDetailLoad(expert, topics, Collections.emptyList(), Collections.emptyList());
    }
}
