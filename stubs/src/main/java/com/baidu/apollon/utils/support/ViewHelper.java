// Stand-in for the wallet/pay SDK's ViewHelper.
package com.baidu.apollon.utils.support;

import android.view.View;

public final class ViewHelper {
    private ViewHelper() {
    }

    public static void setAlpha(View view, float alpha) {
        if (view != null) {
            view.setAlpha(alpha);
        }
    }
}
