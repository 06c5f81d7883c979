// Stand-in for the wallet/pay SDK's QRScanCodeActivity screen: a plain screen that shows its name (the service behind it is not part of this app).
package com.baidu.wallet.qrcodescanner;

import com.baidu.wallet.core.StandInActivity;

public class QRScanCodeActivity extends StandInActivity {
}
