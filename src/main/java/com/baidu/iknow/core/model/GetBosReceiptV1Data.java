/*
 * Credential payload of five strings: ak, sk, a session token, a bucket and a directory.
 */
package com.baidu.iknow.core.model;

/**
 * 获取bos凭证 - 数据
 *
 */

public class GetBosReceiptV1Data {

    public String ak;

    public String sessionToken;

    public String bosDir;

    public String bucket;

    public String sk;

}
