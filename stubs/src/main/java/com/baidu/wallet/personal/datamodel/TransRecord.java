// Stand-in for the wallet/pay SDK's TransRecord: the fields of the wallet service's answer that the
// wallet screens read.
package com.baidu.wallet.personal.datamodel;

import java.io.Serializable;

public class TransRecord implements Serializable {
    public String goods_name;
    public String goods_amount;
    public String mCreateTime;
    public String sp_url;
    public int state;
    public String state_name;
}
