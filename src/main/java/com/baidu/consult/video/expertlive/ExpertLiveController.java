/*
 * Holds the state of one expert live room and connects the live activity to the server. Room state
 * comes from one of two methods: loadRoomInfo fetches it by id, and bindRoomDetail takes a detail
 * that has already been built. Both store it in mRoomDetail and then tell the activity which view
 * to show. The getters read that shared state and return an empty string, null or false until it
 * is set. The room actions send requests keyed by mRoomId, and most of them ignore the response.
 */
package com.baidu.consult.video.expertlive;

import com.baidu.common.helper.ObjectUtils;
import com.baidu.consult.video.activity.ExpertLiveActivity;
import com.baidu.iknow.core.account.AccountManager;
import com.baidu.iknow.core.api.AgreeLiveProtocolRequest;
import com.baidu.iknow.core.api.LiveMuteUserRequest;
import com.baidu.iknow.core.api.RoomInfoRequest;
import com.baidu.iknow.core.api.SendLiveNoticeRequest;
import com.baidu.iknow.core.api.StartLiveRequest;
import com.baidu.iknow.core.api.CloseLiveRoomRequest;
import com.baidu.iknow.core.api.DelMsgInLiveRequest;
import com.baidu.iknow.core.model.LiveRoomDetail;
import com.baidu.iknow.core.model.LssInfo;
import com.baidu.iknow.core.model.RoomInfoV1Data;
import com.baidu.iknow.core.model.RoomInfoV1Model;
import com.baidu.iknow.core.model.SendLiveNoticeV1Model;
import com.baidu.iknow.core.model.UserDetail;
import com.baidu.net.NetResult;

import rx.functions.Action1;

/**
 * 专家直播间逻辑处理类
 */
public class ExpertLiveController {

    private ExpertLiveActivity activity;

    /**
     * Current room detail, shared by every getter; it is null until loadRoomInfo succeeds or
     * bindRoomDetail runs.
     */
    private LiveRoomDetail mRoomDetail;

    /**
     * Set to false after loadRoomInfo succeeds and to true by bindRoomDetail; isReady only reports
     * it.
     */
    private boolean mReady;

    /**
     * Role code from the room info response. In loadRoomInfo, 2 selects the record view; 2 also
     * makes isHostRole true and 3 makes isSpectatorRole true. It stays 0 if only bindRoomDetail
     * has run.
     */
    private int mUserRole;

    /**
     * Room id that every room action sends to the server.
     */
    private String mRoomId;

    /**
     * Wall-clock millis when the room info arrived; the countdown methods subtract it to find how
     * much of the server's countdown has already passed.
     */
    private long mStartTime;

    public ExpertLiveController(ExpertLiveActivity activity) {
        this.activity = activity;
    }

    /**
     * 获取房间信息
     */
    public void loadRoomInfo(String roomId) {

        // Stored before the request, so room actions fired while it is pending use the requested
        // id; on success the server's roomId replaces it.
        mRoomId = roomId;

        new RoomInfoRequest(roomId).bindToActivity(activity).subscribe(new Action1<NetResult<RoomInfoV1Model>>() {
            @Override
            public void call(NetResult<RoomInfoV1Model> result) {

                // Dismissed before the success check so the dialog also closes on errors.
                activity.dismissWaitingDialog();
                if (result.isSuccess()) {
                    mReady = false;
                    RoomInfoV1Data data = result.data.data;
                    mRoomDetail = data.roomInfo;
                    mUserRole = data.userRole;
                    mRoomId = mRoomDetail.roomId;
                    mStartTime = System.currentTimeMillis();
                    activity.setupExpertLiveReadyView(mRoomDetail);
                    // Here the role code picks the view, whereas bindRoomDetail compares the
                    // expert id with the current user.
                    if (mUserRole == 2) {
                        activity.showExpertLiveRecordView(mRoomDetail);
                    } else {
                        activity.showExpertLiveStreamView(mRoomDetail);
                    }
                } else {
                    activity.onDataError(result);
                }
            }
        });
    }

    /***
     * 获取推流地址
     */
    public String getPushUrl() {

        String pushUrl = "";

        // Returns an empty string rather than null when no room or stream info is loaded.
        if (mRoomDetail != null && mRoomDetail.lssInfo != null) {
            pushUrl = mRoomDetail.lssInfo.push;
        }

        return pushUrl;
    }

    /***
     * 获取直播流信息
     */
    public LssInfo getLssInfo() {

        LssInfo lssInfo = null;

        if (mRoomDetail != null && mRoomDetail.lssInfo != null) {
            lssInfo = mRoomDetail.lssInfo;
        }

        return lssInfo;
    }

    /**
     * 获取主播ID
     */
    public String getExpertId() {

        String expertId = "";

        if (mRoomDetail != null) {
            expertId = mRoomDetail.expertId;
        }

        return expertId;
    }

    /***
     * 房间是预直播状态
     */
    public boolean isReady() {
        return mReady;
    }

    /**
     * 用户是否同意过直播协议
     */
    public boolean isProtocolAgreed() {

        boolean isAgreedProtocol = false;

        UserDetail userDetail = AccountManager.getInstance().getUserDetail();

        if (userDetail != null) {
            isAgreedProtocol = userDetail.liveProtocolAgreed;
        }

        return isAgreedProtocol;
    }

    /***
     * 还有不到5分钟开始
     */
    public boolean isCountDownUnderFiveMinutes() {

        long currentTime = System.currentTimeMillis();

        long diff = currentTime - mStartTime;

        // countDown is in seconds and is turned into millis before the elapsed time is subtracted.
        // For example, countDown 600 with 120000 ms elapsed leaves 480000, which is not under
        // 300000, so the result is false. The room detail must already be loaded.
        return mRoomDetail.countDown * 1000L - diff < 300000;
    }

    /***
     * 还有多少分钟开始
     */
    public int getCountDownMinutes() {

        long currentTime = System.currentTimeMillis();

        long diff = currentTime - mStartTime;

        // Integer division truncates: 480000 ms left gives 8 minutes. The result becomes zero or
        // negative once the countdown has run out.
        return (int)((mRoomDetail.countDown * 1000L - diff) / (1000 * 60));
    }

    /***
     * 向服务器发送删除类型的消息
     */
    public void sendLiveRequest(String msgId, String accountId) {

        // Asks the server to delete one message in the current room; the response is not observed.
        new DelMsgInLiveRequest(mRoomId, msgId, accountId).bindToActivity(activity)
                .subscribe();
    }

    /***
     * 禁言指定用户
     */
    public void updateLiveInfo(String accountId) {

        // Mutes the given account in the current room; the response is not observed.
        new LiveMuteUserRequest(mRoomId, accountId).bindToActivity(activity).subscribe();
    }

    /**
     * 结束房间请求
     */
    public void stopLive() {

        // Sends the close request for mRoomId and ignores the response.
        new CloseLiveRoomRequest(mRoomId).prepareParams().subscribe();

    }

    /**
     * 开始推流
     */
    public void endLiveStream() {

        // Sends a StartLiveRequest for mRoomId; the response is ignored.
        new StartLiveRequest(mRoomId).prepareParams().subscribe();
    }

    public void sendNotice(String title, String content) {
        // The only room action whose outcome reaches the user: a toast on success, onDataError
        // otherwise.
        new SendLiveNoticeRequest(mRoomId, title, content).prepareParams().subscribe(
                new Action1<NetResult<SendLiveNoticeV1Model>>() {
                    @Override
                    public void call(NetResult<SendLiveNoticeV1Model> result) {

                        if (result.isSuccess()) {
                            activity.showToast("发送成功!");
                        } else {
                            activity.onDataError(result);
                        }
                    }
                });
    }

    /***
     * 用户同意了直播协议
     */
    public void agreeLiveProtocol() {

        // The cached user flag is set before the request and whatever its outcome, so
        // isProtocolAgreed and checkProtocolAgreed return true at once.
        UserDetail userDetail = AccountManager.getInstance().getUserDetail();

        if (userDetail != null) {
            userDetail.liveProtocolAgreed = true;
        }

        new AgreeLiveProtocolRequest().prepareParams().subscribe();
    }

    public boolean isSpectatorRole() {

        boolean spectatorRole = false;

        // Both role checks also need a loaded room detail, so they return false before any room is
        // bound.
        if (mRoomDetail != null && mUserRole == 3) {
            spectatorRole = true;
        }

        return spectatorRole;
    }

    public boolean isHostRole() {

        boolean hostRole = false;

        if (mRoomDetail != null && mUserRole == 2) {
            hostRole = true;
        }

        return hostRole;
    }

    public boolean checkProtocolAgreed() {
        UserDetail userDetail = AccountManager.getInstance().getUserDetail();
        // Gives the same result as isProtocolAgreed: false when no user detail is cached.
        return userDetail != null ? userDetail.liveProtocolAgreed : false;
    }

    public void bindRoomDetail(LiveRoomDetail detail) {
        mRoomDetail = detail;
        mReady = true;
        activity.setupExpertLiveReadyView(mRoomDetail);
        // 如果是老师进入则出现推流界面
        if (ObjectUtils.safeEquals(detail.expertId, AccountManager.getInstance().getUid())) {
            // The view depends on whether the room's expertId equals the logged-in uid; mUserRole
            // is left unchanged.
            activity.showExpertLiveRecordView(mRoomDetail);
        } else {
            activity.showExpertLiveStreamView(mRoomDetail);
        }
    }
    
    public LiveRoomDetail getRoomDetail() {
        return mRoomDetail;
    }
    
    public boolean isLiveOngoing() {
        // True only for status value 20, and false when no room is loaded.
        return mRoomDetail != null && mRoomDetail.status == 20;
    }
}
