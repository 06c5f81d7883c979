/*
 * Lets the user choose video tags: a TagSelectedFragment shows the chosen tags and a
 * CategorySelectFragment lists the sections from AppInfoManager, and both are built from the
 * injected selectedItems. The title and selectedItems fields are set by
 * SelectVideoTagActivityExtraInjector before onCreate. The save button publishes the chosen tags
 * through EventBindingLocator's EventTagSelect notifier and closes the screen.
 */
package com.baidu.consult.video.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.baidu.common.event.EventHandler;
import com.baidu.consult.core.appinfo.AppInfoManager;
import com.baidu.consult.core.event.EventTagSelect;
import com.baidu.consult.video.R;
import com.baidu.consult.video.fragment.CategorySelectFragment;
import com.baidu.consult.video.fragment.TagSelectedFragment;
import com.baidu.iknow.core.activity.KsTitleActivity;
import com.baidu.iknow.core.model.CategoryInfo;
import com.baidu.iknow.core.model.SectionItem;
import com.baidu.iknow.yap.core.EventBindingLocator;

import java.util.List;

public class SelectVideoTagActivity extends KsTitleActivity {

    List<CategoryInfo> selectedItems;
    private TagSelectedFragment selectedTagsFragment;
    private CategorySelectFragment categorySelectFragment;
    private List<SectionItem> sectionItems;
    String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_video_tag);
        mTitleBar.setTitle(title);

        sectionItems = AppInfoManager.getInstance().getSectionDetails();
        // If nothing was injected, selectedItems is null and is passed to both fragments as null.
        selectedTagsFragment = TagSelectedFragment.newInstance(selectedItems);
        categorySelectFragment = CategorySelectFragment.newInstance(sectionItems, selectedItems);

        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        fm.add(R.id.selected_tags_page, selectedTagsFragment);
        fm.add(R.id.tags_page, categorySelectFragment);
        // Both fragments are added in one transaction, so they attach together when it is
        // executed.
        fm.commit();

        mTitleBar.addRightTextBtn("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tags are read from the fragment, not from selectedItems; an empty selection
                // shows a toast and keeps the screen open.
                if (selectedTagsFragment.getSelectedTags().isEmpty()) {
                    showToast("您还没有选择标签");
                    return;
                }

                EventBindingLocator.getNotifyAll(EventTagSelect.class).onTagSelected(selectedTagsFragment.getSelectedTags());
                finish();

            }
        });

    }

    @Override
    public EventHandler getEventHandler() {
        return null;
    }


}
