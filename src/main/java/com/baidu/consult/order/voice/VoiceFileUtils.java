/*
 * Builds and deletes recorded voice files by joining a folder path and a file name, and writes the
 * AMR file header.
 */
package com.baidu.consult.order.voice;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 录制的文件写入相关的工具类
 */
public class VoiceFileUtils {
    /**
     * 目前总是认为存储可用
     */
    public static boolean isStorageAvailable() {
        return true;
    }

    /**
     * Returns null when either part is null or empty, and the file is not checked for existence.
     */
    public static File getVoiceFile(String folderPath, String voiceUrl) {
        if (!TextUtils.isEmpty(folderPath) && !TextUtils.isEmpty(voiceUrl)) {
            String path = folderPath + File.separator + voiceUrl;
            return new File(path);
        }
        return null;
    }

    /**
     * Returns false when either part is empty, the file does not exist, or the delete fails.
     */
    public static boolean deleteVoiceFile(String folderPath, String voiceUrl) {
        if (!TextUtils.isEmpty(folderPath) && !TextUtils.isEmpty(voiceUrl)) {
            String path = folderPath + File.separator + voiceUrl;
            File file = new File(path);
            if (file.exists()) {
                return file.delete();
            }
        }
        return false;
    }

    public static void writeAmrHeader(OutputStream os) throws IOException {
        // The six-byte "#!AMR\n" magic that starts a single-channel AMR file; it must come before
        // any audio frames.
        String amrHeader = "#!AMR\n";
        os.write(amrHeader.getBytes("utf-8"));
        os.flush();
    }
}
