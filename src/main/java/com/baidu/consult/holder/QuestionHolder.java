/*
 * Binds two editable sections, question and student, each with a label, content, edit trigger,
 * input field, character count and save and cancel actions. The two sections use the same child
 * ids, so each section's views are looked up inside its own group rather than from the item view.
 * The sections differ only in the hint text that the constructor sets on their inputs.
 */
package com.baidu.consult.holder;

import android.view.View;
import android.widget.TextView;

import com.baidu.consult.R;
import com.baidu.iknow.core.adapter.ItemHolder;
import com.baidu.iknow.core.widget.ScrolledEditTextView;

/**
 * @file 问题相关item
 */
public class QuestionHolder extends ItemHolder {

    public TextView labelTv;
    public TextView contentTv;
    public TextView editTv;
    public ScrolledEditTextView inputEdit;
    public TextView saveTv;
    public TextView cancelTv;
    public View rootView;
    public TextView inputNumTv;

    public TextView studentLabelTv;
    public TextView studentContentTv;
    public TextView studentEditTv;
    public ScrolledEditTextView studentInputEdit;
    public TextView studentSaveTv;
    public TextView studentCancelTv;
    public TextView studentInputNumTv;

    public QuestionHolder(View view) {
        super(view);

        rootView = view;

        // question_vg 问题
        View questionGroup = view.findViewById(R.id.question_vg);
        // findViewById returns the first match under the view it is called on, so lookups are
        // scoped to questionGroup; searching from view could return the same views for both
        // sections.
        labelTv = (TextView) questionGroup.findViewById(R.id.label_tv);
        contentTv = (TextView) questionGroup.findViewById(R.id.content_tv);
        editTv = (TextView) questionGroup.findViewById(R.id.edit_tv);
        inputEdit = (ScrolledEditTextView) questionGroup.findViewById(R.id.input_tv);
        // The hint is set in code and is the only difference between the two inputs.
        inputEdit.setHint(R.string.create_order_question_hint);
        inputNumTv = (TextView) questionGroup.findViewById(R.id.input_num);
        saveTv = (TextView) questionGroup.findViewById(R.id.save_tv);
        cancelTv = (TextView) questionGroup.findViewById(R.id.cancel_tv);

        // student_vg 学生情况
        View studentGroup = view.findViewById(R.id.student_vg);
        // Scoped to studentGroup for the same reason, so these fields get the second section's
        // views and not the question section's.
        studentLabelTv = (TextView) studentGroup.findViewById(R.id.label_tv);
        studentContentTv = (TextView) studentGroup.findViewById(R.id.content_tv);
        studentEditTv = (TextView) studentGroup.findViewById(R.id.edit_tv);
        studentInputEdit = (ScrolledEditTextView) studentGroup.findViewById(R.id.input_tv);
        // Gives the student input its own hint; without this line both inputs would show the same
        // hint.
        studentInputEdit.setHint(R.string.create_order_intro_hint);
        studentInputNumTv = (TextView) studentGroup.findViewById(R.id.input_num);
        studentSaveTv = (TextView) studentGroup.findViewById(R.id.save_tv);
        studentCancelTv = (TextView) studentGroup.findViewById(R.id.cancel_tv);
    }
}
