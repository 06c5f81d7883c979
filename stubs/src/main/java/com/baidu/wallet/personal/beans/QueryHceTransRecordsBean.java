// Stand-in for the wallet/pay SDK's QueryHceTransRecordsBean: a request to the wallet service (bean id 517),
// answered by the WalletService stand-in.
package com.baidu.wallet.personal.beans;

import android.content.Context;

import com.baidu.wallet.core.beans.ParamBean;

public class QueryHceTransRecordsBean extends ParamBean {
    public QueryHceTransRecordsBean(Context context) {
        super(context, 517);
    }

    public void setPage(String page) {
        params.put("page", String.valueOf(page));
    }
}
