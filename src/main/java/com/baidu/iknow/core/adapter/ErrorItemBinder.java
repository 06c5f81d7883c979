/*
 * Fallback binder that ItemTypeRegistry returns for type -100. It always inflates
 * R.layout.error_creator, whatever layoutId is passed, and binds nothing.
 */
package com.baidu.iknow.core.adapter;

import android.content.Context;
import android.view.View;

import com.baidu.consult.core.R;

/**
 * 未取到对应类型时使用的ItemBinder
 *
 */
public class ErrorItemBinder extends ItemBinder {
    public ErrorItemBinder(int layoutId) {
        super(R.layout.error_creator);
    }

    @Override
    protected ItemHolder createHolder(Context context, View itemView, int viewType) {
        return new ItemHolder(itemView);
    }

    @Override
    protected void bindItem(Context context, ItemHolder holder, Item item, int position) {
    }
}
