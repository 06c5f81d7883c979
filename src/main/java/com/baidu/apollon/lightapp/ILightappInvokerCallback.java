/*
 * LightappJsNativeClient passes a JSON error body as the result string.
 */
package com.baidu.apollon.lightapp;

/**
 * Hears the result of a light-app call: status 0 success, 1 failure.
 */
public interface ILightappInvokerCallback {
    void onResult(int statusCode, String result);
}
