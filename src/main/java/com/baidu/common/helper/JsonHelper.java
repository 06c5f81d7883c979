/*
 * Supplies one lazily built, shared Gson instance and thin toJson/fromJson wrappers around it.
 * That instance is configured once with the entries of typeAdapters, with a Boolean adapter that
 * writes 1/0 and reads booleans, numbers and strings, and with an enum factory that reads and
 * writes constants by their array index. Strings bypass Gson in both directions.
 */
package com.baidu.common.helper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.stream.JsonToken;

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
    private static Gson gson = null;

    //添加一些typeAdapters
    private static HashMap<Type, Type> typeAdapters = new HashMap<Type, Type>();

    /**
     * Uses double-checked locking: the unsynchronized check serves the common case, and the second
     * check under the class lock stops two threads from each building an instance. typeAdapters is
     * read only during this build, so entries must be in place before the first call.
     */
    public static Gson getGson() {
        if (gson != null)
            return gson;

        synchronized (JsonHelper.class) {
            if (gson != null) {
                return gson;
            }
            GsonBuilder builder = new GsonBuilder();
            //添加一些typeAdapters
            for (Map.Entry<Type, Type> typeAdapter : typeAdapters.entrySet()) {
                final Type type = typeAdapter.getKey();
                final Type valueType = typeAdapter.getValue();
                // Each key type is decoded as if it were declared as its mapped value type, so a
                // declared type can be filled from another concrete type; only deserialization is
                // affected.
                builder.registerTypeAdapter(type,
                        // 反序列化：将json按注册的valueType解析
                        new JsonDeserializer<Object>() {
                            @Override
                            public Object deserialize(JsonElement json,
                                                Type type,
                                                JsonDeserializationContext context)
                                    throws JsonParseException {
                                if(json==null){
                                    return null;
                                }
                                return context.deserialize(json, valueType);
                            }
                        });

            }
            builder.registerTypeAdapter(Boolean.class, booleanAdapter);
            builder.registerTypeAdapter(Boolean.TYPE, booleanAdapter);
            // register enum type adapter factory
            builder.registerTypeAdapterFactory(enumTypeAdapterFactory);
            gson = builder.create();
            return gson;
        }
    }

    /**
     * 序列化
     */
    public static String toJson(Object src) {
        // A String is returned as is rather than encoded; for example, abc stays abc instead of
        // becoming a quoted JSON string.
        final Gson gson = getGson();
        if (src instanceof String) {
            return (String) src;
        }
        return gson.toJson(src);
    }

    /**
     * 反序列化,可以使用泛型
     */
    public static <T> T fromJson(String json, Type type) {

        // For String.class the input is returned unparsed, mirroring toJson; any other type goes
        // through Gson.
        if (type != String.class) {
            final Gson gson = getGson();
            return gson.fromJson(json, type);
        } else {
            return (T) json;
        }
    }

    // 枚举按其在常量数组中的下标读写
    static TypeAdapterFactory enumTypeAdapterFactory = new TypeAdapterFactory() {
        // Returning null for a non-enum type tells Gson to try its other factories, so only enums
        // use this adapter.
        @SuppressWarnings("unchecked")
        public <T> TypeAdapter<T> create(final Gson gson, com.google.gson.reflect.TypeToken<T> type) {
            final Class<? super T> rawType = type.getRawType();
            if (!rawType.isEnum()) {
                return null;
            }

            final Object[] enumConstants = rawType.getEnumConstants();
            TypeAdapter<T> newAdapter = new TypeAdapter<T>() {
                @Override
                public void write(com.google.gson.stream.JsonWriter out, T value) throws IOException {
                    // Finds the position by comparing toString() values; for example, with
                    // constants A, B and C the value B is written as 1.
                    if (value != null) {
                        int index = 0;
                        for (; index < enumConstants.length; index++) {
                            Object enumValue = enumConstants[index];
                            if (enumValue.toString().equals(value.toString())) {
                                break;
                            }
                        }
                        // 未匹配到时写入0
                        if (index >= enumConstants.length) {
                            index = 0;
                        }
                        out.value(index);
                    } else {
                        out.nullValue();
                    }
                }

                @Override
                public T read(com.google.gson.stream.JsonReader reader) throws IOException {
                    JsonToken jsonToken = reader.peek();
                    T enumValue;
                    // JSON null must be consumed with nextNull so that the reader advances past
                    // it.
                    if (jsonToken == JsonToken.NULL) {
                        enumValue = null;
                        reader.nextNull();
                    } else {
                        // The number read must be a valid index into the constants, or a parse
                        // exception is thrown.
                        int index = reader.nextInt();
                        if (index < 0 || index >= enumConstants.length) {
                            throw new JsonParseException("Enum index out of range: " + index);
                        }
                        enumValue = (T) enumConstants[index];
                    }
                    return enumValue;
                }
            };
            return newAdapter;
        }
    };

    private final static TypeAdapter<Boolean> booleanAdapter = new TypeAdapter<Boolean>() {
        @Override
        public void write(com.google.gson.stream.JsonWriter out, Boolean value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                // Writes numbers rather than true/false, so serialized output is 1 or 0.
                out.value(value ? 1L : 0L);
            }
        }

        @Override
        public Boolean read(com.google.gson.stream.JsonReader in) throws IOException {
            Boolean bResult;
            JsonToken peek = in.peek();
            // For NUMBER, any nonzero value is true (2 is true, 0 is false), and nextInt throws
            // NumberFormatException for a value like 1.5. For STRING, Boolean.parseBoolean
            // applies, so only a case-insensitive true is true and "1" is false. NULL becomes
            // false rather than null, even for Boolean fields.
            switch (peek) {
                case BOOLEAN:
                    bResult = in.nextBoolean();
                    break;
                case NUMBER:
                    int j = (int) in.nextInt();
                    bResult = j != 0 ? true : false;
                    break;
                case STRING:
                    String str = in.nextString();
                    bResult = Boolean.parseBoolean(str);
                    break;
                case NULL:
                    in.nextNull();
                    bResult = false;
                    break;
                default:
                    throw new IllegalStateException("Expected BOOLEAN or NUMBER but was " + peek);
            }
            return bResult;
        }
    };
}
