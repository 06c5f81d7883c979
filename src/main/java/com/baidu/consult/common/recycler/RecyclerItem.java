package com.baidu.consult.common.recycler;

/**
 * 列表Item数据的基类，可以继承RecyclerItem来自定义数据实体
 * 
 */
public class RecyclerItem {
}
