/*
 * Every call to lightappInvoke fails at once, the same way, on the calling thread, whatever params
 * it gets, and the device callbacks below accept their arguments and do nothing.
 */
package com.baidu.apollon.lightapp;

import android.app.Activity;
import android.content.Context;

import com.baidu.apollon.lightapp.datamodel.LightAppErrorModel;

import java.util.Collections;
import java.util.Set;

/**
 * The device functions a light app may call (camera, contacts, battery...). This app offers none
 * of them: the list is empty and a call answers that there is no such method.
 */
public class LightappJsNativeClient {
    private final Activity activity;

    public LightappJsNativeClient(Activity activity) {
        this.activity = activity;
    }

    public Set<String> getMethodList() {
        return Collections.emptySet();
    }

    public void lightappInvoke(Context context, String params, ILightappInvokerCallback callback) {
        // Status 1, the failure code per ILightappInvokerCallback, goes both into the error model
        // and to the callback.
        LightAppErrorModel error = new LightAppErrorModel(1);
        error.cnt.errCode = "10004";
        error.cnt.des = "没有找到对应的方法";
        // callback must not be null; the error model's JSON form becomes the result string.
        callback.onResult(1, error.toJson());
    }

    public void getBattery(String failBackFunId, String okBackFunId) {
    }

    public void onCallCameraPicCallback() {
    }

    public void onContactsSelected(String pageUrl, int resultCode, String[] matcherKey, String contactData) {
    }

    public void onRequestPermissionsResult(String pageUrl, int requestCode, String[] permissions, int[] grantResults) {
    }
}
