/*
 * Static facade that stores booleans, numbers and strings as strings in a pluggable KvStore. init
 * must run before any other call. Keys in the keys set get the suffix appended, so they are stored
 * per suffix value, while other keys are shared.
 */
package com.baidu.common.kv;

import android.support.annotation.NonNull;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 键值对缓存
 *
 */
public class KvCache {

  private static KvStore store;
  /**
   * Keys listed here are namespaced by suffix; init starts the set empty.
   */
  private static Set<String> keys;
  private static String suffix;

  public static void init(KvStore store) {
    KvCache.store = store;
    KvCache.keys = new LinkedHashSet<>();
  }

  public static void setSuffix(String suffix) {
    KvCache.suffix = suffix;
  }

  public static boolean contains(@NonNull String key) {
    String resolvedKey = resolveKey(key);
    return store.contains(resolvedKey);
  }

  public static boolean getBooleanStrict(@NonNull String key) {
    String resolvedKey = resolveKey(key);
    // The sentinel default marks a missing key, which checkExists turns into an exception instead
    // of a false result.
    String v = store.get(resolvedKey, "$$NOT_EXIST$$");
    checkExists(v);
    return Boolean.parseBoolean(v);
  }

  public static boolean getBoolean(@NonNull String key, boolean defaultVal) {
    String resolvedKey = resolveKey(key);
    return Boolean.parseBoolean(store.get(resolvedKey, String.valueOf(defaultVal)));
  }

  public static int getInt(@NonNull String key, int defaultVal) {
    String resolvedKey = resolveKey(key);
    // A stored value that is not a valid int throws NumberFormatException rather than falling back
    // to the default.
    return Integer.parseInt(store.get(resolvedKey, String.valueOf(defaultVal)));
  }

  public static long getLong(@NonNull String key, long defaultVal) {
    String resolvedKey = resolveKey(key);
    return Long.parseLong(store.get(resolvedKey, String.valueOf(defaultVal)));
  }

  public static String getString(@NonNull String key, String defaultVal) {
    String resolvedKey = resolveKey(key);
    return store.get(resolvedKey, defaultVal);
  }

  public static void putBoolean(@NonNull String key, boolean val) {
    String resolvedKey = resolveKey(key);
    store.put(resolvedKey, String.valueOf(val));
  }

  public static void putInt(@NonNull String key, int val) {
    String resolvedKey = resolveKey(key);
    store.put(resolvedKey, String.valueOf(val));
  }

  public static void putLong(@NonNull String key, long val) {
    String resolvedKey = resolveKey(key);
    store.put(resolvedKey, String.valueOf(val));
  }

  public static void putString(@NonNull String key, @NonNull String val) {
    String resolvedKey = resolveKey(key);
    store.put(resolvedKey, String.valueOf(val));
  }

  private static String resolveKey(String key) {
    // With "theme" in keys and suffix "u1", the stored key is "theme_u1"; a null suffix gives
    // "theme_null".
    return keys.contains(key) ? key + "_" + suffix : key;
  }

  private static void checkExists(String key) {
    if (key.equals("$$NOT_EXIST$$")) {
      throw new IllegalArgumentException(String.format("Key %s no exist in the KvCache", key));
    }
  }
}
