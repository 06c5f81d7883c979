// Stand-in for the wallet/pay SDK's SecurityCenterActivity screen: a plain screen that shows its name (the service behind it is not part of this app).
package com.baidu.wallet.paysdk.ui;

import com.baidu.wallet.core.StandInActivity;

public class SecurityCenterActivity extends StandInActivity {
}
