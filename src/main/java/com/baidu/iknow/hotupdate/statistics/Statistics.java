/*
 * Sends one hot-update log entry (a key and a value) on an AsyncTask background thread, tagged
 * with the app-wide identity held in the static fields, which callers set before logging.
 */
package com.baidu.iknow.hotupdate.statistics;

import android.os.AsyncTask;

import com.baidu.iknow.hotupdate.request.HotUpdateLogRequest;

public class Statistics {
    public static int sAppType = 1;
    public static String sAppKey;
    public static String sCuid;
    public static String sAppVersion;
    public static int sPriority;

    public static void statistics(final String key, final String value) {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                // The static fields are read when the task runs, not when statistics() is called.
                HotUpdateLogRequest request = new HotUpdateLogRequest(sAppKey, sAppType, sAppVersion, sPriority, sCuid, key, value);
                request.send();
                return null;
            }

        }.execute();
    }
}
