/*
 * Reads country, province and city lists from the prebuilt database that CopyDBManager handles.
 * The constructor makes sure the database file is in place. Each query then opens the file
 * read-only, maps columns 0 and 1 of every row to a CityModel id and name, and returns the list,
 * which is empty when the open or the query fails.
 */
package com.dalletec.app.dbhelper;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.dalletec.app.model.CityModel;

import java.util.ArrayList;
import java.util.List;

public class ChengShiDBHelper {

    CopyDBManager dbm;

    /**
     * Copies the bundled database into place on first use, so the queries below find the file.
     */
    public ChengShiDBHelper(Context context) {
        dbm = new CopyDBManager(context);
        dbm.createDataBase();
    }

    /**
     * Reads every row of the nation table; because the query is select *, the table's column order
     * decides which values become id and name.
     */
    public List<CityModel> getNotion() {
        List<CityModel> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            dbm.open();
            String sql = "select * from nation";
            cursor = dbm.sqliteDB.rawQuery(sql, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    CityModel model = new CityModel();
                    model.setId(cursor.getString(0));
                    model.setName(cursor.getString(1));
                    list.add(model);
                }
            }
        } catch (Exception e) {
            Log.e("error", "获取所有国家出错：" + e.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
            else
                dbm.close();
        }
        return list;
    }

    /**
     * Returns the provinces whose p_nation_ID equals countryID, passed as a bound argument.
     */
    public List<CityModel> getProvince(String countryID) {
        List<CityModel> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            dbm.open();
            String sql = "select * from province where p_nation_ID=?";
            String[] args = {countryID};

            cursor = dbm.sqliteDB.rawQuery(sql, args);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    CityModel model = new CityModel();
                    model.setId(cursor.getString(0));
                    model.setName(cursor.getString(1));
                    list.add(model);
                }
            }
        } catch (Exception e) {
            Log.e("error", "获取所有国家出错：" + e.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
            else
                dbm.close();
        }
        return list;
    }

    /**
     * Returns the cities whose c_province_ID equals provinceID, mapped the same way as provinces.
     */
    public List<CityModel> getCity(String provinceID) {
        List<CityModel> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            dbm.open();
            String sql = "select * from city where c_province_ID=?";
            String[] args = {provinceID};

            cursor = dbm.sqliteDB.rawQuery(sql, args);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    CityModel model = new CityModel();
                    model.setId(cursor.getString(0));
                    model.setName(cursor.getString(1));
                    list.add(model);
                }
            }
        } catch (Exception e) {
            Log.e("error", "获取所有国家出错：" + e.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
            else
                dbm.close();
        }
        return list;
    }

}
