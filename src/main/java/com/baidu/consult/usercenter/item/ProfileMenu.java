/*
 * List item holding six user-center entries built from parallel arrays of titles and drawable ids,
 * with MyTableItem registered as the binder ItemRegistry creates for it.
 */
package com.baidu.consult.usercenter.item;

import com.baidu.consult.common.recycler.CreatorFactory;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemRegistry;
import com.baidu.consult.usercenter.R2;
import com.baidu.consult.usercenter.order.UserCenterEntry;
import com.baidu.consult.usercenter.items.MyTableItem;
import com.baidu.iknow.core.model.UserDetail;

import java.util.ArrayList;
import java.util.List;

public class ProfileMenu extends BaseUserItem {
    static {
        ItemRegistry.register(ProfileMenu.class, new CreatorFactory<ProfileMenu>() {
            @Override
            public ItemBinder<ProfileMenu> newCreator() {
                return new MyTableItem();
            }
        });
    }

    /**
     * Entries in menu order, built once in the constructor; nothing else in this class changes
     * them.
     */
    public List<UserCenterEntry> items;

    private String[] titles;
    private int[] iconIds;

    public ProfileMenu(UserDetail userDetail) {
        super(userDetail);

        titles = new String[] {
                "我预约的大咖", "我喜欢的大咖", "我浏览过的大咖", "我问过的问题", "我看过的问答", "优惠券"
        };
        iconIds = new int[] {
                R2.drawable.usercenter_appointment_expert,
                R2.drawable.usercenter_like_expert,
                R2.drawable.usercenter_see_expert,
                R2.drawable.usercenter_ask_question,
                R2.drawable.usercenter_see_question,
                R2.drawable.usercenter_coupon
        };

        items = new ArrayList<>();
        // titles and iconIds must stay the same length and order. Entry i gets title i as its text
        // and drawable id i in its count field.
        for (int i = 0; i < titles.length; i++) {
            UserCenterEntry entry = new UserCenterEntry();
            entry.text = titles[i];
            entry.count = iconIds[i];
            items.add(entry);
        }
    }
}
