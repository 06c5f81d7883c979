package com.baidu.storage.opertion;

/** A file operation on bytes (getData/setData) in the storage folders. */
public class StorageFile extends StorageOperation {

    /** What execute does with the file. */
    public enum StorageAction {
        /** Reads the whole file. */
        READ,
        /** Writes the data, replacing the file. */
        WRITE_FORCE,
        /** Adds the data at the end of the file. */
        APPEND,
        /** Deletes the file. */
        DELETE,
        /** Deletes the folder's files that the operation's StorageFileFilter accepts. */
        DELETE_FILES,
        /** Moves the file to the second folder and name. */
        RENAME,
        /** Only looks the file (or folder) up. */
        INFO
    }

    /** MUST_SUCCESS tries once and reports a failure; TRY_SUCCESS tries up to its retry count. */
    public enum OperateType {
        MUST_SUCCESS, TRY_SUCCESS
    }

    public StorageFile(String blockName, String type, StorageAction action) {
        super(blockName, type, action);
    }

    public StorageFile(String blockName, String uniqueString, String type, String extension,
                       StorageAction action) {
        super(blockName, uniqueString, type, extension, action);
    }
}
