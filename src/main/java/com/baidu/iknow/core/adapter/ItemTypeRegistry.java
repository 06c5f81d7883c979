/*
 * Static registry that maps Item classes to sequential type ids, and ids to ItemBinders.
 * MultiTypeAdapter uses these ids as RecyclerView view types. Ids start at 1 because
 * incrementAndGet runs on a counter that starts at 0. An unregistered class gets -100, and
 * getCreator builds a new ErrorItemBinder for that id. Registering a class again keeps the first
 * binder.
 */
package com.baidu.iknow.core.adapter;

import android.support.v4.util.ArrayMap;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * ItemType注册相关类
 *
 */
public class ItemTypeRegistry {
    /**
     * 注册ItemBinder列表
     */
    private static ArrayMap<Integer, ItemBinder> creatorsById = new ArrayMap<>();
    /**
     * ItemClass列表
     */
    private static ArrayMap<Class, Integer> typeIdsByClass = new ArrayMap<>();
    /**
     * 下一个类型ID
     */
    private static AtomicInteger nextTypeId = new AtomicInteger(0);

    /**
     * 注册ItemBinder
     *
     * @param item   Item
     * @param binder ItemBinder
     */
    public static void register(Class item, ItemBinder binder) {
        // 如果已经存在Item类型, 则返回
        if (typeIdsByClass.containsKey(item)) {
            return;
        }

        // 注册ItemBinder
        int typeId = nextTypeId.incrementAndGet();
        typeIdsByClass.put(item, typeId);
        creatorsById.put(typeId, binder);
    }

    /**
     * 获取Item类型对应的ItemBinder
     *
     * @param typeId 类型ID
     */
    public static ItemBinder getCreator(int typeId) {
        if (typeId == -100) {
            return new ErrorItemBinder(0);
        }

        return creatorsById.get(typeId);
    }

    /**
     * 获取Item对应的类型ID, 未注册时返回-100
     */
    public static int getTypeId(Class<? extends Item> item) {
        // This check is required because get returns null for an unknown class, and unboxing that
        // null to int would throw a NullPointerException.
        if (!typeIdsByClass.containsKey(item)) {
            return -100;
        }

        return typeIdsByClass.get(item);
    }
}
