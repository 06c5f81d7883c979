/*
 * Builds a three-column grid of topic categories, grouped under full-width section headers. The
 * sections come from the arguments when the fragment is recreated. onCreateView flattens them into
 * the adapter's item list and indexes each category cell by section id and category id.
 * onTopicFilterShow then moves the highlight to the matching cell. It must run after onCreateView,
 * because the adapter, item list and index are all created there.
 */
package com.baidu.consult.discovery.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.common.helper.AppEnvironment;
import com.baidu.consult.discovery.DiscoveryResources;
import com.baidu.consult.discovery.decoration.GridItemDecoration;
import com.baidu.consult.discovery.item.SectionCategoryHolder;
import com.baidu.consult.discovery.item.SectionItemHolder;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.adapter.ItemTypeRegistry;
import com.baidu.iknow.core.adapter.MultiTypeAdapter;
import com.baidu.iknow.core.fragment.KsBaseFragment;
import com.baidu.iknow.core.model.CategoryInfo;
import com.baidu.iknow.core.model.SectionItem;
import com.baidu.iknow.core.widget.CustomRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 话题分组选择页
 */
public class TopicCategorySelectFragment extends KsBaseFragment {

    public static final String INPUT_SECTION_ITEM = "section_item";

    private List<SectionItem> sections;

    private CustomRecyclerView recyclerView;
    private MultiTypeAdapter adapter;
    private GridLayoutManager layoutManager;

    private List<Item> items;
    private Map<String, SectionCategoryHolder> categoryMap;

    private SectionCategoryHolder selected;

    /**
     * The list is copied into an ArrayList because Bundle.putParcelableArrayList accepts only that
     * type.
     */
    public static TopicCategorySelectFragment newInstance(List<SectionItem> sections) {
        TopicCategorySelectFragment fragment = new TopicCategorySelectFragment();
        fragment.sections = sections;
        Bundle args = new Bundle();
        args.putParcelableArrayList(INPUT_SECTION_ITEM, new ArrayList<>(sections));
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(DiscoveryResources.layout.fragment_topic_category_select, container, false);

        // When the system recreates the fragment the field is empty, so the sections are read back
        // from the arguments.
        if (sections == null) {
            sections = getArguments().getParcelableArrayList(INPUT_SECTION_ITEM);
        }
        recyclerView = (CustomRecyclerView) view.findViewById(DiscoveryResources.id.recycle_view);
        layoutManager = new GridLayoutManager(getContext(), 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Section headers take all 3 spans and category cells take 1. So a section with
                // four categories shows a header row, then a row of three cells, then a row with
                // one cell.
                int sectionHolderType = ItemTypeRegistry.getTypeId(SectionItemHolder.class);
                return adapter.getItemViewType(position) == sectionHolderType ? 3 : 1;
            }
        });
        // Adds 10dp of spacing between grid cells, converted to pixels.
        recyclerView.addItemDecoration(new GridItemDecoration(AppEnvironment.dpToPx(10.0F)));
        recyclerView.setLayoutManager(layoutManager);

        items = new ArrayList<>();
        // The index keeps insertion order, and its keys join the section id and category id with
        // an underscore. If a key repeats, the later holder replaces the earlier one in the index,
        // but both stay in the list.
        categoryMap = new LinkedHashMap<>();
        adapter = new MultiTypeAdapter(getContext());
        for (SectionItem section : sections) {
            // Sections without categories are skipped, so no header is shown with nothing under
            // it.
            if (section.categoryList == null || section.categoryList.isEmpty()) {
                continue;
            }
            SectionItemHolder holder = new SectionItemHolder();
            holder.sectionItem = section;
            items.add(holder);
            for (CategoryInfo categorySection : section.categoryList) {
                SectionCategoryHolder categoryHolder = new SectionCategoryHolder();
                categoryHolder.section = section;
                categoryHolder.category = categorySection;
                items.add(categoryHolder);
                categoryMap.put(section.sectionId + "_" + categorySection.categoryId, categoryHolder);
            }
        }
        adapter.replaceItems(items);
        recyclerView.setAdapter(adapter);
        return view;
    }

    public void onTopicFilterShow(SectionItem section, CategoryInfo categoryInfo) {
        // Clears the previous highlight first, so at most one cell is marked; indexOf finds the
        // cell's position because the items list is the adapter's list order.
        if (selected != null) {
            selected.selected = false;
            adapter.notifyItemChanged(items.indexOf(selected));
        }
        // A null category only clears the highlight, and a pair missing from the index selects
        // nothing.
        if (categoryInfo != null) {
            SectionCategoryHolder categoryHolder =
                    categoryMap.get(section.sectionId +
                            "_" + categoryInfo.categoryId);

            if (categoryHolder != null) {
                categoryHolder.selected = true;
                adapter.notifyItemChanged(items.indexOf(categoryHolder));
                selected = categoryHolder;
            }
        }
    }

}
