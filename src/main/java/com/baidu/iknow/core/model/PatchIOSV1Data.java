/*
 * Patch data: a patchVersion, a code string and a checksum.
 */
package com.baidu.iknow.core.model;

public class PatchIOSV1Data {

    public String patchVersion;

    public String code;

    public String checksum;

}
