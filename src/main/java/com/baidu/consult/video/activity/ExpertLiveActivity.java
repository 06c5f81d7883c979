/*
 * Runs one live-room screen for both the broadcasting host and its viewers. It builds a two-page
 * pager (an info overlay and a clear page) over a video container, then hands work to five helper
 * objects: room data, camera streaming, chat messages, live playback and replay. Room data and
 * chat messages reach the screen through the public show, setup and receive methods, which update
 * subtitles, header counts and panels. A room with status 20 skips live mode and shows either the
 * finish panel or replay, depending on whether it has a video source. Hosts must agree to the
 * protocol and hold audio and camera permission before a preview exists and the countdown can
 * start streaming.
 */
package com.baidu.consult.video.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.common.event.EventHandler;
import com.baidu.common.helper.AppEnvironment;
import com.baidu.common.helper.ObjectUtils;
import com.baidu.common.intent.IntentManager;
import com.baidu.consult.core.event.EventExpertLiveClose;
import com.baidu.consult.core.util.ResourceUtils;
import com.baidu.consult.video.R;
import com.baidu.consult.video.expertlive.ExpertLiveController;
import com.baidu.consult.video.expertlive.LiveMsgManager;
import com.baidu.consult.video.expertlive.LivePlayerPresenter;
import com.baidu.consult.video.expertlive.LiveStreamer;
import com.baidu.consult.video.expertlive.ReplayPlayer;
import com.baidu.consult.video.event.EventExpertLiveAction;
import com.baidu.consult.video.helper.LayoutController;
import com.baidu.consult.video.helper.LiveLayoutListener;
import com.baidu.consult.video.helper.RxPermissionsEx;
import com.baidu.consult.video.model.LiveAdminMsg;
import com.baidu.consult.video.model.LiveCommentMsg;
import com.baidu.consult.video.model.LiveDelCommentMsg;
import com.baidu.consult.video.model.LiveMuteUserMsg;
import com.baidu.consult.video.model.LivePauseMsg;
import com.baidu.consult.video.model.LiveResumeMsg;
import com.baidu.consult.video.model.LiveStreamCloseMsg;
import com.baidu.consult.video.model.LiveStreamStartMsg;
import com.baidu.consult.video.model.LiveViewerInfoMsg;
import com.baidu.consult.video.widget.CoverDisplayOptions;
import com.baidu.consult.video.widget.LiveSectionHeaderLayout;
import com.baidu.consult.video.widget.subtitle.LiveSubtitleView;
import com.baidu.iknow.common.widget.AccuseAlertDialog;
import com.baidu.iknow.core.account.AccountManager;
import com.baidu.iknow.core.activity.KsBaseActivity;
import com.baidu.iknow.core.atom.ExpertDetailActivityConfig;
import com.baidu.iknow.core.log.StatLog;
import com.baidu.iknow.core.support.CommonUtils;
import com.baidu.iknow.core.support.HashUtils;
import com.baidu.iknow.core.support.MessageNavigator;
import com.baidu.iknow.core.support.ViewUtils;
import com.baidu.iknow.core.util.ScreenUtils;
import com.baidu.iknow.core.util.ShareHelper;
import com.baidu.iknow.core.model.LiveRoomBrief;
import com.baidu.iknow.core.model.LiveRoomDetail;
import com.baidu.iknow.core.model.UserBrief;
import com.baidu.iknow.core.model.UserDetail;
import com.baidu.iknow.core.widget.CustomDialog;
import com.baidu.iknow.yap.core.EventBindingLocator;
import com.baidu.iknow.core.widget.CustomGravityDialog;
import com.baidu.iknow.imageloader.widgets.CustomImageView;
import com.baidu.iknow.passport.event.EventAccountRefresh;
import com.baidu.iknow.share.ShareManager;
import com.trello.rxlifecycle.ActivityEvent;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Every helper and view field is assigned in onCreate, so the public methods below are only usable
 * after onCreate has run.
 */
public class ExpertLiveActivity extends KsBaseActivity {

    /**
     * Delay in milliseconds between starting the countdown animation and starting the stream in
     * startLive (4.5 s).
     */
    public static final int COUNT_DOWN_DURATION = 4500;
    /**
     * Both entries must be granted. hasRecordPermission checks each one, and
     * requestRecordLivePermission asks for both in a single request.
     */
    public static final String[] RECORD_LIVE_PERMISSION = {Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA};

    /**
     * Viewer-side player. Its view is attached to videoContainer on the first startPlayer call,
     * and it is released on pause, close and replay.
     */
    private LivePlayerPresenter livePlayerController;
    /**
     * Host-side camera streamer. Its preview goes into videoContainer, and isStreaming blocks the
     * back key for hosts.
     */
    private LiveStreamer liveVideoController;
    /**
     * Holds room state and the role and readiness checks (host, spectator, ready, protocol,
     * countdown) that the branches below consult.
     */
    private ExpertLiveController liveRoomController;

    /**
     * Chat connection, opened in setupExpertLiveReadyView, used for sending comments and for mute
     * checks, and disconnected in onDestroy.
     */
    private LiveMsgManager liveChatController;
    /**
     * Keyboard watcher, started in onCreate and stopped in onDestroy. Only its hide callback does
     * anything.
     */
    private LayoutController layoutController;
    /**
     * Assigned from roomDetail in onCreate when roomDetail is present. Otherwise it keeps whatever
     * value it already holds when loadRoomInfo is first called.
     */
    String liveRoomId;
    /**
     * Replay player, attached to replayPanel by showReplay. It follows all four lifecycle pairs:
     * start/stop and resume/pause.
     */
    private ReplayPlayer replayController;

    private ViewPager viewPager;
    private FrameLayout contentPanel;
    private FrameLayout replayPanel;
    private ViewGroup infoPanel;
    private ViewGroup commentPanel;
    private ViewGroup actionPanel;
    private LiveSectionHeaderLayout headerLayout;
    private ViewGroup finishPanel;
    private ViewGroup errorPanel;
    /**
     * Root of pager page 0. Most overlay views are looked up inside it rather than in the activity
     * layout.
     */
    View infoPageView;
    private LiveSubtitleView subtitleView;
    private ViewGroup videoContainer;

    private TextView startButton;
    private ImageView countDownView;
    private ImageView commentButton;
    private EditText commentEditor;
    private ImageView accuseButton;
    private TextView commentSendButton;
    private ImageView shareButton;
    private ImageView switchCameraButton;
    private ImageView closeButton;
    private CustomImageView coverImage;
    private CoverDisplayOptions coverDisplayOptions;
    private LiveSectionHeaderLayout replayHeaderLayout;
    private ImageView quitButton;
    private ShareManager.ShareListener shareListener;

    private CustomImageView finishAvatar;
    private TextView finishNameText;
    private TextView viewAgainText;
    private TextView finishViewCountText;
    private TextView finishBackButton;
    private TextView netErrorText;
    private TextView temporaryLeaveText;

    /**
     * Read in onCreate to decide the first load path, and used by onLiveExpertAvatarClick when the
     * controller has no detail yet.
     */
    LiveRoomDetail roomDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_live);

        // On API 23 and above, for one manufacturer matched by name, the status bar dark mode is
        // turned off before the layout is wired.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ObjectUtils.safeEquals(Build.MANUFACTURER, "Xiaomi")) {
            ScreenUtils.setStatusBarDarkMode(this, false);
        }

        // Page 0 is the info overlay and page 1 is a clear page, so swiping hides the overlay.
        // videoContainer lives in the activity layout, not in a page, and is not moved by swiping.
        viewPager = (ViewPager) findViewById(R.id.drag_to_hide_layout);

        // Page order matters: getCount is fixed at 2 and instantiateItem indexes the list by
        // position, so both views must be added before setAdapter.
        ExpertPageAdapter pageAdapter = new ExpertPageAdapter();
        infoPageView = View.inflate(this, R.layout.include_expert_live_info, null);
        View clearPageView = View.inflate(this, R.layout.include_expert_clearscren, null);
        pageAdapter.addView(infoPageView);
        pageAdapter.addView(clearPageView);

        viewPager.setAdapter(pageAdapter);

        videoContainer = (ViewGroup) findViewById(R.id.expert_live_video_container);

        // Page views are found through infoPageView because the pages are not yet attached to the
        // window at this point in onCreate.
        startButton = ViewUtils.findView(infoPageView, R.id.expert_live_start_btn);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLive();
            }
        });
        countDownView = ViewUtils.findView(infoPageView, R.id.expert_live_start_count_down);
        finishPanel = (ViewGroup) findViewById(R.id.expert_live_finish_panel);
        contentPanel = (FrameLayout) findViewById(R.id.expert_live_content_panel);
        headerLayout = ViewUtils.findView(infoPageView, R.id.expert_live_header);
        subtitleView = ViewUtils.findView(infoPageView, R.id.live_subtitle);
        errorPanel = (ViewGroup) findViewById(R.id.expert_live_error_panel);
        coverImage = (CustomImageView) findViewById(R.id.expert_live_cover);
        // initCover configures coverImage's builder, so it must run after coverImage is looked up.
        initCover();
        replayPanel = (FrameLayout) findViewById(R.id.expert_live_replay_panel);
        replayHeaderLayout = (LiveSectionHeaderLayout) findViewById(R.id.expert_live_replay_header);
        // Below API 23, statusBarHeight stays 0, the header padding is untouched, and the quit
        // button's top margin is just the 10 dp offset.
        int statusBarHeight = 0;
        boolean needTransparentStatusBar = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            needTransparentStatusBar = true;
            statusBarHeight = ScreenUtils.getStatusBarHeight();
            replayHeaderLayout.setHeaderPadding(statusBarHeight);
            headerLayout.setHeaderPadding(statusBarHeight);
        }
        netErrorText = (TextView) findViewById(R.id.expert_live_net_error);
        temporaryLeaveText = (TextView) findViewById(R.id.expert_live_temporary_leave);

        // The keyboard-hide callback swaps the comment panel back to the action bar, undoing what
        // the comment button does.
        layoutController = new LayoutController(this, viewPager, needTransparentStatusBar);
        layoutController.setListener(new LiveLayoutListener() {
            @Override
            public void onKeyboardShow() {

            }

            @Override
            public void onKeyboardHide() {
                commentPanel.setVisibility(View.GONE);
                actionPanel.setVisibility(View.VISIBLE);
            }
        });
        layoutController.start();

        // Fills commentPanel and actionPanel, which the keyboard-hide callback above dereferences.
        initCommentPanel();

        // Helpers are created only after every view above exists, because the click listeners and
        // the load calls below use both.
        liveRoomController = new ExpertLiveController(this);
        liveVideoController = new LiveStreamer(this);
        liveChatController = new LiveMsgManager(this);
        livePlayerController = new LivePlayerPresenter(this);
        replayController = new ReplayPlayer(this);

        // Only a successful share is logged. Failure is silently ignored.
        shareListener = new ShareManager.ShareListener() {
            @Override
            public void onShareComplete() {
                // 分享成功的通知
                StatLog.reportEvent("logShareClick", "shareType", "live");
            }

            @Override
            public void onShareFail() {
                // 分享失败的通知
            }
        };

        quitButton = (ImageView) findViewById(R.id.expert_live_quit_btn);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) quitButton.getLayoutParams();
        // The top margin is the status bar height plus 10 dp in pixels. For example, a status bar
        // of 24 with dpToPx(10) returning 20 gives 44. The right margin is 5 dp.
        lp.setMargins(0, statusBarHeight + AppEnvironment.dpToPx(10.0F), AppEnvironment.dpToPx(5.0F), 0);
        quitButton.setLayoutParams(lp);
        quitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A host is asked to confirm only when isLiveOngoing is false. Confirming stops
                // the live, posts the close event with the room id, then finishes. Everyone else
                // leaves at once.
                if (liveRoomController.isHostRole() && !liveRoomController.isLiveOngoing()) {
                    showAlertDialog("提示", "是否关闭直播", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            liveRoomController.stopLive();
                            EventBindingLocator.getNotifyAll(EventExpertLiveClose.class)
                                    .onCloseExpertLive(liveRoomController.getRoomDetail().roomId);
                            finish();
                        }
                    }).show();
                } else {
                    finish();
                }
            }
        });

        // There are three entry paths. A preset detail with status 20 goes straight to the finish
        // panel or replay with no request. Any other preset detail is bound and then reloaded.
        // With no detail, the room is loaded by liveRoomId alone.
        if (roomDetail != null) {
            liveRoomId = roomDetail.roomId;
            if (roomDetail.status == 20) {
                if (TextUtils.isEmpty(roomDetail.videoSrc)) {
                    coverImage.url(roomDetail.backGroundSrc);
                    showCloseStreamPanel(roomDetail);
                } else {
                    showReplay(roomDetail);
                }
            } else {
                liveRoomController.bindRoomDetail(roomDetail);
                liveRoomController.loadRoomInfo(liveRoomId);
            }
        } else {
            liveRoomController.loadRoomInfo(liveRoomId);
        }
    }

    /**
     * Placeholder and error both use the default cover, so a slow or failed background image still
     * shows the default. The scale type comes from CoverDisplayOptions built with argument 2.
     */
    private void initCover() {
        coverDisplayOptions = new CoverDisplayOptions(2);
        coverImage.getBuilder()
                .setPlaceholderDrawable(R.drawable.bg_expert_live_default_cover)
                .setErrorDrawable(R.drawable.bg_expert_live_default_cover)
                .setScaleType(coverDisplayOptions.scaleType)
                .build();
    }

    @Override
    public void onBackPressed() {
        // Only a host whose streamer is actively streaming is kept on the screen. Viewers and
        // non-streaming hosts go back normally.
        if (liveRoomController.isHostRole()) {
            if (liveVideoController.isStreaming()) {
                showToast("直播中，无法返回");
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Every helper is released regardless of which mode the screen reached, so live, replay
        // and host paths all end here.
        liveChatController.disconnect();
        liveVideoController.release();
        replayController.releasePlayer();
        livePlayerController.releasePlayer();
        layoutController.stop();

        RxPermissionsEx.release(this);
    }

    /**
     * Wires the action-bar buttons and the comment input. All of these views live in infoPageView.
     */
    private void initCommentPanel() {
        infoPanel = ViewUtils.findView(infoPageView, R.id.expert_live_info_panel);
        commentPanel = ViewUtils.findView(infoPageView, R.id.live_comment_panel);
        actionPanel = ViewUtils.findView(infoPageView, R.id.live_action_panel);

        commentButton = ViewUtils.findView(infoPageView, R.id.live_comment_btn);
        commentEditor = ViewUtils.findView(infoPageView, R.id.live_comment_editor);
        accuseButton = ViewUtils.findView(infoPageView, R.id.live_accuse_btn);
        commentSendButton = ViewUtils.findView(infoPageView, R.id.live_comment_send_btn);
        shareButton = ViewUtils.findView(infoPageView, R.id.live_share_btn);
        switchCameraButton = ViewUtils.findView(infoPageView, R.id.live_switch_camera_btn);
        closeButton = ViewUtils.findView(infoPageView, R.id.live_close_btn);

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareExpertLive();
            }
        });

        accuseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The report dialog receives type 2, the expert id and the current room id.
                new AccuseAlertDialog(ExpertLiveActivity.this, 2,
                        liveRoomController.getExpertId(), liveRoomId).show();
            }
        });

        switchCameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                liveVideoController.switchCamera();
            }
        });

        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the comment box hides the action bar. The keyboard-hide callback set in
                // onCreate restores it.
                actionPanel.setVisibility(View.GONE);
                commentPanel.setVisibility(View.VISIBLE);

                commentEditor.requestFocus();
                CommonUtils.showKeyboard(ExpertLiveActivity.this, commentEditor);
            }
        });

        // Returns true for every IME action, so the editor consumes them all, but only SEND
        // submits.
        commentEditor.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendComment();
                }

                return true;
            }
        });

        commentSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });

        // Unlike the quit button, this close button always asks for confirmation and does not post
        // the close event.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlertDialog("提示", "是否关闭直播", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        liveRoomController.stopLive();
                        finish();
                    }
                }).show();
            }
        });
    }

    /**
     * In spectator role the text is posted as a room notice; in any other role it becomes a chat
     * comment. If the user is not logged in, an account refresh starts and nothing is sent, but
     * the text stays in the editor.
     */
    private void sendComment() {
        AccountManager accountManager = AccountManager.getInstance();
        if (!accountManager.isLoggedIn()) {
            accountManager.refreshAccount(ExpertLiveActivity.this);
            return;
        }

        UserDetail user = accountManager.getUserDetail();
        String msg = commentEditor.getText().toString();
        // After trimming, "  hi  " counts as 2 characters for the length checks below.
        if (msg != null) {
            msg = msg.trim();
        }
        // Notices need at least 5 trimmed characters: "abcd" is rejected and "abcde" is sent with
        // an empty user name.
        if (liveRoomController.isSpectatorRole()) {
            if (HashUtils.isBlank((CharSequence) msg)) {
                showToast("系统消息不能为空");
                return;
            }
            if (msg.length() < 5) {
                showToast("系统消息不能少于5个字");
                return;
            }
            liveRoomController.sendNotice("", msg);
        } else {
            // Comments must be 1 to 50 characters after trimming, and the user must not be muted.
            // For example, a 51-character comment is rejected.
            if (msg.isEmpty()) {
                showToast("直播评论不能为空");
                return;
            } else if (msg.length() > 50) {
                showToast("直播评价不能超过50个字");
                return;
            } else if (liveChatController.isMuted()) {
                showToast("您已经被禁言，请稍后重试");
                return;
            } else {
                // The comment is inserted into the subtitle list and scrolled into view before it
                // is sent, so the sender sees it immediately.
                LiveCommentMsg liveMsg = new LiveCommentMsg(user.userId, user.displayName, msg);
                subtitleView.insertMsg(liveMsg);
                subtitleView.scrollToEnd();
                liveChatController.sendComment(liveMsg);
            }
        }
        // The editor is cleared only after a send. Every rejection above returns early and keeps
        // the text for editing.
        commentEditor.setText("");
    }

    /**
     * Each tap passes one gate at a time: protocol, then permissions, then room readiness, then
     * the five-minute window. The countdown starts only when all of them pass.
     */
    private void startLive() {
        if (!liveRoomController.isProtocolAgreed()) {
            showLiveProtocolDialog();
        } else if (!hasRecordPermission()) {
            requestRecordLivePermission();
        } else {
            // When isReady is true, the tap reloads room info behind a waiting dialog instead of
            // streaming.
            if (liveRoomController.isReady()) {
                showWaitingDialog("请求数据中");
                liveRoomController.loadRoomInfo(liveRoomId);
            } else if (!liveRoomController.isCountDownUnderFiveMinutes()) {
                showToast("距离直播开始时间还有" + liveRoomController.getCountDownMinutes() + "分钟，请稍后重试");
            } else {
                // 开始推流前确保预览已初始化
                if (!liveVideoController.hasPreview()) {
                    liveVideoController.initPreview(videoContainer);
                }
                // The start button stays hidden after this point. showLiveRecordError is the
                // method that shows it again.
                startButton.setVisibility(View.GONE);
                countDownView.setVisibility(View.VISIBLE);
                ((AnimationDrawable) countDownView.getDrawable()).start();

                // Binding to DESTROY stops the callback from touching views after the activity is
                // gone. It runs on the main thread because it changes view visibility.
                Observable.timer(COUNT_DOWN_DURATION, TimeUnit.MILLISECONDS)
                        .compose(ExpertLiveActivity.this.<Long>bindUntilEvent(ActivityEvent.DESTROY))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Long>() {
                            @Override
                            public void call(Long o) {
                                countDownView.setVisibility(View.GONE);
                                // The push URL is read when the timer fires, 4.5 s after the tap,
                                // not when the button is pressed. Streaming then starts, and
                                // endLiveStream is called on the controller.
                                String url = liveRoomController.getPushUrl();
                                liveVideoController.startStreaming(url);
                                liveRoomController.endLiveStream();
                            }
                        });
            }
        }
    }

    /**
     * Returns a new InnerHandler on each call. It handles live-action and account-refresh events.
     */
    @Override
    public EventHandler getEventHandler() {
        return new InnerHandler(this);
    }

    /**
     * Fills the overlay from a loaded detail for both roles. It connects chat only when imInfo
     * exists, sets touch handling by role, then sets the cover, share button, header and first
     * notice.
     */
    public void setupExpertLiveReadyView(LiveRoomDetail roomDetail) {
        if (roomDetail.imInfo != null) {
            liveChatController.connect(roomDetail.imInfo.roomId, roomDetail.imInfo.hlsUrl);
        }

        if (liveRoomController.isHostRole()) {
            infoPanel.setOnClickListener(null);
            // Hosts get tap-to-focus on ACTION_UP at the touch coordinates. Returning false leaves
            // the touch unconsumed.
            infoPanel.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        liveVideoController.focusAt(event.getX(), event.getY());
                    }
                    return false;
                }
            });
        } else {
            // Viewers instead close the keyboard by tapping the panel.
            infoPanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.hideKeyboardForView(ExpertLiveActivity.this, commentEditor);
                }
            });
        }

        coverImage.url(roomDetail.backGroundSrc);
        // shareInfo is dereferenced without a check. An empty link hides the share button.
        if (!TextUtils.isEmpty(roomDetail.shareInfo.link)) {
            shareButton.setVisibility(View.VISIBLE);
        } else {
            shareButton.setVisibility(View.GONE);
        }
        headerLayout.setLiveViewCount(roomDetail.viewerCnt);
        headerLayout.setExpertInfo(roomDetail.expertInfo);
        // Passes 0 as the duration, whereas receiveViewerInfoMsg passes the message duration in
        // milliseconds.
        headerLayout.updateViewerAvatars(roomDetail.avatarList, 0);
        // A notice stored on the room takes precedence. Otherwise the default notice is shown with
        // an empty name.
        if (roomDetail.liveNotice != null) {
            subtitleView.insertAdminMsg(roomDetail.liveNotice.userName, roomDetail.liveNotice.msg);
        } else {
            subtitleView.insertAdminMsg("", roomDetail.defaultNotice);
        }

        // Once the panel has been measured, its height is pinned to that pixel value. Before the
        // first measure, its layout params are left alone.
        if (contentPanel.getMeasuredHeight() != 0) {
            ViewGroup.LayoutParams lp = contentPanel.getLayoutParams();
            lp.height = contentPanel.getMeasuredHeight();
            contentPanel.setLayoutParams(lp);
        }
    }

    /**
     * Shows the agreement dialog only if the protocol is not yet agreed. Closing the dialog
     * without agreeing finishes the activity, because the dismiss listener re-checks agreement.
     */
    public void showLiveProtocolDialog() {
        if (!liveRoomController.checkProtocolAgreed()) {
            final CustomGravityDialog dialog = new CustomGravityDialog(this);
            dialog.setCustomView(R.layout.dialog_expert_protocal);
            dialog.findViewById(R.id.protocol_content).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageNavigator.openLink(ExpertLiveActivity.this, "http://protocol.example/s/live-protocol.html");
                }
            });
            dialog.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Agreement is recorded before dismiss, so the dismiss listener sees it and
                    // keeps the activity open.
                    liveRoomController.agreeLiveProtocol();
                    if (!hasRecordPermission()) {
                        requestRecordLivePermission();
                    }
                    dialog.dismiss();
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (!liveRoomController.checkProtocolAgreed()) {
                        finish();
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * Host-side entry after room data arrives. Status 20 leaves live mode. Otherwise it shows the
     * start and camera-switch buttons and checks one setup gate, prompting only when the room
     * isReady.
     */
    public void showExpertLiveRecordView(LiveRoomDetail roomDetail) {
        switch (roomDetail.status) {
            case 20:
                if (TextUtils.isEmpty(roomDetail.videoSrc)) {
                    showCloseStreamPanel(roomDetail);
                } else {
                    showReplay(roomDetail);
                }
                break;
            default:
                startButton.setVisibility(View.VISIBLE);
                switchCameraButton.setVisibility(View.VISIBLE);
                if (!liveRoomController.isProtocolAgreed()) {
                    if (liveRoomController.isReady()) {
                        showLiveProtocolDialog();
                    }
                } else if (!hasRecordPermission()) {
                    if (liveRoomController.isReady()) {
                        requestRecordLivePermission();
                    }
                } else if (!liveVideoController.hasPreview()) {
                    liveVideoController.initPreview(videoContainer);
                }
        }
    }

    public void requestRecordLivePermission() {
        if (!hasRecordPermission()) {
            // 4097 is passed as the request code. onRequestPermissionsResult does not read it.
            ActivityCompat.requestPermissions(this, RECORD_LIVE_PERMISSION, 4097);
        }
    }

    /**
     * Returns false at the first permission not granted, and true only when both are granted.
     */
    private boolean hasRecordPermission() {
        for (int i = 0; i < RECORD_LIVE_PERMISSION.length; i++) {
            if (ActivityCompat.checkSelfPermission(this, RECORD_LIVE_PERMISSION[i]) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Ignores the request code and the results and re-queries the current state instead. A missing
     * permission opens the permission dialog; otherwise the preview is created if absent.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (!hasRecordPermission()) {
            showPermissionDialog();
        } else if (!liveVideoController.hasPreview()) {
            liveVideoController.initPreview(videoContainer);
        }
    }

    /**
     * Viewer-side entry. It shows the comment button and picks close or report by role. Status 10
     * starts playback, status 20 goes to finish or replay, and any other status changes nothing
     * more.
     */
    public void showExpertLiveStreamView(LiveRoomDetail roomDetail) {
        commentButton.setVisibility(View.VISIBLE);
        if (liveRoomController.isSpectatorRole()) {
            accuseButton.setVisibility(View.GONE);
            closeButton.setVisibility(View.VISIBLE);
        } else {
            accuseButton.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.GONE);
        }

        switch (roomDetail.status) {
            case 10:
                startPlayer();
                break;
            case 20:
                if (TextUtils.isEmpty(roomDetail.videoSrc)) {
                    showCloseStreamPanel(roomDetail);
                } else {
                    showReplay(roomDetail);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Comments missing a user name or text are dropped.
     */
    public void receiveCommentMsg(LiveCommentMsg msg) {
        if (!TextUtils.isEmpty(msg.userName) && !TextUtils.isEmpty(msg.msg)) {
            subtitleView.insertMsg(msg);
        }
    }

    public void receiveAdminMsg(LiveAdminMsg msg) {
        subtitleView.insertAdminMsg(msg.userName, msg.newMsg);
    }

    public void receiveMuteUserMsg(LiveMuteUserMsg msg) {
        showToast(msg.msg);
    }

    /**
     * Duration is multiplied by 1000 for both header animations, so 3 becomes 3000. The cached
     * count is updated so a later finish panel shows the latest figure.
     */
    public void receiveViewerInfoMsg(LiveViewerInfoMsg msg) {
        headerLayout.updateViewerAvatars(msg.avatarList, msg.duration * 1000);
        headerLayout.smoothUpLiveViewCountTo(msg.cnt, msg.duration * 1000);
        LiveRoomDetail roomDetail = liveRoomController.getRoomDetail();
        if (roomDetail != null) {
            roomDetail.viewerCnt = msg.cnt;
        }
    }

    public void receiveDelCommentMsg(LiveDelCommentMsg msg) {
        subtitleView.deleteCommentMsg(msg.msgId);
    }

    /**
     * Hides any error panel before playback restarts.
     */
    public void receiveStreamStartMsg(LiveStreamStartMsg msg) {
        errorPanel.setVisibility(View.GONE);
        startPlayer();
    }

    /**
     * Hosts never play their own stream. For viewers, the player view is created once, and the
     * stream from getLssInfo is requested on every call.
     */
    private void startPlayer() {
        if (!liveRoomController.isHostRole()) {
            if (!livePlayerController.isPlayerCreated()) {
                livePlayerController.initPlayerView(videoContainer);
            }
            livePlayerController.playStream(liveRoomController.getLssInfo());
        }
    }


    /**
     * Copies the replay source into the cached detail so the finish panel can offer replay.
     * getRoomDetail is dereferenced without the null check that receiveViewerInfoMsg uses.
     */
    public void receiveStreamCloseMsg(LiveStreamCloseMsg msg) {
        CommonUtils.hideKeyboardForView(this, commentEditor);
        LiveRoomDetail roomDetail = liveRoomController.getRoomDetail();
        roomDetail.videoSrc = msg.videoSrc;
        showCloseStreamPanel(roomDetail);
        EventBindingLocator.getNotifyAll(EventExpertLiveClose.class)
                .onCloseExpertLive(roomDetail.roomId);
    }

    public void receiveLiveResumeMsg(LiveResumeMsg msg) {
        if (!liveRoomController.isHostRole()) {
            errorPanel.setVisibility(View.GONE);
            startPlayer();
        }
    }

    /**
     * Viewers release the player and see the temporary-leave variant of the error panel. Hosts are
     * unaffected.
     */
    public void receiveLivePauseMsg(LivePauseMsg msg) {
        if (!liveRoomController.isHostRole()) {
            livePlayerController.releasePlayer();
            showErrorPanel(true);
        }
    }

    /**
     * Tears down both the player and the streamer, hides the overlay and error panels, empties the
     * video container, then fills the finish panel from the detail.
     */
    public void showCloseStreamPanel(final LiveRoomDetail roomDetail) {
        livePlayerController.releasePlayer();
        liveVideoController.release();
        infoPanel.setVisibility(View.GONE);
        errorPanel.setVisibility(View.GONE);
        videoContainer.removeAllViews();
        finishPanel.setVisibility(View.VISIBLE);

        // The views are looked up on every call, and the listeners are replaced each time the
        // panel is shown.
        finishAvatar = (CustomImageView) findViewById(R.id.live_finish_expert_avatar);
        finishNameText = (TextView) findViewById(R.id.live_finish_expert_name);
        viewAgainText = (TextView) findViewById(R.id.live_finish_view_again);
        finishBackButton = (TextView) findViewById(R.id.live_finish_back_btn);
        finishViewCountText = (TextView) findViewById(R.id.live_finish_view_count);

        finishAvatar.url(roomDetail.expertInfo.avatar);
        finishNameText.setText(roomDetail.expertInfo.displayName);
        finishViewCountText.setText(roomDetail.viewerCnt + "人看过");
        finishBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // INVISIBLE rather than GONE keeps the replay text's space in the layout when there is no
        // video.
        if (!TextUtils.isEmpty(roomDetail.videoSrc)) {
            viewAgainText.setVisibility(View.VISIBLE);
        } else {
            viewAgainText.setVisibility(View.INVISIBLE);
        }
        // The listener is set even when the text is hidden. An invisible view receives no touches,
        // so replay is reachable only with a video source.
        viewAgainText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReplay(roomDetail);
            }
        });
    }

    /**
     * Replay replaces the whole pager: the live player and streamer are released, the pager is
     * hidden, and the replay panel shows its own header. The flag passed to onVisibilityChanged is
     * whether a share link exists.
     */
    private void showReplay(LiveRoomBrief brief) {
        livePlayerController.releasePlayer();
        liveVideoController.release();
        viewPager.setVisibility(View.GONE);
        replayPanel.setVisibility(View.VISIBLE);
        replayHeaderLayout.setLiveViewCount(brief.viewerCnt);
        replayHeaderLayout.setExpertInfo(brief.expertInfo);
        replayController.attach(replayPanel);
        replayController.onVisibilityChanged(!TextUtils.isEmpty(brief.shareInfo.link));
        replayController.play(brief.videoSrc, brief.videoId);
    }

    /**
     * Does nothing without a loaded detail or a share link. A successful share is logged by
     * shareListener.
     */
    public void shareExpertLive() {
        LiveRoomDetail roomDetail = liveRoomController.getRoomDetail();
        if (roomDetail != null && !TextUtils.isEmpty(roomDetail.shareInfo.link)) {
            ShareHelper.shareInfo(this, roomDetail.shareInfo, shareListener);
        }
    }


    /**
     * Never shown over the finish panel. true selects the temporary-leave text; false selects the
     * network-error text.
     */
    public void showErrorPanel(boolean isPause) {
        if (finishPanel.getVisibility() != View.VISIBLE) {
            if (isPause) {
                netErrorText.setVisibility(View.GONE);
                temporaryLeaveText.setVisibility(View.VISIBLE);
            } else {
                netErrorText.setVisibility(View.VISIBLE);
                temporaryLeaveText.setVisibility(View.GONE);
            }
            errorPanel.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Resume goes to all three media helpers whatever mode is showing. The streamer is keyed by
     * liveRoomId.
     */
    @Override
    public void onResume() {
        super.onResume();

        replayController.resumePlayback();
        livePlayerController.resumePlayback();
        liveVideoController.startStreamingWith(liveRoomId);
    }

    /**
     * Mirrors onResume with pause and stop calls, in the same helper order.
     */
    @Override
    public void onPause() {
        super.onPause();

        replayController.pausePlayback();
        livePlayerController.pausePlayback();
        liveVideoController.stopStreamingWith(liveRoomId);
    }

    /**
     * Start and stop reach only the replay player; the live player and the streamer follow resume
     * and pause instead.
     */
    @Override
    protected void onStart() {
        super.onStart();

        replayController.restorePlayback();
    }

    @Override
    protected void onStop() {
        super.onStop();

        replayController.suspendPlayback();
    }

    /**
     * Shows the start button again after startLive hid it.
     */
    public void showLiveRecordError() {
        startButton.setVisibility(View.VISIBLE);
    }

    /**
     * Two-page adapter that keeps its views in a list and adds and removes the same view instances
     * on the pager.
     */
    public class ExpertPageAdapter extends PagerAdapter {

        private ArrayList<View> views = new ArrayList<View>();

        /**
         * A known view keeps its list index. An unknown view gets POSITION_NONE, so the pager
         * drops it on a data change.
         */
        @Override
        public int getItemPosition(Object object) {
            int index = views.indexOf(object);
            if (index == -1)
                return POSITION_NONE;
            else
                return index;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            // Fixed at 2, not the list size, so the list must hold at least two views before the
            // adapter is set.
            return 2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = views.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }

        public int addView(View v) {
            return addView(v, views.size());
        }

        public int addView(View v, int position) {
            views.add(position, v);
            return position;
        }

        public int removeView(ViewPager pager, View v) {
            // indexOf gives -1 for a view not in the list, and passing -1 to views.remove throws
            // IndexOutOfBoundsException.
            return removeView(pager, views.indexOf(v));
        }

        public int removeView(ViewPager pager, int position) {
            // Detaching and reattaching the adapter makes the pager rebuild every page around the
            // shortened list.
            pager.setAdapter(null);
            views.remove(position);
            pager.setAdapter(this);
            return position;
        }

        public View getView(int position) {
            return views.get(position);
        }
    }

    /**
     * Inner class, so it reads the activity's controllers and fields directly. It handles comment
     * and avatar clicks plus account refreshes.
     */
    private class InnerHandler extends EventHandler implements EventExpertLiveAction, EventAccountRefresh {

        public InnerHandler(Context context) {
            super(context);
        }

        @Override
        public void onLiveCommentClick(final LiveCommentMsg msg) {
            // Only spectator or host roles get the moderation dialog. For other roles the tap does
            // nothing.
            if (liveRoomController.isSpectatorRole() || liveRoomController.isHostRole()) {
                final CustomDialog dialog = new CustomDialog(getContext());
                dialog.setCustomView(R.layout.dialog_live_admin_confirm);
                ((TextView) dialog.findViewById(R.id.live_accuse_comment))
                        .setText(styleLiveComment(msg.userName, msg.msg));
                dialog.findViewById(R.id.live_accuse_delete_comment_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        liveRoomController.sendLiveRequest(msg.userId, msg.msgId);
                        // The toast appears right after the delete request is issued, without
                        // waiting for any result.
                        ExpertLiveActivity.this.showToast("成功删除评论");
                        dialog.dismiss();
                    }
                });
                dialog.findViewById(R.id.live_accuse_mute_user_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        liveRoomController.updateLiveInfo(msg.userId);
                        dialog.dismiss();
                    }
                });
                dialog.findViewById(R.id.live_accuse_top_message_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Pinning reuses sendNotice with the comment's author and text.
                        liveRoomController.sendNotice(msg.userName, msg.msg);
                        dialog.dismiss();
                    }
                });
                dialog.findViewById(R.id.live_accuse_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }

        @Override
        public void onLiveExpertAvatarClick(UserBrief expert) {
            // Falls back to the activity field when the controller has no detail yet. The expert
            // page opens only for status 20.
            LiveRoomDetail detail = liveRoomController.getRoomDetail();
            if (detail == null) {
                detail = roomDetail;
            }
            if (detail != null && detail.status == 20) {
                IntentManager.launch(ExpertDetailActivityConfig.createConfig(getContext(), expert.userId));
            }
        }

        /**
         * Colors the name plus the full-width colon. For example, "Ann" and "hi" give "Ann：hi",
         * and the span covers indices 0 to 4, which is "Ann：".
         */
        public CharSequence styleLiveComment(String username, String content) {
            SpannableStringBuilder spannableString = new SpannableStringBuilder(username + "：" + content);
            int nickColor = ResourceUtils.getColor(getContext(), R.color.general_color_1);
            spannableString.setSpan(new ForegroundColorSpan(nickColor), 0, username.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        }

        @Override
        public void onAccountRefresh(boolean change, boolean hasBlock) {
            // Only a real account change reloads the room and logs chat in again. This is the
            // follow-up to the refreshAccount call in sendComment.
            if (change) {
                liveRoomController.loadRoomInfo(liveRoomId);
                liveChatController.login();
            }
        }
    }

}
