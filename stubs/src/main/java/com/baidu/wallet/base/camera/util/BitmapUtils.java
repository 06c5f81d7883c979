// Stand-in for the wallet/pay SDK's BitmapUtils.
package com.baidu.wallet.base.camera.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapUtils {
    private BitmapUtils() {
    }

    /** The picture in the file, or null. */
    public static Bitmap loadBitmap(String path) {
        return path == null ? null : BitmapFactory.decodeFile(path);
    }
}
