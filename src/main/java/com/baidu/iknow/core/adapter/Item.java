package com.baidu.iknow.core.adapter;

/**
 * MultiType最顶层类
 *
 */
public class Item {
}
