package com.baidu.consult.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.common.event.EventHandler;
import com.baidu.common.helper.NetworkUtils2;
import com.baidu.common.helper.ObjectUtils;
import com.baidu.common.intent.IntentManager;
import com.baidu.common.widgets.dialog.CustomAlertDialog;
import com.baidu.consult.ConsultApplication;
import com.baidu.consult.R;
import com.baidu.consult.common.event.EventQuestionAnswer;
import com.baidu.consult.common.event.EventQuestionReject;
import com.baidu.consult.common.event.EventTopicMsgRead;
import com.baidu.consult.core.location.LocationManager2;
import com.baidu.consult.feed.FeedFragment;
import com.baidu.consult.home.HomeFragment;
import com.baidu.consult.init.AppInitHelper;
import com.baidu.consult.message.event.EventUnReadMsg;
import com.baidu.consult.message.fragment.MessageFragment;
import com.baidu.consult.usercenter.UserCenterFragment;
import com.baidu.consult.widget.ActivitySplashDialog;
import com.baidu.consult.widget.NoSlideViewPager;
import com.baidu.iknow.core.account.AccountManager;
import com.baidu.iknow.core.activity.KsBaseActivity;
import com.baidu.iknow.core.api.MsgCntRequest;
import com.baidu.iknow.core.atom.AskExpertActivityConfig;
import com.baidu.iknow.core.atom.ExpertDealActivityConfig;
import com.baidu.iknow.core.atom.ExpertEditBriefActivityConfig;
import com.baidu.iknow.core.atom.ExpertTopicActivityConfig;
import com.baidu.iknow.core.atom.ModifyInformationActivityConfig;
import com.baidu.iknow.core.atom.MyOrderExpertsActivityConfig;
import com.baidu.iknow.core.event.EventMessage;
import com.baidu.iknow.core.event.EventMsgStatusChange;
import com.baidu.iknow.core.item.MessageData;
import com.baidu.iknow.core.kspush.manager.KsPushManager;
import com.baidu.iknow.core.log.StatLog;
import com.baidu.iknow.core.model.LauchBrief;
import com.baidu.iknow.core.model.MsgCntV1Data;
import com.baidu.iknow.core.model.MsgCntV1Model;
import com.baidu.iknow.core.model.MsgItem;
import com.baidu.iknow.core.model.UserDetail;
import com.baidu.iknow.core.net.ErrorCode;
import com.baidu.iknow.core.update.ClientUpdateManager;
import com.baidu.iknow.core.widget.BottomMenu;
import com.baidu.iknow.core.widget.TabIconProvider;
import com.baidu.iknow.core.widget.TabPageIndicator;
import com.baidu.iknow.core.widget.TabView;
import com.baidu.iknow.passport.PassportManager;
import com.baidu.iknow.passport.event.EventAccountRefresh;
import com.baidu.net.NetResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class IndexActivity extends KsBaseActivity {

    public static final int MESSAGE_LIST_ORDER = 1;
    public static final int MESSAGE_LIST_CHAT = 2;
    public static final int MESSAGE_LIST_SYSTEM = 3;

    int initialTab = 0;

    private Handler handler = new Handler();
    private boolean backPressed;

    private ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();

    private ClientUpdateManager updateManager;
    private IndexAdapter adapter;
    private TabPageIndicator tabIndicator;
    private NoSlideViewPager viewPager;
    private boolean pendingLoginRedirect = false;

    private BottomMenu bottomMenu;
    private ImageView menuButton;
    private TextView msgCountView;
    private TextView qaMsgCountView;
    private TextView topicMsgCountView;

    private int qaCount;
    private int topicCount;
    private int totalMsgCount;

    private AppInitHelper appInitHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);

        initTabs();
        initViews();

        handleIntent(getIntent());

        PassportManager passportManager = PassportManager.getInstance();
        KsPushManager pushManager = KsPushManager.getInstance();
        pushManager.register(passportManager.getUid(), passportManager.getBduss());
        updateManager = ClientUpdateManager.getInstance(this);
        updateManager.startCheckUpdate(null);
        StatLog.logIndexView();

        appInitHelper = new AppInitHelper(this);
        appInitHelper.init();
        appInitHelper.start();

        LocationManager2.getInstance().startLocation(this);

        if (ConsultApplication.getInstance().getIsNewStart()) {
            checkUnpayOrder();
            ConsultApplication.getInstance().setIsNewStart(false);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        Uri uri = intent.getData();

        if (uri != null) {
            List<String> paths = uri.getPathSegments();

            if (paths.size() == 1 && ObjectUtils.safeEquals(paths.get(0), "message")) {
                viewPager.setCurrentItem(MESSAGE_LIST_CHAT, false);
            }

            if (paths.size() == 2) {
                String first = paths.get(0);
                String second = paths.get(1);

                UserDetail userDetail = AccountManager.getInstance().getUserDetail();

                if (ObjectUtils.safeEquals(first, "home")) {
                    if (ObjectUtils.safeEquals(second, "feed")) {
                        viewPager.setCurrentItem(0, false);
                    }
                    if (ObjectUtils.safeEquals(second, "discovery")) {
                        viewPager.setCurrentItem(1, false);
                    }
                    if (ObjectUtils.safeEquals(second, "user")) {
                        viewPager.setCurrentItem(3, false);
                    }
                    if (ObjectUtils.safeEquals(second, "message")) {
                        viewPager.setCurrentItem(MESSAGE_LIST_CHAT, false);
                    }
                }

                if (ObjectUtils.safeEquals(first, "expert") && ObjectUtils.safeEquals(second, "center")) {

                    String type = uri.getQueryParameter("type");

                    if (!isTopActivity()) {
                        viewPager.setCurrentItem(3, false);
                    }

                    if (ObjectUtils.safeEquals(type, "topic")) {
                        IntentManager.launch(ExpertTopicActivityConfig.createConfig(this));
                    }

                    if (ObjectUtils.safeEquals(type, "brief")) {
                        IntentManager.launch(ExpertEditBriefActivityConfig.createConfig(this, userDetail));
                    }

                    if (ObjectUtils.safeEquals(type, "profile")) {
                        IntentManager.launch(ModifyInformationActivityConfig.createConfig(this));
                    }
                }

                if (ObjectUtils.safeEquals(first, "question") && ObjectUtils.safeEquals(second, "my_answer")) {
                    openExpertDeal();
                }
            }

        } else {
            viewPager.setCurrentItem(initialTab, false);
        }
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // BUSINESS
    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    private String getTopActivityName() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        if (runningTaskInfos != null) {
            return runningTaskInfos.get(0).topActivity.getClassName();
        } else {
            return null;
        }
    }

    private boolean isTopActivity() {
        return getClass().getName().equals(getTopActivityName());
    }

    private void initViews() {
        viewPager = (NoSlideViewPager) findViewById(R.id.index_viewpager);
        tabIndicator = (TabPageIndicator) findViewById(R.id.index_pageindicator);
        bottomMenu = (BottomMenu) findViewById(R.id.home_menu);
        adapter = new IndexAdapter(this.getSupportFragmentManager());

        int offscreenPageLimit =
                Math.max(viewPager.getOffscreenPageLimit(), tabs.size() - 1);
        viewPager.setOffscreenPageLimit(offscreenPageLimit);
        viewPager.setPageTransformer(true, new IndexPageTransformer());
        viewPager.setAdapter(adapter);
        getMsgCount();

        tabIndicator.setViewPager(viewPager);
        bottomMenu.setVisibility(View.VISIBLE);

        tabIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                if (i == MESSAGE_LIST_CHAT) {
                    onGetMsgCount(0);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        bottomMenu.setMenuClick(new BottomMenu.OnMenuClickListener() {
            @Override
            public boolean onMenuClick() {
                if (!AccountManager.getInstance().isLoggedIn()) {
                    AccountManager.getInstance().refreshAccount(IndexActivity.this);
                } else if (!AccountManager.getInstance().isExpert()) {
                    openAskExpert();
                } else if (!AccountManager.getInstance().hasTopics()) {
                    openExpertDeal();
                } else {
                    return false;
                }

                return true;
            }
        });

        bottomMenu.setOnMenuItemClickListener(new BottomMenu.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(View view, int position) {
                ExpertDealActivityConfig config = null;

                switch (position) {
                    case 0:
                        StatLog.reportEvent("logMyOrderTopicClick");
                        config = ExpertDealActivityConfig.createConfig(IndexActivity.this, 1, qaCount, topicCount);
                        break;
                    case 1:
                        openExpertDeal();
                        break;
                }

                if (config != null) {
                    IntentManager.launch(config);
                }
            }
        });


        menuButton = (ImageView) this.findViewById(R.id.im_menu_btn);
        msgCountView = (TextView) this.findViewById(R.id.msg_count);
        qaMsgCountView = (TextView) this.findViewById(R.id.qa_msg_count);
        topicMsgCountView = (TextView) this.findViewById(R.id.topic_msg_count);

        bottomMenu.setOnAnimationRunningListener(new BottomMenu.OnAnimationRunningListener() {
            @Override
            public void onAnimationStart() {
                if (!bottomMenu.isOpen()) {
                    menuButton.setImageResource(R.drawable.bar_center_cancel);
                }
                if (qaCount > 0 && !bottomMenu.isOpen()) {
                    qaMsgCountView.setVisibility(View.VISIBLE);
                    if (qaCount > 99) {
                        qaMsgCountView.setText("99+");
                    } else {
                        qaMsgCountView.setText("" + qaCount);
                    }
                } else {
                    qaMsgCountView.setVisibility(View.GONE);
                }

                if (topicCount > 0 && !bottomMenu.isOpen()) {
                    topicMsgCountView.setVisibility(View.VISIBLE);
                    if (topicCount > 99) {
                        topicMsgCountView.setText("99+");
                    } else {
                        topicMsgCountView.setText("" + topicCount);
                    }
                } else {
                    topicMsgCountView.setVisibility(View.GONE);
                }

                if (totalMsgCount > 0 && !bottomMenu.isOpen()) {
                    msgCountView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationEnd() {
                if (!bottomMenu.isOpen()) {
                    menuButton.setImageResource(R.drawable.ic_index_order_tab);
                }
                if (totalMsgCount > 0 && !bottomMenu.isOpen()) {
                    msgCountView.setVisibility(View.VISIBLE);
                    if (totalMsgCount > 99) {
                        msgCountView.setText("99+");
                    } else {
                        msgCountView.setText("" + totalMsgCount);
                    }
                }
            }

            @Override
            public void onAnimationUpdate(float v) {
            }
        });

        if (AccountManager.getInstance().isExpert()) {
            tabIndicator.addCenterTab("我的订单", 0);
            menuButton.setImageResource(R.drawable.ic_index_order_tab);
        } else {
            tabIndicator.addCenterTab("快速提问", 0);
            menuButton.setImageResource(R.drawable.ic_index_ask_tab);
        }
    }

    private void openAskExpert() {
        IntentManager.launch(AskExpertActivityConfig.createConfig(IndexActivity.this));
    }

    private void openExpertDeal() {
        StatLog.reportEvent("logMyOrderQuestionClick");
        IntentManager.launch(ExpertDealActivityConfig.createConfig(IndexActivity.this, 0, qaCount, topicCount));
    }

    private void initTabs() {
        TabInfo homeTab = new TabInfo();
        homeTab.fragment = new HomeFragment();
        homeTab.title = getString(R.string.home_titile);
        homeTab.iconRes = R.drawable.home_icon;
        tabs.add(homeTab);

        TabInfo feedTab = new TabInfo();
        feedTab.fragment = new FeedFragment();
        feedTab.title = getString(R.string.feed_title);
        feedTab.iconRes = R.drawable.discovery_icon;
        tabs.add(feedTab);

        TabInfo messageTab = new TabInfo();
        messageTab.fragment = new MessageFragment();
        messageTab.title = getString(R.string.message_title);
        messageTab.iconRes = R.drawable.message_icon;
        tabs.add(messageTab);

        TabInfo userCenterTab = new TabInfo();
        userCenterTab.fragment = new UserCenterFragment();
        userCenterTab.title = getString(R.string.usercenter_title);
        userCenterTab.iconRes = R.drawable.usercenter_icon;
        tabs.add(userCenterTab);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pendingLoginRedirect) {
            if (AccountManager.getInstance().isLoggedIn()) {
                viewPager.setCurrentItem(MESSAGE_LIST_CHAT, false);
            }
            pendingLoginRedirect = false;
        }
    }

    @Override
    public void onBackPressed() {
        if (backPressed) {
            super.onBackPressed();
        } else {
            backPressed = true;
            showToast("连续点击退出");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressed = false;
                }
            }, 1000L);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        updateManager.destory();
    }

    /**
     * 检查未支付订单
     */
    public void checkUnpayOrder() {
        if (!AccountManager.getInstance().isLoggedIn()) {
            return;
        } else {
            if (!NetworkUtils2.isNetworkConnected()) {
                onNetWorkError(ErrorCode.NETWORK_UNAVAILABLE);
                return;
            }
            UserDetail detail = AccountManager.getInstance().getUserDetail();
            if (detail != null && (detail.hasUnpayOrder == 1)) {
                showUnpayOrderAlert();
            }
        }
    }

    /**
     * 显示未支付订单提示
     */
    public void showUnpayOrderAlert() {
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
        builder.setLayout(R.layout.custom_blue_alert_dialog);
        builder.setTitle("未付款订单提醒");
        builder.setMessage("您有未付款订单, 是否去付款");

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MyOrderExpertsActivityConfig config = MyOrderExpertsActivityConfig.createConfig(IndexActivity.this, false);
                IntentManager.launch(config);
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

    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // BUSINESS
    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public EventHandler getEventHandler() {
        return new InnerEventHandler(this);
    }

    public class InnerEventHandler extends EventHandler
            implements EventQuestionAnswer, EventQuestionReject,
            EventTopicMsgRead, EventUnReadMsg, EventMessage,
            EventMsgStatusChange, EventAccountRefresh {

        public InnerEventHandler(Context context) {
            super(context);
        }

        @Override
        public void onQuestionEdited(String s) {
        }

        @Override
        public void onQuestionRejectBtnClk(String s) {
        }

        @Override
        public void onQuestionRejectReasonSelect(String questionId, String selectedId, String reason) {
            qaCount--;
            notifyMsg();
        }

        @Override
        public void onQuestionAnswer(String questionId) {
            qaCount--;
            notifyMsg();
        }

        @Override
        public void onTopicMsgRead(int whichTab, int topicMsgType, int count) {
            topicCount = topicCount - count;
            notifyMsg();
            getMsgCount();
        }

        @Override
        public void onUnReadMsg(int type, int count) {
            getMsgCount();
        }

        @Override
        public void onMessageView() {
            getMsgCount();
        }

        @Override
        public void OnReadMsg(MsgItem item, int msgType) {
            if (msgType == 1 || msgType == 2) {
                topicCount = topicCount - item.msgCnt;
            }
            notifyMsg();
        }

        @Override
        public void onGetNewMsg(MessageData data) {
            getMsgCount();
        }

        @Override
        public void onAccountRefresh(boolean change, boolean hasBlock) {
            if (AccountManager.getInstance().isExpert()) {
                tabIndicator.addCenterTab("我的订单", 0);
                menuButton.setImageResource(R.drawable.ic_index_order_tab);
            } else {
                tabIndicator.addCenterTab("快速提问", 0);
                menuButton.setImageResource(R.drawable.ic_index_ask_tab);
            }
            getMsgCount();
        }
    }

    public void onSplashReady(LauchBrief brief, File file) {
        final ActivitySplashDialog splashDialog = new ActivitySplashDialog(IndexActivity.this);
        splashDialog.setLauchBrief(brief);
        splashDialog.setSplashImg(file);
        // show the splash dialog on the main thread after a short delay
        Observable.timer(100L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        showSplash((Long) o);
                    }

                    public void showSplash(Long o) {
                        splashDialog.show();
                    }
                });
    }

    public void getMsgCount() {
        if (!AccountManager.getInstance().isLoggedIn()) {
            onGetMsgCount(0);
            return;
        }

        if (!NetworkUtils2.isNetworkConnected()) {
            onNetWorkError(ErrorCode.NETWORK_UNAVAILABLE);
            return;
        }

        if (viewPager.getCurrentItem() == MESSAGE_LIST_CHAT) {
            onGetMsgCount(0);
            return;
        }

        MsgCntRequest msgCntRequest = new MsgCntRequest(1);
        msgCntRequest.toObservable().subscribe(new Action1<NetResult<MsgCntV1Model>>() {
            @Override
            public void call(NetResult<MsgCntV1Model> result) {
                handleMsgCount(result);
            }

            public void handleMsgCount(NetResult<MsgCntV1Model> result) {
                if (result.isSuccess()) {
                    MsgCntV1Data data = result.data.data;
                    qaCount = data.qaCnt;
                    topicCount = data.topicCnt;
                    notifyMsg();
                    onGetMsgCount(data.cnt);
                } else {
                    onDataError(result);
                }
            }
        });
    }

    public void notifyMsg() {
        totalMsgCount = qaCount + topicCount;
        onGetMenuMsgCount(totalMsgCount);
        ((UserCenterFragment) tabs.get(3).fragment).setQAMsgCount(qaCount);
        ((UserCenterFragment) tabs.get(3).fragment).setTopicMsgCount(topicCount);
    }

    public void onGetMsgCount(int totalMsgCount) {
        // update tab msg count
        TabView tabMessage = tabIndicator.getTabViewAt(3);
        View pointView = null;
        if (tabMessage != null) {
            pointView = tabMessage.findViewById(R.id.red_point);
            if (totalMsgCount > 0) {
                pointView.setVisibility(View.VISIBLE);
            } else {
                pointView.setVisibility(View.GONE);
            }
            tabMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    View.OnClickListener clickListener = tabIndicator.getTabClickListener();
                    if (AccountManager.getInstance().isLoggedIn()) {
                        clickListener.onClick(view);
                    } else {
                        pendingLoginRedirect = true;
                        AccountManager.getInstance().refreshAccount(IndexActivity.this);
                    }
                }
            });
        }
    }

    public void onGetMenuMsgCount(int totalMsgCount) {
        if (totalMsgCount > 0) {
            msgCountView.setVisibility(View.VISIBLE);
            if (totalMsgCount > 99) {
                msgCountView.setText("99+");
            } else {
                msgCountView.setText("" + totalMsgCount);
            }

        } else {
            msgCountView.setVisibility(View.INVISIBLE);
        }

        if (qaCount > 0 && bottomMenu.isOpen()) {
            qaMsgCountView.setVisibility(View.VISIBLE);
            if (qaCount > 99) {
                qaMsgCountView.setText("99+");
            } else {
                qaMsgCountView.setText("" + qaCount);
            }
        } else {
            qaMsgCountView.setVisibility(View.GONE);
        }

        if (topicCount > 0 && bottomMenu.isOpen()) {
            topicMsgCountView.setVisibility(View.VISIBLE);
            if (topicCount > 99) {
                topicMsgCountView.setText("99+");
            } else {
                topicMsgCountView.setText("" + topicCount);
            }
        } else {
            topicMsgCountView.setVisibility(View.GONE);
        }
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // INNER CLASS
    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    public class IndexAdapter extends FragmentPagerAdapter implements TabIconProvider {

        public IndexAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int index) {
            return tabs.get(index).fragment;
        }

        @Override
        public int getIconResId(int index) {
            return tabs.get(index).iconRes;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).title;
        }

        @Override
        public int getCount() {
            return tabs.size();
        }
    }

    public static class IndexPageTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
        }
    }

    public static class TabInfo {
        public Fragment fragment;
        public String title;
        public int iconRes;
    }
}
