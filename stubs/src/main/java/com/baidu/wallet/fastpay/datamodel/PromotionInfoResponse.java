// Stand-in for the wallet/pay SDK's phone charge promotion, as the wallet service answers it.
package com.baidu.wallet.fastpay.datamodel;

import java.io.Serializable;

public class PromotionInfoResponse implements Serializable {
    public int promotion_type;
    public String promotion_txt;
    public String promotion_img_url;
    public String promotion_detail_url;
}
