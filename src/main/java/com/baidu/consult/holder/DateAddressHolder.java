/*
 * Looks up the date, label, address and location text views of a row once, in the constructor, and
 * keeps them as public fields for binding code.
 */
package com.baidu.consult.holder;

import android.view.View;
import android.widget.TextView;

import com.baidu.consult.R;
import com.baidu.iknow.core.adapter.ItemHolder;

public class DateAddressHolder extends ItemHolder{
    // 日期
    public TextView dateTv;

    // 标签
    public TextView labelTv;

    // 地址
    public TextView addressTv;

    // 地点
    public TextView locationTv;

    public DateAddressHolder(View view) {
        super(view);
        dateTv = (TextView) view.findViewById(R.id.date_tv);
        labelTv = (TextView) view.findViewById(R.id.label_tv);
        addressTv = (TextView) view.findViewById(R.id.address_tv);
        locationTv = (TextView) view.findViewById(R.id.location_tv);
    }
}
