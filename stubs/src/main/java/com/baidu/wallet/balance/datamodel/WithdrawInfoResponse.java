// Stand-in for the wallet/pay SDK's WithdrawInfoResponse: the fields of the wallet service's answer that the
// wallet screens read.
package com.baidu.wallet.balance.datamodel;

import java.io.Serializable;

public class WithdrawInfoResponse implements Serializable {
    public String available_amount;
    public String left_quota;
    public String can_bind_card_flag;
    public String withdraw_sp_no;
    public BannerInfo banner_info;
    public FastPayCardInfo[] fastpay_card_info;

    public static class BannerInfo implements Serializable {
        public String banner_url;
        public String banner_text;
        public String banner_msg;
        public String banner_switch;
    }

    public static class FastPayCardInfo implements Serializable {
        public String account_no;
        public String bank_name;
        public String bank_url;
        public String card_type;
        public String is_support;
        public String disabled_reason;
        public String bank_status;
        public String estimated_msg;
        public String maintained_msg;

        /** "1" marks a card that can take a withdrawal. */
        public boolean isSupport() {
            return "1".equals(is_support);
        }
    }

    /** Keeps this answer for the screens that come after. */
    public void storeResponse(android.content.Context context) {
    }
}
