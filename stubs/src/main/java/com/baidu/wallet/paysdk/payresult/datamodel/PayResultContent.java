// Stand-in for the wallet/pay SDK's PayResultContent: the fields of the wallet service's answer that the
// wallet screens read.
package com.baidu.wallet.paysdk.payresult.datamodel;

import java.io.Serializable;

public class PayResultContent implements Serializable {
    public String cash_amount;
    public String coupon_find_prompt;
    public String coupon_msg;
    public String discount_amount;
    public String discount_prefix;
    public String notify;
    public String order_prefix;
    public String pay_detail_info;
    public String paytype_desc;
    public String paytype_info;
    public String score_tip;
    public String total_amount;
}
