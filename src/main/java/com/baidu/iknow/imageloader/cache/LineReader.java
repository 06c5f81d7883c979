/*
 * Reads UTF-8 text lines from an InputStream through its own byte buffer, accepting both LF and
 * CRLF line ends. readLine scans the buffered bytes for a newline and refills from the stream when
 * the buffer is used up. A line that spans several refills is joined in a temporary stream.
 * readLine and close both lock on the stream, and once close has run, readLine throws IOException.
 */
package com.baidu.iknow.imageloader.cache;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * 读取 InputStream, 以行为单位.
 */
@SuppressWarnings({"PMD.AvoidReassigningParameters", "PMD.AddEmptyString",
        "PMD.ReplaceVectorWithList", "PMD.AvoidAccessibilityAlteration"})
class LineReader implements Closeable {
    private final InputStream in;
    private final Charset charset;
    private byte[] buf;
    private int pos;
    private int end;

    public LineReader(InputStream in, Charset charset) {
        this(in, 8192, charset);
    }

    public LineReader(InputStream in, int bufferSize, Charset charset) {
        // Only UTF-8 is accepted; in UTF-8 the bytes 10 and 13 never occur inside a multi-byte
        // character, so scanning raw bytes for them is sound.
        if (in == null || charset == null) {
            throw new NullPointerException();
        } else if (bufferSize < 0) {
            throw new IllegalArgumentException("capacity <= 0");
        } else if (!charset.equals(java.nio.charset.StandardCharsets.UTF_8)) {
            throw new IllegalArgumentException("Unsupported encoding");
        } else {
            this.in = in;
            this.charset = charset;
            this.buf = new byte[bufferSize];
        }
    }

    public void close() throws IOException {
        synchronized (this.in) {
            // A null buffer marks the reader closed, so a second close does nothing.
            if (this.buf != null) {
                this.buf = null;
                this.in.close();
            }
        }
    }

    public String readLine() throws IOException {
        synchronized (this.in) {
            if (this.buf == null) {
                throw new IOException("LineReader is closed");
            }

            if (this.pos >= this.end) {
                this.fill();
            }

            for (int i = this.pos; i != this.end; ++i) {
                if (this.buf[i] == 10) {
                    // A CR directly before the LF is dropped; for bytes "ab\r\ncd" with pos 0,
                    // this returns "ab" and moves pos to 4.
                    int lineEnd = i != this.pos && this.buf[i - 1] == 13 ? i - 1 : i;
                    String res = new String(this.buf, this.pos, lineEnd - this.pos, this.charset.name());
                    this.pos = i + 1;
                    return res;
                }
            }

            // 当前缓冲区内没有换行符, 跨缓冲区拼接一行
            ByteArrayOutputStream out = new ByteArrayOutputStream(this.end - this.pos + 80) {
                @Override
                public String toString() {
                    // Dropping a trailing CR here covers a CR at the end of one buffer fill
                    // followed by the LF at the start of the next.
                    int length = this.count > 0 && this.buf[this.count - 1] == 13 ? this.count - 1
                            : this.count;

                    try {
                        return new String(this.buf, 0, length,
                                LineReader.this.charset.name());
                    } catch (UnsupportedEncodingException e) {
                        throw new AssertionError(e);
                    }
                }
            };

            while (true) {
                out.write(this.buf, this.pos, this.end - this.pos);
                // Setting end to -1 before refilling means that if fill throws EOFException, the
                // reader stays marked as at end of stream and the bytes gathered so far are not
                // returned.
                this.end = -1;
                this.fill();

                for (int i = this.pos; i != this.end; ++i) {
                    if (this.buf[i] == 10) {
                        if (i != this.pos) {
                            out.write(this.buf, this.pos, i - this.pos);
                        }

                        this.pos = i + 1;
                        return out.toString();
                    }
                }
            }
        }
    }

    /**
     * 输入流是否读取结束
     */
    public boolean isEndOfStream() {
        // True only after a refill inside readLine reached end of input; before the first read,
        // end is 0.
        return this.end == -1;
    }

    private void fill() throws IOException {
        int result = this.in.read(this.buf, 0, this.buf.length);
        // End of input is signalled by throwing EOFException rather than by returning null, so
        // callers that read to the end must catch it.
        if (result == -1) {
            throw new EOFException();
        } else {
            this.pos = 0;
            this.end = result;
        }
    }
}
