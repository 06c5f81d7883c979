package com.baidu.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where StorageFiles live: the app's files folder, or its external files folder when a file asks
 * for the sd card and one is mounted. init must run once before the first file is used.
 */
public final class StorageManager {

    private static volatile Context context;

    private StorageManager() {
    }

    public static void init(Context ctx) {
        Context app = ctx.getApplicationContext();
        context = app != null ? app : ctx;
    }

    /** The root folder, or null before init. */
    public static File getRoot(boolean useSdCard) {
        Context ctx = context;
        if (ctx == null) {
            return null;
        }
        if (useSdCard && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File external = ctx.getExternalFilesDir(null);
            if (external != null) {
                return external;
            }
        }
        return ctx.getFilesDir();
    }
}
