/*
 * Byte-level file helpers that open streams after existence and permission checks, read whole
 * files into arrays, write or append arrays, copy streams and files through a byte buffer, and
 * delete files or whole directory trees. Reads and copies funnel into copyStreamWithBuffer, while
 * writes go through openOutputStream, which creates missing parent directories. Deletion is
 * recursive: deleteFile hands a directory to deleteDirectory, which empties it through
 * cleanDirectory, which in turn calls deleteFile for each child.
 */
package com.baidu.common.helper;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils2 {

    /**
     * Swallows IOException from close; it is used in finally blocks so that a close failure does
     * not replace the exception already propagating.
     */
    public static void closeQuietly(@Nullable Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }


    public static void writeBytes(@NonNull byte[] bs, File file)
            throws IOException {
        writeBytes(bs, file, false);
    }

    /**
     * Overwrites unless append is true; the stream is closed even when writing fails, and an error
     * while flushing on close is thrown to the caller.
     */
    public static void writeBytes(@NonNull byte[] bs, File file, boolean append)
            throws IOException {

        OutputStream outputStream = null;
        try {
            outputStream = FileUtils2.openOutputStream(file, append);
            writeBytesToStream(bs, outputStream);
            outputStream.close();
        } finally {
            closeQuietly(outputStream);
        }
    }

    public static void writeBytesToStream(@NonNull byte[] bs, OutputStream stream)
            throws IOException {
        stream.write(bs);
    }

    /**
     * Creates missing parent directories but not the file itself; FileOutputStream creates or
     * truncates the file, or appends when append is true. The returned stream is buffered, so
     * bytes reach the file only after a flush or close.
     */
    public static OutputStream openOutputStream(@NonNull
                                                    File file, boolean append) throws IOException {
        if (file.exists()) {
            if (file.isDirectory()) {
                throw new IOException("File '" + file + "' exists but is a directory");
            }
            if (file.canWrite() == false) {
                throw new IOException("File '" + file + "' cannot be written to");
            }
        } else {
            File parent = file.getParentFile();
            // mkdirs also returns false when the directory already exists, so failure is reported
            // only when the parent is still not a directory afterwards.
            if (parent != null && parent.mkdirs() == false && parent.isDirectory() == false) {
                throw new IOException("Directory '" + parent + "' could not be created");
            }
        }
        return new BufferedOutputStream(new FileOutputStream(file, append));
    }

    /**
     * 批量读取，返回字节数据, 是直接读取文件内容不做任何的Charset编码解码
     */
    public static byte[] readFileBytes(@NonNull File file) throws IOException {
        FileInputStream openInputStream = openInputStream(file);
        try {
            return readStreamBytes(openInputStream);
        } finally {
            closeQuietly(openInputStream);
        }
    }

    /**
     * Reads until end of stream but leaves inputStream open for the caller. Closing a
     * ByteArrayOutputStream has no effect, so toByteArray still returns the copied bytes after the
     * finally block.
     */
    public static byte[] readStreamBytes(@NonNull InputStream inputStream) throws IOException {
        ByteArrayOutputStream output = null;
        try {
            output = new ByteArrayOutputStream();
            copyStream(inputStream, output);
        } finally {
            closeQuietly(output);
        }
        return output.toByteArray();
    }

    /**
     * The checks run before opening so that callers get a message naming the problem; a missing
     * file gives FileNotFoundException.
     */
    public static FileInputStream openInputStream(@NonNull File file) throws IOException {
        if (file.exists()) {
            if (file.isDirectory()) {
                throw new IOException("File '" + file + "' exists but is a directory");
            }
            if (file.canRead() == false) {
                throw new IOException("File '" + file + "' cannot be read");
            }
        } else {
            throw new FileNotFoundException("File '" + file + "' does not exist");
        }
        return new FileInputStream(file);
    }


    /**
     * 拷贝文件 1) copyStream->4K缓冲的流复制方法 2) copyFile->流复制功能封装
     */
    public static long copyStream(@NonNull InputStream input,
                                  @NonNull OutputStream output)
            throws IOException {
        return copyStreamBuffered(input, output,
                4096);
    }

    /**
     * Overwrites destFile. Both streams are closed quietly in finally, so an error while the
     * buffered output flushes on close is not reported here, unlike in writeBytes.
     */
    public static long copyFile(@NonNull File srcFile, @NonNull File destFile)
            throws IOException {
        InputStream input = null;
        OutputStream output = null;
        try {
            input = openInputStream(srcFile);
            output = openOutputStream(destFile, false);
            return copyStream(input, output);
        } finally {
            closeQuietly(input);
            closeQuietly(output);
        }
    }

    /**
     * 流高效复制
     *
     * @param bufferSize 缓冲区大小
     */
    public static long copyStreamBuffered(@NonNull InputStream input,
                                          @NonNull OutputStream output, int bufferSize) throws IOException {
        return copyStreamWithBuffer(input, output, new byte[bufferSize]);
    }

    /**
     * Returns the total number of bytes copied as a long; for example, 10000 bytes through a
     * 4096-byte buffer might arrive as reads of 4096, 4096 and 1808, for a total of 10000. Neither
     * stream is flushed or closed here.
     */
    public static long copyStreamWithBuffer(@NonNull InputStream input,
                                            @NonNull OutputStream output, @NonNull byte[] buffer)
            throws IOException {

        long count = 0;
        int n;
        while ((n = input.read(buffer)) != -1) {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }

    /**
     * Failure is reported only through the false return value; no exception is thrown.
     */
    public static boolean renameFile(@NonNull File src, @NonNull File dest) {
        return src.renameTo(dest);
    }


    /**
     * A missing path is not a directory, so it reaches file.delete() and yields false.
     */
    public static boolean deleteFile(@NonNull File file) {
        boolean reuslt = false;
        if (file.isDirectory()) {
            reuslt = deleteDirectory(file);
        } else {
            if (file.exists()) {
            }
            reuslt = file.delete();
        }
        return reuslt;
    }

    private static boolean deleteDirectory(@NonNull File directory) {
        // nothing to delete
        if (!directory.exists()) {
            return true;
        }
        boolean result;
        try {
            cleanDirectory(directory);
        } catch (IOException e) {
            return false;
        }
        result = directory.delete();
        return result;
    }

    /**
     * Stops at the first child that cannot be deleted, and the children removed before it stay
     * removed. listFiles returns null on an I/O error as well as for a non-directory, which is why
     * null is rejected again.
     */
    public static void cleanDirectory(@NonNull File directory) throws IOException {
        if (directory.exists() == false) {
            throw new IOException("Directory '" + directory + "' does not exist");
        }

        if (directory.isDirectory() == false) {
            throw new IOException("File '" + directory + "' exists but is not a directory");
        }

        File[] files = directory.listFiles();
        if (files == null) {
            throw new IOException("File '" + directory + "' exists but is not a directory");
        }

        for (File file : files) {
            boolean success = deleteFile(file);
            if (!success) {
                throw new IOException("Delete '" + file + "' in Directory '" + directory + "' fail");
            }
        }
    }
}
