/*
 * Holds a single list of SectionInfo entries in the field named list.
 */
package com.baidu.iknow.core.model;

import java.util.List;

public class SectionListV1Data {
    public List<SectionInfo> list;
}
