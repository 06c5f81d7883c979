// Stand-in for the wallet/pay SDK's QueryTransRecordsBean: a request to the wallet service (bean id 1),
// answered by the WalletService stand-in.
package com.baidu.wallet.personal.beans;

import android.content.Context;

import com.baidu.wallet.core.beans.ParamBean;

public class QueryTransRecordsBean extends ParamBean {
    public QueryTransRecordsBean(Context context) {
        super(context, 1);
    }

    public void setPage(String page) {
        params.put("page", String.valueOf(page));
    }

    public void setTransType(String trans_type) {
        params.put("trans_type", String.valueOf(trans_type));
    }
}
