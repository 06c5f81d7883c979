/*
 * Subclass of BaseModel whose data field is typed Object, so its payload is left untyped.
 */
package com.baidu.iknow.core.model;

public class OrgAddV1Model extends BaseModel {

    public Object data;

}
