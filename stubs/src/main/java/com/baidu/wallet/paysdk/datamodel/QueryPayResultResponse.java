// Stand-in for the wallet/pay SDK's QueryPayResultResponse: the fields of the wallet service's answer that the
// wallet screens read.
package com.baidu.wallet.paysdk.datamodel;

import java.io.Serializable;

public class QueryPayResultResponse implements Serializable {
    public int trans_status;
    public String trans_err_msg;
    public O2OTransInfo trans_info;
    public PayResult pay_result;

    public static class PayResult implements Serializable {
        public String cash_amount;
        public String coupon_find_prompt;
        public String coupon_msg;
        public String discount_amount;
        public String discount_prefix;
        public String order_prefix;
        public String pay_detail_info;
        public String paytype_info;
        public String total_amount;
    }

    public boolean checkResponseValidity() {
        return true;
    }
}
