/*
 * Binds the wallet balance card: a highlighted balance, the total income, and a withdraw button
 * plus a verification prompt. Their state depends on the user's role and on the authenticated and
 * withdrawAble flags in the item's data. A tap on the enabled withdraw button broadcasts
 * EventGetBanlance with the balance, which ExpertWalletActivity turns into a confirm dialog. The
 * verify button opens the data's authUrl.
 */
package com.baidu.consult.wallet.binder;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;

import com.baidu.consult.wallet.R;
import com.baidu.consult.wallet.event.EventGetBanlance;
import com.baidu.consult.wallet.item.BalanceItem;
import com.baidu.consult.wallet.withdraw.WithdrawViewHolder;
import com.baidu.iknow.core.account.AccountManager;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.adapter.ItemBinder;
import com.baidu.iknow.core.adapter.ItemHolder;
import com.baidu.iknow.core.model.ExpertWalletV1Data;
import com.baidu.iknow.core.support.MessageNavigator;
import com.baidu.iknow.yap.core.EventBindingLocator;

public class BalanceItemBinder extends ItemBinder 
{
	public BalanceItemBinder(int viewType) {
		super(R.layout.expert_wallet_balance);
		
	}

	@Override
	protected WithdrawViewHolder createHolder(Context context, View itemView,
			int viewType) {
		
		return new WithdrawViewHolder(itemView);
	}

	@Override
	protected void bindItem(Context context, ItemHolder iholder, Item item,
			int position) {
		WithdrawViewHolder holder = (WithdrawViewHolder)iholder;
		BalanceItem balanceItem = (BalanceItem)item;
		bindBalance(context, holder, balanceItem, position);
	}
	
	/**
	 * Each branch below sets visibility, enabled state and listeners, because a holder can carry
	 * the state of a previously bound item.
	 */
	protected void bindBalance(final Context context, WithdrawViewHolder holder, 
			BalanceItem item, int position )
	{
		final ExpertWalletV1Data data = item.data;
		String totalStr = context.getString(R.string.wallet_banlance, data.balance);
		SpannableStringBuilder highlight = new SpannableStringBuilder(totalStr);
		
		// Colours the last data.balance.length() characters of the formatted text, which are the
		// balance when the format places it last; for example, a 14-character string with balance
		// "25.00" is coloured from index 9 to 14.
		int startIndex = totalStr.length() - data.balance.length();
		
		int red = context.getResources().getColor(R.color.ik_common_highlight);
		highlight.setSpan(new ForegroundColorSpan(red), startIndex, totalStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		holder.balanceTv.setText(highlight);
		
		holder.totalTv.setText(context.getString(R.string.wallet_total, data.income));
		
		// Role 2 shows the withdraw button and the expert verification tip; any other role shows
		// the cash info view and the user tip instead.
		boolean isExpert = (AccountManager.getInstance().getUserDetail().role == 2);
		if( isExpert )
		{
			holder.cashInfoView.setVisibility(View.GONE);
			holder.getCashView.setVisibility(View.VISIBLE);
			holder.verifyTips.setText(R.string.expert_wallet_verify_tips);
		}
		else
		{
			holder.verifyTips.setText(R.string.user_wallet_verify_tips);
			holder.cashInfoView.setVisibility(View.VISIBLE);
			holder.getCashView.setVisibility(View.GONE);
		}
	
		holder.verifyButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				MessageNavigator.openLink(context, data.authUrl);
			}
		});
		
		// Unverified data shows the verify button and tip and leaves the withdraw button disabled
		// with no listener. Verified data hides both and makes the button broadcast the withdraw
		// event with pay type 1.
		if( !data.authenticated )
		{
			holder.verifyButton.setVisibility(View.VISIBLE);
			holder.getCashView.setEnabled(false);
			holder.getCashView.setBackgroundResource(R.drawable.btn_wallet_get_cash_disable);
			holder.getCashView.setOnClickListener(null);
			holder.verifyTips.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.verifyTips.setVisibility(View.GONE);
			holder.verifyButton.setVisibility(View.GONE);
			holder.getCashView.setEnabled(true);
			holder.getCashView.setBackgroundResource(R.drawable.btn_wallet_get_cash_normal);
			holder.getCashView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					EventBindingLocator.getNotifyAll(EventGetBanlance.class).onGetBanlance(data.balance, 1 );
				}
			});
		}
		
		// This check runs last, so it sets the withdraw button's final enabled state and opacity
		// over the branch above; for example, verified data that is not withdrawable ends up
		// disabled at half opacity.
		if( data.withdrawAble )
		{
			holder.getCashView.setAlpha(1.0f);
			holder.getCashView.setEnabled(true);
			
		}
		else
		{
			holder.getCashView.setAlpha(0.5f);
			holder.getCashView.setEnabled(false);
		}
	}

}
