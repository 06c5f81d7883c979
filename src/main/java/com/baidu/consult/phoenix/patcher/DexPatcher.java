/*
 * Reads the old file and the whole patch into memory, checks the 32-byte header, opens the three
 * blocks as bzip2 streams over slices of the patch, and rebuilds the new bytes in a single array
 * of the declared size. Each control triple gives how many bytes to take from the diff block added
 * to old bytes, how many to copy from the extra block, and how far to move in the old file.
 * patchTo then writes the array out in one go.
 */
package com.baidu.consult.phoenix.patcher;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Builds a new dex from an old one and a binary diff (the bsdiff "BSDIFF40" layout: a header with
 * the lengths of the bzip2 control and diff blocks and of the new file, then the control, diff and
 * extra blocks), the Java counterpart of the native bspatch used for the other patch entries.
 */
public class DexPatcher {

    private static final String MAGIC = "BSDIFF40";

    private final File mOldFile;
    private final File mPatchFile;

    public DexPatcher(File oldFile, File patchFile) {
        mOldFile = oldFile;
        mPatchFile = patchFile;
    }

    public void patchTo(File newFile) throws IOException {
        // Both files are read whole, so memory must hold the old, patch and new sizes at once.
        byte[] old = readAll(new FileInputStream(mOldFile));
        byte[] patch = readAll(new FileInputStream(mPatchFile));
        byte[] result = patch(old, patch);
        OutputStream out = new FileOutputStream(newFile);
        try {
            out.write(result);
        } finally {
            out.close();
        }
    }

    static byte[] patch(byte[] old, byte[] patch) throws IOException {
        // The header is 32 bytes: the 8-byte magic plus three 8-byte numbers.
        if (patch.length < 32 || !MAGIC.equals(new String(patch, 0, 8, "US-ASCII"))) {
            throw new IOException("not a dex patch");
        }
        long ctrlLen = offtin(patch, 8);
        long diffLen = offtin(patch, 16);
        long newSize = offtin(patch, 24);
        // Negative lengths, blocks that run past the end of the patch, and sizes too large for an
        // int array are rejected before anything is allocated.
        if (ctrlLen < 0 || diffLen < 0 || newSize < 0 || 32 + ctrlLen + diffLen > patch.length
                || newSize > Integer.MAX_VALUE) {
            throw new IOException("corrupt dex patch");
        }
        DataInputStream ctrl = block(patch, 32, ctrlLen);
        DataInputStream diff = block(patch, 32 + ctrlLen, diffLen);
        // The extra block is whatever follows the diff block.
        DataInputStream extra = block(patch, 32 + ctrlLen + diffLen, patch.length - 32 - ctrlLen - diffLen);
        byte[] out = new byte[(int) newSize];
        int newPos = 0;
        long oldPos = 0;
        byte[] buf = new byte[24];
        try {
            while (newPos < newSize) {
                // readFully throws EOFException if the control triples run out before the new file
                // is full.
                ctrl.readFully(buf);
                long add = offtin(buf, 0);
                long copy = offtin(buf, 8);
                long seek = offtin(buf, 16);
                // add and copy may not run past newSize; with newSize 100 and newPos 90, add 8
                // plus copy 5 is rejected.
                if (add < 0 || copy < 0 || newPos + add + copy > newSize) {
                    throw new IOException("corrupt dex patch");
                }
                // Diff bytes are written into out first, then the old bytes at the same offsets
                // are added to them with byte wraparound.
                diff.readFully(out, newPos, (int) add);
                for (int i = 0; i < add; i++) {
                    long o = oldPos + i;
                    // Old positions outside the old file add nothing, so the diff byte stands
                    // alone there.
                    if (o >= 0 && o < old.length) {
                        out[newPos + i] += old[(int) o];
                    }
                }
                newPos += add;
                oldPos += add;
                extra.readFully(out, newPos, (int) copy);
                newPos += copy;
                // seek can be negative, which moves back in the old file.
                oldPos += seek;
            }
        } finally {
            ctrl.close();
            diff.close();
            extra.close();
        }
        return out;
    }

    private static DataInputStream block(byte[] patch, long offset, long length) throws IOException {
        return new DataInputStream(new BZip2CompressorInputStream(
                new ByteArrayInputStream(patch, (int) offset, (int) length)));
    }

    /** bsdiff's sign-magnitude little-endian 64-bit number. */
    private static long offtin(byte[] b, int pos) {
        // For example, bytes 05 00 00 00 00 00 00 80 give -5, and the same bytes ending in 00 give
        // 5; the magnitude is built from byte 7 down to byte 0.
        long y = b[pos + 7] & 0x7F;
        for (int i = 6; i >= 0; i--) {
            y = (y << 8) | (b[pos + i] & 0xFF);
        }
        return (b[pos + 7] & 0x80) != 0 ? -y : y;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
