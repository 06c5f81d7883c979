/*
 * Holds an integer needFix together with priority and checksum strings.
 */
package com.baidu.iknow.core.model;

public class HotfixCheckV1Data {

    public int needFix;
    public String priority;
    public String checksum;
}
