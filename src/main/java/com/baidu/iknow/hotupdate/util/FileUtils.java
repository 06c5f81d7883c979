/*
 * Unpacks jar and zip archives into a freshly emptied directory and records each extracted file in
 * the caller's map under its entry name. Every entry name goes through entryFile, which refuses
 * names that resolve outside the target directory. Packing walks a directory tree recursively and
 * names entries relative to the starting directory. The remaining helpers delete trees, copy
 * streams, move directory trees and compute salted MD5 strings; nothing is shared between calls.
 */
package com.baidu.iknow.hotupdate.util;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class FileUtils {

    /**
     * Returns false without touching anything when srcFile is missing or not a regular file;
     * otherwise it wipes and recreates dstDir, extracts every file entry and returns true. A
     * failing entry throws IOException, and files written before it stay on disk.
     */
    public static boolean unJar(File srcFile, File dstDir, Map<String, File> map) throws IOException {
    	boolean result = false;
        if (!srcFile.exists()) {
        } else if (!srcFile.isFile()) {
        } else {
            if (dstDir.exists()) {
                deleteFile(dstDir);
            }
            dstDir.mkdirs();

            JarFile jf = new JarFile(srcFile);
            try {
            Enumeration<JarEntry> em = jf.entries();
            while (em.hasMoreElements()) {
                JarEntry je = em.nextElement();
                // Directory entries are skipped; folders appear only as parents of extracted
                // files.
                if (je.isDirectory()) {
                } else {
                    InputStream input = jf.getInputStream(je);

                    File file = entryFile(dstDir, je.getName());

                    if (!file.exists()) {
                        (file.getParentFile()).mkdirs();
                    }

                    map.put(je.getName(), file);

                    BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(
                            file));
                    byte[] buffer = new byte[1024];
                    int readLen = 0;
                    while ((readLen = input.read(buffer)) > 0) {
                        out.write(buffer, 0, readLen);
                    }
                    out.flush();
                    out.close();
                    input.close();
                }
            }
            } finally {
                jf.close();
            }
            result = true;
        }
        return result;
    }

    /**
     * Does nothing if directory is missing. Entries are named relative to directory itself, so a
     * directory holding b/c.txt yields the entry "b/c.txt", without the directory's own name.
     */
    public static void jar(File directory, File target) throws Exception {

        if (!directory.exists()) {
            return;
        }

        if (!target.exists()) {
            target.createNewFile();
        }

        JarOutputStream jos = new JarOutputStream(new BufferedOutputStream(new FileOutputStream(
                target)));
        jos.setLevel(Deflater.BEST_COMPRESSION);

        jarInner(jos, directory, "");

        jos.close();
    }

    /**
     * A regular file becomes one entry named prefix; a directory recurses into each child with
     * prefix extended by "/" and the child's name.
     */
    private static void jarInner(JarOutputStream jos, File directory, String prefix) throws Exception {
        if (!directory.isDirectory()) {
            JarEntry je = new JarEntry(prefix);
            je.setTime(directory.lastModified());
            jos.putNextEntry(je);
            FileInputStream fs = new FileInputStream(directory);
            BufferedInputStream bis = new BufferedInputStream(fs);
            int readLen = 0;
            byte[] data = new byte[1024];
            while ((readLen = bis.read(data)) > 0) {
                jos.write(data, 0, readLen);
            }
            jos.flush();
            bis.close();
            fs.close();
            jos.closeEntry();
        } else {
            File[] fileLists = directory.listFiles();
            // An empty directory has no file entries to imply it, so it gets its own entry ending
            // in "/" to keep it in the archive.
            if (fileLists.length == 0) {
                JarEntry dirEntry = new JarEntry(prefix + "/");
                jos.putNextEntry(dirEntry);
            }
            for (int i = 0; i < fileLists.length; i++) {
                String tempPrefix = fileLists[i].getName();
                // At the top level prefix is empty, so children get bare names with no leading
                // "/".
                if (prefix != null && !prefix.equals("")) {
                    tempPrefix = prefix + "/" + fileLists[i].getName();
                }
                jarInner(jos, fileLists[i], tempPrefix);
            }
        }
    }

    /**
     * Children go first because File.delete cannot remove a non-empty directory. A missing file is
     * a no-op, and failed deletes are ignored.
     */
    public static void deleteFile(File file) {
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (File f : files) {
                    deleteFile(f);
                }
            }
            file.delete();
        }
    }

    public static void copyFile(File src, File dst) throws IOException {
        if (src.exists() && src.isFile()) {
            FileInputStream input = new FileInputStream(src);
            FileOutputStream output = new FileOutputStream(dst);
            copyFile(input, output);
        }
    }

    /**
     * Copies until end of stream, then closes both streams, so callers must not use them
     * afterwards. If either is null, neither is closed.
     */
    public static void copyFile(InputStream input, OutputStream output) throws IOException {
        if (input == null || output == null) {
            return;
        }
        byte b[] = new byte[1024];
        int len = 0;
        while ((len = input.read(b)) > 0) {
            output.write(b, 0, len);
        }


        output.flush();
        output.close();
        input.close();
    }

    /**
     * Errors are printed and swallowed; the method returns nothing to report failure.
     */
    public static void zip(File sourceFile, File zipFile) {
        if (sourceFile.exists()) {
            try {
                FileOutputStream output = new FileOutputStream(zipFile);
                BufferedOutputStream outstr = new BufferedOutputStream(output);
                ZipOutputStream zip = new ZipOutputStream(outstr);
                String basePath;
                // For a directory the base is the directory itself, so its contents become
                // top-level entries; for a single file it is the parent, so /data/x.txt becomes
                // the entry "x.txt".
                if (sourceFile.isDirectory()) {
                    basePath = sourceFile.getPath();
                } else {
                    basePath = sourceFile.getParent();
                }
                zipInner(sourceFile, basePath, zip);
                zip.closeEntry();
                zip.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds the files of sourceFile, or sourceFile alone when it is a file, recursing with the same
     * basePath so names stay relative to the start. An exception ends only this level's loop; the
     * calling level carries on.
     */
    private static void zipInner(File sourceFile, String basePath, ZipOutputStream zip) {
        File[] fileLists;
        if (sourceFile.isDirectory()) {
            fileLists = sourceFile.listFiles();
        } else {
            fileLists = new File[1];
            fileLists[0] = sourceFile;
        }
        byte[] data = new byte[1024];
        try {
            for (File file : fileLists) {
                if (!file.isDirectory()) {
                    String filePath = file.getPath();
                    // Dropping basePath plus one separator yields the relative name: with basePath
                    // /data/dir, /data/dir/sub/a.txt becomes "sub/a.txt".
                    filePath = filePath.substring(basePath.length() + 1);
                    FileInputStream input = new FileInputStream(file);
                    BufferedInputStream origin = new BufferedInputStream(input);
                    ZipEntry entry = new ZipEntry(filePath);


                    zip.putNextEntry(entry);

                    int count;

                    while ((count = origin.read(data)) > 0) {
                        zip.write(data, 0, count);
                    }
                    origin.close();
                } else {
                    String filePath = file.getPath();
                    filePath = filePath.substring(basePath.length() + 1);
                    // A trailing "/" marks the entry as a directory, so empty subdirectories are
                    // kept.
                    filePath += "/";
                    zip.putNextEntry(new ZipEntry(filePath));
                    zipInner(file, basePath, zip);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Like unJar, but it returns silently when zipFile is missing or not a file, creates
     * directories for directory entries, and maps only regular files, after their bytes are
     * written.
     */
    @SuppressWarnings("unchecked")
	public static void unZip(File zipFile, File dstDir, Map<String, File> map) throws IOException {
        if (!zipFile.exists()) {
        } else if (!zipFile.isFile()) {
        } else {
            if (dstDir.exists()) {
                deleteFile(dstDir);
            }
            dstDir.mkdirs();

            byte[] buffer = new byte[1024];
            ZipFile zfile = new ZipFile(zipFile);
            try {
            Enumeration zList = zfile.entries();
            ZipEntry ze = null;
            while (zList.hasMoreElements()) {
                ze = (ZipEntry) zList.nextElement();
                File itemFile = entryFile(dstDir, ze.getName());
                if (ze.isDirectory()) {
                    itemFile.mkdirs();
                } else {
                    if (!itemFile.getParentFile().exists()) {
                        itemFile.getParentFile().mkdirs();
                    }
                    OutputStream os = new FileOutputStream(itemFile);
                    InputStream is = zfile.getInputStream(ze);
                    int i = 0;
                    while ((i = is.read(buffer)) > 0) {
                        os.write(buffer, 0, i);
                    }
                    os.flush();
                    os.close();
                    is.close();

                    map.put(ze.getName(), itemFile);
                }
            }
            } finally {
                zfile.close();
            }
        }
    }

    /**
     * Throws IOException unless the entry's canonical path is dstDir or lies inside it, so names
     * like "../x" cannot write elsewhere. The trailing separator matters: with dstDir /tmp/out,
     * "../out2/f" resolves to /tmp/out2/f, which starts with /tmp/out but not /tmp/out/, and is
     * rejected.
     */
    private static File entryFile(File dstDir, String name) throws IOException {
        File file = new File(dstDir, name);
        String base = dstDir.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        String path = file.getCanonicalPath();
        if (!path.equals(base) && !path.startsWith(prefix)) {
            throw new IOException("Entry is outside of the target directory: " + name);
        }
        return file;
    }

    /**
     * Moves rather than copies: each file is copied into newpath then deleted, subdirectories are
     * handled recursively, and oldpath is removed last. Returns false if an IOException occurred
     * here or in any subdirectory.
     */
    public static boolean copyDirectory(File oldpath, File newpath) {
        boolean result = true;
        try {
            if (!newpath.exists()) {
                // mkdir makes one level only, so newpath's parent must exist; recursive calls meet
                // this because their parent was just created.
                newpath.mkdir();
            }
            File[] files = oldpath.listFiles();
            for (File child : files) {
                if (!child.isDirectory()) {
                    File temp = new File(newpath, child.getName());
                    InputStream input = new FileInputStream(child);
                    OutputStream output = new FileOutputStream(temp);
                    byte b[] = new byte[1024];
                    int len = 0;
                    while ((len = input.read(b)) > 0) {
                        output.write(b, 0, len);
                    }


                    input.close();
                    output.close();
                    child.delete();
                } else {
                    // The recursive call sits left of && so it still runs for every subdirectory
                    // after an earlier failure.
                    result = copyDirectory(child, new File(newpath, child.getName())) && result;
                    child.delete();
                }
            }
            oldpath.delete();
        } catch (IOException e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Returns the lowercase hex MD5 of the file's bytes followed by salt's UTF-8 bytes when salt
     * is non-empty. Returns "" for a directory, a missing file, or any read or digest error.
     */
    public static String getFileMD5(File file, String salt) {
        if (file.isFile()) {
            MessageDigest digest = null;
            FileInputStream in = null;
            byte buffer[] = new byte[8192];
            int len;
            try {
                digest = MessageDigest.getInstance("MD5");
                in = new FileInputStream(file);
                while ((len = in.read(buffer)) != -1) {
                    digest.update(buffer, 0, len);
                }
                if(!TextUtils.isEmpty(salt)){
                	digest.update(salt.getBytes("utf-8"));
                }

            } catch (Exception e) {

                return "";
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                    }
                }
            }
 
            StringBuffer sb = new StringBuffer();
            byte[] b = digest.digest();
            for (int i = 0; i < b.length; i++) {
                // Bytes are signed, so adding 256 maps -1 to 255; values below 16 get a leading 0,
                // e.g. 10 becomes "0a", giving 32 characters in all.
                int v = b[i];
                if (v < 0) {
                    v += 256;
                }
                if (v < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(v));
            }
 
            return sb.toString();
        } else if (file.isDirectory()) {
            return "";
        } else {
            return "";
        }
    }
}
