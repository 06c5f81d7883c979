// Stand-in for the wallet/pay SDK's FileCopyUtils: stream and file copies.
package com.baidu.apollon.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;

public final class FileCopyUtils {
    private FileCopyUtils() {
    }

    public static int copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buf = new byte[8192];
            int total = 0;
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                total += n;
            }
            out.flush();
            return total;
        } finally {
            in.close();
            out.close();
        }
    }

    public static int copy(File from, File to) throws IOException {
        return copy(new FileInputStream(from), new FileOutputStream(to));
    }

    /** Copies the stream into the file, making its folder; false when anything fails. */
    public static boolean copyToFile(InputStream in, File to) {
        try {
            File parent = to.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            copy(in, new FileOutputStream(to));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static String copyToString(Reader in) throws IOException {
        try {
            StringBuilder sb = new StringBuilder();
            char[] buf = new char[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                sb.append(buf, 0, n);
            }
            return sb.toString();
        } finally {
            in.close();
        }
    }
}
