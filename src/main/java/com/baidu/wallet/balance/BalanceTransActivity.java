/*
 * Shows the balance transaction history as a pull-to-refresh list that loads page by page.
 * queryRecords sends a paged bean request, with this activity as the response callback.
 * handleResponse appends each non-empty page to the shared records list and advances pageIndex,
 * while handleFailure and empty first pages switch to an empty view chosen by errorState. Pulling
 * down resets pageIndex to 0 so the next response replaces the list. Tapping a row toggles whether
 * its remark is shown on one line, and expandedPositions remembers those rows across view
 * recycling.
 */
package com.baidu.wallet.balance;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.apollon.base.widget.NetImageView;
import com.baidu.apollon.utils.GlobalUtils;
import com.baidu.apollon.utils.ResUtils;
import com.baidu.wallet.api.BaiduWallet;
import com.baidu.wallet.api.ILoginBackListener;
import com.baidu.wallet.balance.beans.BalanceBeanFactory;
import com.baidu.wallet.balance.beans.BalanceTransBean;
import com.baidu.wallet.balance.datamodel.BalanceTransResponse;
import com.baidu.wallet.base.datamodel.AccountManager;
import com.baidu.wallet.base.widget.WalletBaseEmptyView;
import com.baidu.wallet.base.widget.pulltorefresh.PullToRefreshBase;
import com.baidu.wallet.base.widget.pulltorefresh.PullToRefreshListView;
import com.baidu.wallet.core.beans.BeanActivity;
import com.baidu.wallet.core.beans.BeanManager;
import com.baidu.wallet.core.utils.LogUtil;
import com.baidu.wallet.core.utils.WalletGlobalUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BalanceTransActivity extends BeanActivity {
	@SuppressLint("SimpleDateFormat")
	private final SimpleDateFormat dateFormat = new SimpleDateFormat(
			"MM-dd HH:mm");
	private ListView listView;
	private PullToRefreshListView refreshListView;
	private WalletBaseEmptyView emptyView;
	private TransAdapter adapter;
	/**
	 * Backs the adapter. It is cleared whenever page 0 is reloaded or an empty view is shown.
	 */
	private List<BalanceTransResponse.AccountInfo> records;
	/**
	 * Index of the next page to request. It is 0 until the first non-empty response arrives, and
	 * it goes up by one after each such response.
	 */
	private int pageIndex = 0;
	private int errorState = NET_ERR_NO;
	private boolean loading = false;
	/**
	 * List positions whose remark is expanded to multiple lines. Because entries are positions
	 * rather than records, the set is cleared whenever page 0 is reloaded.
	 */
	private Set<Integer> expandedPositions;

	private final static int NET_ERR_NO = 0;
	private final static int ERR_NO_LOGIN = 1;
	private final static int ERR_NO_NETWORK = 2;
	private final static int ERR_SERVER = 3;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResUtils.layout(mAct, "wallet_balance_trans"));
		initActionBar("wallet_balance_history");
		expandedPositions = new HashSet<Integer>();
		initViews();
		// loading starts out false on a new instance, so the first page is requested here with a
		// progress dialog.
		if (!loading) {
			records = new ArrayList<BalanceTransResponse.AccountInfo>();
			queryRecords(true);
		}
	}

	@SuppressLint({"InlinedApi", "NewApi"})
	private void initViews() {
		refreshListView = (PullToRefreshListView) findViewById(ResUtils.id(
				mAct, "bd_wallet_pull_up_view"));
		refreshListView.setPullLoadEnabled(false);
		refreshListView.setPullRefreshEnabled(true);
		// Pull-down refresh and scroll-to-bottom loading are enabled, and pull-up loading is
		// disabled. Both paths end in the same listener below.
		refreshListView.setScrollLoadEnabled(true);
		listView = refreshListView.getRefreshableView();
		listView.setBackgroundColor(ResUtils.getColor(mAct, "bd_wallet_white"));
		listView.setAlwaysDrawnWithCacheEnabled(true);
		listView.setCacheColorHint(ResUtils.getColor(mAct, "bd_wallet_white"));
		listView.setSelector(new ColorDrawable(0));
		listView.setDivider(null);
		listView.setFadingEdgeLength(0);
		listView.setFooterDividersEnabled(false);
		listView.setHeaderDividersEnabled(false);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		emptyView = ((WalletBaseEmptyView) findViewById(ResUtils.id(mAct,
				"wallet_personal_record_reload_view")));
		adapter = new TransAdapter(listView);
		listView.setAdapter(adapter);
		refreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Reset to page 0 so that handleResponse clears the old records and
						// expanded rows before adding the fresh page.
						pageIndex=0;
						LogUtil.d("onActivityCreated. onRefresh. curr page = "
								+ pageIndex);
						queryRecords(false);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						LogUtil.d("onActivityCreated. onRefresh. curr page = "
								+ pageIndex);
						// pageIndex is left as it is, so this requests the page after the last one
						// received.
						queryRecords(false);
					}
				});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The ViewHolder was attached as the row's tag in getView. The toggle changes the
				// visible row at once, and getView reapplies the state from expandedPositions when
				// the row is rebound.
				ViewHolder vh = (ViewHolder) view.getTag();
				if (expandedPositions.contains(position)) {
					vh.remarkView.setSingleLine();
					expandedPositions.remove(position);
				} else {
					vh.remarkView.setSingleLine(false);
					expandedPositions.add(position);
				}
			}
		});
	}

	@SuppressLint("HandlerLeak")
	private void queryRecords(boolean showDialog) {
		if (getActivity() == null) {
			return;
		}
		LogUtil.d("BDWalletContentFragement. queryRecords. curr page = "
				+ pageIndex);
		if (showDialog) {
			WalletGlobalUtils.safeShowDialog(mAct, -1,"");
		}
		loading = true;
		// The bean is registered under the tag "BalanceTransActivity", which onDestroy uses to
		// remove it. Its result comes back through handleResponse or handleFailure.
		BalanceTransBean bean = (BalanceTransBean) BalanceBeanFactory.getInstance().getBean(mAct, 4, "BalanceTransActivity");
		bean.setPageIndex(pageIndex);
		bean.setResponseCallback(this);
		bean.execBean();
	}

	private void loginAndRetry(final boolean showDialog) {
		if (getActivity() == null) {
			return;
		}
		BaiduWallet.getInstance().login(new ILoginBackListener() {
			@Override
			public void onSuccess(int loginType, String extra) {
				// The new login's credentials are saved before page pageIndex is requested again
				// with a dialog.
				AccountManager.getInstance(getActivity()).saveBdussOrToken(
						loginType, extra);
				queryRecords(true);
			}

			@Override
			public void onFail(int errCode, String errMsg) {
				LogUtil.d("onFail. 交易记录。 登陆失败了。。。");
			}
		});
	}

	@Override
	public void handleResponse(int beanId, Object response, String msg) {
		// Both pull states are completed regardless of which gesture started the request, and the
		// last-updated label is stamped with the current time.
		WalletGlobalUtils.safeDismissDialog(mAct, -1);
		Date curr = Calendar.getInstance().getTime();
		refreshListView.setLastUpdatedLabel(String.format(
				ResUtils.getString(mAct, "bd_wallet_refresh_time"),
				dateFormat.format(curr)));
		refreshListView.onPullUpRefreshComplete();
		refreshListView.onPullDownRefreshComplete();
		BalanceTransResponse res = (BalanceTransResponse) response;
		// Reset before the branch so that an empty first page shows the "no records" tip rather
		// than a leftover error view.
		errorState = NET_ERR_NO;
		if (res != null && res.account_info != null
				&& res.account_info.length > 0) {
			if (pageIndex == 0) {
				records.clear();
				expandedPositions.clear();
			}
			pageIndex++;
			records.addAll(Arrays.asList(res.account_info));
			LogUtil.d("queryRecords. handleMessage. list size = "
					+ records.size());
			adapter.notifyDataSetChanged();
			// More pages are reported while fewer records are loaded than total_count. Example: if
			// 20 records are loaded and total_count is 25, scroll loading stays on.
			refreshListView.setHasMoreData(records.size() < res.total_count);
			hideEmptyView();
		} else {
			LogUtil.d("queryRecords. handleMessage. 没有交易记录");
			// An empty response after the first page leaves the loaded list as it is.
			if (pageIndex == 0) {
				showEmptyView(null);
			}
		}
	}

	@Override
	public void handleFailure(int beanId, int errType, String msg) {
		super.handleFailure(beanId, errType, msg);
		WalletGlobalUtils.safeDismissDialog(mAct, -1);
		// The login-error path always shows the not-logged-in view. If the wallet still reports a
		// login, it also passes the error to the wallet, logs the account out, shows the message,
		// and closes the screen.
		if (errType == 5003) {
			errorState = ERR_NO_LOGIN;
			showEmptyView(null);
			if (!BaiduWallet.getInstance().isLogin()) {
				return;
			}
			BaiduWallet.getInstance().handlerWalletError(5003);
			AccountManager.getInstance(getActivity().getApplicationContext()).logout();
			if (!TextUtils.isEmpty(msg)) {
				GlobalUtils.toast(getActivity(), msg);
			}
			finish();
		} else if (pageIndex == 0) {
		    // Only a failure on the first page replaces the list with an empty view. A negative
		    // errType selects the network view, and any other value selects the server view with
		    // the returned message.
		    if (errType<0) {
		        errorState = ERR_NO_NETWORK;
		        showEmptyView(null);
		    }else {
		        errorState = ERR_SERVER;
		        showEmptyView(msg);
	        }
		} else {
			// A failure on a later page keeps the loaded records and only ends the pull-up state.
			refreshListView.onPullUpRefreshComplete();
		}
	}

	/**
	 * Chooses the empty-view content from errorState, which the caller must set first. Each retry
	 * button re-requests the current pageIndex, and the login button goes through loginAndRetry.
	 */
	private void showEmptyView(String errMsg) {
		if (emptyView != null && getActivity() != null) {
			if (errorState == ERR_SERVER) {
				emptyView.showTip1_NextBtn(ResUtils.drawable(mAct,
						"wallet_base_no_net"),
						TextUtils.isEmpty(errMsg) ? ResUtils.getString(mAct,
								"wallet_base_no_network") : errMsg,
						ResUtils.getString(getActivity(), "bd_wallet_reload"),
						new WalletBaseEmptyView.EmptyBtnClickListener() {
							@Override
							public void onBtnClick() {
								queryRecords(true);
							}
						});
			}else if (errorState ==ERR_NO_NETWORK) {
			    emptyView.showTip1_Tip2_NextBtn(
                        ResUtils.drawable(mAct, "wallet_base_no_net"),
                        ResUtils.getString(mAct, "wallet_base_no_network"), 
                        ResUtils.getString(mAct, "wallet_base_no_network_reason"),
                        ResUtils.getString(getActivity(), "bd_wallet_reload"),
                        new WalletBaseEmptyView.EmptyBtnClickListener() {
                            @Override
                            public void onBtnClick() {
                                queryRecords(true);
                            }
                        });
            }
			else if (errorState == ERR_NO_LOGIN) {
				emptyView.showTip1_NextBtn(
						ResUtils.drawable(mAct, "wallet_base_common_empty"),
						ResUtils.getString(getActivity(), "bd_wallet_not_login"),
						ResUtils.getString(getActivity(),"bd_wallet_login_now"),
						new WalletBaseEmptyView.EmptyBtnClickListener() {
							@Override
							public void onBtnClick() {
								loginAndRetry(true);
							}
						});
			} else { // no records
				emptyView.showOnlyTip1(
						ResUtils.drawable(mAct, "wallet_base_common_empty"),
						ResUtils.getString(getActivity(), "wallet_balance_history_empty"));
			}
			emptyView.setVisibility(View.VISIBLE);
			// The records are cleared and the adapter refreshed so that no stale rows remain
			// behind the empty view.
			records.clear();
			adapter.notifyDataSetChanged();
		}
	}

	private void hideEmptyView() {
		emptyView.setVisibility(View.GONE);
	}

	private final class TransAdapter extends BaseAdapter {
		private final LayoutInflater inflater;

		private TransAdapter(ListView listView) {
			inflater = LayoutInflater.from(mAct);
		}

		@Override
		public int getCount() {
			return records != null ? records.size() : 0;
		}

		@Override
		public Object getItem(int i) {
			return getAccount(i);
		}

		/**
		 * Position-based lookup into records. getItemId likewise returns the position itself.
		 */
		public BalanceTransResponse.AccountInfo getAccount(int position) {
			return records.get(position);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			// Rows are inflated once and then reused. The ViewHolder stored as the tag avoids
			// repeated findViewById calls.
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = inflater.inflate(
						ResUtils.layout(mAct, "wallet_balance_trans_item"),
						null);
				vh.remarkView = (TextView) convertView.findViewById(ResUtils
						.id(mAct, "bd_wallet_goods_name"));
				vh.timeView = (TextView) convertView.findViewById(ResUtils.id(
						mAct, "bd_wallet_trans_time"));
				vh.iconView = (NetImageView) convertView.findViewById(ResUtils
						.id(mAct, "bd_wallet_desc_img"));
				vh.amountView = (TextView) convertView.findViewById(ResUtils
						.id(mAct, "bd_wallet_trans_amount"));
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			BalanceTransResponse.AccountInfo account = getAccount(position);
			String amount = String.format(
					ResUtils.getString(mAct, "bd_wallet_yuan"), account.amount);
			vh.amountView.setText(amount);
			vh.timeView.setText(account.mCreateTime);
			// Set on every bind because reused views carry the line mode of whichever row used
			// them before.
			vh.remarkView.setSingleLine(!expandedPositions.contains(position));
			vh.remarkView.setText(account.remark);
			// The icon is shown and loaded only when the record has an annotation_url.
			vh.iconView.setVisibility(TextUtils.isEmpty(account.annotation_url)
					? View.GONE
					: View.VISIBLE);
			if (!TextUtils.isEmpty(account.annotation_url)) {
				vh.iconView.setImageUrl(account.annotation_url);
			}
			return convertView;
		}
	}

	private final class ViewHolder {
		private TextView remarkView;
		private TextView timeView;
		private TextView amountView;
		private NetImageView iconView;
	}

	@Override
	public void onDestroy() {
		// Drops every bean registered under this activity's tag, which matches the tag used in
		// queryRecords, so pending requests do not call back into a destroyed screen.
		BeanManager.getInstance().removeAllBeans("BalanceTransActivity");
		super.onDestroy();
	}
}
