/*
 * Subclass of BaseModel that carries a QAListV1Data object in its data field.
 */
package com.baidu.iknow.core.model;

public class QAListV1Model extends BaseModel {
    public QAListV1Data data;
}
