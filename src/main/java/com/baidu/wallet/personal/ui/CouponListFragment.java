/*
 * Shows the signed-in user's coupons as a paged, pull-to-refresh list grouped under label rows,
 * with separate screens for no coupons, not logged in and network errors. Pages are requested
 * through a coupon-list bean whose callbacks, handleResponse and handleFailure, update shared
 * state: the coupon list, the next page number, the real-coupon count and the load state.
 * appendCoupons flattens each response's groups into the single list that the inner adapter
 * renders, adding a label row before each new group. The first load runs in onActivityCreated,
 * which must follow onCreateView because it uses the list views and creates the coupon list that
 * later callbacks clear and fill.
 */
package com.baidu.wallet.personal.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.apollon.base.widget.CirclePortraitView;
import com.baidu.apollon.statistics.PayStatisticsUtil;
import com.baidu.apollon.utils.GlobalUtils;
import com.baidu.apollon.utils.ResUtils;
import com.baidu.wallet.api.BaiduWallet;
import com.baidu.wallet.base.datamodel.AccountManager;
import com.baidu.wallet.base.widget.DialogFragment;
import com.baidu.wallet.base.widget.WalletBaseEmptyView;
import com.baidu.wallet.base.widget.pulltorefresh.PullToRefreshBase;
import com.baidu.wallet.base.widget.pulltorefresh.PullToRefreshListView;
import com.baidu.wallet.core.DebugConfig;
import com.baidu.wallet.core.beans.BeanConstants;
import com.baidu.wallet.core.beans.BeanManager;
import com.baidu.wallet.core.utils.BaiduWalletUtils;
import com.baidu.wallet.core.utils.LogUtil;
import com.baidu.wallet.core.utils.PassUtil;
import com.baidu.wallet.core.utils.WalletGlobalUtils;
import com.baidu.wallet.paysdk.lightapp.LightappBrowseActivity;
import com.baidu.wallet.paysdk.storage.PayDataCache;
import com.baidu.wallet.personal.WalletPlugin;
import com.baidu.wallet.personal.beans.PersonalBeanFactory;
import com.baidu.wallet.personal.beans.CouponListBean;
import com.baidu.wallet.personal.datamodel.CouponList;
import com.baidu.wallet.personal.datamodel.CouponListResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Dialog-style fragment that receives bean results as their response callback and also listens for
 * clicks on the top banner's close button.
 */
@SuppressLint("NewApi")
public class CouponListFragment extends DialogFragment implements
    View.OnClickListener,WalletPlugin.ActivityCallback {
    
    /**
     * Pull-to-refresh wrapper; listView is the ListView inside it and is the view that holds the
     * adapter.
     */
    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    
    private CouponListAdapter adapter;
    private WalletBaseEmptyView reloadView;
    /**
     * Link taken from the last response, used by the "get coupons" button on the empty screen; it
     * is null after a null response.
     */
    private String emptyUrl = null;
    
    /**
     * Page number sent with the next request. It starts at 0, goes up by one after each non-empty
     * response and is reset to 0 by a pull-down refresh or by a reload after the detail screen.
     */
    private int currentPage = 0;
    /**
     * Chooses which empty screen showEmptyState draws; it is set to success at the start of every
     * response and changed only by failures or a missing login.
     */
    private int loadState = LOAD_STATE_SUACESS;
    /**
     * Set when a request starts; onActivityCreated skips its first load while this is true.
     */
    private boolean loading = false;
    private static final int LOAD_STATE_SUACESS = 0;
    private static final int LOAD_STATE_NOT_LOGIN = 1;
    private static final int LOAD_STATE_IGONRE = 2;
    private static final int LOAD_STATE_NO_NETWORK = 3;
    private static final int REQUEST_CODE_COUPON_DETAIL = 1;
    private static final int ERROR_CODE_LOGIN = 5003;
    private View rootView;
    private View emptyCouponView;
    
    private LinearLayout emptyUselessLayout;
    
    private View topBannerLayout;
    private ImageButton topBannerButton;    
    
    @SuppressLint("SimpleDateFormat")
    private final SimpleDateFormat dateFormat = new SimpleDateFormat(
        "MM-dd HH:mm");
    
    /**
     * Flat list of rows in display order, mixing label rows (isLabel true) with real coupons; it
     * is created in onActivityCreated before any query.
     */
    private List<CouponList.Coupon> coupons;
    private String longitude = "";
    private String latitude = "";
    /**
     * Counts real coupons only, not label rows, so it can be compared with the server's
     * total_count.
     */
    private int couponCount = 0;
    
    private boolean isExpiredTab = false;//如果第页的第一个优惠券是”可使用“状态则false
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stores false for the banner flag before the view is built; onCreateView then reads that
        // flag to decide whether the banner is visible.
        com.baidu.wallet.personal.util.BannerPrefs.setShowTopBanner(mAct, false);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        WalletPlugin.setCurrentActivityCallback(this);
        // The view tree is inflated once and kept in rootView, so recreating the view reuses the
        // same widgets, adapter and list contents.
        if (null == rootView) {
            rootView = inflater.inflate(ResUtils.layout(mAct,
                "wallet_personal_coupon_list"), container, false);
            
            pullToRefreshListView = (PullToRefreshListView) rootView
                    .findViewById(ResUtils.id(mAct, "bd_wallet_pull_up_view"));
            // Pull-down refreshes page 0; loading more happens when the list is scrolled to the
            // bottom, not through a pull-up gesture.
            pullToRefreshListView.setPullLoadEnabled(false);
            pullToRefreshListView.setPullRefreshEnabled(true);
            pullToRefreshListView.setScrollLoadEnabled(true);
            listView = pullToRefreshListView.getRefreshableView();
            rootView.findViewById(
                ResUtils.id(mAct, "top_divider")).setVisibility(View.GONE);
            listView.setBackgroundColor(ResUtils.getColor(mAct, "bd_wallet_text_gray4"));
            listView.setAlwaysDrawnWithCacheEnabled(true);
            listView.setCacheColorHint(ResUtils.getColor(mAct,"bd_wallet_white"));
            listView.setDivider(new ColorDrawable(ResUtils.getColor(mAct, "bd_wallet_text_gray4")));
            listView.setFadingEdgeLength(0);
            listView.setFooterDividersEnabled(false);
            listView.setHeaderDividersEnabled(false);
            listView.setSelector(new ColorDrawable(ResUtils.getColor(mAct, "bd_wallet_text_gray4")));
            initHomeActionBar(rootView, "bd_wallet_tab_coupon");
            
            emptyCouponView = rootView
                    .findViewById(ResUtils.id(mAct, "bd_wallet_empty_coupon"));
            emptyUselessLayout = (LinearLayout) rootView.findViewById(ResUtils.id(mAct, "bd_wallet_empty_useless"));
            emptyUselessLayout.setGravity(Gravity.BOTTOM);
            // Tapping the empty area at the bottom opens the coupon manager web page in the
            // light-app browser, using the fixed H5 host from DebugConfig.
            emptyUselessLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    
                    Intent intent = new Intent(mAct, LightappBrowseActivity.class);
                    
                    Bundle bundle = new Bundle();
                    bundle.putString("jump_url", DebugConfig.getInstance().getFixedWalletHttpsHostForH5() + "/content/mywallet/h5/sdk_page/sdk_quan_manager.html?Type=0");
                    intent.putExtras(bundle);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mAct.startActivity(intent);
                    BaiduWalletUtils.startActivityAnim(mAct);
                }
            });
            reloadView = (WalletBaseEmptyView) rootView
                    .findViewById(ResUtils.id(mAct, "wallet_coupon_reload_view"));
            
            topBannerLayout = rootView.findViewById(ResUtils.id(mAct, "wallet_pay_pp_top_banner_ll"));
            topBannerButton = (ImageButton) rootView.findViewById(ResUtils.id(mAct, "wallet_pay_pp_top_banner_ib"));
            topBannerButton.setOnClickListener(this);
            // The banner shows only when the stored flag is true and login data exists; a close
            // click or an empty first page hides it.
            if (com.baidu.wallet.personal.util.BannerPrefs.isShowTopBanner(mAct) && BaiduWallet.getInstance().getLoginData()!=null) {
                topBannerLayout.setVisibility(View.VISIBLE);
            } else {
                topBannerLayout.setVisibility(View.GONE);
            }
            
            adapter = new CouponListAdapter(listView);
            listView.setAdapter(adapter);
        }
        // When rootView is reused it may still be attached to an earlier container; Android
        // refuses to add a view that already has a parent, so it is removed from that parent
        // first.
        View v = getView();
        if (v == null) {
            v = rootView;
            ViewGroup parent = (ViewGroup) v.getParent();
            if (parent != null) {
                parent.removeView(v);
            }
        }
        return v;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        if (null != adapter) {
            // Redraws the rows when the fragment comes back, so each visible coupon is bound
            // again.
            adapter.notifyDataSetChanged();
        }

    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        PassUtil.onCreate();
        pullToRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Pull-down restarts paging at page 0; handleResponse then clears the old
                        // rows before adding the new ones.
                        currentPage = 0;
                        LogUtil.d("onActivityCreated. onRefresh. curr page = "
                                + currentPage);
                        queryCoupons(false);
                        
                    }
                    
                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        LogUtil.d("onActivityCreated. onRefresh. curr page = "
                                + currentPage);
                        queryCoupons(false);
                    }
                });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Label rows and positions past the end are ignored; only real coupons open the
                // detail screen.
                if (position < adapter.getCount() && getActivity() != null 
                    && !adapter.getCoupon(position).isLabel) {
                    CouponDetailFragment fragment = new CouponDetailFragment();
                    fragment.setActivity(mAct);
                    fragment.setCardType(adapter.getCoupon(position).card_type);
                    fragment.setCouponNum(adapter.getCoupon(position).coupon_num);
                    fragment.setTemplateNum(adapter.getCoupon(position).template_num);
                    // Passes on the coordinates parsed by setLocation, which stay empty strings if
                    // it was never called.
                    fragment.setLocation(longitude, latitude);
                    Bundle bundle = new Bundle();
                    PayStatisticsUtil.onEventWithValues(mAct, "couponClick", Arrays.asList(adapter.getCoupon(position).logo_title, adapter.getCoupon(position).template_title));
                    // Started with REQUEST_CODE_COUPON_DETAIL so that onReceiveResult can spot the
                    // detail screen's answer.
                    startFragmentForResult(fragment,
                            "fragment_tag_coupon_detail",
                            REQUEST_CODE_COUPON_DETAIL, bundle);
                }
            }
        });
        // The list is created here and the first page is loaded with a blocking dialog; a user who
        // is not logged in gets the not-logged-in empty screen and no request is sent.
        if (!loading) {
            coupons = new ArrayList<CouponList.Coupon>();
            if (BaiduWallet.getInstance().isLogin()) {
                queryCoupons(true);
            } else {
                loadState = LOAD_STATE_NOT_LOGIN;
                showEmptyState(null);
            }
        }
    }
    
    @Override
    public void onReceiveResult(int requestCode, Bundle resultData) {
        // A null result bundle is ignored. A result code of 0 from the detail screen resets paging
        // and the count and reloads from page 0 with the dialog, and every other result goes to
        // the base class.
        if (resultData != null) {
            int retCode = resultData.getInt("result code");
            if (requestCode == REQUEST_CODE_COUPON_DETAIL
                    && retCode == 0) {
                currentPage = 0;
                couponCount = 0;
                queryCoupons(true);
            } else {
                super.onReceiveResult(requestCode, resultData);
            }
            
        }
    }
    
    /**
     * Does nothing once the fragment is detached. Otherwise it sends currentPage as a string, for
     * example "2", and the bean reports back through handleResponse or handleFailure on this
     * fragment.
     */
    @SuppressLint("HandlerLeak")
    private void queryCoupons(boolean showDialog) {
        if (getActivity() != null) {
            LogUtil.d("BDWalletContentFragement. queryCoupon. curr page = "
                    + currentPage);
            if (showDialog) {
                WalletGlobalUtils.safeShowDialog(mAct,
                        -1, "");
            }
            loading = true;
            // Bean 515 is created under the tag "MyCouponListFragment", the same tag onDestroy
            // uses to remove all of this screen's beans.
            CouponListBean bean = (CouponListBean)PersonalBeanFactory.getInstance().getBean(mAct,
                    515, "MyCouponListFragment");
            bean.setPageNo(String.valueOf(currentPage));
            bean.setResponseCallback(this);
            bean.execBean();
        }
    }
    
    @Override
    public void handleResponse(int taskcode, Object response,String extra){
        
        if (mAct == null)
            return;
        // Empty and reload screens are hidden on every response and shown again below only if the
        // first page turns out to be empty.
        hideEmptyViews();
        WalletGlobalUtils.safeDismissDialog(mAct,
            -1);
        Date date = Calendar.getInstance().getTime();
        // Sets the refresh label to the current time in "MM-dd HH:mm" form, for example "03-07
        // 14:05"; both refresh directions are then marked complete because either one may have
        // started this request.
        pullToRefreshListView.setLastUpdatedLabel(String.format(
            ResUtils.getString(mAct, "bd_wallet_refresh_time"),
            dateFormat.format(date)));
        pullToRefreshListView.onPullUpRefreshComplete();
        pullToRefreshListView.onPullDownRefreshComplete();
        CouponListResponse queryResp = (CouponListResponse) response;
        loadState = LOAD_STATE_SUACESS;
        emptyUrl = (null != queryResp) ? queryResp.empty_url : null;
        // A response counts as data only if it has at least one group and a positive total_count;
        // anything else falls through to the empty branch.
        if (null != queryResp && null != queryResp.coupon_list
            && queryResp.coupon_list.length > 0 && queryResp.total_count>0) {
            // currentPage is still 0 when the first page answers, so the old rows are cleared only
            // for a fresh load, and the increment comes before appendCoupons, which looks for page
            // 1.
            if (0 == currentPage) {
                coupons.clear();
                couponCount = 0;
            }
            currentPage++;
            appendCoupons(queryResp);
            LogUtil.d("queryRecords. handleMessage. list size = "
                + couponCount);
            adapter.notifyDataSetChanged();
            // For example, with total_count 25 and pages of 10 coupons, couponCount is 10, then
            // 20, so more data is reported; after the third page it is 25 and loading stops.
            boolean hasMore = (couponCount < queryResp.total_count);
            pullToRefreshListView.setHasMoreData(hasMore);
            // A non-null loadMoreText marks that the end-of-list footer is already showing, so it
            // is set up only once per run of pages; the footer also opens the coupon manager page.
            if( !hasMore && loadMoreText == null  ) {
                if( null == footerLayout) {
                    loadMoreText = (TextView)rootView
                            .findViewById(ResUtils.id(mAct, "bd_wallet_loadmore_text"));
                    loadMoreText.setVisibility(View.GONE);
                    footerLayout=(LinearLayout)rootView.findViewById(ResUtils.id(mAct, "bd_wallet_coupon_useless"));
                    footerLayout.setVisibility(View.VISIBLE);
                    footerLayout.setOnClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mAct, LightappBrowseActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("jump_url", DebugConfig.getInstance().getFixedWalletHttpsHostForH5() + "/content/mywallet/h5/sdk_page/sdk_quan_manager.html?Type=0");
                            intent.putExtras(bundle);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mAct.startActivity(intent);
                            BaiduWalletUtils.startActivityAnim(mAct);
                        }
                    });
                } else {
                    ((TextView)rootView.findViewById(ResUtils.id(mAct, "bd_wallet_loadmore_text"))).setVisibility(View.GONE);
                    footerLayout.setVisibility(View.VISIBLE);
                }
            } else if (hasMore) {
                if (loadMoreText != null) {
                    loadMoreText = null;
                }
                if (footerLayout != null) {
                    footerLayout.setVisibility(View.GONE);
                }
            } else {
                if (loadMoreText != null) {
                    loadMoreText.setVisibility(View.GONE);
                }
            }
            
        } else {
            LogUtil.d("queryRecords. handleMessage. 没有优惠券");
            // An empty answer on a later page leaves the loaded rows alone. On the first page it
            // shows the empty screen and turns the banner off in the stored prefs as well as on
            // screen.
            if (currentPage == 0) {
                showEmptyState(null);
                com.baidu.wallet.personal.util.BannerPrefs.setShowTopBanner(mAct, false);
                topBannerLayout.setVisibility(View.GONE);
            }
            
        }
        
        
    }
    
    /**
     * Footer views for the end of the list; loadMoreText also serves as the marker for whether the
     * footer is already showing.
     */
    private LinearLayout footerLayout = null;
    private TextView loadMoreText = null;
    @Override
    public void handleFailure(int taskcode, int errorCode, String msg) {
        if (mAct == null)
            return;
        WalletGlobalUtils.safeDismissDialog(mAct,
            -1);
        // The loading dialog is dismissed before the base class handles the failure.
        super.handleFailure(taskcode, errorCode, msg);
        // For the login error code the not-logged-in screen is shown. If the SDK still thinks a
        // user is logged in, the error is reported, the account is logged out, any server message
        // is shown as a toast and the fragment closes.
        if (errorCode == ERROR_CODE_LOGIN) {
            loadState = LOAD_STATE_NOT_LOGIN;
            showEmptyState(null);
            if (BaiduWallet.getInstance().isLogin()) {
                BaiduWallet.getInstance().handlerWalletError(ERROR_CODE_LOGIN);
                AccountManager.getInstance(mAct.getApplicationContext()).logout();
                if (!TextUtils.isEmpty(msg)) {
                    GlobalUtils.toast(mAct, msg);
                }
                finish();
            }
        } else if (currentPage == 0) {
            pullToRefreshListView.onPullDownRefreshComplete();
            if (errorCode < 0) {
                loadState = LOAD_STATE_IGONRE;
                showEmptyState(null);
            } else {
                loadState = LOAD_STATE_NO_NETWORK;
                showEmptyState(msg);
            }
        } else {
            pullToRefreshListView.onPullUpRefreshComplete();
        }
        
    }
    
    /**
     * Does nothing before the views exist or after the fragment is detached. Each branch ends by
     * clearing the rows and the count, so an empty screen never sits over stale coupons.
     */
    private void showEmptyState(String msg) {
        if (null == emptyCouponView || getActivity() == null)
            return;
        if (loadState == LOAD_STATE_NO_NETWORK) {
            // The reload button calls queryCoupons with whatever currentPage holds, which is 0 on
            // this path because only first-page failures get here.
            reloadView.setVisibility(View.VISIBLE);
            reloadView.showTip1_NextBtn(ResUtils.drawable(mAct, "wallet_base_no_net"), TextUtils
                .isEmpty(msg) ? ResUtils.getString(mAct, "wallet_base_no_network")
                    : msg, ResUtils.getString(getActivity(), "bd_wallet_reload"),
                new WalletBaseEmptyView.EmptyBtnClickListener() {
                    
                    @Override
                    public void onBtnClick() {
                        queryCoupons(true);
                    }
                });
        } else if (loadState == LOAD_STATE_IGONRE) {
            reloadView.showTip1_Tip2_NextBtn(ResUtils.drawable(mAct, "wallet_base_no_net"), ResUtils
                .getString(mAct, "wallet_base_no_network"), ResUtils.getString(mAct,
                "wallet_base_no_network_reason"), ResUtils.getString(getActivity(),
                "bd_wallet_reload"), new WalletBaseEmptyView.EmptyBtnClickListener() {
                
                @Override
                public void onBtnClick() {
                    queryCoupons(true);
                }
            });
            reloadView.setVisibility(View.VISIBLE);
        } else {
            // Both the success state (an empty first page) and the not-logged-in state use the
            // plain empty-coupon screen.
            emptyCouponView.setVisibility(View.VISIBLE);
            bindEmptyActions();
        }
        coupons.clear();
        couponCount = 0;
        adapter.notifyDataSetChanged();
    }
    
    private void hideEmptyViews() {
        emptyCouponView.setVisibility(View.GONE);
        reloadView.setVisibility(View.GONE);
    }
    
    private void bindEmptyActions() {
        // Without an empty URL the "go" text is hidden and the button keeps whatever listener it
        // had before; with a URL the listener reads emptyUrl again at click time, so a later
        // response that clears it stops the jump.
        if (TextUtils.isEmpty(emptyUrl)) {
            ((TextView) emptyCouponView.findViewById(ResUtils.id(mAct,
                "bd_wallet_coupon_gowalk"))).setVisibility(View.GONE);
            
        } else {
            emptyCouponView.findViewById(ResUtils.id(mAct, "bd_wallet_coupon_get"))
                    .setOnClickListener(new View.OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(emptyUrl)) {
                                Intent intent = new Intent(mAct, LightappBrowseActivity.class);
                                
                                Bundle bundle = new Bundle();
                                bundle.putString("jump_url", emptyUrl);
                                intent.putExtras(bundle);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mAct.startActivity(intent);
                                BaiduWalletUtils.startActivityAnim(mAct);
                            }
                            
                        }
                    });
            ((TextView) emptyCouponView.findViewById(ResUtils.id(mAct,
                "bd_wallet_coupon_gowalk"))).setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Renders two row types from the shared coupons list. Coupon rows carry a CouponViewHolder tag
     * and label rows carry no tag, so getView checks the tag to decide whether a recycled view can
     * be reused.
     */
    private class CouponListAdapter extends BaseAdapter {
        private final LayoutInflater inflater;
        
        private CouponListAdapter(ListView lv) {
            inflater = LayoutInflater.from(mAct);
        }
        
        @Override
        public Object getItem(int position) {
            return getCoupon(position);
        }
        
        @Override
        public int getCount() {
            // Reports zero rows before onActivityCreated creates the list.
            return (null != coupons) ? coupons.size() : 0;
        }
        
        public CouponList.Coupon getCoupon(int pos) {
            return coupons.get(pos);
        }
        
        @Override
        public long getItemId(int position) {
            // The row position doubles as its id because rows have no stable key.
            return position;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CouponViewHolder holder;
            CouponList.Coupon coupon = getCoupon(position);
            if( !coupon.isLabel ) {
                // The "#couponShow" statistic fires on every bind of a coupon row, so scrolling a
                // row back into view logs it again.
                PayStatisticsUtil.onEventWithValues(mAct, "#couponShow", Arrays.asList(coupon.logo_title, coupon.template_title));
                // An untagged recycled view is a label row, so a fresh coupon layout is inflated
                // and its holder attached.
                if (convertView == null || convertView.getTag() == null) {
                    holder = new CouponViewHolder();
                    convertView = inflater.inflate(ResUtils.layout(mAct,
                        "wallet_personal_coupon_item"), null);
                    holder.logoView = (CirclePortraitView) convertView
                            .findViewById(ResUtils.id(mAct, "sp_logo"));
                    holder.shopNameView = (TextView) convertView.findViewById(ResUtils
                            .id(mAct, "sp_name"));
                    holder.couponNameView = (TextView) convertView.findViewById(ResUtils.id(mAct,
                        "coupon_name"));
                    holder.subNameView = (TextView) convertView.findViewById(ResUtils.id(mAct,
                        "coupon_sub_name"));
                    holder.dateTipView = (TextView) convertView.findViewById(ResUtils.id(mAct,
                        "date_tip"));
                    holder.discountView = (TextView) convertView.findViewById(ResUtils
                            .id(mAct, "discount_content"));
                    holder.useLimitView = (TextView) convertView.findViewById(ResUtils
                            .id(mAct, "use_limit"));
                    holder.bgColorView = convertView.findViewById(ResUtils.id(mAct, "bg_color"));
                    convertView.setTag(holder);
                } else {
                    holder = (CouponViewHolder) convertView.getTag();
                }
                
                holder.logoView.setImageUrl(coupon.logo_url);
                
                holder.shopNameView.setText(coupon.logo_title);
                
                holder.couponNameView.setText(coupon.template_title);
                if( !TextUtils.isEmpty(coupon.sub_title) ) {
                    holder.subNameView.setText(coupon.sub_title);
                    holder.subNameView.setVisibility(View.VISIBLE);
                } else {
                    holder.subNameView.setVisibility(View.GONE);
                }
                holder.dateTipView.setText(coupon.date_message);
                
                holder.discountView.setText(coupon.discount_content);
                
                holder.useLimitView.setText(coupon.use_limit);
                
                // Only strings longer than one character are passed to Color.parseColor, which
                // takes forms such as "#RRGGBB"; the holder's background drawable is recoloured in
                // place, so a recycled row keeps its old colour when a coupon gives none.
                if(!TextUtils.isEmpty(coupon.background_color) && coupon.background_color.length()>1){
                    GradientDrawable backgroundColor = (GradientDrawable) holder.bgColorView
                            .getBackground();
                    backgroundColor.setColor(Color.parseColor(coupon.background_color));
                }
                
                
                TextView renminbiSymble = (TextView) convertView.findViewById(ResUtils.id(mAct, "renminbi"));
                // The unit label appears only for template types 1 and 2 that have a discount
                // value, type 1 and type 2 each getting their own unit text.
                if( (coupon.template_type == 1 || coupon.template_type == 2)
                     && !TextUtils.isEmpty(coupon.discount_content) ) {
                    if( coupon.template_type == 1 ) {
                        renminbiSymble.setText("\u5143");
                    } else {
                        renminbiSymble.setText("\u6298");
                    }
                    renminbiSymble.setVisibility(View.VISIBLE);
                } else {
                    renminbiSymble.setVisibility(View.GONE);
                }
                
                if( !TextUtils.isEmpty( coupon.discount_content) ) {
                    if( coupon.template_type == 1 || coupon.template_type == 2 ) {
                        // Discount size is 20sp for more than three characters and 30sp for up to
                        // three on types 1 and 2, and 16sp on other types; a row with no discount
                        // keeps its recycled size.
                        if( coupon.discount_content.length() > 3 ) {
                            holder.discountView.setTextSize(20);
                            if( coupon.template_type == 1 ) {
                                //钱超过1万，展示xx万，xx元的形式
                                try {
                                    // For type 1, a value such as "25000" parses to 25000, which
                                    // is above 10000, so the unit text changes and "25000" loses
                                    // its last four digits to show "2"; 25999 also shows "2"
                                    // because digits are cut, not rounded, and exactly 10000 is
                                    // left unchanged. A value that does not parse leaves the text
                                    // as it was set above.
                                    int couponNum = (int)Float.parseFloat(coupon.discount_content);
                                    if( couponNum > 10000 ) {//钱超过1万，展示xx万，xx元的形式
                                        String newNum = couponNum + "";
                                        renminbiSymble.setText("万元");
                                        holder.discountView.setText(newNum.subSequence(0, newNum.length() - 4));
                                    }
                                } catch(Exception e) {
                                }
                            } 
                        } else {
                            holder.discountView.setTextSize(30);
                        }
                    } else {
                        holder.discountView.setTextSize(16);
                    }
                }
                
                //显示即将过期的icon
                ImageView dateIcon = (ImageView) convertView.findViewById(ResUtils.id(mAct, "date_icon"));
                 // A label_status of 2 shows the date icon that the comment above describes.
                 if( coupon.label_status == 2 ) {
                     dateIcon.setVisibility(View.VISIBLE);
                 } else {
                     dateIcon.setVisibility(View.GONE);
                 }
            } else {
                // label rows carry no tag, so a tagged (coupon) view cannot be reused here
                if (convertView == null || convertView.getTag() != null) {
                    convertView = inflater.inflate(ResUtils.layout(mAct,
                        "wallet_personal_coupon_label"), null);
                }
                TextView label = (TextView) convertView.findViewById(ResUtils.id(mAct,
                        "bd_wallet_coupon_label"));
                label.setText(coupon.labelValue);
                
                convertView.findViewById(ResUtils.id(mAct, "bd_wallet_coupon_label_margin"));
            }
            return convertView;
        }
        
    }
    
    
    
    /**
     * Caches the coupon row's child views so that binding a recycled row needs no further lookups
     * by id.
     */
    private static class CouponViewHolder {
        private CirclePortraitView logoView;
        private TextView shopNameView;
        private TextView couponNameView;
        private TextView subNameView;
        private TextView dateTipView;
        private TextView discountView;
        private TextView useLimitView;
        private View bgColorView;
    }
    
    @Override
    public boolean onBackPressed(){
        // When there is no home page, the pay cache's home flag is set to true; the method returns
        // false in every case.
        if(!BeanConstants.mHasHomePage){
            PayDataCache.getInstance()
                            .setmPpHome(true);
        }
        return false;
    }
    @Override
    public void onDestroy() {
        // Clears the plugin callback set in onCreateView and removes every bean made under this
        // screen's tag.
        WalletPlugin.setCurrentActivityCallback(null);
        BeanManager.getInstance().removeAllBeans("MyCouponListFragment");
        super.onDestroy();
    }
    
    /**
     * Reads "&"-separated key=value pairs; for example "longitude=116.3&latitude=39.9" sets
     * longitude "116.3" and latitude "39.9". A segment is matched by substring, a segment without
     * a value is skipped, only the text between the first and second "=" is kept, and empty input
     * changes nothing.
     */
    public void setLocation(String loc) {
        if (!TextUtils.isEmpty(loc)) {
            String[] locs = loc.split("&");
            for (int i = 0; i < locs.length; i++) {
                if (locs[i].contains("longitude")) {
                    String[] longitudes = locs[i].split("=");
                    if (longitudes.length > 1) {
                        longitude = longitudes[1];
                    }
                } else if (locs[i].contains("latitude")) {
                    String[] latitudes = locs[i].split("=");
                    if (latitudes.length > 1) {
                        latitude = latitudes[1];
                    }
                }
            }
        }
    }
    
    /**
     * 将返回的数据进行分组，并且加上分组后标签标注用的数据
     * @param queryResp
     */
    private void appendCoupons(CouponListResponse queryResp) {
        // Runs after currentPage has been incremented, so currentPage == 1 means this is the first
        // page of a fresh load.
        if( null != queryResp && null != queryResp.coupon_list && queryResp.coupon_list.length >= 1 ) {
            boolean isFirst = false;
            for( int i = 0; i < queryResp.coupon_list.length; i++) {
                String label = queryResp.coupon_list[i].label;
                //重要，保证分页的时候不会重复添加另一分页的第一分组
                if(queryResp.coupon_list[i].coupons != null && queryResp.coupon_list[i].coupons.length > 0){
                    // Only the first non-empty group of the first page decides the mode: a
                    // label_status of 3 on its first coupon marks the list as expired, and later
                    // pages keep that mode until a fresh load.
                    if(!isFirst && currentPage == 1){
                        //取得第一条，如果是过期的
                        if(queryResp.coupon_list[i].coupons[0].label_status == 3){
                            isExpiredTab = true;
                        }else{
                            isExpiredTab = false;
                        }
                        isFirst = true;
                    }
                    if(!isExpiredTab){//未过期的才有标题
                        // A label row is added only when the list is empty or the last row belongs
                        // to a different label. Since each coupon carries its group's label, a
                        // group that continues from one page to the next gets no second header: if
                        // page 1 ends in group "A" and page 2 starts with "A", no new label row is
                        // added.
                        if( coupons.size() <=0 ||   !coupons.get(coupons.size() - 1).labelValue.equals(label) ) {
                            CouponList.Coupon labelItem = new  CouponList.Coupon();
                            labelItem.isLabel = true;//生成组的第一个内容
                            labelItem.labelValue = label;
                            coupons.add(labelItem);
                        }
                    }
                    
                    
                    for(int j=0; j< queryResp.coupon_list[i].coupons.length; j ++) {
                        queryResp.coupon_list[i].coupons[j].labelValue = label;
                        coupons.add(queryResp.coupon_list[i].coupons[j]);
                        // Only real coupons are counted, so label rows never make hasMore look
                        // satisfied early.
                        couponCount ++;
                    }
                }
            }
        }
    }
    
    @Override
    public void onClick(View v) {
        
        // Closing the banner stores the flag as false so it stays hidden, and also hides it now.
        if (v == topBannerButton) {
            com.baidu.wallet.personal.util.BannerPrefs.setShowTopBanner(mAct, false);
            topBannerLayout.setVisibility(View.GONE);
        }
        
    }
    
}
