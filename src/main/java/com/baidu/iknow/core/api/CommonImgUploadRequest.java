/*
 * Uploads one image file to the common imgupload path, attaching it under the key image, and reads
 * the reply as CommonImgUploadV1Model.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.CommonImgUploadV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

import java.io.File;

public class CommonImgUploadRequest extends RxBaseRequest<CommonImgUploadV1Model> {
    private File image;

    public CommonImgUploadRequest(File image) {
        this.image = image;
    }

    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/common/imgupload";
    }
    @Override
    protected int getUrlMode() {
        return 1;
    }

    @Override
    protected RequestParams createParams() {
        RequestParams params = new RequestParams();
        // Sent with putFile, so the file itself is attached instead of a string value.
        params.putFile("image", image);
        return params;
    }

    /**
     * Returns false, as AppInfoRequest does, while the other requests in this package return true.
     */
    @Override
    public boolean isDeferred() {
        return false;
    }
}
