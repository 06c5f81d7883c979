package com.baidu.common.composition;

/**
 * 组合模式
 *
 */
public abstract class Composition<T> {

    /**
     * 实例化组合
     *
     * @return 实例
     */
    public abstract T create();

    /**
     * 优先级
     */
    public int getPriority(){
        // Default priority is 0. The manager's comparator puts lower values first.
        return 0;
    }
}
