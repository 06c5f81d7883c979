package com.baidu.iknow.core.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.iknow.core.KsBaseApplication;

/**
 * Item对应类
 *
 */
public abstract class ItemBinder<T extends Item, V extends ItemHolder> {
    /**
     * 资源配置
     */
    protected Resources resources;
    /**
     * Layout ID
     */
    private int layoutId;

    /**
     * 构造函数ItemBinder
     *
     * @param layoutId 布局ID
     */
    public ItemBinder(final int layoutId) {
        this.layoutId = layoutId;
        // Needs KsBaseApplication.onCreate to have run first. Before that, getInstance returns
        // null and this line throws.
        resources = KsBaseApplication.getInstance().getResources();
    }

    /**
     * 创建视图
     *
     * @param context  上下文环境
     * @param parent   父视图
     * @param viewType 视图类型
     */
    protected V createItemView(Context context, ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false: the parent only supplies layout params, and RecyclerView attaches
        // the view itself.
        View itemView = inflater.inflate(layoutId, parent, false);
        return createHolder(context, itemView, viewType);
    }

    /**
     * 创建Holder
     *
     * @param context  上下文环境
     * @param itemView 布局视图
     * @param viewType 视图类型
     */
    protected abstract V createHolder(Context context, View itemView, int viewType);

    /**
     * 绑定Item
     *
     * @param context  上下文环境
     * @param holder   视图Holder
     * @param item     Item
     * @param position 位置
     */
    protected abstract void bindItem(Context context, V holder, T item, int position);

}
