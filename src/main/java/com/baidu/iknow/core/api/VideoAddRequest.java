/*
 * Creates a video entry through the user videoadd path from eight values. Title, cover, category
 * ids, brief and object are strings, while duration, height and width are numbers. No file is
 * uploaded here; cover and object travel as plain strings.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.VideoAddV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

public class VideoAddRequest extends RxBaseRequest<VideoAddV1Model> {
    private String title;
    private String cover;
    private String categoryIds;
    private String brief;
    private String object;
    private long duration;
    private int height;
    private int width;

    /**
     * Height comes before width, both in the arguments and in the parameters that are sent.
     */
    public VideoAddRequest(String title, String cover, String categoryIds, String brief, String object, long duration, int height, int width) {
        this.title = title;
        this.cover = cover;
        this.categoryIds = categoryIds;
        this.brief = brief;
        this.object = object;
        this.duration = duration;
        this.height = height;
        this.width = width;
    }

    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/user/videoadd";
    }
    @Override
    protected int getUrlMode() {
        return 1;
    }

    @Override
    protected RequestParams createParams() {
        RequestParams params = new RequestParams();
        params.putParam("title", title);
        params.putParam("cover", cover);
        params.putParam("categoryIds", categoryIds);
        params.putParam("brief", brief);
        params.putParam("object", object);
        // duration is a long and is sent with putLong, while height and width use putInt.
        params.putLong("duration", duration);
        params.putInt("height", height);
        params.putInt("width", width);
        return params;
    }

    @Override
    public boolean isDeferred() {
        return true;
    }
}
