/*
 * Deduplicates socket push messages by keeping, per appkey, the highest pushid seen so far in the
 * MaxPushId table of the SQLite database opened through KsSqliteHelper. A process-wide instance
 * comes from getInstance, and building the first instance needs KsPushServiceManager to already
 * hold a context.
 */
package com.baidu.kspush.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.kspush.KsPushServiceManager;
import com.baidu.kspush.common.CommonLog;

public class KsDataManager {
    private static final CommonLog log = CommonLog
            .getLog("KsDataManager");
    private static KsDataManager sInstance = null;
    private KsSqliteHelper helper;

    public static KsDataManager getInstance() {
        synchronized (KsDataManager.class) {
            if (sInstance == null) {
                sInstance = new KsDataManager();
            }
            return sInstance;
        }
    }

    public KsDataManager() {
        helper = new KsSqliteHelper(KsPushServiceManager.getInstance()
                .getContext());
    }


    // 判断socket推送消息是否重复
    public synchronized boolean isSocketPushRepeat(String appkey, long pushid) {
        // Returns true only when pushid is not above the stored maximum for appkey; otherwise the
        // new pushid becomes the maximum and false is returned. With 100 stored, 100 or 99 gives
        // true, while 101 stores 101 and gives false; an appkey seen for the first time is
        // inserted and gives false.
        boolean result = false;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = helper.getWritableDatabase();
            // The read and the update or insert run in one transaction inside a synchronized
            // method, so two calls through the same instance cannot both see the old maximum and
            // both report the same pushid as new.
            db.beginTransaction();
            StringBuilder builder = new StringBuilder();
            builder.append("select * from MaxPushId");
            builder.append(" where appkey = ?");
            cursor = db.rawQuery(builder.toString(),
                    new String[] { String.valueOf(appkey) });
            if (cursor.moveToFirst()) {
                long _pushid = cursor.getLong(cursor
                        .getColumnIndex("pushid"));
                if (pushid <= _pushid) {
                    result = true;
                } else {
                    builder.delete(0, builder.length());
                    builder.append("update MaxPushId set pushid = ");
                    builder.append(pushid);
                    builder.append(" where appkey = ?");
                    db.execSQL(builder.toString(),
                            new Object[] { String.valueOf(appkey) });
                }
            } else {
                builder.delete(0, builder.length());
                builder.append("insert into MaxPushId values(?,");
                builder.append(pushid);
                builder.append(")");
                db.execSQL(builder.toString(),
                        new Object[] { String.valueOf(appkey) });
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // Any failure is reported as not repeated, so the message is treated as new.
            result = false;
            log.e(e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            try {
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
            } catch (Exception e) {
                // A failed commit means the result cannot be trusted
                result = false;
                log.e(e.getMessage());
            }
            // The database is closed after every call, so each call reopens it through the helper.
            helper.close();
        }
        return result;
    }

}
