// Stand-in for the wallet/pay SDK's WalletHomeActivityForFinance screen: a plain screen that shows its name (the service behind it is not part of this app).
package com.baidu.wallet.home;

import com.baidu.wallet.core.StandInActivity;

public class WalletHomeActivityForFinance extends StandInActivity {
}
