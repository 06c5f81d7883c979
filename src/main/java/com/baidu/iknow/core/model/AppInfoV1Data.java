/*
 * App settings payload: two int prices and two lists of section data.
 */
package com.baidu.iknow.core.model;

import java.util.List;

public class AppInfoV1Data {
    public int checkAnswerPrice;
    public int questionPrice;
    public List<SectionInfo> sectionList;
    public List<SectionItem> sectionDetailList;
}
