/*
 * Edits a topic's title in an EditView that onCreate fills from topic.title. The save button
 * copies the editor into topic.title, rejects an empty title and finishes. finish() copies the
 * editor again and broadcasts EventTopicModify.onTopicTitleUpdate. InnerHandler writes the editor
 * content into the matching cached topic and prefixes "title" to the path.
 */
package com.baidu.consult.expert.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.baidu.common.event.EventHandler;
import com.baidu.consult.expert.event.EventTopicModify;
import com.baidu.consult.expert.cache.ExpertCache;
import com.baidu.consult.usercenter.R2;
import com.baidu.consult.usercenter.view.EditView;
import com.baidu.iknow.core.activity.KsTitleActivity;
import com.baidu.iknow.core.event.EventExpertApplyCache;
import com.baidu.iknow.core.model.NewTopicBrief;
import com.baidu.iknow.core.model.UserDetail;
import com.baidu.iknow.yap.core.EventBindingLocator;

import java.util.List;

/**
 * 编辑话题标题
 */
public class TopicTitleManagerActivity extends KsTitleActivity implements View.OnClickListener{
    /**
     * Set by TopicTitleManagerActivityExtraInjector; onCreate reads topic.title without a null
     * check, so the field must be set before onCreate runs.
     */
    NewTopicBrief topic;

    private EditView titleEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R2.layout.activity_topic_title_manager);

        titleEditor = (EditView)findViewById(R2.id.topic_title_editor);
        titleEditor.initEditContentView(R2.string.hint_topic_title, 24, true);
        titleEditor.setContent(topic.title);
        titleEditor.hideTitle();

        mTitleBar.setTitle("话题名称");
        mTitleBar.addRightTextBtn("保存", this);
    }

    @Override
    public EventHandler getEventHandler() {
        return new InnerHandler(this);
    }

    private void finishLoading(){
        // Called both on save and in finish, so every exit path copies the editor text into topic.
        topic.title = titleEditor.getContent();
    }

    @Override
    public void onClick(View v) {
        finishLoading();
        // Only a zero-length title is rejected; a title made only of spaces passes.
        if (topic.title.isEmpty()) {
            showToast("话题标题不能为空");
        } else {
            finish();
        }
    }

    @Override
    public void finish() {
        finishLoading();
        EventBindingLocator.getNotifyAll(EventTopicModify.class).onTopicTitleUpdate(topic);
        super.finish();
    }

    public class InnerHandler extends EventHandler implements EventExpertApplyCache{
        public InnerHandler(Context context) {
            super(context);
        }

        @Override
        public boolean onCacheTrigger(UserDetail detail, List<NewTopicBrief> brief, List<String> path) {
            int idx = ExpertCache.indexOfTopic(brief, topic);
            if (idx != -1) {
                // Updates only the cached entry; topic itself is updated in finish.
                brief.get(idx).title = titleEditor.getContent();
            }
            // Puts this screen's key at the head of the path list.
            path.add(0, "title");
            return false;
        }
    }
}
