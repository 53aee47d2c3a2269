/*
 * Holds one SQLite connection that every caller shares through a single instance, created lazily
 * by createDBHelper. Each open call first closes any connection that is still open, then opens a
 * writable one at version 79, so callers replace one another's connection. close shuts the
 * connection only when it is open.
 */
package com.dalletec.app.dbhelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class BaseDBHelper {
    private static final int VERSION = 79;
    private static final String DB_NAME = "Info_DB";
    private static BaseDBHelper dbh;

    private BaseDBHelper() {

    }

    public static BaseDBHelper createDBHelper() {
        if (dbh == null)
            dbh = new BaseDBHelper();
        return dbh;
    }

    public SQLiteDatabase sqliteDB;

    public void open(Context context) {
        if (sqliteDB != null && sqliteDB.isOpen())
            sqliteDB.close();
        DBManager dbm = new DBManager(context, DB_NAME, null, VERSION);
        sqliteDB = dbm.getWritableDatabase();
    }

    /**
     * Same as open(Context), but with a database file name chosen by the caller and the same
     * version number.
     */
    public void open(Context context, String dbName) {
        if (sqliteDB != null && sqliteDB.isOpen())
            sqliteDB.close();
        DBManager dbm = new DBManager(context, dbName, null, VERSION);
        sqliteDB = dbm.getWritableDatabase();
    }

    public void close() {
        if (sqliteDB != null && sqliteDB.isOpen())
            sqliteDB.close();
    }
}
