// Stand-in for the wallet/pay SDK's BalanceTransResponse: the fields of the wallet service's answer that the
// wallet screens read.
package com.baidu.wallet.balance.datamodel;

import java.io.Serializable;

public class BalanceTransResponse implements Serializable {
    public AccountInfo[] account_info;
    public int total_count;

    public static class AccountInfo implements Serializable {
        public String goods_name;
        public String create_time;
        public String amount;
        public String annotation_url;
        public String mCreateTime;
        public String remark;
    }
}
