/*
 * Holds a page of PersonalPieceIntegrate entries with hasMore and base.
 */
package com.baidu.iknow.core.model;

import java.util.List;

public class MyArticleListV1Data {

    public boolean hasMore;

    public String base;

    public List<PersonalPieceIntegrate> articleList;
}
