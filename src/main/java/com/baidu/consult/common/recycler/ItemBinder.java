/*
 * Base class for one row type, holding the layout id to inflate and the callbacks RecyclerAdapter
 * and RecyclerItemLayout run when creating and binding a row. Every view-type lookup builds a new
 * binder through its factory, so each binder serves exactly one view and may keep that view's
 * widgets in fields. Callers invoke createHolder, onViewCreated, onHolderCreated and onBind in
 * that order.
 */
package com.baidu.consult.common.recycler;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.View;

/**
 * ViewHolder构造器，分别在OnCreateViewHolder和OnBindViewHolder回调中执行处理
 *
 * @param <T> Item类的类型
 */
public abstract class ItemBinder<T extends RecyclerItem> {

    @LayoutRes
    private int layoutRes;
    /**
     * Set only by createHolder, which RecyclerAdapter calls; RecyclerItemLayout builds its
     * ItemViewHolder directly, so this stays null there.
     */
    private ItemViewHolder holder;

    public ItemBinder(@LayoutRes int layoutRes) {
        this.layoutRes = layoutRes;
    }


    ItemViewHolder createHolder(RecyclerAdapter adapter, View view) {
        holder = new ItemViewHolder(view);
        holder.binder = this;
        holder.adapter = adapter;
        return holder;
    }

    /**
     * {@link ItemBinder#createHolder} 调用后holder中的view才被初始化
     *
     * @return 关联的view
     */
    protected View getView() {
        // Fails with a NullPointerException if createHolder has not run yet.
        return holder.itemView;
    }

    protected T getItem(ItemViewHolder holder) {
        // A holder built by RecyclerItemLayout carries its item directly; adapter-created holders
        // look it up by position instead.
        if (holder.item != null) {
            return (T) holder.item;
        }
        // getItemAt returns null for an out-of-range position, such as -1 when the holder is not
        // currently bound to a row.
        return (T) holder.adapter.getItemAt(holder.getAdapterPosition());
    }

    public int getLayoutRes() {
        return layoutRes;
    }

    /**
     * 在onCreateViewHolder中调用，可以根据布局在viewHolder中绑定view到成员变量
     *
     * @param context 上下文
     * @param view    和ViewHolder对应的view
     */
    protected abstract void onViewCreated(Context context,  View view);

    /**
     * 在onCreateViewHolder中调用，在这个时候可以自定义修改holder的属性
     *
     * @param context 上下文
     * @param holder  生成的ViewHolder
     */
    protected abstract void onHolderCreated(Context context,  ItemViewHolder holder);

    /**
     * 在onBindViewHolder中调用，用来做数据显示绑定
     *
     * @param context          上下文
     * @param item             在recyclerView上显示的数据对象
     * @param position 位置信息
     */
    protected abstract void onBind(Context context,  T item, int position);
}
