// Stand-in for the wallet/pay SDK's BeanActivity: a wallet screen that receives its beans' answers
// as handleResponse/handleFailure.
package com.baidu.wallet.core.beans;

import android.view.View;

import com.baidu.apollon.beans.IBeanResponseCallback;
import com.baidu.apollon.utils.ResUtils;
import com.baidu.wallet.base.widget.BdActionBar;
import com.baidu.apollon.utils.GlobalUtils;
import com.baidu.wallet.core.BaseActivity;

public abstract class BeanActivity extends BaseActivity implements IBeanResponseCallback {

    @Override
    public void onBeanExecSuccess(int beanId, Object response, String message) {
        if (!isFinishing()) {
            handleResponse(beanId, response, message);
        }
    }

    @Override
    public void onBeanExecFailure(int beanId, int errCode, String errMsg) {
        if (!isFinishing()) {
            handleFailure(beanId, errCode, errMsg);
        }
    }

    public abstract void handleResponse(int beanId, Object response, String message);

    /** By default the failure's message is shown. */
    public void handleFailure(int beanId, int errCode, String errMsg) {
        GlobalUtils.toast(getActivity(), errMsg);
    }

    /** Titles the screen's "bdactionbar" with the named string; its left zone goes back. */
    public void initActionBar(String titleName) {
        BdActionBar actionBar = (BdActionBar) findViewById(ResUtils.id(getActivity(), "bdactionbar"));
        if (actionBar != null) {
            actionBar.setTitle(ResUtils.string(getActivity(), titleName));
            actionBar.setLeftZoneOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    /** The same title bar on a screen reached from the wallet's home. */
    public void initHomeActionBar(String titleName) {
        initActionBar(titleName);
    }
}
