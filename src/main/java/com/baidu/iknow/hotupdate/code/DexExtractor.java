/*
 * Turns the patch archive into the list of files a class loader takes: the archive itself first,
 * then one zip per secondary dex, each holding that dex under the name classes.dex. Extracted zips
 * stay in dexDir and are reused on later calls unless forceReload is set. verifyZipFile lets a
 * caller test whether such a file still opens as a zip.
 */
package com.baidu.iknow.hotupdate.code;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Before API 21 a class loader takes only classes.dex from a zip: each secondary dex of the patch
 * (classes2.dex, classes3.dex, ...) is copied into a zip of its own in dexDir.
 */
final class DexExtractor {

    private DexExtractor() {
    }

    /**
     * Returns the archive followed by the extracted zips in dex order; an archive without
     * classes2.dex gives a one-element list. Throws IOException if the archive cannot be opened or
     * a copy fails.
     */
    static List<File> load(Context context, String packageName, File sourceApk, File dexDir,
                           boolean forceReload) throws IOException {
        dexDir.mkdirs();
        List<File> files = new ArrayList<>();
        files.add(sourceApk);
        ZipFile apk = new ZipFile(sourceApk);
        try {
            // Numbering stops at the first missing dex: with classes2.dex and classes4.dex but no
            // classes3.dex, only classes2.dex is extracted.
            for (int i = 2; ; i++) {
                ZipEntry entry = apk.getEntry("classes" + i + ".dex");
                if (entry == null) {
                    break;
                }
                // Named by package and dex number, such as <package>.classes3.zip for
                // classes3.dex, so each dex keeps its own file across calls.
                File extracted = new File(dexDir, packageName + ".classes" + i + ".zip");
                // An existing file is reused as it is, without comparing it to the archive;
                // forceReload is what makes it rewritten.
                if (forceReload || !extracted.isFile()) {
                    ZipOutputStream out = new ZipOutputStream(new FileOutputStream(extracted));
                    InputStream in = apk.getInputStream(entry);
                    try {
                        out.putNextEntry(new ZipEntry("classes.dex"));
                        byte[] buffer = new byte[8192];
                        int len;
                        // Copies until read returns 0 or -1.
                        while ((len = in.read(buffer)) > 0) {
                            out.write(buffer, 0, len);
                        }
                        out.closeEntry();
                    } finally {
                        in.close();
                        out.close();
                    }
                }
                files.add(extracted);
            }
        } finally {
            apk.close();
        }
        return files;
    }

    /** True when the file opens as a zip. */
    static boolean verifyZipFile(File file) {
        try {
            ZipFile zip = new ZipFile(file);
            zip.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
