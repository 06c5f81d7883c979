// Stand-in for the wallet/pay SDK's wallet home tab configuration.
package com.baidu.wallet.home.datamodel;

import java.io.Serializable;

public class HomeTabResponse implements Serializable {
    public String android_prefix;
    public String changedSign;
    public String is_login;
    public String pd_message;
    public String tabconf;
    public String tabtitle;
}
