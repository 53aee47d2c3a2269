/*
 * Keeps each user's nickname, portrait and group id in the userinfo table of the shared
 * BaseDBHelper database, with a static cache in front of it. insert replaces the row for an id by
 * deleting and then inserting, and it drops that id's cache entry. findById serves from the cache
 * and falls back to the table, caching any row it finds.
 */
package com.dalletec.app.dbhelper;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.dalletec.app.model.ChatHelpModel;

import java.util.HashMap;

public class UserInfoDBHelper {
    /**
     * Static cache shared by all instances for the life of the process; entries are added on
     * lookup and dropped when the same id is inserted again.
     */
    private static HashMap<String, ChatHelpModel> listChatHelpModel;
    private BaseDBHelper dbh = BaseDBHelper.createDBHelper();
    private Context context;

    /**
     * An instance creates the shared cache only if no earlier instance has already created it.
     */
    public UserInfoDBHelper(Context context) {
        this.context = context;
        if (listChatHelpModel == null)
            listChatHelpModel = new HashMap<>();
    }

    public int insert(ChatHelpModel model) {
        try {
            // The cache entry for this id is dropped, so findById reloads the row after a
            // re-insert.
            listChatHelpModel.remove(model.getId());
            delete(model.getId());
            dbh.open(context);
            String sql = "insert into userinfo(id,title,thumb,date,groupid) values(?,?,?,?,?)";
            // The nickname goes to the title column and the portrait to thumb; date is the current
            // time in milliseconds, written as text.
            String[] args = {model.getId(), model.getNickname(), model.getPortrait(), "" + System.currentTimeMillis(), model.getGroupid()};
            dbh.sqliteDB.execSQL(sql, args);
            dbh.sqliteDB.close();
            return 1;
        } catch (Exception e) {
            Log.e("Application", "记录用户信息出错：" + e.getMessage());
            return 0;
        }
    }

    /**
     * A cache hit skips the database. On a miss, a row that is found gets cached under
     * currentUserId. An absent id returns null and is not cached, so each later lookup for it
     * queries the table again.
     */
    public ChatHelpModel findById(String currentUserId) {
        if (listChatHelpModel.containsKey(currentUserId)) {
            return listChatHelpModel.get(currentUserId);
        } else {
            ChatHelpModel model = null;
            try {
                dbh.open(context);
                String sql = "select id,title,thumb,date,groupid from userinfo where id=?";
                String[] args = {currentUserId};
                Cursor cursor = dbh.sqliteDB.rawQuery(sql, args);
                if (cursor != null && cursor.moveToNext()) {
                    model = new ChatHelpModel();
                    model.setId(cursor.getString(0));
                    model.setNickname(cursor.getString(1));
                    model.setPortrait(cursor.getString(2));
                    model.setDate(cursor.getString(3));
                    model.setGroupid(cursor.getString(4));
                    listChatHelpModel.put(currentUserId, model);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                dbh.sqliteDB.close();
            }
            return model;
        }
    }

    /**
     * Leaves the cache untouched, so after a delete on its own, findById still returns any cached
     * entry for that id.
     */
    public int delete(String id) {
        try {
            dbh.open(context);
            String sql = "delete from userinfo where id=?";
            String[] args = {id};
            dbh.sqliteDB.execSQL(sql, args);
            dbh.sqliteDB.close();
            return 1;
        } catch (Exception e) {
            Log.e("Application", "删除用户信息出错：" + e.getMessage());
            return 0;
        }
    }
}
