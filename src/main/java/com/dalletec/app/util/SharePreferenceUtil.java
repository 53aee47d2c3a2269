/*
 * Wraps one private SharedPreferences file for strings, booleans and serialized objects. Every
 * write uses commit, so it completes on the calling thread before the method returns.
 */
package com.dalletec.app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * SharedPreferences 读写，对象以序列化后的Base64字符串保存
 */
public class SharePreferenceUtil {
    private SharedPreferences sp;

    public SharePreferenceUtil(Context context, String fileName) {
        sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public String getStrData(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void saveStrData(String key, String value) {
        sp.edit().putString(key, value).commit();
    }

    public boolean getBoolData(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void saveBoolData(String key, boolean value) {
        sp.edit().putBoolean(key, value).commit();
    }

    /**
     * 保存对象，对象为null时删除
     *
     * @return 是否保存成功
     */
    public boolean saveObjectData(String key, Object object) {
        if (object == null) {
            return sp.edit().remove(key).commit();
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Java serialization needs the whole object graph to be Serializable; otherwise
            // writeObject throws, and the method returns false without changing the stored value.
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(object);
            oos.close();
            // Base64 turns the bytes into text so they fit a string preference; getObjectData
            // decodes with the same DEFAULT flag.
            return sp.edit().putString(key, Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT)).commit();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 读取对象，没有时返回null
     */
    public Object getObjectData(String key) {
        String str = sp.getString(key, null);
        if (str == null) {
            return null;
        }
        try {
            // A value that isn't valid Base64 or serialized data, or whose class can't be loaded,
            // makes this throw, and the method returns null.
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(str, Base64.DEFAULT)));
            Object object = ois.readObject();
            ois.close();
            return object;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
