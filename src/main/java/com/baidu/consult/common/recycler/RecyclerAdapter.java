/*
 * Adapts a list of RecyclerItem rows to RecyclerView by looking up each item's view type in
 * ItemRegistry. onCreateViewHolder gets a fresh binder for the type, inflates its layout, and
 * wires binder, holder and adapter together. onBindViewHolder hands the item at that position to
 * the binder stored on the holder. Mutating methods refresh the whole list with
 * notifyDataSetChanged, except removeItem.
 */
package com.baidu.consult.common.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 适用于RecyclerView的一个Adapter实现
 *
 * Adapter结合ItemRegistry，使用前需要将每个Item与一个Creator绑定，用于创建ViewHolder
 *
 */
public class RecyclerAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<RecyclerItem> items;

    public RecyclerAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        ItemBinder creator = ItemRegistry.createCreator(viewType);
        // attachToRoot is false because RecyclerView attaches the row itself; inflating against
        // parent still gives the view layout params.
        View view = LayoutInflater.from(context).inflate(creator.getLayoutRes(), parent, false);
        // Must run before onViewCreated so a binder can call getView from inside it.
        ItemViewHolder holder = creator.createHolder(this, view);
        creator.onViewCreated(context, view);
        creator.onHolderCreated(context, holder);
        return holder;
    }

    public void bindItemViewHolder(ItemViewHolder holder, int position) {
        RecyclerItem item = items.get(position);
        // Uses the binder stored on this holder, so the item at this position must be of the class
        // that binder was registered for.
        holder.binder.onBind(context, item, position);
    }

    public void addItem(RecyclerItem item) {
        items.add(item);
        notifyDataSetChanged();
    }

    public void addItems(List<? extends RecyclerItem> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setItems(List<? extends RecyclerItem> items) {
        this.items.clear();
        addItems(items);
    }

    public void removeItem(RecyclerItem item) {
        // Does not notify RecyclerView, so the caller must refresh the list afterwards.
        items.remove(item);
    }

    /**
     * Removes every row; a CustomRecyclerView then shows its empty view.
     */
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * A load failed: refreshing ends the list view's loading state, and its empty view shows while
     * there are no rows.
     */
    public void showError() {
        notifyDataSetChanged();
    }

    public List<? extends RecyclerItem> getItems() {
        // Returns the adapter's own live list, not a copy.
        return items;
    }

    @Override
    public int getItemViewType(int position) {
        // Exact class lookup: an item whose subclass is not itself registered yields -1, and
        // creating its holder then throws.
        return ItemRegistry.getItemType(items.get(position).getClass());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public boolean containsItem(RecyclerItem item) {
        return items.contains(item);
    }

    RecyclerItem getItemAt(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((ItemViewHolder) holder, position);
    }

    @Override
    public  RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }
}
