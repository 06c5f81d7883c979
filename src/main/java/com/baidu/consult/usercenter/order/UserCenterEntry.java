/*
 * Plain holder for one entry's sort order, count and text.
 */
package com.baidu.consult.usercenter.order;

public class UserCenterEntry {

    public int sortOrder;

    public int count;

    public String text;
}
