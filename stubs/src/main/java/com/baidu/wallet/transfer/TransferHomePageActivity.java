// Stand-in for the wallet/pay SDK's TransferHomePageActivity screen: a plain screen that shows its name (the service behind it is not part of this app).
package com.baidu.wallet.transfer;

import com.baidu.wallet.core.StandInActivity;

public class TransferHomePageActivity extends StandInActivity {
}
