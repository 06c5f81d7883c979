/*
 * MultiTypeAdapter that keeps one IntValueItem as the last list item after every addItems call.
 * Its value is the pixel size of dimen ds260, read once in the constructor.
 */
package com.baidu.consult.home.adapter;

import android.content.Context;
import android.content.res.Resources;

import com.baidu.consult.home.ResourceIds;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.adapter.MultiTypeAdapter;
import com.baidu.iknow.core.item.IntValueItem;

import java.util.List;

public class PaddedListAdapter extends MultiTypeAdapter {
    private IntValueItem intValueItem = new IntValueItem();

    public PaddedListAdapter(Context context) {
        super(context);
        Resources resources = context.getResources();
        intValueItem.value = resources.getDimensionPixelSize(ResourceIds.dimen.ds260);
    }

    @Override
    public void addItems(List<Item> items) {
        super.addItems(items);
        // 保证该占位项始终位于列表末尾
        if (this.items.contains(intValueItem)) {
            this.items.remove(intValueItem);
        }
        this.items.add(intValueItem);
    }
}
