package com.baidu.net;

public interface ResponseListener<T> extends com.baidu.common.volley.i.a, com.baidu.common.volley.i.b<T> {
}
