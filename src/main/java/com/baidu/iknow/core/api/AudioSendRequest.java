/*
 * Uploads a recorded voice message to the chat audiosend path. The constructor captures the
 * recipient uid, order type, order id, the audio file, its size and its length. createParams turns
 * these into named fields and attaches the file as a file part. RxBaseRequest reads the reply as
 * AudioSendV1Model.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.AudioSendV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

import java.io.File;

/**
 * 发送音频请求接口
 */
public class AudioSendRequest extends RxBaseRequest<AudioSendV1Model>{

    /** 语音接收方用户uid */
    private String toUid;
    /** 订单类型 */
    private int cType;
    /** 订单ID */
    private String orderId;
    /** 音频文件 */
    private File audio;
    /** 音频文件大小 */
    private int audioSize;
    /** 语音时长 */
    private int audioLen;

    /**
     * Stores the values exactly as given and checks none of them, so audioSize and audioLen are
     * sent just as the caller computed them.
     */
    public AudioSendRequest(String toUid, int cType, String orderId, File audio, int audioSize, int audioLen) {
        this.toUid = toUid;
        this.cType = cType;
        this.orderId = orderId;
        this.audio = audio;
        this.audioSize = audioSize;
        this.audioLen = audioLen;
    }

    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/chat/audiosend";
    }

    @Override
    protected int getUrlMode() {
        return 1;
    }

    @Override
    protected RequestParams createParams() {
        RequestParams params = new RequestParams();
        params.putParam("toUid",toUid);
        params.putInt("cType",cType);
        params.putParam("orderId",orderId);
        params.putFile("audio",audio);
        params.putInt("audioSize",audioSize);
        // Keys match the field names one for one, and the file goes through putFile rather than
        // putParam.
        params.putInt("audioLen",audioLen);
        return params;
    }

    @Override
    public boolean isDeferred() {
        return true;
    }
}
