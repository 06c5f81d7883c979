/*
 * Shows sections as a four-column grid in which each section becomes a full-width header followed
 * by its category cells, each marked selected when its categoryId matches a passed-in selected
 * tag. Both lists travel through the argument Bundle from newInstance and are read back in
 * onCreate. With no sections, onCreateView hides the grid behind a progress bar and asks
 * AppInfoManager to load app info, and InnerHandler.refreshAppInfo later rebuilds the rows from
 * the new sections through populateItems.
 */
package com.baidu.consult.video.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.baidu.common.event.EventHandler;
import com.baidu.common.helper.AppEnvironment;
import com.baidu.consult.common.event.EventRefreshAppInfo;
import com.baidu.consult.common.recycler.ItemRegistry;
import com.baidu.consult.common.recycler.RecyclerAdapter;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.core.appinfo.AppInfoManager;
import com.baidu.consult.video.R;
import com.baidu.consult.video.adapter.GridSpacingItemDecoration;
import com.baidu.consult.video.adapter.item.CategoryItem;
import com.baidu.consult.video.adapter.item.SectionHeaderItem;
import com.baidu.iknow.core.fragment.KsBaseFragment;
import com.baidu.iknow.core.model.AppInfoV1Data;
import com.baidu.iknow.core.model.CategoryInfo;
import com.baidu.iknow.core.model.SectionItem;
import com.baidu.iknow.core.widget.CustomRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CategorySelectFragment extends KsBaseFragment {
    public static final String INPUR_SELECTED_ITEM = "select_items";
    public static final String INPUT_SECTION_ITEM = "section_item";
    private List<RecyclerItem> items;
    private GridLayoutManager layoutManager;
    private List<SectionItem> sections;
    private RecyclerAdapter adapter;
    private CustomRecyclerView recyclerView;
    private List<CategoryInfo> selectedTags;
    private ProgressBar loadingBar;

    /**
     * Both lists must be non-null, because the ArrayList copies built for the Bundle reject null.
     * The fields set directly here are replaced in onCreate by the Bundle copies, which are what
     * survive recreation.
     */
    public static CategorySelectFragment newInstance(List<SectionItem> sections, List<CategoryInfo> selectedTags) {
        CategorySelectFragment frag = new CategorySelectFragment();

        frag.sections = sections;
        frag.selectedTags = selectedTags;

        Bundle b = new Bundle();
        b.putParcelableArrayList(INPUT_SECTION_ITEM, new ArrayList<Parcelable>(sections));
        b.putParcelableArrayList(INPUR_SELECTED_ITEM, new ArrayList<Parcelable>(selectedTags));

        frag.setArguments(b);
        return frag;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assumes arguments were set, as newInstance does; without them this dereference fails.
        // selectedTags may remain null, which populateItems tolerates.
        Bundle b = getArguments();
        sections = b.getParcelableArrayList(INPUT_SECTION_ITEM);
        selectedTags = b.getParcelableArrayList(INPUR_SELECTED_ITEM);

        if (sections == null) {
            sections = new ArrayList<>();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_category_select, container, false);
        if (sections == null) {
            sections = getArguments().getParcelableArrayList(INPUT_SECTION_ITEM);
        }
        loadingBar = (ProgressBar) v.findViewById(R.id.tag_loading);
        recyclerView = (CustomRecyclerView) v.findViewById(R.id.recycle_view);
        layoutManager = new GridLayoutManager(getContext(), 4);
        // Category cells take one column, section headers span the whole row
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // For example, a header at position 0 gets span 4 and fills a row, then up to four
                // category cells share each following row. Any item type other than CategoryItem
                // spans the full width.
                int type = ItemRegistry.getItemType(CategoryItem.class);
                return adapter.getItemViewType(position) == type ? 1 : 4;
            }
        });
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(AppEnvironment.dpToPx(5.0F)));
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RecyclerAdapter(getContext());
        recyclerView.setAdapter(adapter);

        items = new ArrayList<>();

        // Empty sections means there is nothing to show yet, so the grid stays hidden behind the
        // progress bar until InnerHandler.refreshAppInfo runs.
        if (sections == null || sections.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            loadingBar.setVisibility(View.VISIBLE);
            AppInfoManager.getInstance().loadAppInfo();
        } else {
            populateItems();
        }
        return v;
    }

    @Override
    public EventHandler getEventHandler() {
        return new InnerHandler(getContext());
    }

    /**
     * Rebuilds items from scratch, so repeated calls after a refresh do not duplicate rows. A
     * section with a null or empty categoryList adds no header, while a section whose categories
     * all have categoryId "0" still gets a header but no cells.
     */
    private void populateItems() {
        items.clear();
        for (SectionItem section : sections) {
            if (section.categoryList != null && !section.categoryList.isEmpty()) {
                SectionHeaderItem header = new SectionHeaderItem(section);
                items.add(header);

                for (CategoryInfo category : section.categoryList) {
                    // Categories with id "0" are never shown as cells. categoryId must be non-null
                    // here and in selectedTags, because equals is called on it.
                    if (!category.categoryId.equals("0")) {
                        CategoryItem item = new CategoryItem();
                        item.section = section;
                        item.category = category;
                        if (selectedTags != null && !selectedTags.isEmpty()) {
                            // Matching is by categoryId, not by object identity. The loop does not
                            // stop at the first match, so duplicate entries in selectedTags just
                            // set the flag again.
                            for (CategoryInfo selectedItem : selectedTags) {
                                if (selectedItem.categoryId.equals(category.categoryId)) {
                                    item.selected = true;
                                }
                            }
                        }
                        items.add(item);
                    }
                }
            }
        }

        adapter.setItems(items);
    }

    private class InnerHandler extends EventHandler implements EventRefreshAppInfo {

        public InnerHandler(Context context) {
            super(context);
        }

        @Override
        public void refreshAppInfo(AppInfoV1Data appinfo) {
            loadingBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // A null appinfo, a null list and an empty list all end the same way: sections becomes
            // an empty list and the grid is shown with no rows.
            if (appinfo != null && appinfo.sectionDetailList != null && !appinfo.sectionDetailList.isEmpty()) {
                sections = appinfo.sectionDetailList;
                populateItems();
            } else {
                sections = Collections.emptyList();
                populateItems();
            }
        }
    }
}
