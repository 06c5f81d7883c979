/*
 * Has the same two-method shape as the matching part of ILightAppListener; the callback carries
 * the outcome of each call.
 */
package com.baidu.apollon.lightapp;

import android.content.Context;

import java.util.Set;

/**
 * A provider of light-app methods: the names it answers and the call itself.
 */
public interface ILightappInvoker {
    Set<String> getMethodList();

    void lightappInvoke(Context context, String params, ILightappInvokerCallback callback);
}
