/*
 * Bundles a comment, a UserDetail and a selection flag as one list item; the static block
 * registers one EvaluateAdapter, built with 0, for CommentData in ItemTypeRegistry.
 */
package com.baidu.consult.home.entity;

import com.baidu.consult.home.adapter2.EvaluateAdapter;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.adapter.ItemTypeRegistry;
import com.baidu.iknow.core.model.CommentIntegrate;
import com.baidu.iknow.core.model.UserDetail;

public class CommentData extends Item {

    static {
        ItemTypeRegistry.register(CommentData.class, new EvaluateAdapter(0));
    }

    public CommentIntegrate comment;
    public boolean selected;
    public UserDetail user;
}
