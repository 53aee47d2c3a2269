/*
 * Copies values from a JSONObject into an existing object's fields by matching each key to a field
 * name, converting the value to the field's declared type. getObject walks the class and its
 * superclasses, getValue converts one value and recurses for lists and nested objects, and
 * newInstance creates nested models through their no-argument constructors for getObject to fill.
 * Conversion errors come out as JSONException naming the field.
 */
package com.dalletec.app.network;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 反射解析：把JSON对象中与模型属性同名的值赋给模型
 */
public class ReflectionParsing {

    /**
     * 填充模型
     *
     * @param model 模型
     * @param jo    JSON对象，键名与模型属性名相同
     */
    public static void getObject(Object model, JSONObject jo) throws JSONException {
        // Walks from the runtime class up to, but not including, Object, so inherited fields are
        // filled too; a subclass field and a superclass field with the same name both receive the
        // value.
        for (Class<?> c = model.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Static and final fields are never touched. An absent key or a JSON null leaves
                // the field at its current value instead of clearing it.
                if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers)
                        || !jo.has(field.getName()) || jo.isNull(field.getName())) {
                    continue;
                }
                // Needed so private fields can be written.
                field.setAccessible(true);
                try {
                    // The generic type is passed along so a List field can learn its element
                    // class.
                    field.set(model, getValue(field.getType(), field.getGenericType(), jo.get(field.getName())));
                } catch (IllegalAccessException e) {
                    // An access failure is printed and only that field is skipped; the remaining
                    // fields are still filled.
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    // 包括数字格式错误，与 JSONObject.getInt 一样按JSON异常处理
                    throw new JSONException(field.getName() + ": " + e.getMessage());
                }
            }
        }
    }

    /**
     * 按属性类型转换JSON值
     */
    private static Object getValue(Class<?> type, Type genericType, Object value) throws JSONException {
        // Strings take any value's text, so the number 12 becomes "12" and a nested object becomes
        // its JSON text.
        if (type == String.class) {
            return value.toString();
        } else if (type == int.class || type == Integer.class) {
            // Numbers are truncated, e.g. 3.7 becomes 3; text is trimmed and parsed, so " 12 "
            // gives 12 while "12.5" throws NumberFormatException, which getObject turns into a
            // JSONException.
            return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(value.toString().trim());
        } else if (type == long.class || type == Long.class) {
            return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(value.toString().trim());
        } else if (type == double.class || type == Double.class) {
            return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(value.toString().trim());
        } else if (type == float.class || type == Float.class) {
            return value instanceof Number ? ((Number) value).floatValue() : Float.parseFloat(value.toString().trim());
        } else if (type == boolean.class || type == Boolean.class) {
            // A Boolean passes through; otherwise only the text "1" or "true" in any case gives
            // true, so 2 or "yes" give false.
            return value instanceof Boolean ? value : "1".equals(value.toString()) || "true".equalsIgnoreCase(value.toString());
        } else if (List.class.isAssignableFrom(type) && value instanceof JSONArray) {
            // Elements default to String when there is no concrete element class, as with a raw
            // List, List<?> or List<List<X>>.
            Class<?> itemType = String.class;
            if (genericType instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) genericType).getActualTypeArguments()[0];
                if (arg instanceof Class) {
                    itemType = (Class<?>) arg;
                }
            }
            JSONArray ja = (JSONArray) value;
            List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < ja.length(); i++) {
                // The element class also serves as its generic type, so JSON objects inside the
                // array are built and filled recursively.
                list.add(getValue(itemType, itemType, ja.get(i)));
            }
            return list;
        } else if (value instanceof JSONObject) {
            Object item = newInstance(type);
            getObject(item, (JSONObject) value);
            return item;
        }
        // Remaining values pass through unchanged; if one does not fit the field type, field.set
        // throws IllegalArgumentException and getObject reports it as a JSONException.
        return value;
    }

    private static Object newInstance(Class<?> type) throws JSONException {
        try {
            // Only a declared no-argument constructor works; setAccessible lets a private one be
            // used.
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            // Any failure, such as an interface, an abstract class or no such constructor, becomes
            // a JSONException carrying only the class name.
            throw new JSONException("无法创建 " + type.getName());
        }
    }
}
