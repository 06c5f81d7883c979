/*
 * Renders a profile menu as a three-column grid of icon-and-label cells and sends each tap to a
 * screen chosen by the cell's position. MyTableItem looks up the RecyclerView, then gives it a
 * grid layout, a divider decoration and a MyTableAdapter. Each onBind hands the menu's entry list
 * to that adapter and redraws it. The adapter inflates the same cell layout for every entry. On a
 * tap it calls AccountManager.refreshAccount when no one is logged in, and otherwise launches one
 * of six activities through IntentManager.
 */
package com.baidu.consult.usercenter.items;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.common.intent.IntentManager;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemViewHolder;
import com.baidu.consult.usercenter.R;
import com.baidu.consult.usercenter.order.UserCenterEntry;
import com.baidu.consult.usercenter.decoration.DividerItemDecoration;
import com.baidu.consult.usercenter.item.ProfileMenu;
import com.baidu.iknow.core.account.AccountManager;
import com.baidu.iknow.core.atom.MyCollectionsActivityConfig;
import com.baidu.iknow.core.atom.MyCouponActivityConfig;
import com.baidu.iknow.core.atom.MyOrderExpertsActivityConfig;
import com.baidu.iknow.core.atom.MyQuestionActivityConfig;
import com.baidu.iknow.core.atom.MyViewExpertActivityConfig;
import com.baidu.iknow.core.atom.MyViewedQuestionActivityConfig;
import com.baidu.iknow.core.support.TouchAlphaListener;

import java.util.ArrayList;
import java.util.List;

public class MyTableItem extends ItemBinder<ProfileMenu> {

    /**
     * Created in onHolderCreated and written directly by onBind, so onBind before any holder
     * creation would hit a null adapter.
     */
    private MyTableAdapter adapter;
    /**
     * Set by onViewCreated and read by onHolderCreated, so onViewCreated must already have run for
     * that view.
     */
    private RecyclerView recyclerView;

    public MyTableItem() {
        super(R.layout.item_usercenter_table);
    }

    @Override
    protected void onViewCreated(Context context, View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.usercenter_recycler);
    }

    @Override
    protected void onHolderCreated(Context context, ItemViewHolder holder) {
        adapter = new MyTableAdapter(context);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.addItemDecoration(new DividerItemDecoration(context));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onBind(Context context, ProfileMenu data, int position) {
        // The adapter holds a reference to the menu's own list, so later changes to data.items
        // appear at the adapter's next redraw.
        adapter.items = data.items;
        adapter.notifyDataSetChanged();
    }

    private static class MyTableItemHolder extends RecyclerView.ViewHolder {

        public TextView itemText;
        public ImageView itemIcon;

        public MyTableItemHolder(View itemView) {
            super(itemView);
            itemText = (TextView) itemView.findViewById(R.id.table_item);
            itemIcon = (ImageView) itemView.findViewById(R.id.table_item_icon);
        }
    }

    private static class MyTableAdapter extends RecyclerView.Adapter {

        /**
         * Starts empty, so getItemCount returns 0 until the first onBind; if a null list were
         * assigned here, getItemCount would throw.
         */
        private List<UserCenterEntry> items;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((MyTableItemHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemView(parent, viewType);
        }

        private Context context;

        public MyTableAdapter(Context context) {
            this.context = context;
            items = new ArrayList<>();
        }

        /**
         * viewType is ignored. The cell is inflated with the parent only for layout params and is
         * not attached, because RecyclerView attaches it itself.
         */
        public MyTableItemHolder createItemView(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.item_usercenter_table_item, parent, false);
            return new MyTableItemHolder(view);
        }

        public void bindItem(MyTableItemHolder holder, int position) {
            final UserCenterEntry item = items.get(position);
            holder.itemText.setText(item.text);
            // The entry's count field is passed as a drawable resource id.
            holder.itemIcon.setImageResource(item.count);
            holder.itemView.setOnTouchListener(TouchAlphaListener.INSTANCE);
            // A new listener replaces the old one on every bind, so a recycled cell launches the
            // screen for its new position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When logged out, a tap only calls refreshAccount and launches nothing.
                    if (!AccountManager.getInstance().isLoggedIn()) {
                        AccountManager.getInstance().refreshAccount(context);
                    } else {
                        // The target depends on the cell's position, not on the entry, so entries
                        // must arrive in this order. For example, position 2 opens the
                        // MyViewExpertActivityConfig screen, and positions 6 and above do nothing.
                        switch (position) {
                            case 0:
                                IntentManager.launch(MyOrderExpertsActivityConfig.createConfig(context, false));
                                break;
                            case 1:
                                IntentManager.launch(MyCollectionsActivityConfig.createConfig(context));
                                break;
                            case 2:
                                IntentManager.launch(MyViewExpertActivityConfig.createConfig(context));
                                break;
                            case 3:
                                IntentManager.launch(MyQuestionActivityConfig.createConfig(context));
                                break;
                            case 4:
                                IntentManager.launch(MyViewedQuestionActivityConfig.createConfig(context));
                                break;
                            case 5:
                                IntentManager.launch(MyCouponActivityConfig.createConfig(context));
                                break;
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
