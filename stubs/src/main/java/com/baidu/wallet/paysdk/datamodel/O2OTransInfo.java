// Stand-in for the wallet/pay SDK's O2OTransInfo: the fields of the wallet service's answer that the
// wallet screens read.
package com.baidu.wallet.paysdk.datamodel;

import java.io.Serializable;

public class O2OTransInfo implements Serializable {
    public String goods_name;
    public String notify;
    public String pay_code;
    public String paytype_desc;
    public String score_tip;
    public String total_amount;
}
