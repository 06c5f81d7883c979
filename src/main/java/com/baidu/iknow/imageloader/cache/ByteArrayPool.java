/*
 * Keeps each buffer in two lists: byLastUse in the order buffers came back, which picks what to
 * drop, and bySize sorted by length ascending, which finds the smallest fitting buffer. Both lists
 * and currentSize must change together, and each synchronized method keeps them in step.
 */
package com.baidu.iknow.imageloader.cache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * Keeps byte buffers for reuse, up to a total size. get returns a buffer at least as large as
 * asked for; put hands one back, dropping the oldest buffers past the limit.
 */
public class ByteArrayPool {

    private static final Comparator<byte[]> BY_SIZE = new Comparator<byte[]>() {
        @Override
        public int compare(byte[] a, byte[] b) {
            return a.length - b.length;
        }
    };

    private final List<byte[]> byLastUse = new LinkedList<>();
    private final List<byte[]> bySize = new ArrayList<>(64);
    private final int sizeLimit;
    private int currentSize;

    public ByteArrayPool(int sizeLimit) {
        this.sizeLimit = sizeLimit;
    }

    /**
     * Scans from the smallest length, so the first hit is the smallest buffer of at least len.
     * With 1024 and 4096 pooled, get(2000) returns the 4096 one, still holding its old bytes. When
     * nothing fits, a new array of exactly len is made.
     */
    public synchronized byte[] get(int len) {
        for (int i = 0; i < bySize.size(); i++) {
            byte[] buf = bySize.get(i);
            if (buf.length >= len) {
                currentSize -= buf.length;
                bySize.remove(i);
                // Arrays compare by identity, so this removes exactly this buffer even if another
                // of equal content is pooled.
                byLastUse.remove(buf);
                return buf;
            }
        }
        return new byte[len];
    }

    public synchronized void put(byte[] buf) {
        // A buffer larger than the whole limit would be evicted at once, so it is not pooled.
        if (buf == null || buf.length > sizeLimit) {
            return;
        }
        byLastUse.add(buf);
        // With no equal length present, binarySearch gives minus the insertion point minus one, so
        // -2 becomes 1 and bySize stays sorted.
        int pos = Collections.binarySearch(bySize, buf, BY_SIZE);
        if (pos < 0) {
            pos = -pos - 1;
        }
        bySize.add(pos, buf);
        currentSize += buf.length;
        while (currentSize > sizeLimit) {
            // The buffer returned longest ago goes first, whatever its size.
            byte[] old = byLastUse.remove(0);
            bySize.remove(old);
            currentSize -= old.length;
        }
    }
}
