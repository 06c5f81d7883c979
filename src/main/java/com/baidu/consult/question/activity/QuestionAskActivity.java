/*
 * Plain-text question editor that shows the injected content, a live count out of 300, and on
 * submit checks the length is between 10 and 300. The text is passed to EventQuestionAsk listeners
 * and the screen closes; no request is sent here.
 */
package com.baidu.consult.question.activity;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.common.event.EventHandler;
import com.baidu.consult.question.R;
import com.baidu.consult.question.event.EventQuestionAsk;
import com.baidu.iknow.core.activity.KsTitleActivity;
import com.baidu.iknow.yap.core.EventBindingLocator;
import com.jakewharton.rxbinding.widget.RxTextView;

import rx.functions.Action1;

/**
 * 提问编辑器
 */
public class QuestionAskActivity extends KsTitleActivity {

    /**
     * Prefill text injected before onCreate; null leaves the editor empty.
     */
    String content;

    private EditText contentEditor;

    private TextView lengthText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_question_ask);
        mTitleBar.setTitle("提问");

        contentEditor = (EditText) findViewById(R.id.question_ask_editor);
        lengthText = (TextView) findViewById(R.id.question_ask_length);

        RxTextView.textChanges(contentEditor).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                updateLengthText(charSequence);
            }

            public void updateLengthText(CharSequence charSequence) {
                // Counts raw characters of the emitted text, the same measure submitQuestion
                // checks, e.g. 12 gives "12/300".
                String lengthStr = String.valueOf(charSequence.length());
                SpannableString spannableString = new SpannableString(lengthStr + "/300");
                spannableString.setSpan(new ForegroundColorSpan(mRes.getColor(R.color
                        .ik_common_font_title_main)), 0, lengthStr.length(), Spannable
                        .SPAN_EXCLUSIVE_EXCLUSIVE);
                lengthText.setText(spannableString);
            }
        });

        if (content != null) {
            contentEditor.setText(content);
            // Puts the cursor after the prefilled text so typing continues at the end.
            contentEditor.setSelection(content.length());
        }

        mTitleBar.addRightTextBtn("提交", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitQuestion();
            }
        });
    }

    private void submitQuestion() {
        String content = contentEditor.getText().toString();
        if (TextUtils.isEmpty(content)) {
            showToast("输入内容为空，不可提交");
            return;
        }
        // Length limits are inclusive: 9 characters are rejected, while 10 and 300 are accepted.
        if (content.length() < 10) {
            showToast("输入小于10字，不可提交");
            return;
        }
        if (content.length() > 300) {
            showToast("输入大于300字，不可提交");
            return;
        }
        EventBindingLocator.getNotifyAll(EventQuestionAsk.class).onAskFinish(content);
        finish();
    }

    @Override
    public EventHandler getEventHandler() {
        return null;
    }

}
