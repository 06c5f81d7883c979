// Stand-in for the wallet/pay SDK's DirectPayContentResponse: the user's wallet account as the
// wallet service answers it (balance in fen, bound cards, password state).
package com.baidu.wallet.paysdk.datamodel;

import android.content.Context;

import com.baidu.wallet.paysdk.storage.PayDataCache;

import java.io.Serializable;

public class DirectPayContentResponse implements Serializable {
    public UserInfo user;
    public PayInfo pay;

    /** Keeps this answer in PayDataCache for the screens that come after. */
    public void storeResponse(Context context) {
        PayDataCache.getInstance().setPayResponse(this);
    }

    public static class UserInfo implements Serializable {
        public String login_name;
        public String has_mobile_password;
        public String recv_info;
        public String total_back_content;
        public String money_url;
        public Account account;

        public void decrypt() {
        }

        public boolean hasMobilePwd() {
            return "1".equals(has_mobile_password);
        }

        public String getRecvInfo() {
            return recv_info;
        }

        public String getTotalBackContent() {
            return total_back_content;
        }

        public String getMoneyUrl() {
            return money_url;
        }
    }

    public static class Account implements Serializable {
        public String can_amount;
        public String virtual_amount;
        public String recv_create_time;
    }

    public static class PayInfo implements Serializable {
        public EasyPay easypay;
    }

    public static class EasyPay implements Serializable {
        public com.baidu.wallet.base.datamodel.CardData.BondCard[] bind_card_arr;

        public void decrypt() {
        }
    }
}
