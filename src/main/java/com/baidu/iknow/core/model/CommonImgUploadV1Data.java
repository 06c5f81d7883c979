/*
 * Upload result holding the uploaded image as a BDImage.
 */
package com.baidu.iknow.core.model;

public class CommonImgUploadV1Data {
    public BDImage image;
}
