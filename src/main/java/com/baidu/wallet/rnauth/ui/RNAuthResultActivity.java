/*
 * Shows the last screen of real-name auth in one of two styles chosen by img_type. A value of 0
 * gives the audit title and image, and any other value gives the pass title and success image.
 * Title, detail and button text come from the intent extras, or from saved state after recreation.
 * The only way out is the button, which finishes the auth.
 */
package com.baidu.wallet.rnauth.ui;

import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.apollon.utils.ResUtils;
import com.baidu.wallet.base.widget.BdActionBar;
import com.baidu.wallet.core.utils.BaiduWalletUtils;
import com.baidu.wallet.rnauth.RNAuthFlowUtils;

/**
 * 
 * 审核中界面与审核成功界面，根据不同参数显示不同样式。
 * 
 */
public class RNAuthResultActivity extends RNAuthUiBaseActivity {

	public static String BEAN_TAG = "RNAuthResultActivity";

	private String title = "";
	private String buttonMsg = "";
	private String detail = "";
	private int imgType = 0;

	@Override
	public boolean isBindCardHeadView() {
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Saved state wins over the intent, so recreation keeps the values shown before. If
		// neither is present, the field defaults stay.
		if (savedInstanceState != null) {
			imgType = savedInstanceState.getInt("img_type");
			title = savedInstanceState.getString("title");
			detail = savedInstanceState.getString("detail");
			buttonMsg = savedInstanceState.getString("btn_msg");
		} else {
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				imgType = extras.getInt("img_type");
				title = extras.getString("title");
				detail = extras.getString("detail");
				buttonMsg = extras.getString("btn_msg");
			}
		}
		initActionBar(imgType == 0 ? "wallet_rn_idcard_audit_title" : "wallet_rn_pre_pass_succ");
		setHeadTitle(title);
		setHeadSubTitle(detail);
		// An empty or null button text falls back to a fixed label.
		setButtonTitle(TextUtils.isEmpty(buttonMsg) ? "完成" : buttonMsg);
		setHeadImageSrc(imgType == 0 ? ResUtils.drawable(getActivity(),
				"wallet_rn_auth_result_title") : ResUtils.drawable(getActivity(),
				"wallet_base_result_main_success"));
		setButtonVisiable(true);
		setInputAreaVisiable(false);
	}

	@Override
	public void initActionBar(String title) {
		BdActionBar actionbar = (BdActionBar) findViewById(ResUtils.id(RNAuthResultActivity.this.getActivity(),
				"bdactionbar"));
		if (actionbar != null) {
			actionbar.setTitle(ResUtils.string(RNAuthResultActivity.this.getActivity(), title));
			actionbar.hideLeftZone();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Keys match the ones read back in onCreate.
		outState.putSerializable("title", title);
		outState.putSerializable("detail", detail);
		outState.putSerializable("img_type", imgType);
		outState.putSerializable("btn_msg", buttonMsg);
	};

	@Override
	public void buttonNextOnlick() {
		RNAuthFlowUtils.finishAuth();
		BaiduWalletUtils.finishActivityAnim(RNAuthResultActivity.this.getActivity());
	};

	@Override
	public void onBackPressed() {
	}
}
