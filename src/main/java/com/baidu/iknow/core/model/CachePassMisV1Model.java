/*
 * Response model with an untyped data payload; success comes from the inherited errNo check.
 */
package com.baidu.iknow.core.model;

public class CachePassMisV1Model extends BaseModel {
    public Object data;
}
