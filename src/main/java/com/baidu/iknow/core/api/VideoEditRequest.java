/*
 * Edits an existing video through the user videoedit path. It sends the videoId plus a new title,
 * cover, category ids, brief and object, all as strings keyed by their field names.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.VideoEditV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

public class VideoEditRequest extends RxBaseRequest<VideoEditV1Model> {
    private String videoId;
    private String title;
    private String cover;
    private String categoryIds;
    private String brief;
    private String object;

    /**
     * Takes the same string fields as VideoAddRequest plus a leading videoId, but no duration,
     * height or width, so those are not sent on edit.
     */
    public VideoEditRequest(String videoId, String title, String cover, String categoryIds, String brief, String object) {
        this.videoId = videoId;
        this.title = title;
        this.cover = cover;
        this.categoryIds = categoryIds;
        this.brief = brief;
        this.object = object;
    }

    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/user/videoedit";
    }
    @Override
    protected int getUrlMode() {
        return 1;
    }

    @Override
    protected RequestParams createParams() {
        RequestParams params = new RequestParams();
        params.putParam("videoId", videoId);
        params.putParam("title", title);
        params.putParam("cover", cover);
        params.putParam("categoryIds", categoryIds);
        params.putParam("brief", brief);
        // object is the last key added, and the order of the putParam calls mirrors the
        // constructor.
        params.putParam("object", object);
        return params;
    }

    @Override
    public boolean isDeferred() {
        return true;
    }
}
