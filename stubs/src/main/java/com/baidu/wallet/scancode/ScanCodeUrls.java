// Stand-in for the wallet/pay SDK's scan code addresses: the help page lies under the wallet
// host, which points at this machine.
package com.baidu.wallet.scancode;

import android.content.Context;

public final class ScanCodeUrls {
    public static final String HOST = "http://127.0.0.1";

    private ScanCodeUrls() {
    }

    public static String getHelpUrl(Context context) {
        return HOST + "/content/resource/scancode/help.html";
    }
}
