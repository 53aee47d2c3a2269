/*
 * Stores the last chat message for each sender and receiver pair in the lastChatMessage table of
 * the shared BaseDBHelper database. insertRecord replaces any earlier row for the pair.
 * selectRecordForService and selectRecordForActivity read the rows whose state is 0 or 1. The two
 * updateRecord overloads change a row's state, one by id and one by pair. TimerModel carries one
 * row between these calls.
 */
package com.dalletec.app.dbhelper;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class TimerDBHelper {
    private BaseDBHelper dbh = BaseDBHelper.createDBHelper();
    private Context context;

    public TimerDBHelper(Context context) {
        this.context = context;
    }

    /**
     * 新增发送成功标志
     *
     * @param model 消息模型
     * @return 1有变化，0-因为未知原因插入失败
     */
    public int insertRecord(TimerModel model) {
        try {
            // Deleting first keeps at most one row per fromuser and touser pair among the rows
            // written here. deleteRecord opens and closes the shared connection, so the open below
            // starts fresh.
            deleteRecord(model.getFromuser(), model.getTouser());
            dbh.open(context);
            String sql = "insert into lastChatMessage(fromuser,touser,content,sendtime,state,tousername) values(?,?,?,?,?,?)";
            String[] args = {model.getFromuser(), model.getTouser(), model.getContent(), model.getSendtime(), model.getState(), model.getTousername()};
            dbh.sqliteDB.execSQL(sql, args);
            dbh.sqliteDB.close();
            return 1;
        } catch (Exception e) {
            Log.e("Application", "记录最后一次发送时间出错：" + e.getMessage());
            return 0;
        }
    }

    /**
     * Returns 1 whether or not a row matched, because execSQL gives no count.
     */
    public int deleteRecord(String fromuser, String touser) {
        try {
            dbh.open(context);
            String sql = "delete from lastChatMessage where fromuser=? and touser=?";
            String[] args = {fromuser, touser};
            dbh.sqliteDB.execSQL(sql, args);
            dbh.close();
            return 1;
        } catch (Exception e) {
            Log.e("Application", "记录最后一次发送时间出错：" + e.getMessage());
            return 0;
        }
    }

    public List<TimerModel> selectRecordForService() {
        return selectRecord(0);
    }

    public List<TimerModel> selectRecordForActivity() {
        return selectRecord(1);
    }

    /**
     * state is an int, so the SQL text is built from a number; for example, state 0 gives "...
     * where state=0".
     */
    private List<TimerModel> selectRecord(int state) {
        List<TimerModel> list = new ArrayList<>();
        try {
            dbh.open(context);
            String sql = "select id,fromuser,touser,content,sendtime,state,tousername from lastChatMessage where state=" + state;
            Cursor cursor = dbh.sqliteDB.rawQuery(sql, null);
            // Reads the columns in select-list order into one TimerModel per row; the cursor and
            // the connection are closed only when no exception occurs.
            while (cursor != null && cursor.moveToNext()) {
                TimerModel model = new TimerModel();
                model.setId(cursor.getString(0));
                model.setFromuser(cursor.getString(1));
                model.setTouser(cursor.getString(2));
                model.setContent(cursor.getString(3));
                model.setSendtime(cursor.getString(4));
                model.setState(cursor.getString(5));
                model.setTousername(cursor.getString(6));
                list.add(model);
            }
            if (cursor != null)
                cursor.close();
            dbh.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Leaves the connection open after the update; the next open on the shared BaseDBHelper closes
     * it.
     */
    public int updateRecord(String id, String state) {
        try {
            dbh.open(context);
            String sql = "update lastChatMessage set state=? where id=?";
            String[] args = {state, id};
            dbh.sqliteDB.execSQL(sql, args);
            return 1;
        } catch (Exception e) {
            Log.e("Application", "记录最后一次发送时间出错：" + e.getMessage());
            return 0;
        }
    }

    /**
     * Sets the state of every row for this sender and receiver pair, normally only one row given
     * insertRecord's delete-then-insert.
     */
    public int updateRecord(String fromuser,String touser, String state) {
        try {
            dbh.open(context);
            String sql = "update lastChatMessage set state=? where fromuser=? and touser=?";
            String[] args = {state, fromuser, touser};
            dbh.sqliteDB.execSQL(sql, args);
            return 1;
        } catch (Exception e) {
            Log.e("Application", "记录最后一次发送时间出错：" + e.getMessage());
            return 0;
        }
    }

    /**
     * Plain holder for one lastChatMessage row; every column, id and state included, is kept as a
     * String.
     */
    public static class TimerModel {
        private String id;
        //发送者
        private String fromuser;
        //接受者
        private String touser;
        //消息内容
        private String content;
        //发送时间
        private String sendtime;
        //发送状态
        private String state;
        //接收者昵称
        private String tousername;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getFromuser() {
            return fromuser;
        }

        public void setFromuser(String fromuser) {
            this.fromuser = fromuser;
        }

        public String getTouser() {
            return touser;
        }

        public void setTouser(String touser) {
            this.touser = touser;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getSendtime() {
            return sendtime;
        }

        public void setSendtime(String sendtime) {
            this.sendtime = sendtime;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getTousername() {
            return tousername;
        }

        public void setTousername(String tousername) {
            this.tousername = tousername;
        }
    }
}
