/*
 * Extends BaseModel with an untyped data field declared as Object.
 */
package com.baidu.iknow.core.model;

public class TopicEditV1Model extends BaseModel {
    public Object data;
}
