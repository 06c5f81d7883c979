/*
 * Opens, creates and migrates the push SQLite database at KsPush/kspush.db under the app's private
 * files directory, in the manner of Android's SQLiteOpenHelper but at a custom path.
 * getWritableDatabase caches one open connection and runs onCreate or onUpgrade inside a
 * transaction when the stored schema version differs from DATABASE_VERSION. close releases the
 * connection, so the next getWritableDatabase call reopens it.
 */
package com.baidu.kspush.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.baidu.kspush.common.CommonLog;

import java.io.File;

public class KsSqliteHelper {
    private static final CommonLog log = CommonLog
            .getLog("KsSqliteHelper");
    public static final int DATABASE_VERSION = 2;
    public static final String DATABASE_NAME = "kspush.db";
    /**
     * Static, so every new helper overwrites the path used by all instances.
     */
    private static String sDbPath = null;
    private SQLiteDatabase mDatabase;
    private boolean mIsInitializing;

    public KsSqliteHelper(Context context) {
        super();
        sDbPath = context.getFilesDir().getAbsolutePath() + "/KsPush/";
    }

    public synchronized SQLiteDatabase getWritableDatabase() {
        if (mDatabase != null) {
            if (!mDatabase.isOpen()) {
                // The database was closed; it will be reopened below.
                mDatabase = null;
            } else if (!mDatabase.isReadOnly()) {
                // The database is already open for business.
                return mDatabase;
            }
        }

        // Stops reentry from code running during setup, such as the onCreate and onUpgrade hooks.
        if (mIsInitializing) {
            throw new IllegalStateException("getDatabase called recursively");
        }

        SQLiteDatabase db = mDatabase;
        try {
            mIsInitializing = true;
            try {
                File file = new File(sDbPath + DATABASE_NAME);
                // Creates the KsPush directory first, since opening the database creates the file
                // but not missing parent directories.
                if (!file.exists()) {
                    new File(sDbPath).mkdirs();
                }
                db = SQLiteDatabase.openOrCreateDatabase(sDbPath + DATABASE_NAME, null);
            } catch (SQLiteException e) {
                log.e(e, e.getMessage());
            }

            int version = db.getVersion();
            // Version 0 means a freshly created file, so the schema is built; a lower version is
            // migrated; a higher one runs neither hook but is still set to DATABASE_VERSION.
            if (version != DATABASE_VERSION) {
                db.beginTransaction();
                try {
                    if (version == 0) {
                        onCreate(db);
                    } else if (version < DATABASE_VERSION) {
                        onUpgrade(db, version, DATABASE_VERSION);
                    }
                    db.setVersion(DATABASE_VERSION);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }

            mDatabase = db;
            return db;
        } finally {
            mIsInitializing = false;
            // Closes a connection that was opened but never stored in mDatabase, which happens
            // when an exception skips the assignment above.
            if (db != null && db != mDatabase) {
                db.close();
            }
        }
    }

    public synchronized void close() {
        // Closing during setup would release the connection while getWritableDatabase is still
        // using it.
        if (mIsInitializing) {
            throw new IllegalStateException("Closed during initialization");
        }

        if (mDatabase != null && mDatabase.isOpen()) {
            mDatabase.close();
            mDatabase = null;
        }
    }

    public void onCreate(SQLiteDatabase db) {
        db.execSQL("Create table MaxPushId (appkey TEXT primary key, pushid INTEGER)");
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version 1 database loses the SocketRequestModel table and gains MaxPushId, after which
        // getWritableDatabase records version 2.
        if (oldVersion < 2) {
            db.execSQL("DROP TABLE IF EXISTS SocketRequestModel");
            onCreate(db);
        }
    }
}
