/*
 * Holds the list of tag strings for a section.
 */
package com.baidu.iknow.core.model;

import java.util.List;

public class SectionTagGetV1Data {
    public List<String> tagList;
}
