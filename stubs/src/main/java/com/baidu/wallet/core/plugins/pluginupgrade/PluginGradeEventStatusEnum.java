// Stand-in for the wallet/pay SDK's plugin upgrade event kinds.
package com.baidu.wallet.core.plugins.pluginupgrade;

public enum PluginGradeEventStatusEnum {
    ONINITCONDITION, ONDOWNLOADSTART, ONDOWNLOADONGOING, ONDOWNLOADFAILURE, ONLOADONGOING, ONLOADSUCCESS,
    ONLOADFAILURE
}
