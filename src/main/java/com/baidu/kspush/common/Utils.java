/*
 * Helpers for the push service. One group keeps state in a private preferences file that is opened
 * lazily and cached statically: the last alive-check time used to compute the next delay, a cuid
 * string, a link-error flag, and the highest push id, so duplicate detection persists across
 * restarts. Another group decompresses payloads held in strings, mapping each char to one byte
 * through ISO-8859-1, inflating length-prefixed zlib data, gzip or a zip entry, and decoding the
 * result as UTF-8.
 */
package com.baidu.kspush.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;
import java.util.zip.Inflater;
import java.util.zip.ZipInputStream;

public class Utils {

    private static final int BUFFER_SIZE = 1024;

    public static boolean isExternalStorageReady() {
        // Environment reports "mounted" only for readable and writable storage, so a read-only
        // mount returns false.
        String auth = "mounted";

        String state = Environment.getExternalStorageState();
        return auth.equals(state);
    }

    private static SharedPreferences sSharedPreferences;

    /**
     * Opens the file once; later calls reuse it whatever context they pass.
     */
    private static void chechSharedPreference(Context context) {
        if (sSharedPreferences == null) {
            sSharedPreferences = context.getSharedPreferences("kspush", Context.MODE_PRIVATE);
        }
    }

    /**
     * Returns the milliseconds to wait before the next alive check. When 0 < elapsed <=
     * sMinCheckAliveInterval, the rest of the interval is returned: with 60000 and a check 20000
     * ms ago, 40000. Otherwise, including no saved time or a clock set back, it returns 1.
     */
    public static long getDelayInterval(Context context) {
        chechSharedPreference(context);

        long time = System.currentTimeMillis() - sSharedPreferences.getLong(
                Constants.KEY_LAST_CHECKALIVE_TIME, 0);
        if (time <= Config.sMinCheckAliveInterval && time > 0) {
            time = Config.sMinCheckAliveInterval - time;
        } else {
            time = 1;
        }
        return time;
    }

    public static void saveLastCheckAliveTime(Context context) {
        chechSharedPreference(context);

        sSharedPreferences.edit()
                .putLong(Constants.KEY_LAST_CHECKALIVE_TIME, System.currentTimeMillis()).commit();
    }

    public static String getEncryptCuid(Context context) {
        chechSharedPreference(context);
        String cuid = sSharedPreferences.getString(Constants.KEY_CUID, "");
        return cuid;
    }

    public static void saveEncryptCuid(Context context, String encryptCuid) {
        chechSharedPreference(context);

        sSharedPreferences.edit().putString(Constants.KEY_CUID, encryptCuid).commit();
    }

    public static void saveHasUnsatisfiedLinkError(Context context) {
        chechSharedPreference(context);

        sSharedPreferences.edit().putBoolean(Constants.KEY_UNSATISFIEDLINKERROR, true).commit();
    }

    public static boolean getHasUnsatisfiedLinkError(Context context) {
        chechSharedPreference(context);

        boolean unsatisfiederror = sSharedPreferences.getBoolean(Constants.KEY_UNSATISFIEDLINKERROR,
                false);
        return unsatisfiederror;
    }

    /**
     * Any id not above the stored maximum is a repeat, and only larger ids are saved. With 100
     * stored, 100 or 57 return true and change nothing, while 101 returns false and becomes the
     * maximum; the stored value starts at 0.
     */
    public static boolean isPushIdRepeat(Context context, long pushid) {
        chechSharedPreference(context);

        boolean idrepeat = false;
        long oldpushid = sSharedPreferences.getLong(Constants.KEY_MAX_PUSHID, 0);
        if (pushid <= oldpushid) {
            idrepeat = true;
        } else {
            idrepeat = false;
        }

        if (!idrepeat) {
            sSharedPreferences.edit().putLong(Constants.KEY_MAX_PUSHID, pushid).commit();
        }
        return idrepeat;
    }

    /**
     * Each char must hold one byte, which ISO-8859-1 restores. The first four bytes give the
     * decompressed length, big-endian, which sizes the output; the remaining bytes are inflated as
     * zlib data, and the result is cut to the count inflate reports.
     */
    public static String unzip(String zipStr) throws Error, UnsupportedEncodingException {
        byte[] zbyte = zipStr.getBytes("ISO-8859-1");

        int len = bytes2int(zbyte, 0);// the first 4 byte is originalLength
        byte[] outbyte = new byte[len];
        Inflater decompresser = new Inflater();
        decompresser.setInput(zbyte, 4, zbyte.length - 4);
        try {
            len = decompresser.inflate(outbyte);
        } catch (Exception e) {
            e.printStackTrace();
        }
        decompresser.end();
        byte[] finalout = Arrays.copyOf(outbyte, len);
        String outString = new String(finalout, "utf-8");

        return outString;
    }

    /**
     * Reads four bytes from index as a big-endian int; each mask keeps one byte so a negative
     * byte's sign extension cannot spill into higher bits. 00 00 01 02 gives 258 and FF FF FF FE
     * gives -2.
     */
    public static int bytes2int(byte[] b, int index) {
        return (b[0 + index] << 24) & 0xFF000000 | (b[1 + index] << 16) & 0xFF0000
                | (b[2 + index] << 8) & 0xFF00 | b[3 + index] & 0xFF;
    }

    /**
     * Gunzips in 1024-byte chunks and returns null on an I/O error, including data that is not
     * gzip; both streams are closed either way.
     */
    public static byte[] decryptGZIPBytes(byte[] inStr) {
        GZIPInputStream gunzip = null;
        ByteArrayOutputStream out = null;

        byte[] buff;
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(inStr);
            gunzip = new GZIPInputStream(bais);
            byte[] buffer = new byte[BUFFER_SIZE];
            out = new ByteArrayOutputStream();
            int n;
            while ((n = gunzip.read(buffer, 0, BUFFER_SIZE)) != -1) {
                out.write(buffer, 0, n);
            }
            out.flush();
            buff = out.toByteArray();
            return buff;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (gunzip != null) {
                try {
                    gunzip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * String form of the gzip path: null or empty input gives null, chars become bytes through
     * ISO-8859-1, the output is decoded as UTF-8, and an I/O error also gives null.
     */
    public static String decryptGZIPString(String inStr) {
        if (inStr == null || inStr.length() == 0) {
            return null;
        }
        byte[] inout = null;
        GZIPInputStream gunzip = null;
        ByteArrayOutputStream out = null;
        String temp = null;

        try {
            byte[] ibuffer = inStr.getBytes("ISO-8859-1");
            ByteArrayInputStream bais = new ByteArrayInputStream(ibuffer);
            gunzip = new GZIPInputStream(bais);
            byte[] buffer = new byte[BUFFER_SIZE];
            out = new ByteArrayOutputStream();
            int n;
            while ((n = gunzip.read(buffer, 0, BUFFER_SIZE)) != -1) {
                out.write(buffer, 0, n);
            }
            gunzip.close();
            out.flush();
            inout = out.toByteArray();
            out.close();
            temp = new String(inout, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return temp;
    }

    /**
     * Same flow for zip data, reading only the first entry: getNextEntry positions the stream at
     * it, and read returns -1 at that entry's end.
     */
    public static String decryptZIP(String inStr) {
        if (inStr == null || inStr.length() == 0) {
            return null;
        }
        byte[] inout = null;
        ZipInputStream gunzip = null;
        ByteArrayOutputStream out = null;
        String temp = null;

        try {
            byte[] ibuffer = inStr.getBytes("ISO-8859-1");
            ByteArrayInputStream bais = new ByteArrayInputStream(ibuffer);
            gunzip = new ZipInputStream(bais);
            gunzip.getNextEntry();
            byte[] buffer = new byte[BUFFER_SIZE];
            out = new ByteArrayOutputStream();
            int n;
            while ((n = gunzip.read(buffer, 0, BUFFER_SIZE)) != -1) {
                out.write(buffer, 0, n);
            }
            gunzip.close();
            out.flush();
            inout = out.toByteArray();
            out.close();
            temp = new String(inout, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return temp;
    }

}
