/*
 * Base for statistic reporters. A subclass calls uploadData with its data; uploadData picks a
 * timer key from mWhat, checks the limit in RequsetTimerUtils and posts the data through
 * StatRequestBase. The record and build hooks here are empty defaults.
 */
package com.baidu.android.imsdk.stat;

import android.content.Context;

import com.baidu.android.imsdk.utils.HttpHelper;
import com.baidu.android.imsdk.zhida.StatUploadListener;

/**
 * 统计上报基类
 */
public abstract class StatBase {
    private static final String LOG_TAG = StatBase.class.getSimpleName();
    protected Context mContext = null;                     //上下文
    /**
     * Defaults to 2, the only type that uploadData gives a timer key.
     */
    protected int mWhat = 2;                                      //统计类型
    public String mTimerKey = null;                         //间隔常量
    public  StatBase(Context context) {
        this.mContext = context;
    }

    /**
     * 存储统计信息
     */
    protected void recordData(String key, String value) {

    }

    /**
     * 构造存储数据结构体
     */
    protected void buildSaveData() {

    }

    /**
     * 构造发送数据
     */
    protected String buildSendData() {
        return null;
    }

    /**
     * 是否需要发送信息
     */
    protected boolean isNeedToUpload() {
        return RequsetTimerUtils.isNeedToUpload(mContext, mTimerKey, null);
    }
    
    public void uploadData(String jsonStr) {
        // For any other mWhat, mTimerKey keeps its earlier value, which is null unless set.
        switch (mWhat) {
            case 2:
                mTimerKey = "APPVERSIONTIMER";
                break;
            default:
                break;
        }
        if (isNeedToUpload()) {
            // The reporter itself goes into the StatUploadListener, and the request serves
            // HttpHelper as both request and response handler.
            StatRequestBase request = new StatRequestBase(jsonStr, mWhat, new StatUploadListener(this), mContext);
            HttpHelper.executor(mContext, request, request);
        }
    }
}
