/*
 * Edits the rich-text description of a topic inside RichTextActivity, reading from and writing to
 * the topic object set by TopicContentManagerActivityExtraInjector. On creation it shows a guide
 * dialog chosen by topic type until that guide's KvCache flag is cleared. It also makes a template
 * screen available, whose result InnerHandler inserts into the editor. Saving checks the counted
 * length against 30 and mMaxTextLength. finish() always copies the editor back into the topic and
 * broadcasts EventTopicModify.onTopicContentUpdate. InnerHandler also patches the matching topic
 * in the apply cache and prefixes "content" to the path.
 */
package com.baidu.consult.expert.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.common.intent.IntentManager;
import com.baidu.common.kv.KvCache;
import com.baidu.common.event.EventHandler;
import com.baidu.common.widgets.dialog.CustomAlertDialog;
import com.baidu.consult.core.intent.expert.ExpertApplyTopicTemplateActivityConfig;
import com.baidu.consult.expert.event.EventTopicModify;
import com.baidu.consult.expert.event.EventTopicTemplate;
import com.baidu.consult.expert.cache.ExpertCache;
import com.baidu.consult.usercenter.R2;
import com.baidu.iknow.common.rich.RichTextActivity;
import com.baidu.iknow.common.rich.RichTextUtils;
import com.baidu.iknow.core.event.EventExpertApplyCache;
import com.baidu.iknow.core.model.ContentItem;
import com.baidu.iknow.core.model.NewTopicBrief;
import com.baidu.iknow.core.model.UserDetail;
import com.baidu.iknow.yap.core.EventBindingLocator;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 简介，详述编辑页
 *
 */
public class TopicContentManagerActivity extends RichTextActivity{
    /**
     * finishLoading, the guide click handler and the other handlers dereference this without a
     * null check, so it must be set before onCreate reaches finishLoading.
     */
    NewTopicBrief topic;
    /**
     * KvCache key whose default of true means the interview guide has not yet been acknowledged.
     */
    public static final String PREF_TOPIC_INTERVIEW_NEED_GUIDE
            = "topic_interview_need_guide";

    public static final String PREF_TOPIC_ONLINE_NEED_GUIDE = "topic_online_need_guide";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.setTitle("话题介绍");
        // Upper bound used by onTextSubmit; the toast texts repeat the number 4000 literally.
        mMaxTextLength = 4000;
        mRichEditText.setHint(R2.string.topic_content_hint);
        mSubmitBtn.setText("保存");
        finishLoading();
        mTemplateView.setVisibility(View.VISIBLE);
        mTemplateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentManager.launch(ExpertApplyTopicTemplateActivityConfig.createConfig(TopicContentManagerActivity.this));
            }
        });

        // fill in the initial content after a short delay, on the main thread
        Observable.timer(10L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        setupInitContent();
                    }
                });
    }

    private void finishLoading(){
        TextView guideView = mTitleBar.getTitleView();
        guideView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R2.drawable.icon_guide, 0);
        guideView.setCompoundDrawablePadding(mRes.getDimensionPixelOffset(R2.dimen.ds10));
        guideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A topicType of 1 selects the interview guide; every other value selects the
                // online guide.
                if (topic.topicType == 1) {
                    showInterviewGuide();
                } else {
                    showOnlineGuide();
                }
            }
        });

        // Shows the guide automatically on open while the flag for this type still reads true; the
        // flag defaults to true when it has never been written.
        if (topic.topicType == 1) {
            if (KvCache.getBoolean(TopicContentManagerActivity.PREF_TOPIC_INTERVIEW_NEED_GUIDE, true)) {
                showInterviewGuide();
            }
        } else {
            if (KvCache.getBoolean(TopicContentManagerActivity.PREF_TOPIC_ONLINE_NEED_GUIDE, true)) {
                showOnlineGuide();
            }
        }
    }

    private void showInterviewGuide() {
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
        builder.setLayout(R2.layout.custom_guide_interview);
        builder.setTitle("线下约见话题说明是用是用户判定您是否能解决所需服务的重要依据，建议您图文并茂地展现您的话题内容，并说明需要用户提交的信息。");
        builder.setMessage("大咖规范课程介绍");
        builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only this button writes the flag, so the guide keeps appearing on each open
                // until the button is pressed.
                KvCache.putBoolean(PREF_TOPIC_INTERVIEW_NEED_GUIDE, false);
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void showOnlineGuide() {
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
        builder.setLayout(R2.layout.custom_guide_online);
        builder.setTitle("话题的描述是用户判定您是否能解决所需服务的重要依据，建议您描述清楚您所能解决的问题以及希望用户提交的信息");
        builder.setMessage("大咖规范课程介绍");
        builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                KvCache.putBoolean(PREF_TOPIC_ONLINE_NEED_GUIDE, false);
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public EventHandler getEventHandler() {
        // Returns a new handler on each call; it reads the topic and editor fields of the
        // enclosing activity.
        return new InnerHandler(this);
    }

    @Override
    protected List<ContentItem> getRichContentItems() {
        // Supplies the topic's stored items as the editor's starting content.
        return topic.contentList;
    }

    @Override
    protected void onTextSubmit() {
        // Syncs first, so the emptiness check sees the current editor text rather than the text
        // that was injected.
        updateContentFromEditor();
        // topic.content has every newline and space stripped, so text made only of spaces and
        // newlines counts as empty.
        if (TextUtils.isEmpty(topic.content)) {
            showToast("话题介绍为空，填写话题介绍");
            return;
        }
        // Counts the parsed editor content with RichTextUtils rather than using topic.content's
        // length; for example, a count of 29 shows a toast and 30 finishes.
        int textLength = RichTextUtils.countTextLength(RichTextUtils.parseContent(mRichEditText));
        if (textLength < 30) {
            showToast("话题介绍最少30字");
        } else if (textLength > mMaxTextLength) {
            showToast("话题介绍最多4000字");
        } else {
            // finish() syncs again and broadcasts the update, so saving needs no separate publish
            // step.
            finish();
        }
    }

    @Override
    protected void onTextExceedMax() {
        showToast("话题介绍不能超过4000字");
    }

    private void updateContentFromEditor() {
        topic.contentList = RichTextUtils.parseContent(mRichEditText);
        topic.content = RichTextUtils.extractText(topic.contentList);
        // Removes every newline and space but not tabs; for example, "a b\nc" becomes "abc".
        topic.content = topic.content.replaceAll("\\n| ", "");
    }

    @Override
    public void finish() {
        // Syncs on every call to finish, not only after a valid save, so listeners always receive
        // the latest editor text.
        updateContentFromEditor();
        // Notifies all EventTopicModify listeners before the activity closes.
        EventBindingLocator.getNotifyAll(EventTopicModify.class).onTopicContentUpdate(topic);
        super.finish();
    }

    public class InnerHandler extends EventHandler implements EventTopicTemplate,
            EventExpertApplyCache{
        public InnerHandler(Context context) {
            super(context);
        }

        @Override
        public boolean onCacheTrigger(UserDetail detail, List<NewTopicBrief> brief, List<String> path) {
            // Looks up the cached copy of this topic; -1 means it is absent, and then only the
            // path is extended.
            int idx = ExpertCache.indexOfTopic(brief, topic);
            if (idx != -1) {
                // Applies the same parse, extract and strip steps as updateContentFromEditor, but
                // to the cached entry, leaving topic itself untouched.
                brief.get(idx).contentList = RichTextUtils.parseContent(mRichEditText);
                brief.get(idx).content = RichTextUtils.extractText(brief.get(idx).contentList);
                brief.get(idx).content = brief.get(idx).content.replaceAll("\\n| ", "");
            }
            // Puts this screen's key at the head of the path list.
            path.add(0, "content");
            return false;
        }

        @Override
        public void onTopicTemplateFinish(String template) {
            // Receives the text chosen in the template screen launched from mTemplateView and
            // inserts it into the editor.
            mRichEditText.insert(template);
        }
    }
}
