/*
 * Help page payload holding a list of sections.
 */
package com.baidu.iknow.core.model;

import java.util.List;

public class CommonHelpPageV1Data {
    public List<QList> sections;
}
