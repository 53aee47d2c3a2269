/*
 * Ships a read-only city database inside the app's assets and opens it from the app's database
 * folder. createDataBase copies the asset file there when it cannot be opened yet. open then reads
 * the file with SQLiteDatabase.openDatabase, bypassing the SQLiteOpenHelper create and upgrade
 * paths, which are empty here.
 */
package com.dalletec.app.dbhelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CopyDBManager extends SQLiteOpenHelper {
    private static final int VERSION = 1;
    private static final String DB_NAME = "chengshi.db";
    /**
     * This is a fixed absolute folder; both the existence check and the copy target use DB_PATH +
     * DB_NAME.
     */
    private static final String DB_PATH = "/data/data/com.dalletec.app/databases/";
    private Context context;
    public SQLiteDatabase sqliteDB;

    public CopyDBManager(Context context) {
        super(context, DB_NAME, null, VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    //数据库复制到手机  /data/data/projectName/databases
    public void createDataBase() {
        if (!checkDataBase()) {
            this.moveDBFile();
        }
    }

    /**
     * If opening fails, the error is only logged, and sqliteDB keeps its earlier value, which is
     * either closed or null.
     */
    public void open() {
        if (sqliteDB != null && sqliteDB.isOpen())
            sqliteDB.close();
        try {
            sqliteDB = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
        } catch (Exception e) {
            Log.e("Application", "打开数据库错误：" + e.getMessage());
        }
    }

    @Override
    public void close() {
        if (sqliteDB != null && sqliteDB.isOpen())
            sqliteDB.close();
    }


    //判断复制数据库是否已经存在
    private boolean checkDataBase() {
        SQLiteDatabase checkDB = null;
        try {
            checkDB = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME,
                    null, SQLiteDatabase.OPEN_READONLY);
        } catch (Exception e) {
            Log.e("error", "未找到数据库文件,执行复制：" + e.getMessage());
        }
        if (checkDB != null) {
            checkDB.close();
            return true;
        } else {
            return false;
        }
    }

    //从assets拷贝到手机本地目录的数据库文件
    private void moveDBFile() {
        // Streams the asset in 1024-byte chunks; read returns -1 at the end of the asset, which
        // stops the loop.
        try {
            InputStream assets = context.getAssets().open(DB_NAME);
            OutputStream dbOut = new FileOutputStream(DB_PATH + DB_NAME);
            //传输字节
            byte[] buffer = new byte[1024];
            int length;
            while ((length = assets.read(buffer)) > 0) {
                dbOut.write(buffer, 0, length);
            }
            //关闭流
            dbOut.flush();
            dbOut.close();
            assets.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
