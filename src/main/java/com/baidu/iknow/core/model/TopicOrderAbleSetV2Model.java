/*
 * Extends BaseModel with an untyped data field declared as Object.
 */
package com.baidu.iknow.core.model;

/**
 * set v2
 */
public class TopicOrderAbleSetV2Model extends BaseModel {
    public Object data;
}
