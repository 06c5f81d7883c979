/*
 * Holds launchList, a list of LauchBrief entries, as the launch payload.
 */
package com.baidu.iknow.core.model;

import java.util.List;

public class LaunchV1Data {

    public List<LauchBrief> launchList;
}
