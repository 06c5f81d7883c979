/*
 * Turns an entity-tagged response into a typed result.
 */
package com.baidu.net;

/**
 *
 *  解析返回
 */
public interface ResponseParser<T> {

    public T parse(ETagNetworkResponse response);

}
