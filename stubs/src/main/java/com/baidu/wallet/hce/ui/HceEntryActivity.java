// Stand-in for the wallet/pay SDK's HceEntryActivity screen: a plain screen that shows its name (the service behind it is not part of this app).
package com.baidu.wallet.hce.ui;

import com.baidu.wallet.core.StandInActivity;

public class HceEntryActivity extends StandInActivity {
}
