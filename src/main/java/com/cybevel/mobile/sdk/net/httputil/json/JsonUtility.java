/*
 * Builds a model object from JSON text through reflection. fromJson creates the class with its
 * no-arg constructor and sets each field that has a matching key. convert turns each JSON value
 * into the field's declared type, recursing into fromJson for nested objects and into itself for
 * list items. rawClass strips generic arguments so that plain and parameterized types are handled
 * alike.
 */
package com.cybevel.mobile.sdk.net.httputil.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Fills a model from JSON by field name. Every field of the class and of its superclasses is
 * filled, so a field a subclass redeclares (ret, msg, error of BaseData) gets the value in both
 * places. Keys without a field and fields without a key are left alone.
 */
public class JsonUtility {

    public static Object createStrongObjectFromJSON(Type type, String json) throws Exception {
        // Null, empty or blank text gives null rather than an empty object; text that is not a
        // JSON object makes the JSONObject constructor throw.
        if (json == null || json.trim().length() == 0) {
            return null;
        }
        return fromJson(type, new JSONObject(json));
    }

    private static Object fromJson(Type type, JSONObject jo) throws Exception {
        Class<?> clazz = rawClass(type);
        // The class needs a no-arg constructor; a non-static inner class has none, so it fails
        // here.
        Object obj = clazz.getDeclaredConstructor().newInstance();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                // Static, transient and synthetic fields are never set, and a missing key or a
                // JSON null leaves the field at its default.
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || !jo.has(field.getName()) || jo.isNull(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                field.set(obj, convert(field.getGenericType(), jo.get(field.getName())));
            }
        }
        return obj;
    }

    private static Object convert(Type type, Object value) throws Exception {
        Class<?> clazz = rawClass(type);
        if (clazz == String.class) {
            // Any value becomes text: 5 gives "5", and a nested object gives its JSON text.
            return String.valueOf(value);
        } else if (clazz == int.class || clazz == Integer.class) {
            // Numbers are narrowed, so 3.9 gives 3. Strings are parsed, so " 12" gives 12 and
            // "abc" throws NumberFormatException.
            return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(value.toString().trim());
        } else if (clazz == long.class || clazz == Long.class) {
            return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(value.toString().trim());
        } else if (clazz == double.class || clazz == Double.class) {
            return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(value.toString().trim());
        } else if (clazz == float.class || clazz == Float.class) {
            return value instanceof Number ? ((Number) value).floatValue() : Float.parseFloat(value.toString().trim());
        } else if (clazz == boolean.class || clazz == Boolean.class) {
            String s = value.toString().trim();
            // Only "true" in any case or "1" gives true; "yes", 0 or 2 give false.
            return "true".equalsIgnoreCase(s) || "1".equals(s);
        } else if (List.class.isAssignableFrom(clazz)) {
            // A raw List has no element type, so its items are kept as they come from the JSON.
            Type itemType = type instanceof ParameterizedType
                    ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(array.isNull(i) ? null : convert(itemType, array.get(i)));
            }
            return list;
        } else if (clazz == Object.class) {
            return value;
        } else if (value instanceof JSONObject) {
            return fromJson(clazz, (JSONObject) value);
        }
        // Reached for any other type when the value is not a JSON object, for example a string
        // given for a nested model field.
        throw new JSONException("cannot map " + value + " to " + clazz.getName());
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        return (Class<?>) type;
    }
}
