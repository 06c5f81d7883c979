/*
 * Renders the expert service menu as a three-column grid whose labels can carry a highlighted
 * number, and routes each tap by cell position to an expert tool screen. onBind copies the menu's
 * entries, user detail and two deal numbers into a TableAdapter and redraws it. The adapter builds
 * each label with buildLabel and records the account's topic count when a cell is bound. A tap
 * while logged out only triggers an account refresh. Position 0 goes through openTopic, which may
 * show a toast instead, and position 5 picks one of two deal screen configurations using the
 * recorded topic count.
 */
package com.baidu.consult.usercenter.items;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.common.intent.IntentManager;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemViewHolder;
import com.baidu.consult.core.intent.video.ExpertLiveListActivityConfig;
import com.baidu.consult.core.intent.video.ExpertVideoListActivityConfig;
import com.baidu.consult.core.util.ResourceUtils;
import com.baidu.consult.core.util2.ToastUtils;
import com.baidu.consult.usercenter.R;
import com.baidu.consult.usercenter.order.UserCenterEntry;
import com.baidu.consult.usercenter.decoration.DividerItemDecoration;
import com.baidu.consult.usercenter.item.ServiceMenu;
import com.baidu.iknow.core.account.AccountManager;
import com.baidu.iknow.core.atom.ExpertDealActivityConfig;
import com.baidu.iknow.core.atom.ExpertEditBriefActivityConfig;
import com.baidu.iknow.core.atom.ExpertEssayActivityConfig;
import com.baidu.iknow.core.atom.ExpertTopicActivityConfig;
import com.baidu.iknow.core.model.UserDetail;
import com.baidu.iknow.core.support.TouchAlphaListener;

import java.util.ArrayList;
import java.util.List;

public class UserCenterTableItem extends ItemBinder<ServiceMenu> {

    private TableAdapter adapter;
    private RecyclerView recyclerView;

    public UserCenterTableItem() {
        super(R.layout.item_usercenter_table);
    }

    @Override
    protected void onViewCreated(Context context, View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.usercenter_recycler);
    }

    @Override
    protected void onHolderCreated(Context context, ItemViewHolder holder) {
        adapter = new TableAdapter(context);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.addItemDecoration(new DividerItemDecoration(context));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onBind(Context context, ServiceMenu data, int position) {
        adapter.items = data.items;
        // userDetail, dealFlag and dealCount are read by the click handlers at tap time, not at
        // bind time, so a tap always uses the values from the latest onBind.
        adapter.userDetail = data.userDetail;
        // selectedIndex becomes dealFlag and tabIndex becomes dealCount; both are used only by the
        // position 5 deal screen.
        adapter.dealFlag = data.selectedIndex;
        adapter.dealCount = data.tabIndex;
        adapter.notifyDataSetChanged();
    }

    private static class TableItemHolder extends RecyclerView.ViewHolder {

        public TextView itemText;
        public ImageView itemIcon;

        public TableItemHolder(View itemView) {
            super(itemView);
            itemText = (TextView) itemView.findViewById(R.id.table_item);
            itemIcon = (ImageView) itemView.findViewById(R.id.table_item_icon);
        }
    }

    private static class TableAdapter extends RecyclerView.Adapter {

        private List<UserCenterEntry> items;

        private UserDetail userDetail;
        private int dealFlag;
        private int dealCount;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((TableItemHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemView(parent, viewType);
        }

        private Context context;

        public TableAdapter(Context context) {
            this.context = context;
            items = new ArrayList<>();
        }

        public TableItemHolder createItemView(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.item_usercenter_table_item, parent, false);
            return new TableItemHolder(view);
        }

        public void bindItem(TableItemHolder holder, int position) {
            final UserCenterEntry item = items.get(position);
            // Read once per bind, so a tap uses the topic count from the cell's last bind, not the
            // account's current value.
            final int topicCount = AccountManager.getInstance().getTopicCount();
            holder.itemText.setText(buildLabel(item));
            // The entry's count field is the cell's drawable resource id.
            holder.itemIcon.setImageResource(item.count);
            holder.itemView.setOnTouchListener(TouchAlphaListener.INSTANCE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!AccountManager.getInstance().isLoggedIn()) {
                        AccountManager.getInstance().refreshAccount(context);
                    } else {
                        // The target depends on position, so entries must arrive in this order;
                        // positions 6 and above do nothing.
                        switch (position) {
                            case 0:
                                openTopic(topicCount);
                                break;
                            case 1:
                                IntentManager.launch(ExpertEssayActivityConfig.createConfig(context));
                                break;
                            case 2:
                                IntentManager.launch(ExpertVideoListActivityConfig.createConfig(context));
                                break;
                            case 3:
                                IntentManager.launch(ExpertLiveListActivityConfig.createConfig(context));
                                break;
                            case 4:
                                IntentManager.launch(ExpertEditBriefActivityConfig.createConfig(context, userDetail));
                                break;
                            case 5:
                                // A topic count of 0 uses the four-argument config with 0 followed
                                // by dealFlag twice. Any other count, including a negative one,
                                // passes dealFlag and dealCount.
                                if (topicCount == 0) {
                                    IntentManager.launch(ExpertDealActivityConfig.createConfig(context, 0, dealFlag, dealFlag));
                                } else {
                                    IntentManager.launch(ExpertDealActivityConfig.createConfig(context, dealFlag, dealCount));
                                }
                                break;
                        }
                    }
                }
            });

        }

        // -1: plain text; -2: whole text highlighted; >= 0: the number is appended in the highlight color
        private CharSequence buildLabel(UserCenterEntry item) {
            final CharSequence label;
            if (item.sortOrder == -1) {
                label = item.text;
            } else if (item.sortOrder == -2) {
                SpannableString ss = new SpannableString(item.text);
                // Colors the whole text with R.color.font_color_4, resolved through ResourceUtils.
                ss.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(context, R.color.font_color_4)),
                        0, item.text.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                label = ss;
            } else if (item.sortOrder >= 0) {
                // Example: text "Orders" with sortOrder 3 gives start 6 and str "Orders(3)", so
                // only "(3)" at indices 6 to 9 is colored.
                final int start = item.text.length();
                String str = item.text + "(" + item.sortOrder + ")";
                SpannableString ss = new SpannableString(str);
                ss.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(context, R.color.font_color_4)),
                        start, str.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                label = ss;
            } else {
                // Values below -2, for example -5, fall through to plain text, the same as -1.
                label = item.text;
            }
            return label;
        }

        private void openTopic(int topicCount) {
            // Needs a non-null user detail from AccountManager. userType 2 always gets the toast,
            // whatever the topic count.
            if (AccountManager.getInstance().getUserDetail().userType == 2) {
                ToastUtils.showToast(context, "暂时未开通机构话题");
            } else if (topicCount >= 0) {
                IntentManager.launch(ExpertTopicActivityConfig.createConfig(context));
            }
        }

        @Override
        public int getItemCount() {
            // Zero until the first onBind supplies entries, so the grid starts out empty.
            return items.size();
        }
    }
}
