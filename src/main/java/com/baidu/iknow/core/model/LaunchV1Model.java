/*
 * Extends BaseModel with a LaunchV1Data payload named data.
 */
package com.baidu.iknow.core.model;

public class LaunchV1Model extends BaseModel {

    public LaunchV1Data data;
}
