/*
 * Shows a wallet screen whose vertical list holds a balance card, a records title and paged deal
 * records, all supplied by ExpertWalletPresenter. onCreate connects the list's pull-to-refresh and
 * load-more callbacks to the presenter and starts the first load. Events arrive through
 * InnerHandler: a withdraw tap on the balance card opens a confirm dialog, a successful withdrawal
 * clears and reloads the list, and an account change reloads it. A new intent re-reads only the
 * verified flag and updates the balance card in place.
 */
package com.baidu.consult.wallet.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import com.baidu.common.event.EventHandler;
import com.baidu.common.widgets.dialog.CustomAlertDialog;
import com.baidu.consult.wallet.R;
import com.baidu.consult.wallet.event.EventGetBanlance;
import com.baidu.consult.wallet.event.EventGetBanlanceSuccess;
import com.baidu.consult.wallet.item.BalanceItem;
import com.baidu.consult.wallet.presenter.ExpertWalletPresenter;
import com.baidu.iknow.core.account.AccountManager;
import com.baidu.iknow.core.activity.KsTitleActivity;
import com.baidu.iknow.core.adapter.MultiTypeAdapter;
import com.baidu.iknow.core.widget.CustomRecyclerView;
import com.baidu.iknow.core.widget.OnMoreListener;
import com.baidu.iknow.passport.event.EventAccountRefresh;

public class ExpertWalletActivity extends KsTitleActivity implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener
{

	private ExpertWalletPresenter presenter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expert_wallet);
		mTitleBar.setTitle("钱包");
		
		// mCustomRecyclerView, mAdapter and mIsRefresh are inherited fields, not declared in this
		// class.
		mCustomRecyclerView = (CustomRecyclerView)findViewById(R.id.expert_wallet);
		mCustomRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		
		mAdapter = new MultiTypeAdapter(this);
		mCustomRecyclerView.setAdapter(mAdapter);
		
		mCustomRecyclerView.setRefreshListener(this);
		mCustomRecyclerView.setOnMoreListener(this);
		
		presenter = new ExpertWalletPresenter(this);
		// The spinner is shown before the first request, and loadPage(true) starts from the first
		// page with the paging state reset.
		mCustomRecyclerView.setRefreshing(true);
		presenter.loadPage(true);
	}
	
	/**
	 * Receives events broadcast to all listeners, such as EventGetBanlance from
	 * BalanceItemBinder's withdraw button and EventGetBanlanceSuccess from
	 * ExpertWalletPresenter.withdraw; getEventHandler returns a new instance on each call.
	 */
	private class InnerHandler extends EventHandler implements EventGetBanlance, EventGetBanlanceSuccess, EventAccountRefresh
	{

		public InnerHandler(Context context) {
			super(context);
		}

		
		@Override
		public void onGetBanlance( final String amount, final int payType )
		{

			showWithdrawConfirm(amount, payType);
		}

		@Override
		public void onGetBanlanceSuccess() {
			// Closes the waiting dialog that the confirm button opened, then empties the list and
			// reloads from the first page so the balance card is rebuilt from fresh data.
			dismissWaitingDialog();
			mCustomRecyclerView.setRefreshing(true);
			mAdapter.replaceItems(null);
			presenter.loadPage(true);
		}

		@Override
		public void onAccountRefresh(boolean change, boolean hasBlock) 
		{

			// Reloads only when a user is logged in and the account actually changed; any other
			// refresh leaves the list as it is.
			if( AccountManager.getInstance().isLoggedIn() && change )
			{
				mCustomRecyclerView.setRefreshing(true);
				presenter.loadPage(true);
			}
		}
		
	}
	@Override
	public EventHandler getEventHandler() {
		return new InnerHandler(this);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// Guards against a presenter that has not been created yet; checkVerifyStatus fetches the
		// first page but uses only its verified flag.
		if( presenter != null )
		{
			presenter.checkVerifyStatus();
		}
	}
	
	/**
	 * Changes the verified flag on position 0, where the presenter places the balance card on a
	 * first-page load; an empty list leaves everything unchanged. Rebinding that row lets
	 * BalanceItemBinder switch the verify and withdraw views.
	 */
	public void refreshVerifyStatus( boolean verify )
	{
		int pos = 0;
		BalanceItem item;
		if( mAdapter.getItems().size() != 0 )
		{
			item = (BalanceItem)mAdapter.getItems().get(pos);
			item.data.authenticated = verify;
			mAdapter.notifyItemChanged(pos);
		}
	}
	
	@Override
	public void onMoreAsked(int overallItemsCount, int itemsBeforeMore,
			int maxLastVisiblePosition) 
	{
		// hasMore comes from the last page response; when it is false no request is sent, so the
		// load-more spinner has to be hidden here.
		if( presenter.hasMore )
		{
			presenter.loadPage(false);
		}
		else
		{
			mCustomRecyclerView.hideMoreProgress();
		}
	}

	@Override
	public void onRefresh() {
		// Sets the inherited refresh flag, then reloads from the first page, which also resets the
		// month headers.
		mIsRefresh = true;
		presenter.loadPage(true );
		
	}
	
	/**
	 * The amount appears only in the dialog message; the confirmed request sends draw type 0
	 * together with the given payType.
	 */
	private void showWithdrawConfirm( String amount, final int payType ) 
	{
        CustomAlertDialog.Builder customBuilder = new CustomAlertDialog.Builder(this);
        customBuilder.setLayout(R.layout.custom_blue_alert_dialog);
        customBuilder.setTitle("提示");
        customBuilder.setMessage(getString(R.string.wallet_draw_title, amount ));
        customBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	// The waiting dialog stays open until onGetBanlanceSuccess dismisses it after a
            	// successful withdrawal.
            	showWaitingDialog();
            	presenter.withdraw(0, payType );
            	
            }
        });
        customBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        customBuilder.create().show();
    }

}
