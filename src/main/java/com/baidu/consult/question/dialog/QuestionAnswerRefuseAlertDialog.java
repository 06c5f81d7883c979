package com.baidu.consult.question.dialog;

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
import com.baidu.consult.question.R;
import com.baidu.consult.usercenter.view.EditView;
import com.baidu.iknow.core.model.RefuseReason;
import com.baidu.iknow.yap.core.EventBindingLocator;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-choice list of refuse reasons. Choosing the last reason reveals a free-text editor, and
 * the positive button broadcasts the choice through EventQuestionReject.
 */
public class QuestionAnswerRefuseAlertDialog extends Dialog {


    private String questionId;
    private ArrayList<RefuseReason> refuseReasons;

    private RecyclerView optionList;

    private OptionAdapter adapter;

    private Button positiveButton;
    private Button negativeButton;

    public QuestionAnswerRefuseAlertDialog(Context context, String questionId, List<RefuseReason> refuseReasonList) {
        this(context, R.style.CustomDialog);
        this.questionId = questionId;
        // The copy keeps the adapter's indices stable if the caller later changes its list. A null
        // list throws here.
        this.refuseReasons = new ArrayList<>(refuseReasonList);
    }

    /**
     * Sets up the views only. The three-argument constructor fills questionId and refuseReasons
     * after this returns.
     */
    public QuestionAnswerRefuseAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_choice_list);
        optionList = (RecyclerView) findViewById(R.id.options);
        optionList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter = new OptionAdapter();
        optionList.setAdapter(adapter);

        positiveButton = (Button) findViewById(R.id.positive_btn);
        negativeButton = (Button) findViewById(R.id.negative_btn);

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


                // selectedIndex starts at 0, so the first reason is sent if the user never picks
                // one. With an empty reason list, get(pos) throws.
                int pos = adapter.selectedIndex;
                String id = String.valueOf(refuseReasons.get(pos).reasonId);
                String content = "";
                // Typed text is sent only for the last reason and only after its editor has been
                // bound while selected. Otherwise content stays "".
                if(pos == refuseReasons.size() -1 && adapter.otherEditor != null){
                    content = adapter.otherEditor.getContent();
                }
                // Every listener is notified before the dialog closes.
                EventBindingLocator.getNotifyAll(EventQuestionReject.class).onQuestionRejectReasonSelect(questionId, id,content);
                dismiss();
            }
        });

    }

    /**
     * Holds the single selected index. otherEditor points at the last row's editor once that row
     * has been bound while selected.
     */
    public class OptionAdapter extends RecyclerView.Adapter{


        private int selectedIndex;
        private EditView otherEditor;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindViewHolder((OptionViewHolder) holder,position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createOptionViewHolder(parent, viewType);
        }

        public OptionViewHolder createOptionViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_accuse_dailog, parent, false);
            OptionViewHolder viewHolder = new OptionViewHolder(view);
            return viewHolder;
        }

        public void bindViewHolder(final OptionViewHolder holder, final int position) {
            holder.editView.hideTitle();
            holder.checkBox.setText(refuseReasons.get(position).reason);
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // Only checking a box changes selectedIndex. Unchecking leaves it as it was.
                    if (isChecked) {
                        selectedIndex = holder.getAdapterPosition();
                    }
                    // Runs after this check-change callback has returned, not inside it.
                    holder.checkBox.post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            });
            // The listener is attached before this call, so a change of state here fires it and
            // queues another posted runnable.
            holder.checkBox.setChecked(selectedIndex == position);
            // The last row has no divider.
            if (position == refuseReasons.size() - 1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }

            // Recycled rows keep their old visibility, so each branch sets it explicitly. The
            // editor shows only on the last row, and only when that row is selected.
            if (selectedIndex == refuseReasons.size() - 1) {
                if (selectedIndex == position) {
                    otherEditor = holder.editView;
                    holder.editView.setVisibility(View.VISIBLE);
                }else{
                    holder.editView.setVisibility(View.GONE);
                }
            }else{
                holder.editView.setVisibility(View.GONE);
            }

        }

        @Override
        public int getItemCount() {

            return refuseReasons.size();
        }
    }


    /**
     * One reason row with its checkbox, inline editor and divider.
     */
    public class OptionViewHolder extends RecyclerView.ViewHolder {

        public CheckBox checkBox;
        public EditView editView;
        public View divider;

        public OptionViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.accuse_option);
            editView = (EditView) itemView.findViewById(R.id.accuse_other_editor);
            divider = itemView.findViewById(R.id.accuse_option_divider);
            editView.initEditContentView("", 100, true);
            editView.setBackgroundResource(R.drawable.bg_accuse_other_editor);

        }
    }
}
