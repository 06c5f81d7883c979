// Stand-in for the wallet/pay SDK's plugin service, run through WalletProxyIntentService.
package com.baidu.wallet.core.plugins.pluginfake;

public class PluginFakeIntentService extends PluginFakeComponent {
}
