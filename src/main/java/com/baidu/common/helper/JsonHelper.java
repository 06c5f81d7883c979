package com.baidu.common.helper;

import com.google.jtm.JsonParseException;
import com.google.jtm.e;
import com.google.jtm.f;
import com.google.jtm.i;
import com.google.jtm.j;
import com.google.jtm.k;
import com.google.jtm.r;
import com.google.jtm.s;
import com.google.jtm.stream.JsonToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Json工具类,单例模式实现,支持范型
 */
public class JsonHelper {

    /**
     * 在创建时注册所有的设置项, 后续复用该实例进行解析
     */
    private static e gson = null;

    //添加一些typeAdapters
    private static HashMap<Type, Type> typeAdapters = new HashMap<Type, Type>();

    /**
     * Built once under the class lock; after that the unlocked check returns the existing
     * instance.
     */
    public static e getGson() {
        if (gson != null)
            return gson;

        synchronized (JsonHelper.class) {
            if (gson != null) {
                return gson;
            }
            f builder = new f();
            //添加一些typeAdapters
            for (Map.Entry<Type, Type> typeAdapter : typeAdapters.entrySet()) {
                final Type type = typeAdapter.getKey();
                final Type valueType = typeAdapter.getValue();
                // Each key type is deserialized as its mapped value type; a null json yields null.
                builder.a(type,
                        // 反序列化：将json按注册的valueType解析
                        new j<Object>() {
                            @Override
                            public Object a(k json,
                                                Type type,
                                                i context)
                                    throws JsonParseException {
                                if(json==null){
                                    return null;
                                }
                                return context.a(json, valueType);
                            }
                        });

            }
            // Registered for both the wrapper and the primitive, so Boolean and boolean fields
            // share the 1/0 encoding.
            builder.a(Boolean.class, booleanAdapter);
            builder.a(Boolean.TYPE, booleanAdapter);
            // register enum type adapter factory
            builder.a(enumTypeAdapterFactory);
            gson = builder.a();
            return gson;
        }
    }

    /**
     * 序列化
     */
    public static String toJson(Object src) {
        final e gson = getGson();
        // Strings are returned unchanged and are not quoted: toJson("abc") gives abc, not a quoted
        // JSON string.
        if (src instanceof String) {
            return (String) src;
        }
        return gson.a(src);
    }

    /**
     * 反序列化,可以使用泛型
     */
    public static <T> T fromJson(String json, Type type) {

        // For a String target the input is returned as is, without parsing or unquoting; a null
        // json gives null.
        if (type != String.class) {
            final e gson = getGson();
            return gson.a(json, type);
        } else {
            return (T) json;
        }
    }

    // 枚举按其在常量数组中的下标读写
    static s enumTypeAdapterFactory = new s() {
        // Non-enum types return null so other adapters handle them. Enums are stored by position:
        // with constants A, B, C, B is written as 1, so reordering the constants changes the
        // stored data.
        @SuppressWarnings("unchecked")
        public <T> r<T> a(final e gson, com.google.jtm.a.a<T> type) {
            final Class<? super T> rawType = type.a();
            if (!rawType.isEnum()) {
                return null;
            }

            final Object[] enumConstants = rawType.getEnumConstants();
            r<T> newAdapter = new r<T>() {
                @Override
                public void a(com.google.jtm.stream.b out, T value) throws IOException {
                    if (value != null) {
                        int index = 0;
                        for (; index < enumConstants.length; index++) {
                            Object enumValue = enumConstants[index];
                            // Matching compares toString results, so enums that override toString
                            // need distinct strings.
                            if (enumValue.toString().equals(value.toString())) {
                                break;
                            }
                        }
                        // 未匹配到时写入0
                        if (index >= enumConstants.length) {
                            index = 0;
                        }
                        out.a(index);
                    } else {
                        out.f();
                    }
                }

                @Override
                public T a(com.google.jtm.stream.a reader) throws IOException {
                    JsonToken jsonToken = reader.f();
                    T enumValue;
                    if (jsonToken == JsonToken.NULL) {
                        enumValue = null;
                        reader.j();
                    } else {
                        // The number read must be a valid index into the constants, or the array
                        // access throws.
                        enumValue = (T) enumConstants[reader.m()];
                    }
                    return enumValue;
                }
            };
            return newAdapter;
        }
    };

    /**
     * Writes true as 1 and false as 0; reading accepts a boolean, a number or a string.
     */
    private final static r<Boolean> booleanAdapter = new r<Boolean>() {
        @Override
        public void a(com.google.jtm.stream.b out, Boolean value) throws IOException {
            if (value == null) {
                out.f();
            } else {
                out.a(value ? 1L : 0L);
            }
        }

        @Override
        public Boolean a(com.google.jtm.stream.a in) throws IOException {
            Boolean bResult;
            JsonToken peek = in.f();
            switch (peek) {
                case BOOLEAN:
                    bResult = in.i();
                    break;
                case NUMBER:
                    // The number is narrowed to int, and any nonzero value such as 2 reads as
                    // true.
                    int j = (int) in.m();
                    bResult = j != 0 ? true : false;
                    break;
                case STRING:
                    String str = in.h();
                    // Only a case-insensitive "true" gives true, so "1" reads as false.
                    bResult = Boolean.parseBoolean(str);
                    break;
                case NULL:
                    in.j();
                    // JSON null reads as false, not null, even for Boolean fields.
                    bResult = false;
                    break;
                default:
                    throw new IllegalStateException("Expected BOOLEAN or NUMBER but was " + peek);
            }
            return bResult;
        }
    };
}
