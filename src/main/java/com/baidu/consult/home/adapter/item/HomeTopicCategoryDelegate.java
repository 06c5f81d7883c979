/*
 * Binds a home-page section cell that holds a nested four-column grid of topic categories.
 * onViewCreated looks up the inner RecyclerView, and onHolderCreated needs that field already set
 * when it attaches a new adapter, a grid layout manager and a divider decoration. onBind hands the
 * cell's section list to that adapter and refreshes it. Each grid cell shows a name and an image.
 * Tapping a cell opens either the category screen or the category selection screen.
 */
package com.baidu.consult.home.adapter.item;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.common.intent.IntentConfig;
import com.baidu.common.intent.IntentManager;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemViewHolder;
import com.baidu.consult.home.ResourceIds;
import com.baidu.consult.home.adapter.decoration.DividerDecoration;
import com.baidu.consult.home.adapter.cell.SectionHeaderCell;
import com.baidu.iknow.core.atom.TopicCategoryActivityConfig;
import com.baidu.iknow.core.atom.TopicCategorySelectActivityConfig;
import com.baidu.iknow.core.log.StatLog;
import com.baidu.iknow.core.model.SectionItem;
import com.baidu.iknow.core.support.TouchAlphaListener;
import com.baidu.iknow.core.util.ScreenUtils;
import com.baidu.iknow.imageloader.widgets.CustomImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页Section Cell 的绑定，里面使用 Grid RecyclerView
 */
public class HomeTopicCategoryDelegate extends ItemBinder<SectionHeaderCell> {

    private RecyclerView recyclerView;
    private TopicCategoryAdapter adapter;

    public HomeTopicCategoryDelegate() {
        super(ResourceIds.layout.item_home_topic_category);
    }

    @Override
    protected void onViewCreated(Context context, View view) {
        recyclerView = (RecyclerView) view.findViewById(ResourceIds.id.home_topic_category_recycler);
    }

    @Override
    protected void onHolderCreated(Context context, ItemViewHolder holder) {
        adapter = new TopicCategoryAdapter(context);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        recyclerView.addItemDecoration(new DividerDecoration(context));
    }

    @Override
    protected void onBind(Context context, SectionHeaderCell item, int position) {
        // The adapter takes the cell's own list object rather than a copy, so it reads whatever
        // that list holds when it later binds or handles a click.
        adapter.sections = item.sections;
        adapter.notifyDataSetChanged();
    }

    /**
     * 内层的 Grid RecyclerView 的 viewHolder 定义
     */
    private static class TopicCategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public CustomImageView imageView;

        public TopicCategoryViewHolder(View itemView) {
            super(itemView);
            // Each cell is a quarter of the screen width, to match the four grid columns. On a
            // 1080-pixel-wide screen that is 270 pixels, and integer division drops any remainder.
            itemView.getLayoutParams().width = ScreenUtils.getScreenWidth() / 4;
            titleView = (TextView) itemView.findViewById(ResourceIds.id.home_topic_section_name);
            imageView = (CustomImageView) itemView.findViewById(ResourceIds.id.home_topic_section_image);
            // The same placeholder image is shown while loading and when loading fails.
            imageView.getBuilder()
                    .setPlaceholderDrawable(ResourceIds.drawable.ic_category_placeholder)
                    .setErrorDrawable(ResourceIds.drawable.ic_category_placeholder)
                    .build();
        }
    }

    /**
     * 内层的 Grid RecyclerView 的 Adapter
     */
    private static class TopicCategoryAdapter extends RecyclerView.Adapter<TopicCategoryViewHolder> {

        private Context context;
        private List<SectionItem> sections;

        public TopicCategoryAdapter(Context context) {
            this.context = context;
            // Starts empty, so getItemCount returns zero until the first onBind supplies the
            // sections.
            sections = new ArrayList<>();
        }

        @Override
        public TopicCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(
                    ResourceIds.layout.item_home_topic_category_item, parent, false);
            return new TopicCategoryViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final TopicCategoryViewHolder holder, int position) {
            final SectionItem section = sections.get(position);
            holder.titleView.setText(section.name);
            holder.imageView.url(section.img);
            // Listeners are set again on every bind because view holders are reused for different
            // positions.
            holder.itemView.setOnTouchListener(TouchAlphaListener.INSTANCE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped item is looked up by the holder's adapter position at click time,
                    // not by the position captured at bind.
                    SectionItem item = sections.get(holder.getAdapterPosition());
                    IntentConfig config = TopicCategoryActivityConfig.createConfig(context, sections, item);
                    // A section with an empty category list opens the selection screen over all
                    // sections instead of the category screen for that item.
                    if (item.categoryList.isEmpty()) {
                        config = TopicCategorySelectActivityConfig.createConfig(context, sections);
                    }

                    StatLog.reportEvent("logHomeSectionClick", "topicId", section.sectionId);
                    IntentManager.launch(config);
                }
            });
        }

        @Override
        public int getItemCount() {
            return sections.size();
        }
    }

}
