package com.baidu.consult.common.recycler;

/**
 * @param <T> Item类的类型
 */
public abstract class CreatorFactory<T extends RecyclerItem> {

    /**
     * 创建与Item类对应的创建器
     *
     * @return 新的Item创建器
     */
    abstract public ItemBinder<T> newCreator();
}
