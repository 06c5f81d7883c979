/*
 * Holds one deal record plus an optional month label, and registers ExchangeRecordItemBinder for
 * such rows when the class is first initialized.
 */
package com.baidu.consult.wallet.item;

import com.baidu.consult.wallet.binder.ExchangeRecordItemBinder;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.adapter.ItemTypeRegistry;
import com.baidu.iknow.core.model.DealBrief;

public class DealRecordItem extends Item {

	public DealBrief brief;
	public String month;
	
	static
	{
		ItemTypeRegistry.register(DealRecordItem.class, new ExchangeRecordItemBinder(0));
	}
}
