/*
 * A ByteArrayOutputStream whose backing arrays are borrowed from and returned to a ByteArrayPool.
 * It starts with a pooled array of at least 256 bytes. When a write would overflow, it swaps in a
 * larger pooled array, and it gives the array back on close.
 */
package com.baidu.iknow.imageloader.cache;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 优化过的ByteArrayOutputStream, 使用对象池
 */
public class PooledByteArrayOutputStream extends ByteArrayOutputStream {
    private final ByteArrayPool pool;

    public PooledByteArrayOutputStream(ByteArrayPool pool) {
        this(pool, 256);
    }

    public PooledByteArrayOutputStream(ByteArrayPool pool, int size) {
        this.pool = pool;
        this.buf = this.pool.get(Math.max(size, 256));
    }

    @Override
    public void close() throws IOException {
        // After this the buffer is null and owned by the pool, so the stream must not be written
        // or read after close.
        this.pool.put(this.buf);
        this.buf = null;
        super.close();
    }

    public void finalize() {
        this.pool.put(this.buf);
    }

    private void ensureCapacity(int growth) {
        if (this.count + growth > this.buf.length) {
            // Grows to twice the needed size: with count 200 and a 100-byte write on a 256-byte
            // array, it takes a 600-byte array, copies 200 bytes and returns the old array to the
            // pool.
            byte[] growTo = this.pool.get((this.count + growth) * 2);
            System.arraycopy(this.buf, 0, growTo, 0, this.count);
            this.pool.put(this.buf);
            this.buf = growTo;
        }

    }

    public synchronized void write(byte[] buffer, int offset, int len) {
        this.ensureCapacity(len);
        super.write(buffer, offset, len);
    }

    public synchronized void write(int oneByte) {
        this.ensureCapacity(1);
        super.write(oneByte);
    }

    public synchronized byte[] toByteArray() {
        // Returns the backing array itself, not a trimmed copy; its length can exceed the bytes
        // written, so callers need size() for the valid length.
        return this.buf;
    }
}
