/*
 * Static helpers for the UI and network layers: date formatting, regex input checks, soft keyboard
 * control, cents-to-decimal text, image downsampling and JPEG saving, a salted string built from a
 * hash, and network type codes. The image helpers share one pattern. A bounds-only decode reads
 * the size, a size gate may reject small images, and a power-of-two sample size is chosen before
 * the real decode. compressImageFile then hands the bitmap to saveBitmapToFile. getNetworkType
 * returns 0 for no network, 1 for Wi-Fi, and asks getMobileNetworkType for mobile links.
 */
package com.baidu.iknow.core.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.baidu.common.helper.FileUtils2;
import com.baidu.storage.opertion.StorageFile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils
{
    public static String formatDateTime(long time)
    {
        // Builds a new formatter on each call, using the default locale and time zone; e.g. 0
        // gives 1970-01-01 00:00 only in UTC.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
    }

    public static String formatDate(long time)
    {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }

    public static boolean isValid(String text)
    {
        return true;
    }

    public static boolean isEmail(String email)
    {
        Pattern pattern =
                Pattern.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\."
                        + "[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))"
                        + "([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    public static boolean isAlphaNumericChinese(String alphaNumeric)
    {
        // The range covers the common CJK ideographs. Because of the +, an empty string fails.
        Pattern pattern = Pattern.compile("^[a-zA-Z0-9\u4E00-\u9FA5]+$");
        Matcher matcher = pattern.matcher(alphaNumeric);
        return matcher.matches();
    }

    public static boolean isNumeric(String alphaNumeric)
    {
        // Matches the whole input, so "12" and "3.14" pass while "-1", ".5" and "1." fail.
        Pattern pattern = Pattern.compile("(\\d+)|(\\d+\\.\\d+)");
        Matcher matcher = pattern.matcher(alphaNumeric);
        return matcher.matches();
    }

    public static void hideKeyboard(Context context, IBinder token)
    {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(token, 0);
    }

    public static void hideKeyboardForView(Context context, View view)
    {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboard(Context context, View view)
    {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    public static String toDecimalString(int amount)
    {
        // Divides the cents as a float: 1234 gives "12.34" and 100 gives "1.0".
        return "" + (amount / 100f);
    }

    public static File compressImageFile(File file, boolean increase)
    {
        BitmapFactory.Options optionsBounds = new BitmapFactory.Options();
        optionsBounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), optionsBounds);
        // With increase set, images narrower than 720 or shorter than 500 pixels are rejected and
        // null is returned.
        if (increase && (optionsBounds.outHeight < 500 || optionsBounds.outWidth < 720)) {
            file = null;
        } else {
            try {
                optionsBounds.inJustDecodeBounds = false;
                // The factor is the smaller side divided by 1000, truncated. Above 1 it becomes 2
                // to the floor of its square root. For 5000x4000: min(5,4)=4, sqrt is 2, sample
                // size 4. For 4000x3000: 3, sqrt 1.73, sample size 2.
                int sampleSize = (int) Math.min(optionsBounds.outWidth / 1000f, optionsBounds.outHeight / 1000f);
                if (sampleSize > 1) {
                    optionsBounds.inSampleSize = (int) Math.pow(2, (int) Math.floor(Math.sqrt(sampleSize)));
                } else {
                    optionsBounds.inSampleSize = 1;
                }
                Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath(), optionsBounds);
                // Re-encodes the image at JPEG quality 100 into a new temporary file. If decoding
                // returned null this gives null, and on OutOfMemoryError the input file is
                // returned unchanged.
                file = saveBitmapToFile(bmp, 100);
            } catch (OutOfMemoryError e) {
                // ignore
            }
        }
        return file;
    }

    public static Bitmap decodeSampledBitmap(File file, boolean increase)
    {
        Bitmap bitmap = null;
        BitmapFactory.Options optionsBounds = new BitmapFactory.Options();
        optionsBounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), optionsBounds);
        // The inverse of compressImageFile's gate: without increase every image decodes, and with
        // it only images at least 720 wide and 500 tall do; all others give null.
        if (!increase || (optionsBounds.outHeight >= 500 && optionsBounds.outWidth >= 720)) {
            try {
                optionsBounds.inJustDecodeBounds = false;
                // Scales against a 720x500 target. For 2880x2000, min(4,4)=4, and 2 to the floor
                // of sqrt 4 gives sample size 4.
                int sampleSize = (int) Math.min(optionsBounds.outWidth / 720f, optionsBounds.outHeight / 500f);
                if (sampleSize > 1) {
                    optionsBounds.inSampleSize = (int) Math.pow(2, (int) Math.floor(Math.sqrt(sampleSize)));
                } else {
                    optionsBounds.inSampleSize = 1;
                }
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), optionsBounds);
            } catch (OutOfMemoryError e) {
                // ignore
            }
        }
        return bitmap;
    }

    public static File saveBitmapToFile(Bitmap bmp, int quality)
    {
        File file = null;
        if (bmp == null) {
            return file;
        }

        StorageFile storageFile =
                new StorageFile("tmp", "BITMAP_" + System.currentTimeMillis(), StorageFile.StorageAction.WRITE_FORCE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
            storageFile.setData(out.toByteArray());
            storageFile.execute();
        } catch (IOException e) {
            // ignore
        } finally {
            FileUtils2.closeQuietly(out);
        }
        return storageFile.getFile();
    }

    /**
     * Copies each character, and after each even-index character appends the last digit of the
     * char code of the hash character at that index, wrapping round the hash. E.g. "abc" with a
     * hash starting 3f0 gives 'a', then 51%10=1, then 'b', then 'c', then 48%10=8, for "a1bc8".
     * Empty input gives an empty string.
     */
    public static String interleaveHash(String plainText)
    {
        if (plainText == null) {
            return null;
        }
        String md5 = HashUtils.hash(plainText);
        String salt = "";
        for (int i = 0; i < plainText.length(); i++) {
            salt += plainText.charAt(i);
            if (i % 2 == 0) {
                salt += (md5.charAt(i % md5.length()) % 10);
            }
        }
        return salt;
    }

    public static int getNetworkType(Context context)
    {
        int netType = 0;
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            int nType = networkInfo.getType();
            if (nType == ConnectivityManager.TYPE_WIFI) {
                netType = 1;
            } else if (nType == ConnectivityManager.TYPE_MOBILE) {
                netType = getMobileNetworkType(context);
            }
        }
        return netType;
    }

    public static int getMobileNetworkType(Context context)
    {
        int type = 0;
        TelephonyManager mgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int nt = mgr.getNetworkType();
        // Groups radio types as 2 for 2G, 3 for 3G and 4 for LTE. Any unlisted type returns 0.
        switch (nt) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                type = 2;
                break;

            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                type = 3;
                break;

            case TelephonyManager.NETWORK_TYPE_LTE:
                type = 4;
                break;
        }
        return type;
    }
}
