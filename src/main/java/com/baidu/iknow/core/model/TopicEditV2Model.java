package com.baidu.iknow.core.model;

/**
 * Response model whose data is left as a plain Object, with no typed fields.
 */
public class TopicEditV2Model extends BaseModel {
    public Object data;
}
