// Stand-in for the wallet/pay SDK's plugin update data, as the plugin config service answers it.
package com.baidu.wallet.core.plugins.pluginupgrade;

import java.io.Serializable;

public class PluginData implements Serializable {
    public String name;
    public String version;
    public String size;
    public String url;
    public String info;
    public String icon_url;
    /** "0" no update, "1" optional, "2" forced. */
    public String update;
    public long pluginDownloadId = -1;
}
