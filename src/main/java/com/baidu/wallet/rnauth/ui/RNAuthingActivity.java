/*
 * Shows the "authentication in progress" screen with three text lines: title, commit time and
 * detail. The values come from the saved instance state after a recreation, or from the launching
 * intent's extras on first start, and they are saved again so they survive recreation. Back
 * presses notify the flow helper before the activity closes.
 */
package com.baidu.wallet.rnauth.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.baidu.apollon.utils.ResUtils;
import com.baidu.wallet.rnauth.RNAuthFlowUtils;

/**
 * 认证中 Activity
 */
public class RNAuthingActivity extends RNAuthBaseActivity {

    public static String BEAN_TAG = "RNAuthingActivity";
    private TextView mTitleView;
    private TextView mCommitTimeView;
    private TextView mDetailView;

    private String mTitle = "";
    private String mDetail = "";

    private String mCommitTime = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtils.layout(getActivity(), "wallet_rn_authing_layout"));
        mTitleView = (TextView) findViewById(ResUtils.id(getActivity(), "title1"));
        mCommitTimeView = (TextView) findViewById(ResUtils.id(getActivity(), "title2"));
        mDetailView = (TextView) findViewById(ResUtils.id(getActivity(), "title3"));
        initActionBar("wallet_rn_idcard_audit_title");
        // Saved state wins over the intent so recreated screens show what was shown before.
        // Without a bundle the fields keep "". A missing key yields null from getString.
        if (savedInstanceState != null) {
            mTitle = savedInstanceState.getString("title");
            mDetail = savedInstanceState.getString("detail");
            mCommitTime = savedInstanceState.getString("commitTime");
        } else {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                mTitle = bundle.getString("title");
                mDetail = bundle.getString("detail");
                mCommitTime = bundle.getString("commitTime");
            }
        }
        mTitleView.setText(mTitle);
        mCommitTimeView.setText(mCommitTime);
        mDetailView.setText(mDetail);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stored with putSerializable, but the values are String objects, so the getString calls
        // in onCreate read them back.
        outState.putSerializable("title", mTitle);
        outState.putSerializable("detail", mDetail);
        outState.putSerializable("commitTime", mCommitTime);
    }

    @Override
    public void onBackPressed() {
        RNAuthFlowUtils.handleAuthingBackPressed();
        super.onBackPressed();
    }

}
