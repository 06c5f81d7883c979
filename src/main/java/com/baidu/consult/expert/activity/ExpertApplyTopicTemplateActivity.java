/*
 * Collects a three-part topic introduction. When the right title button is tapped, it builds one
 * string from the section titles, the edited texts and a closing hint line, posts the string to
 * every EventTopicTemplate listener and closes. titleViews, editors and delimiters are parallel
 * arrays of length three, read at the same index.
 */
package com.baidu.consult.expert.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.common.event.EventHandler;
import com.baidu.consult.expert.event.EventTopicTemplate;
import com.baidu.consult.usercenter.R2;
import com.baidu.iknow.core.activity.KsTitleActivity;
import com.baidu.iknow.yap.core.EventBindingLocator;

public class ExpertApplyTopicTemplateActivity extends KsTitleActivity {

    /**
     * Holds one separator per section, appended after that section's text; its length must match
     * titleViews and editors, because the loop indexes all three together.
     */
    private String[] delimiters = new String[] {"，\n", "\n", "\n"};

    private TextView[] titleViews;
    private EditText[] editors;
    private TextView hintTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R2.layout.activity_expert_apply_topic_template);

        titleViews = new TextView[] {(TextView) findViewById(R2.id.topic_template_brief_title),
                (TextView) findViewById(R2.id.topic_template_current_title),
                (TextView) findViewById(R2.id.topic_template_content_title),};
        editors = new EditText[] {(EditText) findViewById(R2.id.topic_template_brief_editor),
                (EditText) findViewById(R2.id.topic_template_current_editor),
                (EditText) findViewById(R2.id.topic_template_content_editor),};
        hintTitle = (TextView) findViewById(R2.id.topic_template_hint_title);

        mTitleBar.setTitle("话题介绍");
        mTitleBar.addRightTextBtn("插入原文", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < titleViews.length; ++i) {
                    String title = titleViews[i].getText().toString();
                    String text = editors[i].getText().toString();
                    // An empty editor falls back to its hint text, so an untouched section still
                    // contributes its placeholder.
                    if (TextUtils.isEmpty(text)) {
                        text = editors[i].getHint().toString();
                    }
                    builder.append(title);
                    // Sections after the first put their text on a new line below the title. With
                    // titles A, B, C and texts a, b, c, the loop yields Aa，\nB\nb\nC\nc\n, and the
                    // hint title plus 。 is then added.
                    if (i >= 1) {
                        builder.append("\n");
                    }
                    builder.append(text).append(delimiters[i]);
                }
                builder.append(
                        hintTitle.getText().toString()).append("。");

                EventBindingLocator.getNotifyAll(EventTopicTemplate.class).onTopicTemplateFinish(
                        builder.toString());
                finish();
            }
        });
    }

    @Override
    public EventHandler getEventHandler() {
        return null;
    }
}
