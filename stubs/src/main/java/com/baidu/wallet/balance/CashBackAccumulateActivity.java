// Stand-in for the wallet/pay SDK's CashBackAccumulateActivity screen: a plain screen that shows its name (the service behind it is not part of this app).
package com.baidu.wallet.balance;

import com.baidu.wallet.core.StandInActivity;

public class CashBackAccumulateActivity extends StandInActivity {
}
