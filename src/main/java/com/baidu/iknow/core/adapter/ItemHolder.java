/*
 * Base holder for every multi-type row. It adds nothing to RecyclerView.ViewHolder, so binders can
 * use it directly.
 */
package com.baidu.iknow.core.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 顶级View Holder
 *
 */
public class ItemHolder extends RecyclerView.ViewHolder {

    /**
     * 构造函数ItemHolder
     */
    public ItemHolder(View itemView) {
        super(itemView);
    }
}
