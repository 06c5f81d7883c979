/*
 * Order list item that edits the option list in the bundle's order info. addOption adds an option
 * only when no existing entry has an == equal dateTime. indexOfOption and removeOption find
 * entries through the list's equals-based lookup instead, so the two rules can disagree. The class
 * registers SelectDateAddressItem in ItemTypeRegistry on load.
 */
package com.baidu.consult.item;

import com.baidu.consult.a.SelectDateAddressItem;
import com.baidu.iknow.core.adapter.ItemTypeRegistry;
import com.baidu.iknow.core.item.OrderBundle;
import com.baidu.iknow.core.item.OrderItem;
import com.baidu.iknow.core.model.OptionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 选项列表
 */
public class OptionListItem extends OrderItem {

    static {
        ItemTypeRegistry.register(OptionListItem.class, new SelectDateAddressItem(0));
    }

    /**
     * 添加时间地点选项
     *
     * @return 成功返回true，失败返回false
     */
    public boolean addOption(OptionItem item) {
        List<OptionItem> optionList = bundle.orderDetail.orderInfo.optionList;
        // A null list is created and stored back on the order info, so later calls and other
        // readers see this same list.
        if (optionList == null) {
            optionList = new ArrayList<OptionItem>();
            bundle.orderDetail.orderInfo.optionList = optionList;
        }

        boolean isExist = false;
        for (OptionItem optionItem : optionList) {
            // A duplicate dateTime makes addOption return false and leaves the list unchanged.
            if (optionItem.dateTime == item.dateTime) {
                isExist = true;
                break;
            }
        }

        if (!isExist) {
            optionList.add(item);
            return true;
        }
        return false;
    }

    /**
     * 返回时间地点的位置
     */
    public int indexOfOption(OptionItem item) {
        List<OptionItem> optionList = bundle.orderDetail.orderInfo.optionList;
        // Returns -1 both when the list is null and when no element equals the item.
        if (optionList != null && optionList.contains(item)) {
            return optionList.indexOf(item);
        } else {
            return -1;
        }
    }


    /**
     * 移除时间地点选项
     *
     * @return 返回值为该选项之前的位置，没有时返回-1
     */
    public int removeOption(OptionItem item) {
        // Reuses indexOfOption, so a null list or a missing item returns -1 before any removal is
        // tried.
        int pos = indexOfOption(item);
        if (pos < 0) {
            return -1;
        }

        // Removes by the position just found, not by object, and that position becomes the return
        // value.
        bundle.orderDetail.orderInfo.optionList.remove(pos);

        return pos;
    }

    public OptionListItem(OrderBundle bundle) {
        super(bundle);
    }
}
