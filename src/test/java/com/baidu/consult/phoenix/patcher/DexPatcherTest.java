/*
 * Builds bsdiff patches by hand and checks what DexPatcher.patch does with them. A good patch must
 * rebuild the target byte for byte. A patch with a wrong header, or one whose control block writes
 * past the declared size, must throw IOException. The patch helper writes the 32-byte header
 * first, then the bzip2 control, diff and extra blocks, in that order.
 */
package com.baidu.consult.phoenix.patcher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.fail;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorOutputStream;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class DexPatcherTest {

    private static byte[] bzip2(byte[] bytes) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        BZip2CompressorOutputStream bz = new BZip2CompressorOutputStream(out);
        bz.write(bytes);
        bz.close();
        return out.toByteArray();
    }

    private static void offtout(long x, byte[] buf, int pos) {
        // Sign and magnitude, not two's complement: |x| is stored little-endian and the top bit of
        // byte 7 marks a negative, so -3 becomes 03 00 00 00 00 00 00 80.
        long y = Math.abs(x);
        for (int i = 0; i < 8; i++) {
            buf[pos + i] = (byte) (y >>> (8 * i));
        }
        if (x < 0) {
            buf[pos + 7] |= (byte) 0x80;
        }
    }

    /** A bsdiff patch: one control triple (add, copy, seek). */
    private static byte[] patch(byte[] old, byte[] target, int add, long seek) throws IOException {
        // A single triple of three 8-byte values: the bytes to add from diff, the bytes to copy
        // from extra, then the move of the old position by seek.
        byte[] ctrl = new byte[24];
        offtout(add, ctrl, 0);
        offtout(target.length - add, ctrl, 8);
        offtout(seek, ctrl, 16);
        byte[] diff = new byte[add];
        for (int i = 0; i < add; i++) {
            // Diff bytes are target minus old, so adding them back to old restores the target's
            // first add bytes; add may not exceed old.length, since old is indexed up to it.
            diff[i] = (byte) (target[i] - old[i]);
        }
        byte[] extra = new byte[target.length - add];
        System.arraycopy(target, add, extra, 0, extra.length);
        byte[] c = bzip2(ctrl);
        byte[] d = bzip2(diff);
        byte[] e = bzip2(extra);
        byte[] header = new byte[32];
        System.arraycopy("BSDIFF40".getBytes("US-ASCII"), 0, header, 0, 8);
        // The header holds the magic, then the compressed control length, the compressed diff
        // length and the new file's size; the extra block's length is whatever remains.
        offtout(c.length, header, 8);
        offtout(d.length, header, 16);
        offtout(target.length, header, 24);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(header);
        out.write(c);
        out.write(d);
        out.write(e);
        return out.toByteArray();
    }

    @Test
    public void rebuildsTheNewDexFromTheOldOneAndRefusesOtherData() throws Exception {
        byte[] old = "dex\n035 class Old".getBytes("UTF-8");
        byte[] target = "dex\n035 class New + more".getBytes("UTF-8");
        // With add equal to old.length, the whole old text is patched and the rest of the target
        // comes from extra; the seek of -3 follows the only triple, so it does not change the
        // output.
        assertArrayEquals(target, DexPatcher.patch(old, patch(old, target, old.length, -3)));

        byte[] bad = patch(old, target, old.length, 0);
        // Overwriting the first magic byte means the header no longer reads BSDIFF40.
        bad[0] = 'X';
        try {
            DexPatcher.patch(old, bad);
            fail("a file without the patch header is not applied");
        } catch (IOException expected) {
        }
        byte[] tooLong = patch(old, target, old.length, 0);
        offtout(1, tooLong, 24); // claims a 1-byte result, the control block asks for more
        try {
            DexPatcher.patch(old, tooLong);
            fail("a patch writing past its declared size is not applied");
        } catch (IOException expected) {
        }
    }
}
