/*
 * Lets the user enter a top-up amount and starts a payment for it. A text watcher on the amount
 * field cuts the input to two decimal places, shows or hides the clear icon, and enables submit
 * only for a positive amount. Clicks on the clear icon or the submit button go through onClick;
 * submit builds payment parameters from the current login and passes them to BaiduPay, with this
 * activity as the callback. onPayResult closes the screen with RESULT_OK on status 0 or 1, and
 * only logs any other status.
 */
package com.baidu.wallet.balance;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.baidu.android.pay.PayCallBack;
import com.baidu.apollon.utils.GlobalUtils;
import com.baidu.apollon.utils.ResUtils;
import com.baidu.wallet.api.BaiduWallet;
import com.baidu.wallet.core.beans.BeanActivity;
import com.baidu.wallet.core.utils.LogUtil;
import com.baidu.wallet.core.utils.StringUtils;
import com.baidu.wallet.paysdk.api.BaiduPay;

import java.util.HashMap;
import java.util.Map;

public class BalanceChargeActivity extends BeanActivity implements
		View.OnClickListener, PayCallBack {
	private EditText amountInput;
	private ImageView deleteButton;
	private Button submitButton;

	/**
	 * This activity issues no bean request, so nothing arrives here; the payment outcome comes
	 * through onPayResult instead.
	 */
	@Override
	public void handleResponse(int beanId, Object response, String msg) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAct.getWindow().setSoftInputMode(4);
		setContentView(ResUtils.layout(mAct, "wallet_balance_charge"));
		initActionBar("bd_wallet_balance_charge");
		initViews();
	}

	private void initViews() {
		deleteButton = ((ImageView) findViewById(ResUtils.id(mAct, "bd_wallet_charge_account_del")));
		deleteButton.setOnClickListener(this);
		submitButton = ((Button) findViewById(ResUtils.id(mAct, "bd_wallet_gotocharge_btn")));
		submitButton.setOnClickListener(this);
		amountInput = ((EditText) findViewById(ResUtils.id(mAct, "bd_wallet_charge_account")));
		amountInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Example: "12.345" gives index 2 and temp "345". Its length of 3 truncates the
				// text to substring(0, 5), which is "12.34". With no dot, temp stays empty and
				// nothing is cut.
				String temp = "";
				int index = s.toString().indexOf(".");
				if (index == -1) {
					LogUtil.d("walletdev", "afterTextChanged.index == -1");
				} else {
					temp = s.toString().substring(index + 1);
				}

				if (temp.length() > 2) {
					// setText calls this watcher again, and that second pass sees only two
					// decimals and leaves the text alone. The cursor is then put back at the end
					// of the shortened text.
					amountInput.setText(s.toString().substring(0, index + 3));
					amountInput.setSelection(amountInput.getText().toString()
							.length());
				}
				if (!TextUtils.isEmpty(amountInput.getText())) {
					if (deleteButton != null && submitButton != null) {
						deleteButton.setVisibility(View.VISIBLE);
						// Submit is enabled only for a strictly positive amount, so an input such
						// as "0.00" leaves the button disabled even though the clear icon shows.
						if (StringUtils.parseFloat(amountInput.getText()
								.toString()) > 0) {
							submitButton.setEnabled(true);
						} else {
							submitButton.setEnabled(false);
						}
					}
				} else {
					if (deleteButton != null && submitButton != null) {
						deleteButton.setVisibility(View.GONE);
						submitButton.setEnabled(false);
					}
				}
			}

		});
	}

	private void submitCharge() {
		if (amountInput != null
				&& (TextUtils.isEmpty(amountInput.getText().toString()))) {
			return;
		}
		String chargeMoney = amountInput.getText().toString();
		// The amount is checked again at submit time. A non-positive value produces a toast
		// instead of a payment request.
		if (StringUtils.parseFloat(chargeMoney) <= 0) {
			GlobalUtils.toast(mAct, ResUtils.getString(mAct,
					"bd_wallet_please_input_correct_charge_amount"));
			return;
		}

		// Paying requires a login. The login type and token go into the request, and the typed
		// amount is passed through StringUtils.yuan2Fen as pay_amount.
		if (BaiduWallet.getInstance().isLogin()) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("userType",
					String.valueOf(BaiduWallet.getInstance().getLoginType()));
			params.put("tokenValue", BaiduWallet.getInstance().getLoginToken());
			params.put("pay_from", "pay_from_balance_charge");
			params.put("pay_amount", StringUtils.yuan2Fen(chargeMoney));
			BaiduPay.getInstance().doPay(mAct, "", this, params);
		} else {
			GlobalUtils.toast(mAct, "用户未登陆，请先登陆后再重试");
		}
	}

	public void onClick(View paramView) {
		// View ids are looked up by resource name through ResUtils, so the comparisons match the
		// ids fetched in initViews.
		if (paramView.getId() == ResUtils.id(mAct,
				"bd_wallet_charge_account_del")) {
			if (amountInput != null) {
				amountInput.setText("");
			}
		} else if (paramView.getId() == ResUtils.id(mAct,
				"bd_wallet_gotocharge_btn")) {
			submitCharge();
		}
	}

	@Override
	public void onPayResult(int statusCode, String payDesc) {
		// Statuses 0 and 1 both return RESULT_OK and close the screen. Status 2 and every other
		// code only write a log line, so the user stays on the form.
		if (statusCode == 0) {
			mAct.setResult(Activity.RESULT_OK);
			finish();
		} else if (statusCode == 1) {
			mAct.setResult(Activity.RESULT_OK);
			finish();
		} else if (statusCode == 2) {
			LogUtil.d("walletdev", "statusCode == 2 :取消充值");
		} else {
			LogUtil.d("walletdev", "充值失败");
		}
	}

	@Override
	public boolean isHideLoadingDialog() {
		return false;
	}

}
