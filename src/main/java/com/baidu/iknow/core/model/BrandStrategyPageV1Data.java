/*
 * Plain data for a brand strategy page: image, slogan, author details, like count and reason.
 */
package com.baidu.iknow.core.model;

public class BrandStrategyPageV1Data {

    public String id;

    public String imgUrl;

    public String slogan;

    public String authorName;

    public String authorTitle;

    public int likeCount;

    public String reason;

    private static final long serialVersionUID = 1L;

}
