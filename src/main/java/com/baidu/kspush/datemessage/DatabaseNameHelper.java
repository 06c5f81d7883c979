package com.baidu.kspush.datemessage;

/**
 * 获取数据库名字的辅助类
 */
public class DatabaseNameHelper {

    /**
     * Part of every database file name; changing it opens a new, empty file instead of the
     * existing one.
     */
    public static final String DATABASE_VERSION = "V2";

    /**
     * 全局数据库的格式
     */
    public static final String DATABASE_GLOBAL_PATTERN = "%s_%s.db";

    /**
     * 个人数据库的格式
     */
    public static final String DATABASE_USER_PATTERN = "%s_%s_%s.db";

    /**
     * 获取数据库的名字
     *
     * @param dbName 数据库名字前缀
     * @param uid    用户的UID
     * @return 数据库名字
     */
    public static String getDatabaseName(final String dbName, final String uid) {
        // For example ("Msg", "42") gives "Msg_42_V2.db"; the global form with ("Msg") gives
        // "Msg_V2.db".
        return String.format(DATABASE_USER_PATTERN, dbName, uid, DATABASE_VERSION);
    }

    /**
     * 获取数据库的名字
     *
     * @param dbName 数据库名字前缀
     * @return 数据库名字
     */
    public static String getDatabaseName(final String dbName) {
        return String.format(DATABASE_GLOBAL_PATTERN, dbName, DATABASE_VERSION);
    }
}
