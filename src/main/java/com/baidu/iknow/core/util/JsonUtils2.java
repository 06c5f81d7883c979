/*
 * Provides one shared Gson set up for this app's JSON: booleans accept several encodings and are
 * written as 1 or 0, enums are read and written by ordinal, and UserDetail and UserBrief fields
 * that arrive encrypted are decrypted with AesUtil right after parsing. getGson builds it lazily
 * in two stages: first a plain Gson with the boolean and enum rules, then the final one, which
 * adds decrypting deserializers that delegate to the plain one.
 */
package com.baidu.iknow.core.util;

import com.baidu.iknow.core.model.UserBrief;
import com.baidu.iknow.core.model.UserDetail;
import com.baidu.iknow.core.support.AesUtil;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.lang.reflect.Type;

public class JsonUtils2 {

    /**
     * An intermediate Gson without the decrypting deserializers; those deserializers call it to
     * parse the raw object.
     */
    private static com.google.gson.Gson gson;

    private static com.google.gson.Gson gsonInstance = null;

    public static com.google.gson.Gson getGson() {
        // Double-checked creation: the inner check under the class lock keeps two threads from
        // both building an instance.
        if (gsonInstance == null) {
            synchronized (JsonUtils2.class) {
                if (gsonInstance == null) {
                    com.google.gson.GsonBuilder builder = new com.google.gson.GsonBuilder();
                    // Registering for both Boolean.class and Boolean.TYPE covers boxed and
                    // primitive boolean fields.
                    builder.registerTypeAdapter(Boolean.class, booleanAdapter);
                    builder.registerTypeAdapter(Boolean.TYPE, booleanAdapter);
                    builder.registerTypeAdapterFactory(enumTypeAdapterFactory);

                    // Built before the deserializers are added, so parsing UserDetail or UserBrief
                    // with this instance uses plain reflection and does not re-enter the
                    // deserializers below.
                    gson = builder.create();

                    // Sensitive fields arrive encrypted and are decrypted after parsing
                    builder.registerTypeAdapter(UserDetail.class, new JsonDeserializer<UserDetail>() {
                        @Override
                        public UserDetail deserialize(JsonElement json, Type typeOfT, com.google.gson.JsonDeserializationContext context) throws JsonParseException {
                            UserDetail detail = gson.fromJson(json, UserDetail.class);
                            // Only phone and citizenId are decrypted; all other fields keep the
                            // values parsed from JSON.
                            detail.phone = AesUtil.decrypt(detail.phone);
                            detail.citizenId = AesUtil.decrypt(detail.citizenId);

                            return detail;
                        }
                    });
                    builder.registerTypeAdapter(UserBrief.class, new JsonDeserializer<UserBrief>() {
                        @Override
                        public UserBrief deserialize(JsonElement json, Type type, com.google.gson.JsonDeserializationContext context)
                                throws JsonParseException {
                            UserBrief brief = gson.fromJson(json, UserBrief.class);
                            brief.phone = AesUtil.decrypt(brief.phone);
                            return brief;
                        }
                    });

                    gsonInstance = builder.create();
                }
            }
        }
        return gsonInstance;
    }

    // Serializes enums by their ordinal index
    static TypeAdapterFactory enumTypeAdapterFactory
            = new TypeAdapterFactory() {
        @SuppressWarnings("unchecked")
        public <T> TypeAdapter<T> create(final com.google.gson.Gson gson, com.google.gson.reflect.TypeToken<T> type) {
            Class<? super T> rawType = type.getRawType();
            // Returning null lets Gson fall back to its other adapters for non-enum types.
            if (!rawType.isEnum()) {
                return null;
            }

            final Object[] constants = rawType.getEnumConstants();
            @SuppressWarnings("unchecked")
            TypeAdapter<T> result = new TypeAdapter<T>() {
                public void write(com.google.gson.stream.JsonWriter out, T value)
                        throws IOException {
                    if (value != null) {
                        int i = 0;
                        int length = constants.length;
                        // Finds the constant whose toString matches the value's. If none matches,
                        // the loop resets i to 0, so an unmatched value is written as the first
                        // ordinal.
                        while (true) {
                            if (i < length) {
                                if (constants[i].toString().equals(value.toString())) {
                                    break;
                                }
                                i++;
                            } else {
                                i = 0;
                                break;
                            }
                        }
                        out.value(i);
                    } else {
                        out.nullValue();
                        return;
                    }
                }

                public T read(com.google.gson.stream.JsonReader in)
                        throws IOException {
                    if (in.peek() == JsonToken.NULL) {
                        in.nextNull();
                        return null;
                    }
                    // The number read must be a valid index into the constants array: 2 yields the
                    // third constant, and an index outside the array throws.
                    return (T) constants[in.nextInt()];
                }
            };
            return result;
        }
    };

    private static final TypeAdapter<Boolean> booleanAdapter
            = new TypeAdapter<Boolean>() {
        @Override
        public Boolean read(com.google.gson.stream.JsonReader in)
                throws IOException {
            return readBoolean(in);
        }

        public Boolean readBoolean(com.google.gson.stream.JsonReader in) throws IOException {
            JsonToken peek = in.peek();
            // true and false tokens are taken as they are, and null becomes false. Any nonzero
            // number is true, and a string is true only when it reads true ignoring case, so the
            // string 1 gives false. Other tokens throw.
            switch (peek) {
                case BOOLEAN:
                    return in.nextBoolean();
                case NULL:
                    in.nextNull();
                    return false;
                case NUMBER:
                    return in.nextInt() != 0;
                case STRING:
                    return Boolean.parseBoolean(in.nextString());
                default:
                    throw new IllegalStateException("Expected BOOLEAN or NUMBER but was " + peek);
            }

        }

        @Override
        public void write(com.google.gson.stream.JsonWriter out, Boolean value)
                throws IOException {
            writeBoolean(out,value);
        }

        public void writeBoolean(com.google.gson.stream.JsonWriter out, Boolean value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                // Written as a number, 1 for true and 0 for false, which the NUMBER branch of the
                // reader turns back into the same value.
                out.value((long) (value ? 1 : 0));
            }
        }
    };

    private static final TypeAdapter<UserDetail> userDetailAdapter
            = new TypeAdapter<UserDetail>() {
        @Override
        public UserDetail read(com.google.gson.stream.JsonReader in)
                throws IOException {
            return readUserDetail(in);
        }

        public UserDetail readUserDetail(com.google.gson.stream.JsonReader in) throws IOException {
            return null;
        }

        @Override
        public void write(com.google.gson.stream.JsonWriter out, UserDetail value)
                throws IOException {
            writeUserDetail(out, value);
        }

        public void writeUserDetail(com.google.gson.stream.JsonWriter out, UserDetail detail) throws IOException {
        }
    };
}
