/*
 * Turns a response body into a storage file. Both the HTTP parse path and the entity-tagged parse
 * path end in writeToStorage, which forcibly writes the bytes under the MD5 of the base URL and
 * returns the executed file.
 */
package com.baidu.net;

import com.baidu.common.helper.Md5Utils;
import com.android.volley.NetworkResponse;
import com.baidu.storage.opertion.StorageFile;

public  abstract class FileResponseRequest extends NetRequest {


    @Override
    protected Object parseVolleyResponse(NetworkResponse volleyResponse) {
        return writeToStorage(volleyResponse);
    }


    @Override
    public Object parseResponse(ETagNetworkResponse response) {
        return toStorageFile(response);
    }

    protected StorageFile writeToStorage(NetworkResponse volleyResponse) {
        // Hashing the base URL gives every request to the same URL the same file name.
        String md5 = Md5Utils.md5Text(getBaseUrl());
        StorageFile file = new StorageFile(getRequestInfo().getWsUrl(), md5, StorageFile.StorageAction.WRITE_FORCE);
        file.setData(volleyResponse.data);
        file.execute();
        return file;
    }

    public StorageFile toStorageFile(ETagNetworkResponse response) {

        return writeToStorage((NetworkResponse) response);
    }

}
