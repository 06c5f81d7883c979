// Stand-in for the wallet/pay SDK's PrivacyBannerPrefs: whether the records screen still shows
// its privacy banner.
package com.baidu.wallet.personal.storage;

import android.content.Context;

public final class PrivacyBannerPrefs {
    private PrivacyBannerPrefs() {
    }

    public static boolean isShowBanner(Context context) {
        return context.getSharedPreferences("wallet_privacy", Context.MODE_PRIVATE).getBoolean("show_banner", true);
    }

    public static void setShowBanner(Context context, boolean show) {
        context.getSharedPreferences("wallet_privacy", Context.MODE_PRIVATE).edit().putBoolean("show_banner", show).apply();
    }
}
