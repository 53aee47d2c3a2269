/*
 * Runs SQL given by the caller on the shared BaseDBHelper connection, either as a statement or as
 * a query that returns a cursor.
 */
package com.dalletec.app.dbhelper;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

public class DBHelper {
    private BaseDBHelper dbh = BaseDBHelper.createDBHelper();
    private Context context;

    public DBHelper(Context context) {
        this.context = context;
    }

    /**
     * Returns 1 if execSQL succeeds and 0 on any exception, and closes the shared connection in
     * both cases.
     */
    public int executeNonQuery(String sql, String[] args) {
        try {
            dbh.open(context);
            if (args == null)
                dbh.sqliteDB.execSQL(sql);
            else
                dbh.sqliteDB.execSQL(sql, args);
            return 1;
        } catch (Exception e) {
            Log.e("Application", "新增播放记录出错：" + e.getMessage());
            return 0;
        } finally {
            dbh.close();
        }
    }

    /**
     * Leaves the connection open so the returned cursor can read through it; the next open on the
     * shared BaseDBHelper closes it. Returns null on failure.
     */
    public Cursor executeCursor(String sql, String[] args) {
        Cursor cursor = null;
        try {
            dbh.open(context);
            cursor = dbh.sqliteDB.rawQuery(sql, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }
}
