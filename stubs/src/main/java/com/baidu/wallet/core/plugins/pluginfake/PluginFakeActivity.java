// Stand-in for the wallet/pay SDK's plugin screen, shown through WalletProxyActivity.
package com.baidu.wallet.core.plugins.pluginfake;

public class PluginFakeActivity extends PluginFakeComponent {
}
