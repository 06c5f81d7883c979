/*
 * Builds the user-center screen as a list of menu items rebuilt from the account's current user
 * detail. refreshItems runs on resume, when the fragment becomes visible and when an account
 * refresh event arrives; each run replaces the adapter contents with an order that depends on
 * login state and whether the user's role is 2. Pull-to-refresh and some incoming messages ask
 * AccountManager to reload user info. The inner handler also caches viewed experts, copies brief
 * changes into the held user detail and records a topic count override, while the message-count
 * setters patch the service menu in place.
 */
package com.baidu.consult.usercenter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.common.event.EventHandler;
import com.baidu.consult.common.recycler.RecyclerAdapter;
import com.baidu.consult.expert.event.EventExpertBrief;
import com.baidu.consult.expert.event.EventExpertDetailManage;
import com.baidu.consult.expert.event.EventExpertTopicRefresh;
import com.baidu.consult.usercenter.cache.ExpertCache;
import com.baidu.consult.usercenter.item.PlaceholderItem;
import com.baidu.consult.usercenter.item.ProfileMenu;
import com.baidu.consult.usercenter.item.ServiceMenu;
import com.baidu.consult.usercenter.item.SpacerItem;
import com.baidu.consult.usercenter.item.TextItem;
import com.baidu.consult.usercenter.item.TitledItem;
import com.baidu.consult.usercenter.item.BaseUserItem;
import com.baidu.iknow.core.account.AccountManager;
import com.baidu.iknow.core.event.EventExpertView;
import com.baidu.iknow.core.event.EventMsgStatusChange;
import com.baidu.iknow.core.fragment.KsBaseFragment;
import com.baidu.iknow.core.item.MessageData;
import com.baidu.iknow.core.model.MsgItem;
import com.baidu.iknow.core.model.NewTopicBrief;
import com.baidu.iknow.core.model.UserDetail;
import com.baidu.iknow.core.widget.CustomRecyclerView;
import com.baidu.iknow.core.widget.CustomTitleBar;
import com.baidu.iknow.passport.event.EventAccountRefresh;
import com.baidu.iknow.yap.core.EventBindingLocator;

import java.util.ArrayList;
import java.util.List;

public class UserCenterFragment extends KsBaseFragment
        implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Message links compared by isUserDetailChange and isBriefStatusChange to decide whether user
     * info must be reloaded.
     */
    public static final String URI_PROFILE = "wenka://com.baidu.mentor/user/profile";
    public static final String URI_USEECENTER_BRIEF = "wenka://com.baidu.mentor/expert/center?type=brief";
    public static final String URI_USERCENTER_PROFILE = "wenka://com.baidu.mentor/expert/center?type=profile";

    private CustomTitleBar titleBar;
    private CustomRecyclerView recyclerView;
    private RecyclerAdapter adapter;
    /**
     * Reused by each rebuild; setQAMsgCount and setTopicMsgCount index into it directly, so the
     * order in refreshItems matters.
     */
    private List<BaseUserItem> items;

    /**
     * Process-wide instance from ExpertCache.getInstance(); onExpertView adds viewed experts to
     * it.
     */
    private ExpertCache userCenterModel;

    private UserDetail userDetail;
    /**
     * -1 means no override, so refreshItems takes the topic count from AccountManager. onRefresh
     * resets it and the expertTopicCount event sets it.
     */
    private int expertTopicCount = -1;

    /**
     * Kept so a rebuild passes the latest counts into the new ServiceMenu instead of losing them.
     */
    private int qaMsgCount;
    private int topicMsgCount;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        userCenterModel = ExpertCache.getInstance();
        View view = inflater.inflate(R.layout.fragment_usercenter, container, false);
        titleBar = (CustomTitleBar) view.findViewById(R.id.usercenter_titlebar);
        titleBar.setTitle(R.string.usercenter_title);
        titleBar.hideBackView();

        recyclerView = (CustomRecyclerView) view.findViewById(R.id.recycler_usercenter);
        adapter = new RecyclerAdapter(getContext());
        items = new ArrayList<>();
        recyclerView.setAdapter(adapter);
        recyclerView.setRefreshListener(this);
        return view;
    }

    @Override
    public void onVisibleChange(boolean visible) {
        super.onVisibleChange(visible);
        if (visible) {
            refreshItems();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshItems();
    }

    @Override
    public EventHandler getEventHandler() {
        return new InnerHandler(mContext);
    }

    /**
     * For a logged-in role-2 user the order is placeholder, expert title, ServiceMenu at index 2,
     * learner title, profile menu, wallet, spacer. Anyone else gets placeholder, learner title,
     * profile menu, wallet, the become-expert entry, spacer.
     */
    private void refreshItems() {
        userDetail = AccountManager.getInstance().getUserDetail();
        items.clear();
        items.add(new PlaceholderItem(userDetail));
        // 服务
        if (AccountManager.getInstance().isLoggedIn() && userDetail.role == 2) {
            // Example: with no override the account's stored count is shown; after an event sets
            // 4, the menu shows 4 until the next pull-to-refresh resets it.
            int topiccnt = expertTopicCount == -1
                    ? AccountManager.getInstance().getTopicCount()
                    : expertTopicCount;
            items.add(new TitledItem(userDetail, "我是大咖", 0));
            items.add(new ServiceMenu(userDetail, topiccnt,
                    AccountManager.getInstance().getArticleCount(),
                    AccountManager.getInstance().getVideoCount(),
                    AccountManager.getInstance().getLiveCount(),
                    qaMsgCount, topicMsgCount));
        }
        items.add(new TitledItem(userDetail, "我是学员", 1));
        items.add(new ProfileMenu(userDetail));
        // 钱包
        items.add(new TextItem(userDetail, "钱包", R.drawable.wallet, 10));
        if (!AccountManager.getInstance().isLoggedIn() || userDetail.role != 2) {
            items.add(new TextItem(userDetail, "成为大咖", R.drawable.expert, 11));
        }
        items.add(new SpacerItem(userDetail));

        adapter.setItems(items);
    }

    @Override
    public void onRefresh() {
        expertTopicCount = -1;
        // When logged out there is nothing to reload, so the spinner stops at once; otherwise the
        // reload is left to AccountManager.
        if (!AccountManager.getInstance().isLoggedIn()) {
            recyclerView.setRefreshing(false);
        } else {
            AccountManager.getInstance().refreshUserInfo();
        }
    }

    public void setQAMsgCount(int count) {
        qaMsgCount = count;
        // The cast relies on refreshItems having put a ServiceMenu at index 2, which it does only
        // for a logged-in role-2 user. The null check covers calls made before the first rebuild.
        // The count goes into the menu's selectedIndex field, and the whole list is redrawn.
        if (AccountManager.getInstance().isLoggedIn() &&
                userDetail != null && userDetail.role == 2) {
            ServiceMenu serviceMenu = (ServiceMenu) items.get(2);
            serviceMenu.selectedIndex = count;
            adapter.notifyDataSetChanged();
        }
    }

    public void setTopicMsgCount(int count) {
        topicMsgCount = count;
        // Same index-2 rule as setQAMsgCount; here the count goes into tabIndex.
        if (AccountManager.getInstance().isLoggedIn() &&
                userDetail != null && userDetail.role == 2) {
            ServiceMenu serviceMenu = (ServiceMenu) items.get(2);
            serviceMenu.tabIndex = count;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Copies only brief, contentList and userCacheStatus, by reference, so the list object is
     * shared with the event's detail; nothing happens when either side is null.
     */
    private void copyUserDetail(UserDetail userDetail, UserDetail expert) {
        if (userDetail == null || expert == null) {
            return;
        }
        userDetail.brief = expert.brief;
        userDetail.contentList = expert.contentList;
        userDetail.userCacheStatus = expert.userCacheStatus;
    }

    /**
     * Receives account, message, expert-view and expert-topic events for this fragment; a new
     * instance is made on each getEventHandler call.
     */
    private class InnerHandler extends EventHandler implements EventExpertDetailManage,
            EventExpertTopicRefresh,
            EventExpertView, EventMsgStatusChange,
            EventAccountRefresh {

        public InnerHandler(Context context) {
            super(context);
        }

        @Override
        public void onAccountRefresh(boolean isLoginResult, boolean isLogin) {
            refreshItems();
            if (!AccountManager.getInstance().isLoggedIn() || userDetail.role != 2) {
                return;
            }
            UserDetail userDetail = AccountManager.getInstance().getUserDetail();
            EventBindingLocator.getNotifyAll(EventExpertBrief.class).onExpertBriefStatusChange(userDetail);
        }

        @Override
        public void onGetNewMsg(MessageData messageData) {
            // Message types 2 and 3 always trigger a user-info reload; type 5 does so only when
            // its link matches one of the profile or brief URIs above.
            if (messageData.msgType == 2
                    || messageData.msgType == 3 || isUserDetailChange(messageData)
                    || isBriefStatusChange(messageData)) {
                AccountManager.getInstance().refreshUserInfo();
            }
        }

        @Override
        public void OnReadMsg(MsgItem msgItem, int msgTabType) {

        }

        private boolean isBriefStatusChange(MessageData messageData) {
            return messageData.msgType == 5
                    && URI_USEECENTER_BRIEF.equals(messageData.link);
        }

        private boolean isUserDetailChange(MessageData messageData) {
            return messageData.msgType == 5
                    && (URI_PROFILE.equals(messageData.link)
                    || URI_USERCENTER_PROFILE.equals(messageData.link));
        }

        @Override
        public void onExpertView(UserDetail expert, List<NewTopicBrief> topicList) {
            // Stores the viewed expert together with its topic list in the shared cache.
            userCenterModel.addExpert(expert, topicList);
        }

        @Override
        public void onExpertBriefChange(UserDetail userDetail) {
            copyUserDetail(UserCenterFragment.this.userDetail, userDetail);
        }

        @Override
        public void onExpertTopicChange(NewTopicBrief newTopicBrief) {

        }

        @Override
        public void onExpertTopicOrderableChange(NewTopicBrief newTopicBrief) {

        }

        @Override
        public void onExpertTopicDelete(NewTopicBrief newTopicBrief) {

        }

        @Override
        public void expertTopicCount(int cnt) {
            if (AccountManager.getInstance().getTopicCount() > 0) {
                expertTopicCount = cnt;
            }
        }
    }
}
