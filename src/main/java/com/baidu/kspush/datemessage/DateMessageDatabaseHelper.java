/*
 * Opens the SQLite file for scheduled messages through ORMLite and hands out one cached DAO for
 * the DateMessage table. getHelper creates a single process-wide instance on first use, and the
 * global name pattern turns "DateMessage" and "V2" into the file name DateMessage_V2.db.
 */
package com.baidu.kspush.datemessage;

import android.content.Context;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import android.database.sqlite.SQLiteDatabase;

/**
 * datemessage表的数据库操作类
 */
public class DateMessageDatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String DATABASE_NAME = "DateMessage";
    private static volatile DateMessageDatabaseHelper mHelper = null;
    private static final int DATABASE_VERSION = 1;

    private static final String TAG = "DateMessageDatabaseHelper";

    /**
     * Created lazily under the instance lock in getDateMessageDao and reused afterwards.
     */
    private Dao<DateMessage, Integer> mPrivateMessageDao = null;

    private DateMessageDatabaseHelper(Context context, String databaseName, int databaseVersion) {
        super(context, databaseName, null, databaseVersion);
    }

    public static DateMessageDatabaseHelper getHelper(Context context) {
        if (mHelper == null) {
            synchronized (DateMessageDatabaseHelper.class) {
                if (mHelper == null) {
                    final String databaseName = DatabaseNameHelper.getDatabaseName(DATABASE_NAME);
                    // The helper keeps the context of the first caller.
                    mHelper = new DateMessageDatabaseHelper(context, databaseName, DATABASE_VERSION);
                }
            }
        }
        return mHelper;
    }

    public synchronized Dao<DateMessage, Integer> getDateMessageDao() throws SQLException {
        if (mPrivateMessageDao == null) {
            mPrivateMessageDao = mHelper.getDao(DateMessage.class);
        }
        return mPrivateMessageDao;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // Creation errors are swallowed, so a failure here is not reported to the caller.
            TableUtils.createTableIfNotExists(connectionSource, DateMessage.class);
        } catch (SQLException e) {
        }
    }

    /**
     * The version stays at 1 and this body does nothing, so the existing table is kept as it is on
     * any version change.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
                          int oldVersion, int newVersion) {
    }
}
