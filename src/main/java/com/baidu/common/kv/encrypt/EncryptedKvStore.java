/*
 * KvStore backed by SecurePreferences, an encrypted SharedPreferences wrapper keyed by a password.
 * Instances come from the Builder, which fills in the file name, mode and password.
 */
package com.baidu.common.kv.encrypt;

import android.content.Context;

import com.baidu.common.kv.KvStore;

/**
 * 基于加密存储实现kv store
 *
 */
public class EncryptedKvStore implements KvStore {

    private com.securepreferences.SecurePreferences kv;

    private EncryptedKvStore(Context context, String fileName, int mode, String password) {
      kv = new com.securepreferences.SecurePreferences(context, password, fileName);
    }

    public static class Builder {
        String fileName;
        Context context;
        int mode;
        String password = "password";

        public Builder(Context context) {
          this.context = context;
          // The file name is the package name followed directly by encrypt.kv, with no separator.
          this.fileName = context.getPackageName() +"encrypt.kv";
          this.mode = Context.MODE_PRIVATE;
        }

        public EncryptedKvStore build(){
          return new EncryptedKvStore(context, fileName, mode, password);
        }
    }

  public static Builder newBuilder(Context context) {
    return new Builder(context);
  }

  @Override public boolean contains(String key) {
        return kv.contains(key);
    }

    @Override public boolean put(String key, String value) {
      // apply writes asynchronously, so put returns true before the value reaches disk and never
      // reports a failure.
      kv.edit().putString(key, value).apply();
      return true;
    }

    @Override public String get(String key, String defaultValue) {
      return kv.getString(key, defaultValue);
    }
}
