/*
 * Shows the signed-in user's wallet transaction records as a paged pull-to-refresh list, with a
 * row-detail screen and a privacy banner. onCreate reads the record type from the intent and calls
 * initViews, which sets up the list and either queries page 0 or shows the not-logged-in empty
 * view. queryRecords picks the HCE or the normal query bean; each bean reports back to
 * handleResponse or handleFailure on this activity. handleResponse appends a page and advances the
 * counter, while handleFailure sends error codes to logout, account normalization, real-name auth
 * or an empty view. The fields page, records and emptyState are shared by all of these paths.
 * Returning from the detail screen can set needRefresh, which onResume turns into a reload from
 * page 0.
 */
package com.baidu.wallet.personal.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.apollon.base.widget.NetImageView;
import com.baidu.apollon.utils.DisplayUtils;
import com.baidu.apollon.utils.GlobalUtils;
import com.baidu.apollon.utils.ResUtils;
import com.baidu.wallet.api.BaiduWallet;
import com.baidu.wallet.api.ILoginBackListener;
import com.baidu.wallet.base.datamodel.AccountManager;
import com.baidu.wallet.base.widget.WalletBaseEmptyView;
import com.baidu.wallet.base.widget.pulltorefresh.PullToRefreshBase;
import com.baidu.wallet.base.widget.pulltorefresh.PullToRefreshListView;
import com.baidu.wallet.core.beans.BeanActivity;
import com.baidu.wallet.core.beans.BeanConstants;
import com.baidu.wallet.core.beans.BeanManager;
import com.baidu.wallet.core.utils.LogUtil;
import com.baidu.wallet.core.utils.PassUtil;
import com.baidu.wallet.core.utils.WalletGlobalUtils;
import com.baidu.wallet.paysdk.PrivacyProtectionCheck;
import com.baidu.wallet.personal.WalletPlugin;
import com.baidu.wallet.personal.beans.PersonalBeanFactory;
import com.baidu.wallet.personal.beans.QueryHceTransRecordsBean;
import com.baidu.wallet.personal.beans.QueryTransRecordsBean;
import com.baidu.wallet.personal.datamodel.TransRecord;
import com.baidu.wallet.personal.datamodel.TransRecordsResponse;
import com.baidu.wallet.personal.storage.PrivacyBannerPrefs;
import com.baidu.wallet.rnauth.RNAuthCallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint({"NewApi"})
public class MyTransRecordsActivity extends BeanActivity implements View.OnClickListener {

    // Holds no data of its own; it reads the records list directly on every getCount and getView
    // call.
    private RecordAdapter adapter;
    // Zero-based index of the next page to request. It is reset to 0 for a full reload and
    // incremented only after a non-empty response. For example, after two successful pages it is
    // 2, so the next scroll load sends "2".
    private int page = 0;
    // Accumulates every loaded page in display order. It is cleared when page 0 returns data and
    // whenever the empty view is shown.
    private List<TransRecord> records;
    private PullToRefreshListView refreshListView;
    private WalletBaseEmptyView emptyView;

    // Visible only while the saved banner flag is set and login data exists. Closing it with the
    // button, or an empty first page, clears the saved flag so it stays hidden later.
    private View topBanner;
    private ImageButton topBannerButton;

    // 0: no records, 1: not logged in, 2: network error, 3: error with server message
    private int emptyState = 0;

    // Set to true before each bean is executed; initViews checks it before creating the list and
    // starting the first query.
    private boolean requesting = false;

    // Pattern month-day hour:minute, used only for the "last updated" label on the refresh header.
    @SuppressLint({"SimpleDateFormat"})
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    // Set by onActivityResult and consumed by refreshIfNeeded in onResume, so a reload runs once
    // the activity is visible again.
    private boolean needRefresh = false;

    // Replaced by the intent extra, which may be null; every check below uses TextUtils.isEmpty or
    // "hce".equals, so null is tolerated. "hce" selects the HCE bean, and "1,2" changes the title
    // and is forwarded to the detail screen.
    private String transType = "";

    private ListView listView;

    // Refreshed from the account manager on every successful response and passed to the detail
    // screen with the tapped record.
    private String responseToken;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResUtils.layout(mAct, "wallet_personal_trans_records"));
        // Guards against a missing host activity or intent; transType then keeps its empty
        // default.
        if (mAct != null && mAct.getIntent() != null) {
            transType = mAct.getIntent().getStringExtra("transrecord_type");
        }
        initViews();
    }

    private void initViews() {
        this.refreshListView = ((PullToRefreshListView) findViewById(ResUtils.id(mAct, "bd_wallet_pull_up_view")));
        // Explicit pull-up loading is off but scroll loading is on; the pull-up callback below
        // fetches the next page using the current page value.
        refreshListView.setPullLoadEnabled(false);
        refreshListView.setPullRefreshEnabled(true);
        refreshListView.setScrollLoadEnabled(true);

        this.listView = refreshListView.getRefreshableView();
        this.listView.setBackgroundColor(ResUtils.getColor(this.mAct, "bd_wallet_white"));

        this.listView.setAlwaysDrawnWithCacheEnabled(true);
        this.listView.setCacheColorHint(ResUtils.getColor(this.mAct, "bd_wallet_white"));
        // A transparent selector removes the row press highlight.
        this.listView.setSelector(new ColorDrawable(0));
        this.listView.setDivider(null);
        this.listView.setFadingEdgeLength(0);
        this.listView.setFooterDividersEnabled(false);
        this.listView.setHeaderDividersEnabled(false);
        // The "1,2" type uses an alternate title resource; every other type, including null, uses
        // the default bill title.
        if (!TextUtils.isEmpty(transType) && transType.equals("1,2")) {
            initHomeActionBar("bd_wallet_tab_bill_from_mobile");
        } else {
            initHomeActionBar("bd_wallet_tab_bill");
        }

        this.emptyView = ((WalletBaseEmptyView) findViewById(ResUtils.id(this.mAct, "wallet_personal_record_reload_view")));
        this.topBanner = findViewById(ResUtils.id(this.mAct, "wallet_pay_pp_top_banner_ll"));
        this.topBannerButton = ((ImageButton) findViewById(ResUtils.id(this.mAct, "wallet_pay_pp_top_banner_ib")));
        this.topBannerButton.setOnClickListener(this);

        // Both conditions must hold, so a logged-out user never sees the banner even if the saved
        // flag is still set.
        if ((PrivacyBannerPrefs.isShowBanner(this.mAct)) && (BaiduWallet.getInstance().getLoginData() != null)) {
            this.topBanner.setVisibility(View.VISIBLE);
        } else {
            this.topBanner.setVisibility(View.GONE);
        }

        PassUtil.onCreate();

        adapter = new RecordAdapter(this.listView);
        this.listView.setAdapter(adapter);

        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting page makes handleResponse clear the old rows before adding the fresh
                // first page.
                page = 0;
                LogUtil.d("onActivityCreated. onRefresh. curr page = " + page);
                queryRecords(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                LogUtil.d("onActivityCreated. onRefresh. curr page = " + page);
                // page is left unchanged, so the request asks for the next unseen page and
                // handleResponse appends its rows.
                queryRecords(false);
            }
        });
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows at or beyond the record count are ignored, so getRecord is only called with
                // a valid index.
                if (position < adapter.getCount() && getActivity() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("extra_response_token", responseToken);
                    bundle.putSerializable("extra_trans_record", adapter.getRecord(position));

                    if (!TextUtils.isEmpty(transType) && transType.equals("1,2")) {
                        bundle.putString("transrecord_type_flag", "1,2");
                    }
                    Intent intent = new Intent(mAct, TransDetailActivity.class);
                    intent.putExtras(bundle);
                    // Request code 1 is the one onActivityResult checks to decide whether to
                    // reload.
                    startActivityForResult(intent, 1);
                }
            }
        });

        // The first load shows a blocking dialog. When logged out, no request is made and
        // emptyState 1 shows a login button instead.
        if (!this.requesting) {
            this.records = new ArrayList<TransRecord>();
            if (BaiduWallet.getInstance().isLogin()) {
                queryRecords(true);
            } else {
                emptyState = 1;
                showEmptyView(null);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        // When the global flag is set and the privacy check reports checked, a password activity
        // is launched and this screen closes before any refresh.
        if (BeanConstants.mTransRecordChcek) {
            if (PrivacyProtectionCheck.getInstance().isChecked(mAct)) {
                PrivacyProtectionCheck.getInstance().checkPwdActivity(mAct, 16L);
                finish();
            }
        }
        refreshIfNeeded();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result without a data intent is ignored entirely, including the call to super.
        if (data != null) {
            // Result code 0 (Activity.RESULT_CANCELED) from the detail screen marks the list for a
            // reload; every other combination is passed to super.
            if (requestCode == 1
                    && resultCode == 0) {
                needRefresh = true;
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    private void refreshIfNeeded() {
        if (needRefresh) {
            page = 0;
            // The flag is cleared after starting the query, so a single return from the detail
            // screen causes exactly one reload.
            queryRecords(true);
            needRefresh = false;
        }
    }

    @SuppressLint({"HandlerLeak"})
    private void queryRecords(final boolean showDialog) {
        // Skips the request once the activity is gone, so callbacks that arrive after the screen
        // closes do not start new work.
        if (this.getActivity() != null) {
            LogUtil.d("BDWalletContentFragement. queryRecords. curr page = "
                    + this.page);

            if ("hce".equals(transType)) {
                queryHceRecords(showDialog);
            } else {
                queryNormalRecords(showDialog);
            }
        }

    }


    private void queryHceRecords(boolean showDialog) {
        if (showDialog) {
            WalletGlobalUtils.safeShowDialog(mAct, -1, "");
        }
        this.requesting = true;

        // The tag passed here is the one onDestroy uses to remove all beans of this screen.
        QueryHceTransRecordsBean getHceTransRecord = (QueryHceTransRecordsBean) PersonalBeanFactory.getInstance().getBean(mAct, 517, "MyTransRecordsFragment");

        getHceTransRecord.setPage(String.valueOf(this.page));
        // The bean reports back through handleResponse or handleFailure on this activity.
        getHceTransRecord.setResponseCallback(this);
        getHceTransRecord.execBean();
    }

    private void queryNormalRecords(boolean showDialog) {
        if (showDialog) {
            WalletGlobalUtils.safeShowDialog(mAct, -1, "");
        }
        this.requesting = true;
        QueryTransRecordsBean getTransRecords = (QueryTransRecordsBean) PersonalBeanFactory
                .getInstance().getBean(mAct,
                        1,
                        "MyTransRecordsFragment");

        getTransRecords.setPage(String.valueOf(this.page));
        getTransRecords.setResponseCallback(this);
        // Only the normal query receives the type filter; the HCE bean gets just the page.
        getTransRecords.setTransType(transType);
        getTransRecords.execBean();
    }

    private void loginAndRetry(final boolean showDialog) {
        if (getActivity() != null) {
            // On success the returned credentials are saved before retrying at the current page
            // with a dialog. Failure only logs, leaving the login empty view in place.
            BaiduWallet.getInstance().login(new ILoginBackListener() {

                @Override
                public void onSuccess(int resultCode, String msg) {
                    AccountManager.getInstance(getActivity()).saveBdussOrToken(resultCode, msg);
                    queryRecords(true);
                }

                @Override
                public void onFail(int resultCode, String msg) {
                    LogUtil.d("onFail. 交易记录。 登陆失败了。。。");
                }
            });
        }
    }

    @Override
    public void handleResponse(int beanId, Object response, String extraInfo) {
        // The dialog is dismissed and both refresh indicators are completed whichever gesture
        // started the request, so neither spinner is left running.
        WalletGlobalUtils.safeDismissDialog(mAct, -1);
        Date date = Calendar.getInstance().getTime();
        MyTransRecordsActivity.this.refreshListView.setLastUpdatedLabel(String.format(ResUtils.getString(mAct, "bd_wallet_refresh_time"), new Object[]{MyTransRecordsActivity.this.dateFormat.format(date)}));

        refreshListView.onPullUpRefreshComplete();
        refreshListView.onPullDownRefreshComplete();

        // A null response or an empty trans_info array goes to the else branch below.
        TransRecordsResponse resp = (TransRecordsResponse) response;

        // Resetting to 0 means any later empty view on this path shows the plain "no record"
        // state.
        emptyState = 0;
        responseToken = AccountManager.getInstance(mAct).getBfbToken();
        if (resp != null && resp.trans_info != null && resp.trans_info.length > 0) {
            // Only a fresh first page replaces the list; later pages append.
            if (page == 0) {
                records.clear();
            }
            page = 1 + page;
            records.addAll(Arrays.asList(resp.trans_info));
            LogUtil.d("queryRecords. handleMessage. list size = " + records.size());
            adapter.notifyDataSetChanged();
            // For example, with total_count 25 and pages of 10, sizes 10 and 20 keep more data
            // enabled, and at 25 scroll loading stops.
            boolean b = records.size() < resp.total_count;
            refreshListView.setHasMoreData(b);

            hideEmptyView();

        } else {
            LogUtil.d("queryRecords. handleMessage. 没有交易记录");
            // An empty first page shows the no-record view and permanently hides the banner. An
            // empty later page leaves the loaded rows and the more-data flag as they were.
            if (page == 0) {
                showEmptyView(null);
                PrivacyBannerPrefs.setShowBanner(mAct, false);
                topBanner.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void handleFailure(int beanId, int errCode, String errMsg) {
        WalletGlobalUtils.safeDismissDialog(mAct, -1);
        int type;
        // Code 5003 shows the login empty state. If the SDK still thinks the user is logged in, it
        // reports the error, logs out, shows the server message and closes without calling super;
        // otherwise it falls through to super.
        if (errCode == 5003) {
            emptyState = 1;
            showEmptyView(null);
            if (BaiduWallet.getInstance().isLogin()) {
                BaiduWallet.getInstance().handlerWalletError(5003);
                AccountManager.getInstance(mAct.getApplicationContext()).logout();
                if (!TextUtils.isEmpty(errMsg)) {
                    GlobalUtils.toast(mAct, errMsg);
                }
                finish();
                return;
            }
        } else if (errCode == 100035 || errCode == 100036) {
            // 100036 maps to type 2 and 100035 to type 1.
            type = 2;
            if (errCode != 100036) {
                type = 1;
            }

            PassUtil.passNormalized(getActivity(), errMsg, type, new PassUtil.PassNormalize() {
                @Override
                public boolean onNormalize(Context context, int codeno, Map<String, String> scenes) {
                    // If normalization succeeds the same page is queried again, otherwise the
                    // screen closes. This path returns before super.handleFailure.
                    if (super.onNormalize(context, codeno, scenes)) {
                        queryRecords(true);
                    } else {
                        if (MyTransRecordsActivity.this.getActivity() != null) {
                            MyTransRecordsActivity.this.getActivity().finish();
                        }
                    }
                    return false;
                }
            });

            return;
        } else if (errCode == 5140 || errCode == 5139) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("sdk_from", "16");
            // 5140 sends service_type "9" and 5139 sends "0"; sdk_from is "16" in both cases.
            params.put("service_type",
                    errCode == 5140 ?
                            "9"
                            : "0");
            BaiduWallet.getInstance().doRNAuth(mAct, params, new RNAuthCallBack() {
                @Override
                public void onRNAuthResult(int responseCode, String message) {
                    // Response code 0 retries the query; any other result closes the screen.
                    if (responseCode == 0) {
                        queryRecords(true);
                    } else {
                        if (MyTransRecordsActivity.this.getActivity() != null) {
                            MyTransRecordsActivity.this.getActivity().finish();
                        }
                    }

                }
            });
            return;
        } else {
            // A failure on the first page replaces the list with an error view: negative codes
            // give the network-error state 2, and others give state 3 showing the server message.
            // A failure on a later page only stops the spinner and keeps the loaded rows.
            if (page == 0) {
                refreshListView.onPullDownRefreshComplete();
                if (errCode < 0) {
                    emptyState = 2;
                    showEmptyView(null);
                } else {
                    emptyState = 3;
                    showEmptyView(errMsg);
                }
            } else {
                refreshListView.onPullUpRefreshComplete();
            }
        }

        // Reached only by the generic branch and by 5003 when not logged in.
        super.handleFailure(beanId, errCode, errMsg);
    }

    // The current emptyState decides the layout and the button action. The tip argument is used
    // only by state 3, which falls back to the no-network text when the tip is empty.
    private void showEmptyView(String tip) {
        if (emptyView != null && getActivity() != null) {
            emptyView.setVisibility(View.VISIBLE);
            if (emptyState == 3) {
                emptyView.showTip1_NextBtn(ResUtils.drawable(mAct, "wallet_base_no_net"), TextUtils.isEmpty(tip) ? ResUtils.getString(mAct, "wallet_base_no_network") : tip,
                        ResUtils.getString(this.getActivity(), "bd_wallet_reload"),
                        new WalletBaseEmptyView.EmptyBtnClickListener() {

                            @Override
                            public void onBtnClick() {
                                queryRecords(true);
                            }
                        });
            } else if (emptyState == 2) {
                emptyView.showTip1_Tip2_NextBtn(
                        ResUtils.drawable(mAct, "wallet_base_no_net"),
                        ResUtils.getString(mAct, "wallet_base_no_network"),
                        ResUtils.getString(mAct, "wallet_base_no_network_reason"),
                        ResUtils.getString(this.getActivity(), "bd_wallet_reload"),
                        new WalletBaseEmptyView.EmptyBtnClickListener() {

                            @Override
                            public void onBtnClick() {
                                queryRecords(true);
                            }
                        });
            } else if (emptyState == 1) {
                emptyView.showTip1_NextBtn(
                        ResUtils.drawable(mAct, "wallet_base_common_empty"),
                        ResUtils.getString(this.getActivity(), "bd_wallet_not_login"),
                        ResUtils.getString(this.getActivity(), "bd_wallet_login_now"),
                        new WalletBaseEmptyView.EmptyBtnClickListener() {

                            @Override
                            public void onBtnClick() {
                                // The not-logged-in state is the only one whose button logs in
                                // before retrying; the error states just query again.
                                loginAndRetry(true);
                            }
                        });
            } else {

                emptyView.showOnlyTip1(
                        ResUtils.drawable(mAct, "wallet_base_common_empty"),
                        ResUtils.getString(this.getActivity(), "bd_wallet_no_record"));

            }
            // Rows are dropped whenever the empty view appears, so it never sits over stale data.
            records.clear();
            adapter.notifyDataSetChanged();
        }
    }

    private void hideEmptyView() {
        // Has no null check; it is only reached from a successful response, after initViews has
        // run.
        emptyView.setVisibility(View.GONE);
    }

    public void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
    }

    public void onDestroy() {
        WalletPlugin.setCurrentActivityCallback(null);
        // Removes every bean registered under the tag passed to getBean in both query methods.
        BeanManager.getInstance().removeAllBeans("MyTransRecordsFragment");
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Closing the banner clears the saved flag as well as hiding the view.
        if (view == topBannerButton) {
            PrivacyBannerPrefs.setShowBanner(mAct, false);
            topBanner.setVisibility(View.GONE);
        }
    }

    // Binds rows from the outer records list using the view-holder pattern.
    private class RecordAdapter extends BaseAdapter {
        private final LayoutInflater inflater;

        private RecordAdapter(ListView listView) {
            this.inflater = LayoutInflater.from(MyTransRecordsActivity.this.mAct);
        }

        public int getCount() {
            // Returns 0 before the list exists, so the ListView can query the adapter before the
            // first load.
            return MyTransRecordsActivity.this.records != null ? MyTransRecordsActivity.this.records.size() : 0;
        }

        public Object getItem(int position) {
            return getRecord(position);
        }

        public long getItemId(int position) {
            // The position doubles as the id, so ids are stable only until the list is cleared or
            // reloaded.
            return position;
        }

        public TransRecord getRecord(int position) {
            return (records.get(position));
        }


        /**
         * A fresh row is inflated only when there is no recycled view; its child views are looked
         * up once and cached in the holder stored as the row's tag.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            View itemView;
            final MyTransRecordsActivity.ViewHolder holder;
            if (convertView == null) {
                holder = new MyTransRecordsActivity.ViewHolder();
                itemView = this.inflater.inflate(ResUtils.layout(MyTransRecordsActivity.this.mAct, "wallet_personal_trans_item"), null);

                holder.itemDivider = itemView.findViewById(ResUtils.id(MyTransRecordsActivity.this.mAct, "item_divier"));
                holder.groupName = ((TextView) itemView.findViewById(ResUtils.id(MyTransRecordsActivity.this.mAct, "group_name")));
                holder.innerDivider = itemView.findViewById(ResUtils.id(MyTransRecordsActivity.this.mAct, "inner_divier"));

                holder.spIcon = ((NetImageView) itemView.findViewById(ResUtils.id(MyTransRecordsActivity.this.mAct, "bd_wallet_sp_icon")));
                holder.goodsName = ((TextView) itemView.findViewById(ResUtils.id(MyTransRecordsActivity.this.mAct, "bd_wallet_goods_name")));
                holder.transTime = ((TextView) itemView.findViewById(ResUtils.id(MyTransRecordsActivity.this.mAct, "bd_wallet_trans_time")));
                holder.transAmount = ((TextView) itemView.findViewById(ResUtils.id(MyTransRecordsActivity.this.mAct, "bd_wallet_trans_amount")));
                holder.transStatus = ((TextView) itemView.findViewById(ResUtils.id(MyTransRecordsActivity.this.mAct, "bd_wallet_trans_status")));

                itemView.setTag(holder);
            } else {
                itemView = convertView;
                holder = (MyTransRecordsActivity.ViewHolder) itemView.getTag();
            }

            TransRecord record = getRecord(position);
            // The amount is inserted into a localized currency format string.
            holder.transAmount.setText(String.format(ResUtils.getString(MyTransRecordsActivity.this.mAct, "bd_wallet_yuan"), new Object[]{record.goods_amount}));
            int statusColor = ResUtils.getColor(MyTransRecordsActivity.this.mAct, "bd_wallet_text_gray");
            // States 1 and 9 show red status text; all other states use gray.
            if ((record.state == 1 )|| (record.state == 9)) {
                statusColor = ResUtils.getColor(MyTransRecordsActivity.this.mAct, "wallet_base_text_red");
            }
            // Rows without an icon URL get a bundled default icon, so a recycled row never keeps
            // the previous row's image.
            if (TextUtils.isEmpty(record.sp_url)) {
                holder.spIcon.setImageResource(ResUtils.drawable(MyTransRecordsActivity.this.mAct, "wallet_base_trans_default_icon"));
            } else {
                holder.spIcon.setImageUrl(record.sp_url);
            }
            holder.spIcon.setVisibility(View.VISIBLE);
            holder.transStatus.setTextColor(statusColor);
            holder.transStatus.setText(record.state_name);
            holder.transTime.setText(record.mCreateTime);
            holder.goodsName.setText(record.goods_name);
            updateDividers(holder, position);
            return itemView;


        }

        /**
         * Group headers and inner dividers are always hidden. The top divider is shown on every
         * row except position 0, and its left margin is set from a dimension resource on each
         * bind.
         */
        private void updateDividers(MyTransRecordsActivity.ViewHolder holder, int position) {
            boolean isFirst = false;
            if (position > 0) {
                getRecord(position - 1);
            }
            getRecord(position);
            holder.groupName.setVisibility(View.GONE);
            holder.innerDivider.setVisibility(View.GONE);
            if (position == 0) {
                isFirst = true;
            }
            // the first item has no divider above it
            if (isFirst) {
                holder.itemDivider.setVisibility(View.GONE);
            } else {
                holder.itemDivider.setVisibility(View.VISIBLE);
            }
            ((ViewGroup.MarginLayoutParams) holder.itemDivider.getLayoutParams()).leftMargin = DisplayUtils.dip2px(MyTransRecordsActivity.this.mAct, ResUtils.getDimension(MyTransRecordsActivity.this.mAct, "bd_wallet_normal_item_left_margin"));
        }

    }

    // Caches each row's child views so getView looks them up only once per inflated row.
    private class ViewHolder {
        private View innerDivider;
        private View itemDivider;
        private TextView transAmount;
        private TextView goodsName;
        private NetImageView spIcon;
        private TextView transStatus;
        private TextView transTime;
        private TextView groupName;

        private ViewHolder() {
        }
    }

}
