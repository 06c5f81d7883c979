// Stand-in for the wallet/pay SDK's wallet interface data: what the wallet offers, logged in or not.
package com.baidu.wallet.paysdk.datamodel;

import java.io.Serializable;

public class WalletInterfaceResponse implements Serializable {
    public Object login_data;
    public Object unlogin_data;

    public static class WalletModuleData implements Serializable {
        public String link_addr;
        public int type;
        public String anim;

        /** Anything but "0" opens the page with the wallet's transition. */
        public boolean needAnim() {
            return !"0".equals(anim);
        }
    }
}
