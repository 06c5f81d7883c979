// Stand-in for the wallet/pay SDK's plugin upgrade event, posted to the plugin screen.
package com.baidu.wallet.core.plugins.pluginupgrade;

import com.baidu.apollon.download.DownloadInfo;

public class PluginUpgradeEvent {
    public String packageName;
    public PluginGradeEventStatusEnum status;
    public boolean isForceUpdate;
    public boolean initConditionState;
    public DownloadInfo downloadInfo;
}
