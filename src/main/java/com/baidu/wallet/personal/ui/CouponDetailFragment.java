/*
 * Shows one coupon's details. onCreateView inflates the layout once and calls loadCoupon, which
 * sends a detail request carrying the card type, coupon number, template number and location given
 * earlier through the setters. handleResponse stores the result in couponResponse, and bindData
 * fills the views and installs click handlers that read that shared response when they fire.
 * handleFailure instead shows a retry view whose button requests the coupon again. A coupon in
 * status 1 with time left gets a one-second countdown, which is cancelled on rebind and in
 * onDestroy; tapping the use button sets reloadOnResume so onResume fetches fresh data on return.
 */
package com.baidu.wallet.personal.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.apollon.base.widget.CirclePortraitView;
import com.baidu.apollon.base.widget.NetImageView;
import com.baidu.apollon.statistics.PayStatisticsUtil;
import com.baidu.apollon.utils.GlobalUtils;
import com.baidu.apollon.utils.ResUtils;
import com.baidu.wallet.api.BaiduWallet;
import com.baidu.wallet.base.widget.DialogFragment;
import com.baidu.wallet.base.widget.WalletBaseEmptyView;
import com.baidu.wallet.core.DebugConfig;
import com.baidu.wallet.core.beans.BeanManager;
import com.baidu.wallet.core.utils.BaiduWalletUtils;
import com.baidu.wallet.core.utils.WalletGlobalUtils;
import com.baidu.wallet.paysdk.lightapp.LightappBrowseActivity;
import com.baidu.wallet.personal.WalletPlugin;
import com.baidu.wallet.personal.beans.CouponDetailBean;
import com.baidu.wallet.personal.beans.PersonalBeanFactory;
import com.baidu.wallet.personal.datamodel.CouponDetailResponse;

/**
 * 卡券详情
 */
public class CouponDetailFragment extends DialogFragment implements View.OnClickListener, WalletPlugin.CurrentActivityCallback {
	/**
	 * Cached across onCreateView calls, so the layout is inflated and the coupon requested only on
	 * the first call; later calls reuse this tree.
	 */
	LinearLayout rootView = null;
	//商家logo
	private CirclePortraitView logoView;
	//商家名称
	private TextView spName;
	//优惠券名称
	private TextView couponName;
	//优惠券子名称
	private TextView couponSubName;
	//优惠券日期提示
	private TextView dateTip;
	//人民币标示
	private TextView renminbiLabel;
	//优惠信息
	private TextView discountContent;
	//使用条件
	private TextView useLimit;
	//到店使用提示
	private TextView posTip;
	//pos机扫描
	private ImageView posIcon;
	private TextView bankMessage;
	//展码
	private NetImageView qrCode;
	//编号
	private TextView couponCode;
	//提示信息
	private TextView promptMessage;
	//门店名称
	private TextView storeName;
	//门店地址
	private TextView storeAddress;
	//门店电话
	private ImageView storeTel;
	//使用按钮
	private Button useButton;
	//门店距离
	private TextView storeDistance;
	//优惠详情按钮
	private RelativeLayout couponDetailLink;
	
	/**
	 * Latest response, read by bindData and by each click handler at the moment of the click, so
	 * handlers see reloaded data after a refresh.
	 */
	private CouponDetailResponse couponResponse;
	/**
	 * Empty strings until setLocation is called; passed unchanged to the request.
	 */
	private String longitude = "";
	private String latitude = "";
	
	//参数
	private int cardType;
	/**
	 * These values are read by loadCoupon, so the setters must run before onCreateView triggers
	 * the first request; otherwise it goes out with 0 and null.
	 */
	private String couponNum;
	private String templateNum;
	/**
	 * At most one countdown runs: bindData cancels the old one before it may create another, and
	 * onDestroy cancels it too.
	 */
	private CountDownTimer countDownTimer;
	/**
	 * Set when the use button is tapped, then consumed and cleared in onResume.
	 */
	private boolean reloadOnResume = false;
	
	//state
	private WalletBaseEmptyView emptyView;
	private final int EMPTY_STATE_FAILED_INTERNET = 2;
	private final int EMPTY_STATE_FAILED_SERVER = 3;
	/**
	 * -1 matches neither constant, so showEmptyView would only make the bare view visible until
	 * handleFailure picks a state.
	 */
	private int errorState = -1;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		WalletPlugin.setCurrentActivityCallback(this);
		if (rootView == null) {
			rootView = (LinearLayout) inflater.inflate(ResUtils.layout(mAct, "wallet_personal_coupon_detail"), container, false);
			initActionBar(rootView, "bd_wallet_coupon_detail");
			emptyView = (WalletBaseEmptyView) rootView.findViewById(ResUtils.id(mAct, "wallet_personal_reload_view"));
			loadCoupon(true);
		}
		// getView() is null when the fragment has no current view; the cached rootView may still
		// sit in an old container, and Android rejects adding a view that already has a parent, so
		// it is detached first.
		View target = getView();
		if (target == null) {
			target = rootView;
			ViewGroup owner = (ViewGroup) target.getParent();
			if (null != owner) {
				owner.removeView(target);
			}
		}
		return target;
	}
	
	private void bindData() {
		logoView = (CirclePortraitView) rootView.findViewById(ResUtils.id(mAct, "sp_logo"));
		spName = (TextView) rootView.findViewById(ResUtils.id(mAct, "sp_name"));
		couponName = (TextView) rootView.findViewById(ResUtils.id(mAct, "coupon_name"));
		couponSubName = (TextView) rootView.findViewById(ResUtils.id(mAct, "coupon_sub_name"));
		dateTip = (TextView) rootView.findViewById(ResUtils.id(mAct, "date_tip"));
		discountContent = (TextView) rootView.findViewById(ResUtils.id(mAct, "discount_content"));
		useLimit = (TextView) rootView.findViewById(ResUtils.id(mAct, "use_limit"));
		renminbiLabel = (TextView) rootView.findViewById(ResUtils.id(mAct, "renminbi"));
		posTip = (TextView) rootView.findViewById(ResUtils.id(mAct, "pos_tip"));
		posIcon = (ImageView) rootView.findViewById(ResUtils.id(mAct, "pos_icon"));
		bankMessage = (TextView) rootView.findViewById(ResUtils.id(mAct, "bank_message"));
		qrCode = (NetImageView) rootView.findViewById(ResUtils.id(mAct, "qr_code"));
		couponCode = (TextView) rootView.findViewById(ResUtils.id(mAct, "coupon_code"));
		promptMessage = (TextView) rootView.findViewById(ResUtils.id(mAct, "prompt_message"));
		storeName = (TextView) rootView.findViewById(ResUtils.id(mAct, "store_name"));
		storeAddress = (TextView) rootView.findViewById(ResUtils.id(mAct, "store_address"));
		storeDistance = (TextView) rootView.findViewById(ResUtils.id(mAct, "store_distance"));
		storeTel = (ImageView) rootView.findViewById(ResUtils.id(mAct, "store_tel"));
		useButton = (Button) rootView.findViewById(ResUtils.id(mAct, "use_button"));
		couponDetailLink = (RelativeLayout) rootView.findViewById(ResUtils.id(mAct, "coupon_detail_link"));
		
		logoView.setImageUrl(couponResponse.logo_url);
		spName.setText(couponResponse.logo_title);
		couponName.setText(couponResponse.template_title);
		if(!TextUtils.isEmpty(couponResponse.sub_title)){
			couponSubName.setText(couponResponse.sub_title);
			couponSubName.setVisibility(View.VISIBLE);
		}else {
			couponSubName.setVisibility(View.GONE);
		}
		// Without this, rebinding after a reload would leave the previous timer ticking and
		// overwriting dateTip.
		if(countDownTimer != null){
			countDownTimer.cancel();
			countDownTimer = null;
		}
		// Status 1 is the only status with a live countdown; every other status shows the server's
		// date_message.
		if(couponResponse.status == 1){
			dateTip.setTextColor(ResUtils.getColor(mAct, "ebpay_red_dark"));
			if(couponResponse.coupon_life_second > 0){
				dateTip.setText(formatCountdown(couponResponse.coupon_life_second) + "内未激活该券将失效");
				// Runs for coupon_life_second seconds with one-second ticks; for example, 90 gives
				// 90000 ms and the text counts down from 00:01:30. When it finishes, the use
				// button is hidden.
				countDownTimer = new CountDownTimer(couponResponse.coupon_life_second * 1000, 1000) {
					@Override
					public void onTick(long millisUntilFinished) {
						dateTip.setText(formatCountdown(millisUntilFinished/1000) + "内未激活该券将失效");
					}
					
					@Override
					public void onFinish() {
						dateTip.setText("该券已失效");
						useButton.setVisibility(View.GONE);
					}
				};
				countDownTimer.start();
			}else{
				dateTip.setText("该券已失效");
				// Clearing scene_service makes the use-button check below hide the button for a
				// coupon whose time has already run out.
				couponResponse.scene_service = "";
			}
		}else {
			dateTip.setText(couponResponse.date_message);
		}
		discountContent.setText(couponResponse.discount_content);
		// Template type 1 shows the unit "元" and type 2 shows "折" after the discount; other types,
		// or an empty discount, leave the label as laid out.
		if((couponResponse.template_type == 1 || couponResponse.template_type == 2) && !TextUtils.isEmpty(couponResponse.discount_content)){
			if(couponResponse.template_type == 1){
				renminbiLabel.setText("元");
			}else {
				renminbiLabel.setText("折");
			}
			renminbiLabel.setVisibility(View.VISIBLE);
		}
		if(!TextUtils.isEmpty(couponResponse.use_limit)){
			useLimit.setText(couponResponse.use_limit);
			useLimit.setVisibility(View.VISIBLE);
		}
		
		// Card type 3 shows only the POS hint and the bank message; the QR code, coupon number,
		// prompt and use button are set up only for other types.
		if(cardType == 3){
			posTip.setVisibility(View.VISIBLE);
			posIcon.setVisibility(View.VISIBLE);
			if(!TextUtils.isEmpty(couponResponse.bank_message)){
				bankMessage.setText(couponResponse.bank_message);
				bankMessage.setVisibility(View.VISIBLE);
			}
		}else {
			if(!TextUtils.isEmpty(couponResponse.qrcode_service)){
				qrCode.setImageUrl(couponResponse.qrcode_service);
				qrCode.setVisibility(View.VISIBLE);
			}
			if(!TextUtils.isEmpty(couponResponse.display_coupon_num)){
				couponCode.setText(couponResponse.display_coupon_num);
				couponCode.setVisibility(View.VISIBLE);
			}
			if(!TextUtils.isEmpty(couponResponse.prompt_message)){
				promptMessage.setText(couponResponse.prompt_message);
				promptMessage.setVisibility(View.VISIBLE);
			}
			
			//无使用链接或状态为8、10时不显示“使用”按钮
			if (TextUtils.isEmpty(couponResponse.scene_service) 
					|| couponResponse.status == 8 || couponResponse.status == 10) {
				useButton.setVisibility(View.GONE);
			}else if(!TextUtils.isEmpty(couponResponse.scene_service_label)){
				useButton.setText(couponResponse.scene_service_label);
				useButton.setVisibility(View.VISIBLE);
				useButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Makes onResume reload the coupon once the launched screen returns.
						reloadOnResume = true;
						PayStatisticsUtil.onEvent(mAct, "couponDetailButtonClick");
						// An sdk_para containing "type:1" routes to an in-wallet service; anything
						// else opens scene_service in the in-app browser.
						if(!TextUtils.isEmpty(couponResponse.sdk_para) && 
								couponResponse.sdk_para.contains("type:1")){
							BaiduWallet.getInstance().gotoWalletService(mAct, "512", null);
						}else {
							Intent intent = new Intent(mAct, LightappBrowseActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("jump_url",	couponResponse.scene_service);
							intent.putExtras(bundle);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mAct.startActivity(intent);
							BaiduWalletUtils.startActivityAnim(mAct);
						}
					}
				});
			}
		}
		
		// Only the first store is shown here; the all-addresses link opens the full list.
		if(couponResponse.store != null && couponResponse.store.length > 0){
			storeName.setText(couponResponse.store[0].store_name);
			storeAddress.setText(couponResponse.store[0].store_address);
			// Distance arrives as a string of metres. More than three characters becomes
			// kilometres with one decimal by cutting the last three digits, e.g. "1234" gives "1"
			// + "." + "2" + "km" = "1.2km"; shorter values such as "850" show as "850m".
			if(couponResponse.store[0].store_distance != null && couponResponse.store[0].store_distance.length() > 3){
				String distance = couponResponse.store[0].store_distance;
				storeDistance.setText(distance.subSequence(0, distance.length() - 3) + "." + 
						distance.substring(distance.length() - 3, distance.length() - 2) + "km");
			}else {
				storeDistance.setText(couponResponse.store[0].store_distance + "m");
			}
			// Without a phone number the icon turns gray and no dial handler is attached.
			if(TextUtils.isEmpty(couponResponse.store[0].store_phone)) {
				storeTel.setImageResource(ResUtils.drawable(mAct, "wallet_base_coupon_dail_gray"));
			}else {
				storeTel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// ACTION_DIAL opens the dialer with the number filled in but does not
						// place the call.
						startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"	+ couponResponse.store[0].store_phone)));
					}
				});
			}
			((LinearLayout) rootView.findViewById(ResUtils.id(mAct, "go_map"))).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mAct, LightappBrowseActivity.class);	
					Bundle bundle = new Bundle();
					String url = "/content/mywallet/h5/1_vendor/map.html?location=" + 
						couponResponse.store[0].store_mapping + "&title=" + 
						couponResponse.store[0].store_name + "&content=" +	couponResponse.store[0].store_address;
					bundle.putString("jump_url", "https://coupon.example" + url);
					intent.putExtras(bundle);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mAct.startActivity(intent);
					BaiduWalletUtils.startActivityAnim(mAct);
				}
			});
			((LinearLayout) rootView.findViewById(ResUtils.id(mAct, "item_address"))).setVisibility(View.VISIBLE);
			((RelativeLayout) rootView.findViewById(ResUtils.id(mAct, "all_address"))).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mAct, LightappBrowseActivity.class);							
					Bundle bundle = new Bundle();
					// The store-list page is selected by card type and template number, on the H5
					// host that DebugConfig supplies.
					String url = "/yqcard/content/mywallet/h5/coupon/Store.html?card_type=" + cardType + 
							"&template_num=" + templateNum;
					bundle.putString("jump_url", DebugConfig.getInstance().getFixedWalletHttpsHostForH5() + url);
					intent.putExtras(bundle);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mAct.startActivity(intent);
					BaiduWalletUtils.startActivityAnim(mAct);
				}
			});
		}
		
		if(couponResponse.detail != null && couponResponse.detail.length > 0){
			couponDetailLink.setVisibility(View.VISIBLE);
			couponDetailLink.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The detail array is handed over before the fragment starts, because
					// CouponDetailMoreFragment builds its list from it in onCreateView.
					CouponDetailMoreFragment fragment = new CouponDetailMoreFragment();
                    fragment.setActivity(mAct);
                    fragment.setDetail(couponResponse.detail);
                    Bundle bundle = new Bundle();
                    startFragmentForResult(fragment, "fragment_tag_coupon_detail_more", 1, bundle);
				}
			});
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// One reload per use-button tap; the flag is cleared right after the request is sent.
		if(reloadOnResume){
			loadCoupon(true);
			reloadOnResume = false;
		}
	}

    @Override
    public void onClick(View v) {
        if (v.getId() == ResUtils.id(mAct, "bd_wallet_extra1_layout")) {
        	
        }
    }

	
	@Override
	public void handleResponse(int beanId, Object response, String resultInfoMsg) {
		// Responses that arrive after the fragment has lost its activity are dropped.
		if (null == mAct) {
			return;
		}
		
		// Dismisses the progress dialog shown by loadCoupon(true).
		WalletGlobalUtils.safeDismissDialog(mAct, -1);
		
		// Only the detail request is handled here; 516 is the same bean id that loadCoupon
		// requests.
		if (beanId == 516) {
			//重置缺省提示
			emptyView.setVisibility(View.GONE);
			couponResponse = (CouponDetailResponse)response;
			if(couponResponse != null) {
				bindData();
			}else {
				String message = ResUtils.getString(mAct, "bd_wallet_coupon_detail_fail");
				GlobalUtils.toast(mAct, message);
			}
		}
	}
	
    @Override
    public void handleFailure(int beanId, int errCode, String errMsg) {
        if (null == mAct) {
            return;
        }
        super.handleFailure(beanId,errCode,errMsg);
        WalletGlobalUtils.safeDismissDialog(mAct, -1);
		// An empty server message falls back to a local resource string; network failures ignore
		// the message entirely.
		String showMsg = errMsg;
		if (TextUtils.isEmpty(showMsg)) {
			showMsg = ResUtils.getString(mAct, "bd_wallet_coupon_detail_fail");
		}
		if (errCode < 0) {//小于0为联网失败，否则为接口返回错误
			errorState = EMPTY_STATE_FAILED_INTERNET;
			showEmptyView(null);
		} else{
			errorState = EMPTY_STATE_FAILED_SERVER;
			showEmptyView(showMsg);
		}
    }
	
	/**
	 * Both states cover the content with a retry view whose button calls loadCoupon(true). The
	 * server state shows msg, or the generic no-network text when msg is empty; the network state
	 * shows a fixed text and reason.
	 */
	private void showEmptyView(String msg) {
		emptyView.setVisibility(View.VISIBLE);
		if(errorState == EMPTY_STATE_FAILED_SERVER){
			emptyView.showTip1_NextBtn(ResUtils.drawable(mAct, "wallet_base_no_net"),
					TextUtils.isEmpty(msg) ? ResUtils.getString(mAct,"wallet_base_no_network") : msg,
					ResUtils.getString(getActivity(), "bd_wallet_reload"),
					new WalletBaseEmptyView.EmptyBtnClickListener() {
						@Override
						public void onBtnClick() {
							loadCoupon(true);
						}
					});
		}else if(errorState == EMPTY_STATE_FAILED_INTERNET){
			emptyView.showTip1_Tip2_NextBtn(ResUtils.drawable(mAct, "wallet_base_no_net"),
					ResUtils.getString(mAct, "wallet_base_no_network"),
					ResUtils.getString(mAct,"wallet_base_no_network_reason"),
					ResUtils.getString(getActivity(), "bd_wallet_reload"),
					new WalletBaseEmptyView.EmptyBtnClickListener() {
						@Override
						public void onBtnClick() {
							loadCoupon(true);
						}
					});
		}
	}
	
	/**
	 * isShow controls the progress dialog; every caller passes true.
	 */
	private void loadCoupon(boolean isShow) {
		// Nothing is sent before the fragment is attached to an activity.
		if (getActivity() == null) {
			return;
		}
		if(isShow){
			WalletGlobalUtils.safeShowDialog(mAct, -1, "");
		}
		// The bean is tagged with this class name so that onDestroy can remove every bean created
		// here.
		CouponDetailBean bean = (CouponDetailBean) PersonalBeanFactory.getInstance().getBean(mAct,
				516, CouponDetailFragment.class.getSimpleName());

		bean.setCardType(cardType);
		bean.setCouponNum(couponNum);
		bean.setTemplateNum(templateNum);
		bean.setLocation(longitude, latitude);
		// Results come back through handleResponse or handleFailure.
		bean.setResponseCallback(this);
		bean.execBean();
	}
	
	public void setCardType(int cardType) {
		this.cardType = cardType;
	}

	public void setCouponNum(String couponNum) {
		this.couponNum = couponNum;
	}

	public void setTemplateNum(String templateNum) {
		this.templateNum = templateNum;
	}
	
	public void setLocation(String longitude, String latitude){
		this.longitude = longitude;
		this.latitude = latitude;
	}
	
	/**
	 * Closes the fragment and returns true to consume the back press.
	 */
	@Override
    public boolean onBackPressed() {
        finish();
        return true;
    }

	@Override
	public void onDestroy() {
		// Drops requests tagged in loadCoupon before teardown; the countdown is stopped as well so
		// it no longer writes to views.
		BeanManager.getInstance().removeAllBeans(CouponDetailFragment.class.getSimpleName());
		super.onDestroy();
		if(countDownTimer != null){
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}
	
	/**
	 * Formats seconds as HH:MM:SS by prefixing "00" to each field and keeping its last two
	 * characters. For example, 3725 gives 5 seconds "05", 62 minutes reduced to 2 "02" and 1 hour
	 * "01", so the result is "01:02:05".
	 */
	private String formatCountdown(long seconds){
		String second = "00" + seconds%60;
		long minutes = seconds/60;
		String miniute = "00" + minutes%60;
		long hour = minutes/60;
		String hourStr = "00" + hour%60;
		return hourStr.substring(hourStr.length() - 2, hourStr.length()) + ":" + 
				miniute.substring(miniute.length() - 2, miniute.length()) + ":" + 
				second.substring(second.length() - 2, second.length());
	}
}
