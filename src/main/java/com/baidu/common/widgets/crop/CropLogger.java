/*
 * Writes crop errors and their throwables to the Android error log under one fixed tag.
 */
package com.baidu.common.widgets.crop;

import android.util.Log;

class CropLogger {

	public static void logError(String message, Throwable t) {
 		Log.e("android-crop", message, t);
	}
}
