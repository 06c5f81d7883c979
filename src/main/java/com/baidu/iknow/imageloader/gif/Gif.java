/*
 * Holds a native GIF handle in mPtr. getFrame has native code write frame index into a bitmap and
 * returns its int result. recycle releases the handle once and marks it -1, and finalize calls
 * recycle.
 */
package com.baidu.iknow.imageloader.gif;

import android.graphics.Bitmap;

public class Gif {

    public int mWidth;

    public int mHeight;

    public int mFrameCount;

    private int mPtr;

    public boolean isRecycled;

    public int getFrame(int index, Bitmap bitmap) {
        return writeFrameToBitmap(index, bitmap);
    }

    public void recycle() {
        if (mPtr != -1) {
            nativeRelease();
            mPtr = -1;
        }
        isRecycled = true;
    }

    private native int writeFrameToBitmap(int index, Bitmap bitmap);

    private native void nativeRelease();

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        recycle();
    }

}
