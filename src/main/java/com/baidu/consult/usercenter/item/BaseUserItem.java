/*
 * Base list item that carries the UserDetail each user-center row is built from.
 */
package com.baidu.consult.usercenter.item;

import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.iknow.core.model.UserDetail;

public abstract class BaseUserItem extends RecyclerItem {
    public UserDetail userDetail;

    public BaseUserItem(UserDetail userDetail) {
        this.userDetail = userDetail;
    }
}
