/*
 * Shows the identity-check screen where the user enters or confirms a real name and ID number
 * before real-name auth goes on. onCreate fills the header from the auth info held by
 * RNAuthDataManager, prefills the inputs from its repair data and points the next button at
 * onClick. Pressing next either sends a certificate check bean, whose reply comes back in
 * handleResponse or handleFailure, or starts a flow in RNAuthFlowManager at once, trying step,
 * then context, then default. The listed failure codes open dialogs that onCreateDialog builds and
 * onPrepareDialog fills from the saved mDialogMsg.
 */
package com.baidu.wallet.rnauth.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import com.baidu.apollon.statistics.PayStatisticsUtil;
import com.baidu.apollon.utils.CheckUtils;
import com.baidu.apollon.utils.ResUtils;
import com.baidu.wallet.api.BaiduWallet;
import com.baidu.wallet.base.widget.dialog.PromptDialog;
import com.baidu.wallet.core.beans.BeanManager;
import com.baidu.wallet.core.utils.WalletGlobalUtils;
import com.baidu.wallet.rnauth.RNAuthFlowUtils;
import com.baidu.wallet.rnauth.bean.RNAuthBeanFactory;
import com.baidu.wallet.rnauth.bean.CheckCertInfoBean;
import com.baidu.wallet.rnauth.data.RNAuthDataManager;
import com.baidu.wallet.rnauth.datamodel.RNAuthInfoResponse;
import com.baidu.wallet.rnauth.flow.RNAuthFlowManager;
import com.baidu.wallet.rnauth.ui.widget.RNAuthDialog;

/**
 * Acts as its own click listener so onClick can tell the next button from the ID tip view and hand
 * any other view to the base class.
 */
public class RNAuthPublicSecurityActivity extends RNAuthUiBaseActivity implements View.OnClickListener {

	@Override
	public boolean isBindCardHeadView() {
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RNAuthInfoResponse infoResponse = RNAuthDataManager.getInstance().getAuthInfoResponse();
		// Each header text is set only when the server sent a non-empty value; otherwise its
		// setter is not called.
		if(infoResponse!=null&&infoResponse.auth_result_words!=null
				&&!TextUtils.isEmpty(infoResponse.auth_result_words.nciicauth_title))
			setHeadTitle(infoResponse.auth_result_words.nciicauth_title);
		if(infoResponse!=null&&infoResponse.auth_result_words!=null
				&&!TextUtils.isEmpty(infoResponse.auth_result_words.nciicauth_subtitle))
			setHeadSubTitle(infoResponse.auth_result_words.nciicauth_subtitle);
		initActionBar("wallet_rn_idcard_audit_title");
		setButtonTitle(ResUtils.getString(getActivity(), "wallet_rn_auth_start_auth"));
		initView();
		setHeadImageSrc(ResUtils.drawable(getActivity(), "wallet_rn_auth_ps_title"));
		// With no request object the auth is cancelled through RNAuthFlowUtils, yet this method
		// still goes on to set the tip below.
		if (mRNAuthRequest == null) {
			RNAuthFlowUtils.cancelAuth(getApplicationContext());
		}
		if(infoResponse!=null&&infoResponse.auth_result_words!=null
				&&!TextUtils.isEmpty(infoResponse.auth_result_words.nciicauth_tips))
			setUnBindCardTip(infoResponse.auth_result_words.nciicauth_tips);
	}

	@Override
	public Dialog onCreateDialog(final int id) {
		Dialog result = null;
		switch (id) {
			case 48:
			case 49:
				result = new PromptDialog(getActivity());
				break;
			case 38:
				result = new RNAuthDialog(getActivity());
				break;
			case 41:
				result = new PromptDialog(getActivity());
				break;
			default:
				result = super.onCreateDialog(id);
				break;
		}
		return result;
	}

	@Override
	public void onPrepareDialog(final int id, Dialog dialog) {
		switch (id) {
			case 38: {
				RNAuthDialog pd = (RNAuthDialog) dialog;
				// Shows the ID number as currently typed, so the user can confirm it before the
				// flow starts.
				pd.setContent(mRealNameInputArea.getIdCard());
				pd.setContentTip(ResUtils.getString(getActivity(), "wallet_rn_r_u_sure_auth"));
				pd.setCanceledOnTouchOutside(false);
				pd.setNegativeBtn(ResUtils.getString(getActivity(), "ebpay_modify_info"), new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						WalletGlobalUtils.safeDismissDialog(RNAuthPublicSecurityActivity.this, id);
					}
				});
				pd.setPositiveBtn(ResUtils.getString(getActivity(), "ebpay_choose_confirm"), new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Confirming skips the certificate check and picks a flow the same way as
						// the last three branches of startAuthFlow.
						WalletGlobalUtils.safeDismissDialog(RNAuthPublicSecurityActivity.this, id);
						if (RNAuthDataManager.getInstance().isStepFlow()) {
							RNAuthFlowManager.getInstance().startStepFlow(RNAuthFlowManager.authFlowType, RNAuthPublicSecurityActivity.this);
						} else if (RNAuthDataManager.getInstance().isContextFlow()) {
							RNAuthFlowManager.getInstance()
									.startContextFlow(RNAuthPublicSecurityActivity.this.getActivity(), RNAuthFlowManager.authFlowType);
						} else {
							RNAuthFlowManager.getInstance().startDefaultFlow(RNAuthFlowManager.authFlowType, RNAuthPublicSecurityActivity.this);
						}
					}
				});
				break;
			}
			case 41: {
				PromptDialog pd = (PromptDialog) dialog;
				pd.setMessage(mDialogMsg);
				pd.setPositiveBtn(ResUtils.getString(getActivity(), "ebpay_learn_more"), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						WalletGlobalUtils.safeDismissDialog(RNAuthPublicSecurityActivity.this, id);
						BaiduWallet.getInstance().openH5Module(RNAuthPublicSecurityActivity.this,
								"https://wallet.example/hd/financial/");
					}
				});
				pd.setNegativeBtn(ResUtils.getString(getActivity(), "ebpay_cancel"), new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						WalletGlobalUtils.safeDismissDialog(RNAuthPublicSecurityActivity.this, id);
					}
				});
				break;
			}
			case 48: {
				PromptDialog pd = (PromptDialog) dialog;
				String serviceTel = "";

				// 提取消息中方括号内的客服电话，并从消息中去掉方括号
				try {
					// Takes the text between the first '[' and the first ']': "Call [12-34]" gives
					// "12-34", and the message becomes "Call 12-34". If ']' is missing or comes
					// before '[', or the message is null, the exception is swallowed, leaving
					// serviceTel empty and the message unchanged. If only '[' is missing, indexOf
					// gives -1, so the text before ']' is taken.
					serviceTel = mDialogMsg.substring(mDialogMsg.indexOf("[") + 1, mDialogMsg.indexOf("]"));
					mDialogMsg = mDialogMsg.replace("[", "").replace("]", "");
				} catch (Exception e) {
				}

				String number = "";
				if (!TextUtils.isEmpty(serviceTel)) {
					// Dashes are dropped for the dial URI, so "12-34" becomes "1234".
					number = serviceTel.replace("-", "").trim();
				}

				pd.setMessage(mDialogMsg);
				final String dialNumber = number;
				pd.setPositiveBtn(ResUtils.getString(getActivity(), "ebpay_contact_kefu"), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						WalletGlobalUtils.safeDismissDialog(RNAuthPublicSecurityActivity.this, id);
						// ACTION_DIAL opens the dialer with the number filled in but does not
						// place the call; an empty number gives a bare "tel:" URI.
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(WebView.SCHEME_TEL + dialNumber));
						startActivity(intent);
					}
				});
				pd.setNegativeBtn(ResUtils.getString(getActivity(), "ebpay_cancel"), new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						WalletGlobalUtils.safeDismissDialog(RNAuthPublicSecurityActivity.this, id);
					}
				});
				break;
			}
			case 49: {
				PromptDialog pd = (PromptDialog) dialog;
				pd.setMessage(mDialogMsg);
				pd.setPositiveBtn(ResUtils.getString(getActivity(), "ebpay_learn_more"), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						WalletGlobalUtils.safeDismissDialog(RNAuthPublicSecurityActivity.this, id);
						BaiduWallet.getInstance().openH5Module(RNAuthPublicSecurityActivity.this,
							"https://wallet.example/hd/financial/");
					}
				});
				pd.setNegativeBtn(ResUtils.getString(getActivity(), "ebpay_modify_info"), new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						WalletGlobalUtils.safeDismissDialog(RNAuthPublicSecurityActivity.this, id);
					}
				});
			}
			default:
				super.onPrepareDialog(id, dialog);
				break;
		}
	}

	public void initView() {
		fillRepairData();
		mAutoUnbindTips.setVisibility(View.VISIBLE);
		mButtonNext.setOnClickListener(this);
	}

	/**
	 * Prefills from repair_data only when it is present. change_name equal to 1 locks the name
	 * field. cert_flag equal to 1 locks both fields, shows the stored cert_code, hides the ID tip
	 * and keeps the soft keyboard hidden. Otherwise the ID stays editable and its edit text is set
	 * up with the safe keyboard, bound to the root, scroll view and next button.
	 */
	private void fillRepairData() {
		RNAuthInfoResponse response = RNAuthDataManager.getInstance().getAuthInfoResponse();
		if (response != null && response.repair_data != null) {
			// 姓名在修改范围内，允许编辑
			mRealNameInputArea.setTrueName(response.repair_data.true_name);
			mRealNameInputArea.setTrueNameEnable(response.repair_data.change_name == 1 ? false : true);
			if (response.repair_data.cert_flag == 1) {
				mRealNameInputArea.setTrueNameEnable(false);
				mRealNameInputArea.setIdCardEnable(false);
				mRealNameInputArea.setTrueName(response.repair_data.true_name);
				mRealNameInputArea.setIdCard(response.repair_data.cert_code);
				mRealNameInputArea.getIdTip().setVisibility(View.INVISIBLE);
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			} else {
				mRealNameInputArea.setIdCardEnable(true);
				mRealNameInputArea.setTrueName(response.repair_data.true_name);
				mRealNameInputArea.setTrueNameEnable(response.repair_data.change_name == 1 ? false : true);
				mRealNameInputArea.getIdEditText().initSafeKeyBoardParams(mRootView, mScrollView, mButtonNext, true);
			}
			mRealNameInputArea.setCursorFocus();
		}
	}

	/**
	 * When needCheckCertInfo is true, the flow waits until the check request answers in
	 * handleResponse. Otherwise it starts at once: step first, then context, with default as the
	 * fallback.
	 */
	private void startAuthFlow() {
		if (RNAuthDataManager.getInstance().needCheckCertInfo()) {
			checkCertInfo();
		} else if (RNAuthDataManager.getInstance().isStepFlow()) {
			RNAuthFlowManager.getInstance().startStepFlow(RNAuthFlowManager.authFlowType, RNAuthPublicSecurityActivity.this);
		} else if (RNAuthDataManager.getInstance().isContextFlow()) {
			RNAuthFlowManager.getInstance().startContextFlow(RNAuthPublicSecurityActivity.this.getActivity(), RNAuthFlowManager.authFlowType);
		} else {
			RNAuthFlowManager.getInstance().startDefaultFlow(RNAuthFlowManager.authFlowType, RNAuthPublicSecurityActivity.this);
		}
	}

	/**
	 * Runs before the check bean is sent, so the request carries the current input. With no
	 * request the input is not stored.
	 */
	private void syncInputToRequest() {
		String name = mRealNameInputArea.getTrueName();
		String id = mRealNameInputArea.getIdCard();
		if (mRNAuthRequest != null) {
			// 保存到request对象中
			mRNAuthRequest.mTruename = name;
			mRNAuthRequest.mCertificate_code = id;
		}
	}

	private void checkCertInfo() {
		syncInputToRequest();
		WalletGlobalUtils.safeShowDialog(this, 0, "");
		// Bean id 2 is the reqId tested in handleResponse and handleFailure. The tag string is the
		// one onDestroy uses to remove beans.
		CheckCertInfoBean checkCertInfoBean = (CheckCertInfoBean) RNAuthBeanFactory.getInstance().getBean(this,
				2, "RNAuthUiBaseActivity");
		// Starts a statistics event that handleResponse ends with 0 and handleFailure ends with
		// the error code.
		PayStatisticsUtil.onEventStart(this, "@checkCertInfoSms");
		checkCertInfoBean.setResponseCallback(this);
		checkCertInfoBean.execBean();
	}

	@Override
	public void handleResponse(int reqId, Object response, String url) {
		// Dialog 0 is dismissed for every request id, before the id is checked.
		WalletGlobalUtils.safeDismissDialog(this, 0);
		if (reqId == 2) {
			PayStatisticsUtil.onEventEnd(this, "@checkCertInfoSms", 0);
			// Records identify type 1 here; handleFailure records 0.
			RNAuthDataManager.getInstance().setIdentifyType(1);
			if (RNAuthDataManager.getInstance().isStepFlow()) {
				RNAuthFlowManager.getInstance().startStepFlow(RNAuthFlowManager.authFlowType, RNAuthPublicSecurityActivity.this);
			} else if (RNAuthDataManager.getInstance().isContextFlow()) {
				RNAuthFlowManager.getInstance().startContextFlow(RNAuthPublicSecurityActivity.this.getActivity(), RNAuthFlowManager.authFlowType);
			} else {
				RNAuthFlowManager.getInstance().startDefaultFlow(RNAuthFlowManager.authFlowType, RNAuthPublicSecurityActivity.this);
			}
		}
	}

	@Override
	public void handleFailure(int reqId, int errorCode, String msg) {
		WalletGlobalUtils.safeDismissDialog(this, 0);
		if (reqId == 2) {
			PayStatisticsUtil.onEventEnd(this, "@checkCertInfoSms", errorCode);
			RNAuthDataManager.getInstance().setIdentifyType(0);
			// The server message is kept for onPrepareDialog. For example, errorCode 5136 shows
			// dialog 48, which pulls a bracketed phone number out of this message.
			mDialogMsg = msg;
			switch (errorCode) {
				case 2431:
				case 2435:
				case 5125:
				case 5132:
					WalletGlobalUtils.safeShowDialog(this, 3, "");
					break;
				case 5126:
					WalletGlobalUtils.safeShowDialog(this, 38, "");
					break;
				case 5131:
					WalletGlobalUtils.safeShowDialog(this, 49, "");
					break;
				case 5133:
				case 5135:
				case 5137:
					WalletGlobalUtils.safeShowDialog(this, 41, "");
					break;
				case 5136:
					WalletGlobalUtils.safeShowDialog(this, 48, "");
					break;
				default:
					// Codes not listed above get the base class's failure handling.
					super.handleFailure(reqId, errorCode, msg);
					break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == mButtonNext) {
			// A second quick tap is dropped, so the check request or flow does not start twice.
			if (!CheckUtils.isFastDoubleClick()) {
				startAuthFlow();
			}
		}else if(v==mRealNameInputArea.mIdTip){
			mRealNameInputArea.clearIdCard();
		} else {
			super.onClick(v);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		PayStatisticsUtil.onEvent(getActivity(), "Indentify_ClickBack");
		// Logs a click-back event, then cancels the whole auth after the base back handling.
		RNAuthFlowUtils.cancelAuth(getApplicationContext());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops every bean registered under the tag passed in checkCertInfo.
		BeanManager.getInstance().removeAllBeans("RNAuthUiBaseActivity");
	}
}
