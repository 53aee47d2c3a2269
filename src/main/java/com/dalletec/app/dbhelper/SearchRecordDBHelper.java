/*
 * Keeps a history of search terms per type in the SearchRecord table of the shared BaseDBHelper
 * database. Each method opens the shared connection, runs one statement and closes it.
 * insertRecord first calls isHave, which opens and closes the connection on its own, so
 * insertRecord reopens the connection only after isHave has closed it.
 */
package com.dalletec.app.dbhelper;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.dalletec.app.model.SearchRecordModel;

import java.util.ArrayList;
import java.util.List;

public class SearchRecordDBHelper {
    /**
     * This is the shared single instance; any other helper that calls open replaces its
     * connection.
     */
    private BaseDBHelper dbh = BaseDBHelper.createDBHelper();
    private Context context;

    public SearchRecordDBHelper(Context context) {
        this.context = context;
    }

    /**
     * 新增搜索记录
     *
     * @param model 搜索记录模型
     * @return 1有变化，0-因为未知原因插入失败
     */
    public int insertRecord(SearchRecordModel model) {
        // A title already stored for the same type counts as success: 1 is returned with no
        // insert. Duplicates therefore never reach the table through this method, and the old
        // record's time stays unchanged.
        try {
            if (isHave(model.getSearchtitle(), model.getType()))
                return 1;
            dbh.open(context);
            String sql = "insert into SearchRecord(searchtitle,searchtime,type) values(?,?,?)";
            String[] args = {model.getSearchtitle(), model.getSearchtime(), model.getType()};
            dbh.sqliteDB.execSQL(sql, args);
            // Closes the database directly rather than through dbh.close; after an exception the
            // connection stays open until the next open.
            dbh.sqliteDB.close();
            return 1;
        } catch (Exception e) {
            Log.e("Application", "记录最后一次发送时间出错：" + e.getMessage());
            return 0;
        }
    }

    /**
     * 删除记录
     *
     * @param id  id
     * @return 1-成功0-失败
     */
    public int deleteRecord(String id) {
        // Returns 1 even when no row has that id, because execSQL reports no row count.
        try {
            dbh.open(context);
            String sql = "delete from SearchRecord where id=?";
            String[] args = {id};
            dbh.sqliteDB.execSQL(sql, args);
            dbh.sqliteDB.close();
            return 1;
        } catch (Exception e) {
            Log.e("Application", "记录最后一次发送时间出错：" + e.getMessage());
            return 0;
        }
    }

    /**
     * 获取搜索记录列表
     *
     * @param type 类型
     * @return List
     */
    public List<SearchRecordModel> getSearchRecordList(String type) {
        // Returns every record of one type with the newest searchtime first, or an empty list on
        // failure; column positions follow the select list.
        List<SearchRecordModel> list = new ArrayList<>();
        try {
            dbh.open(context);
            String sql = "select id,searchtitle,searchtime,type from SearchRecord where type=? order by searchtime desc";
            String[] args = {type};
            Cursor cursor = dbh.sqliteDB.rawQuery(sql, args);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    SearchRecordModel model = new SearchRecordModel();
                    model.setId(cursor.getString(0));
                    model.setSearchtitle(cursor.getString(1));
                    model.setSearchtime(cursor.getString(2));
                    model.setType(cursor.getString(3));
                    list.add(model);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dbh.sqliteDB.close();
        }
        return list;
    }

    /**
     * 根据搜索词获取，历史记录列表
     *
     * @param searchtitle 搜索词
     * @param type        类型
     * @return 搜索记录列表
     */
    public List<SearchRecordModel> getSearchRecordList(String searchtitle, String type) {
        String sql = "select id,searchtitle,searchtime,type from SearchRecord where searchtitle like ? "
                + "and type=? order by searchtime desc";
        List<SearchRecordModel> list = new ArrayList<>();
        try {
            dbh.open(context);
            // Wraps the term for a substring match: the searchtitle "ab" gives "%ab%", which
            // matches "abc" and "tab". Percent or underscore signs inside the term also act as
            // wildcards.
            String[] args = {"%" + searchtitle + "%", type};
            Cursor cursor = dbh.sqliteDB.rawQuery(sql, args);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    SearchRecordModel model = new SearchRecordModel();
                    model.setId(cursor.getString(0));
                    model.setSearchtitle(cursor.getString(1));
                    model.setSearchtime(cursor.getString(2));
                    model.setType(cursor.getString(3));
                    list.add(model);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dbh.sqliteDB.close();
        }
        return list;
    }

    /**
     * 判断某搜索记录是否已经存在
     *
     * @param searchtitle 搜索词
     * @param type        类型
     * @return true存在，false不存在
     */
    public boolean isHave(String searchtitle, String type) {
        // count(*) always yields one row, so moveToNext succeeds and flag shows whether the count
        // is above zero; on failure flag stays false.
        boolean flag = false;
        try {
            dbh.open(context);
            String sql = "select count(*) from SearchRecord where searchtitle=? and type=?";
            String[] args = {searchtitle, type};
            Cursor cursor = dbh.sqliteDB.rawQuery(sql, args);
            if (cursor != null && cursor.moveToNext()) {
                int count = cursor.getInt(0);
                flag = count > 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dbh.sqliteDB.close();
        }
        return flag;
    }

    /**
     * 清空记录
     * @param type         类型
     */
    public void clearRecord(String type) {
        // Deletes all records of the given type; failures are only logged, since the method
        // returns nothing.
        try {
            dbh.open(context);
            String sql = "delete from SearchRecord where type=?";
            String[] args = {type};
            dbh.sqliteDB.execSQL(sql, args);
            dbh.sqliteDB.close();
        } catch (Exception e) {
            Log.e("Application", "记录最后一次发送时间出错：" + e.getMessage());
        }
    }
}
