/*
 * Displays the selected category tags under a colored count title and lets category-select events
 * add or remove tags, up to three. refreshTags redraws the title and tag views from selectedTags,
 * and InnerHandler.onCategorySelected edits that same list, updates the CategoryItem and its
 * TextView, then calls refreshTags.
 */
package com.baidu.consult.video.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.common.event.EventHandler;
import com.baidu.consult.video.R;
import com.baidu.consult.video.adapter.item.CategoryItem;
import com.baidu.consult.video.event.EventCategoryItemSelect;
import com.baidu.iknow.core.fragment.KsBaseFragment;
import com.baidu.iknow.core.model.CategoryInfo;

import java.util.ArrayList;
import java.util.List;

public class TagSelectedFragment extends KsBaseFragment {

    public static final String INPUT_SELECT_ITEMS = "select_item";
    private List<CategoryInfo> selectedTags;
    private LinearLayout tagsContainer;
    private TextView lableTagsSelected;

    /**
     * selectedTags must be non-null because the Bundle copy is built from it; onCreate replaces
     * the field with that copy.
     */
    public static TagSelectedFragment newInstance(List<CategoryInfo> selectedTags) {
        TagSelectedFragment frag = new TagSelectedFragment();

        frag.selectedTags = selectedTags;

        Bundle b = new Bundle();
        b.putParcelableArrayList(INPUT_SELECT_ITEMS, new ArrayList<Parcelable>(selectedTags));

        frag.setArguments(b);
        return frag;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Bundle b = getArguments();
        selectedTags = b.getParcelableArrayList(INPUT_SELECT_ITEMS);

        if (selectedTags == null) {
            selectedTags = new ArrayList<>();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_tag_selected, container, false);
        tagsContainer = (LinearLayout) v.findViewById(R.id.tags_container);
        lableTagsSelected = (TextView) v.findViewById(R.id.lable_tags_selected);
        refreshTags();
        return v;
    }

    /**
     * The literal prefix is five characters long, so the span from index 5 to the end colors just
     * the count. For count 2 the text has length 6 and the span covers [5, 6).
     */
    private SpannableString buildCountTitle(int count) {
        String temp = "已选择标签" + count;
        SpannableString ss = new SpannableString(temp);
        ss.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.general_color_1)), 5, temp.length(), Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * Removes the previous tag views first, so repeated calls never stack duplicates. It needs the
     * views found in onCreateView.
     */
    private void refreshTags() {
        lableTagsSelected.setText(buildCountTitle(selectedTags.size()));
        tagsContainer.removeAllViews();
        for (CategoryInfo item : selectedTags) {
            TextView view = (TextView) getActivity().getLayoutInflater().inflate(R.layout.selected_tag, tagsContainer, false);
            view.setText(item.categoryName);
            tagsContainer.addView(view);
        }
    }

    /**
     * Returns the same list the handler edits, not a copy.
     */
    public List<CategoryInfo> getSelectedTags() {
        return selectedTags;
    }

    private int indexOfTag(CategoryInfo item) {
        for (int i = 0; i < selectedTags.size(); ++i) {
            if (item.categoryId.equals(selectedTags.get(i).categoryId)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public EventHandler getEventHandler() {
        return new InnerHandler(getContext());
    }

    private class InnerHandler extends EventHandler implements EventCategoryItemSelect {

        public InnerHandler(Context context) {
            super(context);
        }

        @Override
        public void onCategorySelected(CategoryItem source, TextView name) {
            // The handler's own additions stop at three, so this returns only when the list
            // already holds more, for example four tags passed to newInstance. In that case every
            // tap is ignored.
            if (selectedTags.size() > 3) {
                return;
            }
            // This toggles the view optimistically; the else branch below overrides it with false.
            name.setSelected(!source.selected);
            int index = indexOfTag(source.category);
            // With two tags, tapping a new one adds it and makes three. Tapping a fourth new one
            // falls to the else branch, clears the view's selection and changes nothing, while
            // tapping an already chosen tag removes it.
            if (selectedTags.size() < 3 && index == -1) {
                selectedTags.add(source.category);
                source.selected = true;
                refreshTags();
            } else {
                name.setSelected(false);
                if (index != -1) {
                    selectedTags.remove(index);
                    source.selected = false;
                    refreshTags();
                }
            }
        }
    }

}
