// Stand-in for SQLCipher's database class (net.sqlcipher.database): the app only loads its native
// libraries. Here the databases are android.database.sqlite's, so loading means checking that the
// platform's SQLite opens a database.
package net.sqlcipher.database;

import android.content.Context;

public final class SQLiteDatabase {

    private static volatile boolean loaded;

    private SQLiteDatabase() {
    }

    /** Opens and closes an in-memory database of android.database.sqlite once per process. */
    public static synchronized void loadLibs(Context context) {
        if (loaded) {
            return;
        }
        android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.create(null);
        try {
            db.getVersion();
        } finally {
            db.close();
        }
        loaded = true;
    }
}
