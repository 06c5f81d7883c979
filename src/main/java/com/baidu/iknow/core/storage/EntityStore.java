/*
 * Stores objects as JSON text in files under the fixed STORAGE_PATH location, using StorageFile
 * read, forced-write and delete actions. loadEntity returns null for a file that cannot be read or
 * is empty, and deletes a file whose content fails to parse, so the next load starts clean.
 * saveEntity returns false when serialisation or the write fails.
 */
package com.baidu.iknow.core.storage;

import android.text.TextUtils;

import com.baidu.common.helper.Constants;
import com.baidu.common.helper.JsonHelper;
import com.baidu.storage.opertion.StorageFile;

import java.lang.reflect.Type;

/**
 * 将对象序列化到存储文件的方法
 */
public class EntityStore {
    private static final String STORAGE_PATH = "entity";

    /**
     * 从存储文件中加载实体对象<BR>
     *
     * @param filename  文件名
     * @param entityType 对象类型
     * @return 实体对象
     */
    public static <T> T loadEntity(String filename, Type entityType) {
        StorageFile storageFile =
                new StorageFile(STORAGE_PATH, filename, StorageFile.StorageAction.READ);
        if (storageFile.execute()) {
            // Decoded with the same charset that saveEntity encodes with, so the text round-trips
            // unchanged.
            String objStr = new String(storageFile.getData(), Constants.CHARSET);
            if (!TextUtils.isEmpty(objStr)) {
                try {
                    // entityType drives the parse and the result is cast to T unchecked, so the
                    // caller must pass a Type that matches T.
                    return JsonHelper.<T>fromJson(objStr, entityType);
                } catch (Exception e) {
                    //解析异常说明存储文件发生损坏，删除文件
                    deleteEntity(filename);
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * 将实体对象保存到存储文件<BR>
     *
     * @param filename 文件名
     * @param entity   实体对象
     * @return 是否保存成功
     */
    public static boolean saveEntity(String filename, Object entity) {
        StorageFile storageFile =
                new StorageFile(STORAGE_PATH, filename, StorageFile.StorageAction.WRITE_FORCE);
        try {
            storageFile.setData(JsonHelper.toJson(entity).getBytes(Constants.CHARSET));
            return storageFile.execute();
        } catch (Exception e) {
            // Exceptions from toJson or from encoding become false instead of propagating to the
            // caller.
            return false;
        }
    }

    /**
     * 删除存储文件<BR>
     *
     * @param filename 文件名
     * @return 是否删除成功
     */
    public static boolean deleteEntity(String filename) {
        StorageFile storageFile =
                new StorageFile(STORAGE_PATH, filename, StorageFile.StorageAction.DELETE);
        return storageFile.execute();
    }
}
