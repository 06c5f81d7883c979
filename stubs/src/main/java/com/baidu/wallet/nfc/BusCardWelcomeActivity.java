// Stand-in for the wallet/pay SDK's BusCardWelcomeActivity screen: a plain screen that shows its name (the service behind it is not part of this app).
package com.baidu.wallet.nfc;

import com.baidu.wallet.core.StandInActivity;

public class BusCardWelcomeActivity extends StandInActivity {
}
