/*
 * Contract for a Bitmap transformation identified by a string key.
 */
package com.baidu.iknow.imageloader.transform;

import android.graphics.Bitmap;

public abstract class BitmapTransform {

    public abstract String getKey();

    public abstract Bitmap transform(Bitmap bitmap);

}
