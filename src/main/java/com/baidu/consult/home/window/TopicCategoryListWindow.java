/*
 * Two-column pull-down for choosing a section and then one of its categories. setSections builds
 * the left column and records the confirmed section and category. Tapping a section only browses,
 * loading its categories into the right column, while tapping a category confirms both and, on a
 * dismissing pick, reports them to the listener. currentTopic is the section highlighted while
 * browsing and lastTopic is the confirmed one. showPopup moves the highlight back to lastTopic
 * when they differ, so browsing without choosing a category is discarded when the window reopens.
 */
package com.baidu.consult.home.window;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.common.event.EventHandler;
import com.baidu.consult.common.recycler.RecyclerAdapter;
import com.baidu.consult.home.ResourceIds;
import com.baidu.consult.home.entity.CategoryEntry;
import com.baidu.consult.home.entity.SectionEntry;
import com.baidu.consult.home.event.EventChildTopicCategory;
import com.baidu.consult.home.event.EventTopicCategory;
import com.baidu.iknow.core.model.CategoryInfo;
import com.baidu.iknow.core.model.SectionItem;
import com.baidu.iknow.core.widget.PullDownPopup;

import java.util.ArrayList;
import java.util.List;

public class TopicCategoryListWindow extends PullDownPopup<TopicCategoryListWindow.CategorySelectListener> {

    private View selectedView;

    private View selectedChildView;

    private ImageView selectedChildIcon;

    private SectionEntry selectedTopic;

    private CategoryEntry selectedChildItem;

    /**
     * Section highlighted in the left column while browsing; it stays null until the first section
     * tap.
     */
    private SectionEntry currentTopic;

    /**
     * Section of the last confirmed category; it is set by setSections and by each category pick,
     * never by a section tap alone.
     */
    private SectionEntry lastTopic;

    private RecyclerView.LayoutManager childLayoutManager;

    private RecyclerView topicRecycler, childRecycler;

    private RecyclerAdapter topicAdapter, childAdapter;

    private List<SectionEntry> topicItems;

    private List<CategoryEntry> childItems;

    public TopicCategoryListWindow(Activity activity, View locationView) {
        super(activity, locationView);
    }


    @Override
    public View createContentView(ViewGroup parent) {
        View contentView = inflater.inflate(ResourceIds.layout.window_topic_category, parent, false);
        initViews(contentView);
        return contentView;
    }


    private void initViews(View view) {
        topicRecycler = (RecyclerView) view.findViewById(ResourceIds.id.recycler_topic_category);
        childRecycler = (RecyclerView) view.findViewById(ResourceIds.id.recycler_topic_childcategory);
        childLayoutManager = new LinearLayoutManager(activity);
        topicRecycler.setLayoutManager(new LinearLayoutManager(activity));
        childRecycler.setLayoutManager(childLayoutManager);
        topicAdapter = new RecyclerAdapter(activity);
        childAdapter = new RecyclerAdapter(activity);
        topicRecycler.setAdapter(topicAdapter);
        childRecycler.setAdapter(childAdapter);
    }

    /**
     * The sections list must be non-null. An entry is marked and stored as confirmed when its id
     * matches currentSection, or when its id is "0" and currentSection is null. Entries with id
     * "0" are left out of the column but can still be the confirmed one. For example, ids "0",
     * "5", "8" with current "5" show 5 and 8 with 5 highlighted; with current "0", both show
     * unhighlighted.
     */
    public void setSections(List<SectionItem> sections, SectionItem currentSection,
            CategoryInfo currentCategory) {
        topicItems = new ArrayList<SectionEntry>();
        for (int i = 0; i < sections.size(); i++) {
            SectionEntry s = new SectionEntry();
            s.section = sections.get(i);
            if (currentSection != null && s.section.sectionId
                    .equals(currentSection.sectionId)) {
                s.selected = true;
                lastTopic = s;
                selectedTopic = s;
            } else if (currentSection == null && s.section.sectionId.equals("0")) {
                s.selected = true;
                lastTopic = s;
                selectedTopic = s;
            }
            if (!s.section.sectionId.equals("0")) {
                topicItems.add(s);
            }
        }

        // The passed category becomes the confirmed child entry, marked selected, before any child
        // list exists; loadChildCategories later matches it by id.
        if (currentCategory != null) {
            selectedChildItem = new CategoryEntry();
            selectedChildItem.category = currentCategory;
            selectedChildItem.selected = true;
        }

        topicAdapter.setItems(topicItems);
    }

    /**
     * Rebuilds the right column for one section and expects lastTopic to have been set by
     * setSections.
     */
    private void loadChildCategories(SectionEntry section) {
        childItems = new ArrayList<CategoryEntry>();
        List<CategoryInfo> list = section.section.categoryList;
        if (list != null && list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                CategoryEntry f = new CategoryEntry();
                f.category = list.get(i);
                // A child is highlighted only when its id matches the confirmed category and the
                // section shown is the confirmed one, so the same id under another section stays
                // plain.
                if (selectedChildItem != null && selectedTopic != null) {
                    if (selectedChildItem.category.categoryId.equals
                            (list.get(i).categoryId) && lastTopic.section.sectionId
                            .equals(section.section.sectionId)) {
                        f.selected = true;
                    }
                }
                childItems.add(f);
            }

            // With no confirmed category, or a confirmed id of "0" while the confirmed section is
            // shown, the first child becomes the confirmed entry. For example, the fragment's
            // default category "0" with section 5 confirmed and holding categories highlights
            // section 5's first child.
            if (selectedChildItem == null || (selectedChildItem.category.categoryId.equals("0") && section.section
                    .sectionId.equals(lastTopic.section.sectionId))) {
                selectedChildItem = childItems.get(0);
                selectedChildItem.selected = true;
            }

            childAdapter.setItems(childItems);
            childAdapter.notifyDataSetChanged();
        } else {
            // A section without categories gets one entry with id "0", highlighted when nothing is
            // confirmed or when the confirmed section's id is "0".
            CategoryEntry f = new CategoryEntry();
            CategoryInfo c = new CategoryInfo();
            c.categoryId = "0";
            c.categoryName = "全部";
            f.category = c;
            if (selectedChildItem == null || lastTopic.section.sectionId.equals("0")) {
                f.selected = true;
            }
            childItems.add(f);

            childAdapter.setItems(childItems);
            childAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showPopup() {
        super.showPopup();
        // move the highlight back to the last confirmed topic
        if (currentTopic != null && lastTopic != null && currentTopic != lastTopic) {
            // This runs only after a section tap away from the confirmed one; selectedTopic keeps
            // the browsed section and the right column is rebuilt for the confirmed one.
            currentTopic.selected = false;
            lastTopic.selected = true;
            if (selectedView != null) {
                selectedView.setSelected(false);
            }
            selectedTopic = currentTopic;
            currentTopic = lastTopic;
            loadChildCategories(lastTopic);
        }
        // Always redraws the left column so that selected flags changed here or by section taps
        // are shown.
        topicAdapter.notifyDataSetChanged();
    }


    @Override
    public EventHandler createEventHandler() {
        return new InnerEventHandler(activity);
    }

    public interface CategorySelectListener {

        void onCategorySelected(SectionItem section, CategoryInfo category);
    }

    private class InnerEventHandler extends EventHandler implements EventChildTopicCategory,
            EventTopicCategory {

        public InnerEventHandler(Context mContext) {
            super(mContext);
        }

        @Override
        public void onTopicChanged(View selectedView, SectionEntry item) {
            // Ignored unless keepOpen is set. Unflags the previously browsed section, keeps it in
            // selectedTopic, and loads the new section's categories without changing lastTopic.
            if (keepOpen) {
                if (TopicCategoryListWindow.this.selectedView != null &&
                        TopicCategoryListWindow.this.selectedView != selectedView) {
                    TopicCategoryListWindow.this.selectedView.setSelected(false);
                }
                if (currentTopic != null && currentTopic != item) {
                    currentTopic.selected = false;
                    selectedTopic = currentTopic;
                }
                TopicCategoryListWindow.this.selectedView = selectedView;
                currentTopic = item;
                loadChildCategories(item);
            }
        }

        @Override
        public void onChildTopicChanged(View selectedView, ImageView selectedIcon,
                boolean dismiss, CategoryEntry item) {
            // Child rows exist only after loadChildCategories, which runs only once currentTopic
            // is set, so currentTopic is non-null here. The previous child item is unflagged by
            // comparing ids rather than references.
            if (keepOpen) {
                if (selectedChildView != null && selectedChildView != selectedView) {
                    selectedChildView.setSelected(false);
                }
                if (selectedChildIcon != null && selectedChildIcon != selectedIcon) {
                    selectedChildIcon.setVisibility(View.GONE);
                }
                if (selectedChildItem != null && !selectedChildItem.category.categoryId
                        .equals(item.category.categoryId)) {
                    selectedChildItem.selected = false;
                }
                selectedChildView = selectedView;
                selectedChildIcon = selectedIcon;
                selectedChildItem = item;
                // A category pick confirms the browsed section, so showPopup no longer moves the
                // highlight back.
                lastTopic = currentTopic;
                // Only a dismissing pick reports the confirmed section and category to the
                // listener.
                if (dismiss) {
                    TopicCategoryListWindow.this.dismiss();
                    if (data != null) {
                        data.onCategorySelected(lastTopic.section, selectedChildItem.category);
                    }
                }
            }
        }
    }
}
