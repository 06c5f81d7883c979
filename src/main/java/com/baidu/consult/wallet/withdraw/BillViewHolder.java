/*
 * Holds the four text views of one bill list row, found once by id in the constructor so later
 * binding code can set them directly.
 */
package com.baidu.consult.wallet.withdraw;

import android.view.View;
import android.widget.TextView;

import com.baidu.consult.R;
import com.baidu.iknow.core.adapter.ItemHolder;

public class BillViewHolder extends ItemHolder {

    public TextView contentTv;

    public TextView dateTv;

    public TextView dataTv;

    public TextView dealMonthTv;

    /**
     * Each id must exist in the row layout; a missing one leaves that field null instead of
     * failing here.
     */
    public BillViewHolder(View view) {
        super(view);
        contentTv = (TextView) view.findViewById(R.id.content_tv);
        dateTv = (TextView) view.findViewById(R.id.date_tv);
        dataTv = (TextView) view.findViewById(R.id.data_tv);
        dealMonthTv = (TextView) view.findViewById(R.id.deal_month);
    }

}
