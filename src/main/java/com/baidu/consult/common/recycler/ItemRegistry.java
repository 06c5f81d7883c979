/*
 * Maps each RecyclerItem class to a CreatorFactory through two parallel static lists, so an item
 * class's index in itemTypes doubles as its RecyclerView view type. Registration must happen
 * before any adapter or RecyclerItemLayout asks for a type, or the lookups fail.
 */
package com.baidu.consult.common.recycler;

import java.util.ArrayList;
import java.util.List;

/**
 * 把每个Item所属的ViewHolder的构造器注册到这里，生成的时候按类型直接查找
 * 
 */

public class ItemRegistry {

    private static List<CreatorFactory<? extends RecyclerItem>> creators
            = new ArrayList<>();
    private static List<Class<? extends RecyclerItem>> itemTypes
            = new ArrayList<>();

    public static synchronized <T extends RecyclerItem> void register(
             Class<T> itemType,
             CreatorFactory<T> creator) {

        // Both lists grow together so index i always pairs a class with its factory; registering
        // the same class twice keeps the first entry for lookups.
        creators.add(creator);
        itemTypes.add(itemType);
    }

    public static int getItemType( Class<? extends RecyclerItem> itemType) {
        // Matches the exact runtime class only, and returns -1 for an unregistered class.
        return itemTypes.indexOf(itemType);
    }

    public static ItemBinder<? extends RecyclerItem> createCreator(int type) {
        // An unregistered type of -1 makes get throw IndexOutOfBoundsException. Each call returns
        // a fresh binder.
        return creators.get(type).newCreator();
    }
}
