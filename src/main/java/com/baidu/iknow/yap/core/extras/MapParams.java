/*
 * Turns string map entries into typed values for ServiceProvider lookups. getService fetches the
 * string stored under the name. For an array type it splits that string on commas and converts
 * each piece with parse; otherwise it converts the whole string. parse handles String, char, and
 * the boxed or primitive int, long, boolean, float and double types. It rejects byte, Serializable
 * and Parcelable types.
 */
package com.baidu.iknow.yap.core.extras;

import android.os.Parcelable;

import com.baidu.iknow.yap.core.ServiceProvider;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.Map;

public class MapParams implements ServiceProvider {

    private Map<String, String> values;

    public MapParams(Map<String, String> values) {
        this.values = values;
    }

    @Override
    public <T> T getService(Class<T> type, String name) {
        Object target;
        String param = values.get(name);
        if (param == null) {
            target = null;
        } else if (type.isArray()) {
            Class itemType = type.getComponentType();
            // Array length equals the number of comma-separated pieces, so "1,2,3" requested as
            // int[] gives {1, 2, 3}. An empty string gives one empty piece, which then fails to
            // parse as a number.
            target = Array.newInstance(itemType, param.split(",").length);
            for (int i = 0; i < Array.getLength(target); i++) {
                // Array.set unboxes the parsed wrapper when the array has a primitive component
                // type.
                Array.set(target, i, parse(itemType, param.split(",")[i]));
            }
        } else {
            target = parse(type, param);
        }

        return (T) target;
    }

    private <T> T parse(Class<?> type, String value) {
        if (type == String.class) {
            return (T) value;
        } else if (type == Character.class || type == char.class) {
            // Only the first character is kept, and an empty string throws
            // StringIndexOutOfBoundsException.
            return (T) Character.valueOf(value.charAt(0));
        } else if (type == Integer.class || type == int.class) {
            // Malformed numbers throw NumberFormatException here and in the other numeric
            // branches. Boolean.valueOf never throws and gives false for anything but a
            // case-insensitive "true".
            return (T) Integer.valueOf(value);
        } else if (type == Long.class || type == long.class) {
            return (T) Long.valueOf(value);
        } else if (type == Boolean.class || type == boolean.class) {
            return (T) Boolean.valueOf(value);
        } else if (type == Float.class || type == float.class) {
            return (T) Float.valueOf(value);
        } else if (type == Double.class || type == double.class) {
            return (T) Double.valueOf(value);
        } else if (type == Byte.class || type == byte.class) {
            throw new IllegalArgumentException("Parameter Type:" + type + " not Support");
        } else if(Serializable.class.isAssignableFrom(type)) {
            throw new IllegalArgumentException("Parameter Type:" + type + " not Support");
        } else if (Parcelable.class.isAssignableFrom(type)) {
            throw new IllegalArgumentException("Parameter Type:" + type + " not Support");
        }

        // Any other type, such as a plain non-serializable class, yields null.
        return null;
    }
}
