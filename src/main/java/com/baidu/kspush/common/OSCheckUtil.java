/*
 * Detects the system build by reading system properties: isMiui is true if any of three keys has a
 * non-empty value, and isEmui if its single key does.
 */
package com.baidu.kspush.common;

import android.os.SystemProperties;
import android.text.TextUtils;

public class OSCheckUtil {

	private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
	private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";
    private static final String KEY_EMUI_VERSION = "ro.build.version.emui";

	/**
	 * All three properties are read even after a match; a missing or empty value counts as absent.
	 */
	public static boolean isMiui() {
		boolean isMiui = false;
		String version = SystemProperties.get(KEY_MIUI_VERSION_CODE, null);
		if (!TextUtils.isEmpty(version)) {
			isMiui = true;
		}
    	version = SystemProperties.get(KEY_MIUI_VERSION_NAME, null);
		if (!TextUtils.isEmpty(version)) {
			isMiui = true;
		}
    	version = SystemProperties.get(KEY_MIUI_INTERNAL_STORAGE, null);
		if (!TextUtils.isEmpty(version)) {
			isMiui = true;
		}
		return isMiui;
	}
    
    public static boolean isEmui() {
        String version = SystemProperties.get(KEY_EMUI_VERSION, null);
        if (!TextUtils.isEmpty(version)) {
            return true;
        }
        return false;
    }
}
