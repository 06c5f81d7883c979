// Stand-in for the wallet/pay SDK's CardData: a card bound to the wallet.
package com.baidu.wallet.base.datamodel;

import java.io.Serializable;

public class CardData implements Serializable {
    public static class BondCard implements Serializable {
        public String account_no;
        public String bank_name;
        public String bank_url;
        public String card_type;
    }
}
