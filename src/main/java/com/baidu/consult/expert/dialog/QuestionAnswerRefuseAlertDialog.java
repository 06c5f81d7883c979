package com.baidu.consult.expert.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.baidu.consult.common.event.EventQuestionReject;
import com.baidu.consult.usercenter.R;
import com.baidu.consult.usercenter.view.EditView;
import com.baidu.iknow.core.model.RefuseReason;
import com.baidu.iknow.yap.core.EventBindingLocator;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表对话框
 */
public class QuestionAnswerRefuseAlertDialog extends Dialog {

    private Button positiveButton;
    private Button negativeButton;
    private RecyclerView optionList;

    private ArrayList<RefuseReason> refuseReasons;

    private String questionId;

    private OptionAdapter adapter;

    /**
     * The reason list is copied, so later changes to the caller's list do not affect the dialog.
     * The theme constructor runs first and builds the views before questionId and the reasons are
     * assigned.
     */
    public QuestionAnswerRefuseAlertDialog(Context context, String questionId, List<RefuseReason> refuseReasonList) {
        this(context, R.style.CustomDialog);
        this.questionId = questionId;
        refuseReasons = new ArrayList<>(refuseReasonList);

    }

    public QuestionAnswerRefuseAlertDialog(Context context, int themeResId) {
        super(context, themeResId);

        setContentView(R.layout.dialog_choice_list);
        optionList = (RecyclerView) findViewById(R.id.options);
        optionList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        adapter = new OptionAdapter();
        optionList.setAdapter(adapter);

        positiveButton = (Button) findViewById(R.id.positive_btn);
        negativeButton = (Button) findViewById(R.id.negative_btn);

        // Cancelling by touching outside dismisses the dialog without sending any reject event.
        setCanceledOnTouchOutside(true);

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectedIndex starts at 0, so the first reason is sent if the user never taps an
                // option. The list must not be empty here, or get throws.
                int pos = adapter.selectedIndex;
                String reasonId = String.valueOf(refuseReasons.get(pos).reasonId);

                // Every option except the last sends an empty string as the other reason.
                String otherReason = "";

                // the last option is the free-text "other" reason
                if (pos == refuseReasons.size() - 1) {
                    // otherEditView is set only after the last row has been bound while selected.
                    // If it never was, the empty string is sent.
                    if(adapter.otherEditView!=null)
                    otherReason = adapter.otherEditView.getContent();
                }

                // All EventQuestionReject listeners are notified before the dialog is dismissed.
                EventBindingLocator.getNotifyAll(EventQuestionReject.class).
                        onQuestionRejectReasonSelect(questionId, reasonId, otherReason);

                dismiss();
            }
        });


    }

    /**
     * One row holds a checkbox, a free-text editor and a divider. The editor is shown only on the
     * last row.
     */
    public class OptionViewHolder extends RecyclerView.ViewHolder {
        public CheckBox optionCheckBox;
        public EditView otherEditor;
        public View divider;

        public OptionViewHolder(View v) {
            super(v);
            optionCheckBox = (CheckBox) v.findViewById(R.id.accuse_option);
            otherEditor = (EditView) v.findViewById(R.id.accuse_other_editor);
            divider = v.findViewById(R.id.accuse_option_divider);
            otherEditor.initEditContentView("", 100, true);
            otherEditor.setBackgroundResource(R.drawable.bg_accuse_other_editor);
        }

    }

    /**
     * Single-choice adapter. The checked state comes from selectedIndex, not from the recycled
     * views.
     */
    public class OptionAdapter extends RecyclerView.Adapter {

        private int selectedIndex;

        /**
         * Holds the editor of the last row once it has been bound as selected. The positive button
         * reads it only when the last option is chosen.
         */
        private EditView otherEditView;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindOption((OptionViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateOptionHolder(parent, viewType);
        }

        /**
         * The second argument receives the view type from onCreateViewHolder. It is unused,
         * because every row shares one layout.
         */
        public OptionViewHolder inflateOptionHolder(ViewGroup parent, int position) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_accuse_dailog, parent, false);
            return new OptionViewHolder(view);
        }

        public void bindOption(final OptionViewHolder h, int position) {
            h.otherEditor.hideTitle();

            h.optionCheckBox.setText(refuseReasons.get(position).reason);
            // The listener is replaced before setChecked below, so any state change made there
            // also runs this listener and schedules a refresh.
            h.optionCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        selectedIndex = h.getAdapterPosition();
                    }
                    // The refresh is posted instead of called directly because this can fire
                    // during binding, and RecyclerView rejects data-change notifications while it
                    // computes a layout.
                    h.optionCheckBox.post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            });

            // Re-deriving the state on every bind clears stale checks left on recycled views.
            h.optionCheckBox.setChecked(selectedIndex == position);

            // The last row has no divider below it.
            if(position == refuseReasons.size()-1){
                h.divider.setVisibility(View.GONE);
            }else {
                h.divider.setVisibility(View.VISIBLE);
            }

            // The editor appears only when the last option is both selected and being bound.
            if (selectedIndex == refuseReasons.size() -1 && selectedIndex == position) {
                otherEditView = h.otherEditor;
                h.otherEditor.setVisibility(View.VISIBLE);
            } else {
                h.otherEditor.setVisibility(View.GONE);
            }

        }

        @Override
        public int getItemCount() {
            return refuseReasons.size();
        }

    }
}
