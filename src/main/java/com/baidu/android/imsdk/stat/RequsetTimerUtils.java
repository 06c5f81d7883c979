/*
 * Keeps one upload timestamp per key in storage through Utility, so callers can limit uploads to
 * one per 12 to 23 hours. isNeedToUpload reads the stored time, and updateUploadTime writes the
 * current time after a successful upload. Both methods also set the shared lastUpdateTime.
 */
package com.baidu.android.imsdk.stat;

import android.content.Context;

import com.baidu.android.imsdk.utils.BaseUtils;
import com.baidu.android.imsdk.utils.Utility;

import java.util.Random;

/**
 * 获取下一次请求时间
 *
 */
public class RequsetTimerUtils extends BaseUtils{
    
    public static final long INTERVAL = 60 * 60 * 1000;
    /**
     * Picked once per process: nextInt(12) gives 0 to 11, so the result is 12 to 23 hours.
     */
    public static long RANDTIME = new Random().nextInt(12) + 12;
    public static long lastUpdateTime = -1;
    
    public static boolean updateUploadTime(Context context, String type, String msg) {
        //记录最新时间
        long newtime = System.currentTimeMillis();
        // The write is skipped, returning false, unless the clock is past the last value read or
        // written.
        if(newtime > lastUpdateTime) {
            boolean success = false;
            lastUpdateTime = newtime;
            success = Utility.writeLongData(context, type + getMd5(msg), lastUpdateTime);
            return success;
        }
        return false;
    }
    
    //下次上传时间=上次上传时间+间隔时间（随机12~23小时）
    public static boolean isNeedToUpload(Context context, String type, String msg) {
        long time = System.currentTimeMillis();
        long lasttime = readUploadTime(context, type, msg);
        long diff = time - lasttime;
        // With no stored time the read gives -1, so diff is very large and the upload is allowed.
        // Example: RANDTIME 15 gives a limit of 54,000,000 ms.
        if(diff > RANDTIME * INTERVAL){
            return true;
        }
        return false;
    }
    
    private static long readUploadTime(Context context, String type,String msg) {
        lastUpdateTime = Utility.readLongData(context, type + getMd5(msg), -1);
        return lastUpdateTime;
    }
}
