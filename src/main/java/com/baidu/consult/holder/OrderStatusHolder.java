package com.baidu.consult.holder;

import android.view.View;
import android.widget.TextView;

import com.baidu.consult.widget.OrderStatusView;
import com.baidu.iknow.core.adapter.ItemHolder;

/**
 * Holds status text, an OrderStatusView, time, price and note fields. None are looked up in the
 * constructor, so each stays null until assigned.
 */
public class OrderStatusHolder extends ItemHolder {
    // 状态Tv
    public TextView statusTv;

    // status View
    public OrderStatusView statusView;

    public TextView timeTv;

    public TextView priceTv;

    public TextView noteTv;

    public OrderStatusHolder(View view) {
        super(view);
    }
}
