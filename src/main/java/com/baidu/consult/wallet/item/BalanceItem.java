/*
 * Carries the wallet data for the balance card, and registers BalanceItemBinder to draw it when
 * the class is first initialized.
 */
package com.baidu.consult.wallet.item;

import com.baidu.consult.wallet.binder.BalanceItemBinder;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.adapter.ItemTypeRegistry;
import com.baidu.iknow.core.model.ExpertWalletV1Data;

public class BalanceItem extends Item {

	public ExpertWalletV1Data data;
	
	static
	{
		ItemTypeRegistry.register(BalanceItem.class, new BalanceItemBinder(0));
	}
}
