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
    private TextView mTitle1;
    private TextView mTitle2;
    private TextView mTitle3;

    private String mTitle = "";
    private String mDetail = "";

    private String mCommitTime = "";

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(ResUtils.layout(getActivity(), "wallet_rn_authing_layout"));
        mTitle1 = (TextView) findViewById(ResUtils.id(getActivity(), "title1"));
        mTitle2 = (TextView) findViewById(ResUtils.id(getActivity(), "title2"));
        mTitle3 = (TextView) findViewById(ResUtils.id(getActivity(), "title3"));
        initActionBar("wallet_rn_idcard_audit_title");
        // Saved state takes precedence over intent extras when the activity is recreated. The
        // three fields keep their empty defaults only when there is no extras bundle at all.
        if (arg0 != null) {
            mTitle = arg0.getString("title");
            mDetail = arg0.getString("detail");
            mCommitTime = arg0.getString("commitTime");
        } else {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                mTitle = bundle.getString("title");
                mDetail = bundle.getString("detail");
                mCommitTime = bundle.getString("commitTime");
            }
        }
        mTitle1.setText(mTitle);
        mTitle2.setText(mCommitTime);
        mTitle3.setText(mDetail);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys match those read in onCreate. The values are Strings, so getString reads them
        // back.
        outState.putSerializable("title", mTitle);
        outState.putSerializable("detail", mDetail);
        outState.putSerializable("commitTime", mCommitTime);
    }

    @Override
    public void onBackPressed() {
        // The flow utility is notified before the default back handling finishes this screen.
        RNAuthFlowUtils.handleAuthingBackPressed();
        super.onBackPressed();
    }

}
