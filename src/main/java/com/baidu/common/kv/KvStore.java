/*
 * String-only key-value storage that KvCache reads and writes through.
 */
package com.baidu.common.kv;

public interface KvStore {

    boolean contains(String key);

    boolean put(String key, String value);

    String get(String key, String defaultValue);
}
