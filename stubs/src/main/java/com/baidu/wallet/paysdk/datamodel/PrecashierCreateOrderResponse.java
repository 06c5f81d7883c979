// Stand-in for the wallet/pay SDK's pre-cashier order.
package com.baidu.wallet.paysdk.datamodel;

import java.io.Serializable;

public class PrecashierCreateOrderResponse implements Serializable {
    public String order_no;
}
