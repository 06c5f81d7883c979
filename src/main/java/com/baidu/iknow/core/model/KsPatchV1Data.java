/*
 * Holds code, patchVersion and checksum, all kept as strings.
 */
package com.baidu.iknow.core.model;

public class KsPatchV1Data {

    public String code;
    public String patchVersion;
    public String checksum;
}
