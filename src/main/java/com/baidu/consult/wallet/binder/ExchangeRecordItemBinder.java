/*
 * Binds one deal record row: its title, formatted creation time, an optional month header and the
 * signed, coloured amount.
 */
package com.baidu.consult.wallet.binder;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.baidu.consult.wallet.R;
import com.baidu.consult.wallet.item.DealRecordItem;
import com.baidu.consult.wallet.withdraw.BillViewHolder;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.adapter.ItemBinder;
import com.baidu.iknow.core.adapter.ItemHolder;
import com.baidu.iknow.core.model.DealBrief;
import com.baidu.iknow.core.support.CommonUtils;

public class ExchangeRecordItemBinder extends ItemBinder {

	public ExchangeRecordItemBinder(int viewType) {
		super(R.layout.item_expert_wallet_exchange_record_item);
	
	}

	@Override
	protected BillViewHolder createHolder(Context context, View itemView,
			int viewType) {
		
		return new BillViewHolder(itemView);
	}

	@Override
	protected void bindItem(Context context, ItemHolder iholder, Item item,
			int position) {
		
		BillViewHolder holder = (BillViewHolder)iholder;
		bindRecord(context, holder, (DealRecordItem)item, position);
		
	}
	
	protected void bindRecord(Context context, BillViewHolder holder, 
			DealRecordItem item, int position )
	{
		DealBrief brief = item.brief;
		Resources res = context.getResources();

		holder.contentTv.setText(brief.title);
		holder.dateTv.setText(CommonUtils.formatDateTime(brief.createTime));
		
		// INVISIBLE rather than GONE keeps the header's space in the layout; the state is set on
		// every bind because rows are reused.
		if( !TextUtils.isEmpty(item.month) )
		{
			holder.dealMonthTv.setVisibility(View.VISIBLE);
			holder.dealMonthTv.setText(item.month);
		}
		else
		{
			holder.dealMonthTv.setVisibility(View.INVISIBLE);
		}
		
		// deal type 3 is a withdrawal, everything else counts as income
		switch(brief.dealType)
		{
			case 3:
				// The two branches differ only in sign and colour, and both format the price with
				// CommonUtils.toDecimalString.
				holder.dataTv.setText("-" + CommonUtils.toDecimalString(brief.price));
				holder.dataTv.setTextColor(Color.BLACK);
				break;
			default:
				holder.dataTv.setText("+" + CommonUtils.toDecimalString(brief.price));
				holder.dataTv.setTextColor(res.getColor(R.color.ik_common_blue));
				break;
		}
		
	}

}
