/*
 * Holds three integer counts: cnt, qaCnt and topicCnt.
 */
package com.baidu.iknow.core.model;

public class MsgCntV1Data {

    public int cnt;
    public int qaCnt;
    public int topicCnt;
}
