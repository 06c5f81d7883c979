/*
 * Stores each value as one file, named by the key's hash plus ".0", in a single directory. Reads
 * set the file's modification time so it counts as recently used. Writes copy into a per-thread
 * temp file, then under the lock replace the target and trim the folder. Trimming sums all file
 * lengths and deletes files oldest first by modification time until the sum fits maxSize.
 * Instances come only from open, which creates the directory.
 */
package com.baidu.iknow.imageloader.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

/**
 * A disk cache in one folder: each key is a file named by the key's hash. When the folder grows
 * past maxSize, the files used longest ago are deleted.
 */
public class DiskLruCache implements DiskCache {

    private final File directory;
    private final long maxSize;
    private final CacheKeyGenerator keys = new CacheKeyGenerator();

    private DiskLruCache(File directory, long maxSize) {
        this.directory = directory;
        this.maxSize = maxSize;
    }

    public static DiskLruCache open(File directory, long maxSize) {
        // Makes any missing parent folders too; if the folder cannot be made, later writes fail
        // with an IOException from FileOutputStream.
        directory.mkdirs();
        return new DiskLruCache(directory, maxSize);
    }

    private File fileFor(String key) {
        // Keys with the same hash share one file, and writing a key again replaces its value.
        return new File(directory, keys.hash(key) + ".0");
    }

    @Override
    public synchronized Snapshot get(String key) throws IOException {
        File f = fileFor(key);
        if (!f.isFile()) {
            return null;
        }
        // trimToSize sorts by this time, so entries read recently outlive entries left unread.
        f.setLastModified(System.currentTimeMillis());
        // The caller owns the open stream and must close the Snapshot.
        return new Snapshot(new FileInputStream(f));
    }

    @Override
    public synchronized File getFile(String key, int index) {
        File f = fileFor(key);
        // Unlike get, this does not mark the entry used; index does not take part in the file
        // name.
        return f.isFile() ? f : null;
    }

    @Override
    public void put(String key, InputStream data) throws IOException {
        File target = fileFor(key);
        // The thread id keeps two threads writing the same key from sharing a temp file. The copy
        // runs outside the lock, so a slow stream does not block readers.
        File tmp = new File(directory, target.getName() + ".tmp" + Thread.currentThread().getId());
        OutputStream out = new FileOutputStream(tmp);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = data.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            out.close();
        }
        synchronized (this) {
            // The old file is deleted first because File.renameTo may fail when the target exists;
            // on any failure the temp file is removed before throwing.
            if (target.exists() && !target.delete()) {
                tmp.delete();
                throw new IOException("cannot replace " + target);
            }
            if (!tmp.renameTo(target)) {
                tmp.delete();
                throw new IOException("cannot write " + target);
            }
            // Trimmed under the same lock so the size check sees the finished rename.
            trimToSize();
        }
    }

    @Override
    public synchronized void clear() {
        File[] files = directory.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    /**
     * Runs with the lock held. With maxSize 100, an older 60-byte file and a newer 70-byte file
     * total 130, so the 60-byte one is deleted and 70 remain. Every file in the folder counts,
     * temp files included.
     */
    private void trimToSize() {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        if (total <= maxSize) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File f : files) {
            if (total <= maxSize) {
                break;
            }
            total -= f.length();
            f.delete();
        }
    }

    /** An open entry; close it when done reading. */
    public static final class Snapshot {
        private final InputStream in;

        Snapshot(InputStream in) {
            this.in = in;
        }

        /**
         * An entry holds a single stream, so every index gives the same stream.
         */
        public InputStream getInputStream(int index) {
            return in;
        }

        public void close() {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }
}
