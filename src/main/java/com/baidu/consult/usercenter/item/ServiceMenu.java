/*
 * List item with six service entries (topic, articles, video, live, profile and orders), plus the
 * selected index and tab index it is given. The constructor chooses the topic title and count
 * based on the current account's user type. Each title is then paired with a drawable id in the
 * entry's count field and a number in sortOrder. ItemRegistry builds a UserCenterTableItem binder
 * for it.
 */
package com.baidu.consult.usercenter.item;

import com.baidu.consult.common.recycler.CreatorFactory;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemRegistry;
import com.baidu.consult.usercenter.R2;
import com.baidu.consult.usercenter.order.UserCenterEntry;
import com.baidu.consult.usercenter.items.UserCenterTableItem;
import com.baidu.iknow.core.account.AccountManager;
import com.baidu.iknow.core.model.UserDetail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ServiceMenu extends BaseUserItem {
    static {
        ItemRegistry.register(ServiceMenu.class, new CreatorFactory<ServiceMenu>() {
            @Override
            public ItemBinder<ServiceMenu> newCreator() {
                return new UserCenterTableItem();
            }
        });
    }

    public int tabIndex;
    public List<UserCenterEntry> items;
    public int selectedIndex;
    private String[] titles;
    private List<Integer> counts;
    /**
     * Per-instance array, so the disabled topic icon swapped in below affects only this item.
     */
    private int[] icons = {
            R2.drawable.usercenter_topic,
            R2.drawable.usercenter_essay,
            R2.drawable.usercenter_video,
            R2.drawable.usercenter_live,
            R2.drawable.usercenter_expert_brief,
            R2.drawable.usercenter_expert_deal
    };

    public ServiceMenu(UserDetail userDetail, int topic, int essay, int video, int live, int selectedIndex,
                       int tabIndex) {
        super(userDetail);

        String topicText = "话题";
        // no topics yet: user type 2 gets a disabled entry (-2), others an "add" entry (-1)
        if (topic == 0) {
            if (AccountManager.getInstance().getUserDetail().userType == 2) {
                topicText = "话题";
                topic = -2;
                icons[0] = R2.drawable.ic_topic_disable;
            } else {
                topicText = "添加话题";
                topic = -1;
            }
        }

        titles = new String[] {topicText, "文章", "视频", "直播", "个人介绍", "我的订单"};
        // The last two entries always get -1. For example, topic 0 for a user who is not type 2
        // gives sortOrder values -1, essay, video, live, -1, -1.
        counts = Arrays.asList(topic, essay, video, live, -1, -1);

        items = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            UserCenterEntry entry = new UserCenterEntry();
            entry.text = titles[i];
            entry.count = icons[i];
            entry.sortOrder = counts.get(i);
            items.add(entry);
        }

        this.selectedIndex = selectedIndex;
        this.tabIndex = tabIndex;
    }
}
