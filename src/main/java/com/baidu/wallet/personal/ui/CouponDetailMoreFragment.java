/*
 * Lists a coupon's extra detail entries on their own screen. setDetail must supply the array
 * before onCreateView, which inflates a fresh layout each time and calls populateDetails to build
 * a scroll view with one inflated item per entry: its name and its value split into lines. Nothing
 * is requested over the network; onDestroy only clears beans tagged with this class name.
 */
package com.baidu.wallet.personal.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.apollon.utils.ResUtils;
import com.baidu.wallet.base.widget.DialogFragment;
import com.baidu.wallet.core.beans.BeanManager;
import com.baidu.wallet.personal.WalletPlugin;
import com.baidu.wallet.personal.datamodel.CouponDetailResponse;

public class CouponDetailMoreFragment extends DialogFragment implements
		View.OnClickListener, WalletPlugin.CurrentActivityCallback {
	LinearLayout rootView = null;
	private CouponDetailResponse.Detail[] details;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container,
				savedInstanceState);
		WalletPlugin.setCurrentActivityCallback(this);
		rootView = (LinearLayout) inflater.inflate(ResUtils.layout(mAct, "wallet_personal_coupon_detail_more"),
				container, false);
		initActionBar(rootView, "bd_wallet_coupon_detail");
		populateDetails();
		return rootView;
	}

	/**
	 * The scroll view wraps one vertical LinearLayout so the list can grow past the screen; it is
	 * appended after the views already in rootView, below the action bar.
	 */
	private void populateDetails() {
		ScrollView scrollView = new ScrollView(mAct);
		scrollView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		scrollView.setVerticalScrollBarEnabled(false);
		LinearLayout scrollLayout = new LinearLayout(mAct);
		LinearLayout.LayoutParams scrollLayout_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		scrollLayout.setOrientation(LinearLayout.VERTICAL);
		scrollLayout.setLayoutParams(scrollLayout_params);
		scrollView.addView(scrollLayout);
		// Relies on details having been set; an empty array leaves an empty scroll view.
		for (int i = 0; i < details.length; i++) {
			LinearLayout layout = (LinearLayout) this.mAct
					.getLayoutInflater()
					.inflate(
							ResUtils.layout(mAct, "wallet_personal_coupon_detail_item"),
							null, false);
			((TextView) layout.findViewById(ResUtils.id(mAct, "item_name")))
					.setText(details[i].name);
			if (!TextUtils.isEmpty(details[i].value)) {
				LinearLayout valueLayout = (LinearLayout) layout
						.findViewById(ResUtils.id(mAct, "value_layout"));
				// HTML line breaks act as separators, so "a<br>b<br/>c" becomes three TextViews
				// holding "a", "b" and "c".
				String[] values = details[i].value.split("<br>|<br/>");
				if (values != null && values.length > 0) {
					for (int j = 0; j < values.length; j++) {
						TextView valueText = new TextView(this.mAct);
						valueText.setTextColor(ResUtils.getColor(mAct, "ebpay_text_999999"));
						// Adds 24 px between wrapped lines with multiplier 1, keeping the font's
						// own spacing.
						valueText.setLineSpacing(24, 1);
						LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						if (j == 0)
							params1.setMargins(0, 50, 0, 0);
						else
							params1.setMargins(0, 26, 0, 0);
						valueText.setLayoutParams(params1);
						valueText.setText(values[j]);
						// Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the text is 16sp.
						valueText.setTextSize(2, 16f);
						valueLayout.addView(valueText);
					}
				}
			}
			// Each item after the first gets a 54 px top gap; the first keeps the params it was
			// inflated with.
			if (i != 0) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(0, 54, 0, 0);
				layout.setLayoutParams(params);
			}
			scrollLayout.addView(layout);
		}
		rootView.addView(scrollView);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResUtils.id(mAct, "bd_wallet_extra1_layout")) {
		}
	}

	public void setDetail(CouponDetailResponse.Detail[] details) {
		this.details = details;
	}

	@Override
	public boolean onBackPressed() {
		finish();
		return true;
	}
	
	@Override
	public void onDestroy() {
		BeanManager.getInstance().removeAllBeans(CouponDetailMoreFragment.class.getSimpleName());
		super.onDestroy();
	}
}
