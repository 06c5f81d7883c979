/*
 * Loads the wallet page by page and turns each response into list items for ExpertWalletActivity.
 * The first page adds a balance card and a records title, and a record gets a month header
 * whenever its month differs from the previous record's. The paging cursor base, the hasMore flag
 * and the last header month persist between calls, and a refreshing load resets them. The
 * presenter also sends withdrawal requests, broadcasts their success as an event, and re-reads
 * only the verified flag for the activity.
 */
package com.baidu.consult.wallet.presenter;

import android.text.TextUtils;

import com.baidu.common.helper.NetworkUtils2;
import com.baidu.consult.wallet.R;
import com.baidu.consult.wallet.activity.ExpertWalletActivity;
import com.baidu.consult.wallet.event.EventGetBanlanceSuccess;
import com.baidu.consult.wallet.item.BalanceItem;
import com.baidu.consult.wallet.item.DealRecordItem;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.api.ExpertWalletRequest;
import com.baidu.iknow.core.api.ExpertWithdrawRequest;
import com.baidu.iknow.core.item.StringIntItem;
import com.baidu.iknow.core.model.DealBrief;
import com.baidu.iknow.core.model.ExpertWalletV1Data;
import com.baidu.iknow.core.model.ExpertWalletV1Model;
import com.baidu.iknow.core.model.ExpertWithdrawV1Model;
import com.baidu.iknow.core.net.ErrorCode;
import com.baidu.iknow.yap.core.EventBindingLocator;
import com.baidu.net.NetResult;

import java.util.ArrayList;
import java.util.Calendar;

public class ExpertWalletPresenter 
{

	private ExpertWalletActivity activity;
	public boolean hasMore;
	/**
	 * Paging cursor taken from the last response; an empty value means the next request fetches
	 * the first page.
	 */
	private String base = "";
	private int pageSize = 10;
	/**
	 * Reused for every page and cleared before each fill, so the activity receives only the newest
	 * page's items.
	 */
	private ArrayList<Item> items;
	private Calendar calendar;
	/**
	 * Month (1 to 12) of the last header created; 0 means none yet, so the first record after a
	 * refresh always gets a header.
	 */
	private int month;
	
	public ExpertWalletPresenter( ExpertWalletActivity activity )
	{
		this.activity = activity;
		items = new ArrayList<Item>();
		calendar = Calendar.getInstance();
	}
	
	public void loadPage( boolean refresh )
	{
		
		if( !NetworkUtils2.isNetworkConnected() )
        {
        	activity.onNetWorkError(ErrorCode.NETWORK_UNAVAILABLE);
        }
        else
        {
			if( refresh )
			{
				base = "";
				hasMore = true;
				month = 0;
			}
			
			// When not refreshing and the last response reported no more pages, no request is
			// sent.
			if( hasMore )
			{
		        new ExpertWalletRequest(base, pageSize).sendWithCallback(new NetResult.Callback<ExpertWalletV1Model>() {
		
		            @Override
		            public void onComplete(NetResult<ExpertWalletV1Model> result) {
		               
		            	if( result.isSuccess() )
		            	{
		            		ExpertWalletV1Data data = result.data.data;
		            		// updateItems must run before base is replaced, because it reads the
		            		// old base and treats an empty one as the first page.
		            		updateItems( data );
		            		base = data.base;
		            		hasMore = data.hasMore;
						}
		            	else
		            	{
		            		activity.onDataError(result);
		            	}
		            }
		        });
			}
        }
		
	}
	
	public void withdraw(int draw_type, int payType )
	{
		if( !NetworkUtils2.isNetworkConnected() )
        {
        	activity.onNetWorkError(ErrorCode.NETWORK_UNAVAILABLE);
        }
        else
        {
        	new ExpertWithdrawRequest( draw_type, payType ).sendWithCallback(new NetResult.Callback<ExpertWithdrawV1Model>() {
        		
                @Override
                public void onComplete(NetResult<ExpertWithdrawV1Model> result) {
                   
                    if( result.isSuccess() ) 
                    {
                    	// The activity's InnerHandler reacts by dismissing its waiting dialog and
                    	// reloading from the first page.
                    	EventBindingLocator.getNotifyAll(EventGetBanlanceSuccess.class).onGetBanlanceSuccess();
					}
                    else
                    {
                    	activity.onDataError(result);
                    }
                }
            });
        }
	}
	
	private void updateItems( ExpertWalletV1Data data )
	{
		items.clear();
		if( TextUtils.isEmpty(base) )
		{
			//append balance item
			BalanceItem balanceItem = new BalanceItem();
			balanceItem.data = data;
			items.add(balanceItem);
			
			StringIntItem recordTitleItem = new StringIntItem();
			recordTitleItem.text = "交易记录";
			recordTitleItem.count = activity.getResources().getDimensionPixelSize(R.dimen.ds26);
			items.add(recordTitleItem);
		}

		for( DealBrief brief : data.dealList )
		{
			DealRecordItem recordItem = new DealRecordItem();
			recordItem.brief = brief;
			
			calendar.setTimeInMillis(brief.createTime);
			// Calendar.MONTH counts from 0, so adding 1 gives 1 to 12; for example, a March record
			// gives 3, which is padded below to "03".
			int month = calendar.get(Calendar.MONTH) + 1;
			
			// only the first record of each month carries a month header
			if( month != this.month )
			{
				// this.month persists across pages, so a month split over two pages gets only one
				// header.
				this.month = month;
				String monthString = month + "";
				if( month < 10 )
				{
					monthString = "0" + monthString;
				}
				
				recordItem.month = activity.getString(R.string.wallet_month, monthString);
			}
			
			items.add(recordItem);
		}
		
		activity.onDataReceived(items);
	}
	
	public void checkVerifyStatus()
	{
		// Fetches the first page with an empty cursor but leaves base, hasMore and month
		// untouched, and a failed result is ignored.
		new ExpertWalletRequest("", pageSize).sendWithCallback(new NetResult.Callback<ExpertWalletV1Model>() {
			
            @Override
            public void onComplete(NetResult<ExpertWalletV1Model> result) {
               
            	if( result.isSuccess() )
            	{
            		ExpertWalletV1Data data = result.data.data;
            		
            		activity.refreshVerifyStatus(data.authenticated);
				}
            }
        });
	}
}
