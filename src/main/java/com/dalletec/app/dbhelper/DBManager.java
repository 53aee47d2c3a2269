/*
 * Opens the app's local SQLite database and defines its four tables: the last sent chat message,
 * search history, cached chat user info, and video play history. The file name and version come
 * from the caller. Any version change drops all four tables and builds them again empty, so no
 * stored rows survive an upgrade.
 */
package com.dalletec.app.dbhelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库：聊天最后发送记录、搜索记录、用户信息缓存、播放记录
 */
public class DBManager extends SQLiteOpenHelper {

    public DBManager(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //最后一次发送消息记录
        db.execSQL("create table if not exists lastChatMessage(id integer primary key autoincrement, fromuser text, touser text, content text, sendtime text, state text, tousername text)");
        //搜索记录
        db.execSQL("create table if not exists SearchRecord(id integer primary key autoincrement, searchtitle text, searchtime text, type text)");
        //聊天用户信息
        db.execSQL("create table if not exists userinfo(id text primary key, title text, thumb text, date text, groupid text)");
        //视频播放记录
        db.execSQL("create table if not exists VideoPlayRecord(id text primary key, title text, thumb text, duration text, section text, low_url text, high_url text, standard_url text, lecturer text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading keeps no data: every table is dropped and onCreate recreates the empty schema.
        db.execSQL("drop table if exists lastChatMessage");
        db.execSQL("drop table if exists SearchRecord");
        db.execSQL("drop table if exists userinfo");
        db.execSQL("drop table if exists VideoPlayRecord");
        onCreate(db);
    }
}
