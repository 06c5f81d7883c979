// Stand-in for the wallet/pay SDK's O2OBankInfo: the fields of the wallet service's answer that the
// wallet screens read.
package com.baidu.wallet.paysdk.datamodel;

import java.io.Serializable;

public class O2OBankInfo implements Serializable {
    public String enabled;
    public String display_name;
    public String selected;
    public boolean isBankCard;
    public String pay_type;
    public String card_no;
    public String bank_name;
    public String bank_url;
}
