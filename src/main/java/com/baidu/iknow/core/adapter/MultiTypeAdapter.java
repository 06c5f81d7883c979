package com.baidu.iknow.core.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * MultiType适配器基类
 *
 */
public class MultiTypeAdapter extends RecyclerView.Adapter<ItemHolder> {
    /**
     * 上下文环境
     */
    private Context context;

    /**
     * Item列表
     */
    protected ArrayList<Item> items = new ArrayList<>();

    /**
     * Set by showLoadError: while the list is empty it shows one error row (ErrorItemBinder's
     * layout). New items clear it.
     */
    private boolean loadError;

    /**
     * Type of the error row; ItemTypeRegistry gives ErrorItemBinder for it.
     */
    private static final int TYPE_LOAD_ERROR = -100;

    /**
     * 构造函数
     *
     * @param context 上下文环境
     */
    public MultiTypeAdapter(Context context) {
        this.context = context;
    }

    /**
     * 创建ItemHolder
     * <p>
     * 根据viewType的类型获取相应的ItemBinder创建ViewHolder
     *
     * @param typeId 类型ID
     */
    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int typeId) {
        // Unregistered types arrive as -100 and get an ErrorItemBinder. Any other ID that was
        // never handed out returns null.
        ItemBinder creator = ItemTypeRegistry.getCreator(typeId);
        return creator.createItemView(context, parent, typeId);
    }

    /**
     * 数据绑定
     */
    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        if (isShowingError()) {
            return;
        }
        Item item = items.get(position);

        // The binder is looked up by item class on every bind, so each item class must be
        // registered before it is shown.
        ItemTypeRegistry.getCreator(ItemTypeRegistry.getTypeId(item.getClass()))
                .bindItem(context, holder, item, position);
    }

    /**
     * 获取item view的类型, 在多种布局显示模式有用到
     */
    @Override
    public int getItemViewType(int position) {
        if (isShowingError()) {
            return TYPE_LOAD_ERROR;
        }
        return ItemTypeRegistry.getTypeId(items.get(position).getClass());
    }

    /**
     * 获取item数目
     */
    @Override
    public int getItemCount() {
        // The field starts non-null, but it is protected, so a subclass could replace it with
        // null.
        if (isShowingError()) {
            return 1;
        }
        return items == null ? 0 : items.size();
    }

    /**
     * 重新初始化内容(内部直接置空列表,慎用)
     */
    public void replaceItems(List<Item> items) {
        // Passing null leaves the list empty and still triggers a refresh.
        this.items.clear();
        addItems(items);
    }

    /**
     * 获取Items
     */
    public List<Item> getItems() {
        return items;
    }

    /**
     * 增加多个items
     */
    public void addItems(List<Item> items) {
        loadError = false;
        if (items != null) {
            this.items.addAll(items);
        }
        // A full refresh runs even when nothing was added.
        this.notifyDataSetChanged();
    }

    /**
     * 增加单个item
     */
    public void addItem(Item item) {
        loadError = false;
        if (item != null) {
            this.items.add(item);
        }
        this.notifyDataSetChanged();
    }

    /**
     * Refreshes every row.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    /**
     * A load failed: an empty list shows the error row until items arrive.
     */
    public void showLoadError() {
        loadError = true;
        notifyDataSetChanged();
    }

    private boolean isShowingError() {
        return loadError && (items == null || items.isEmpty());
    }
}
