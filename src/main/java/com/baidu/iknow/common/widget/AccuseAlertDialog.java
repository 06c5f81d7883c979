/*
 * Report dialog that lists fixed reasons as single-choice checkboxes in a RecyclerView, where the
 * last reason also shows a text editor. OptionAdapter keeps the selected position and rebinds
 * every row after each change, so only that row stays checked. The positive button reads that
 * position, plus the editor text for the last reason, and sends a UserReportRequest with the type,
 * uid and order id given to the four-argument constructor.
 */
package com.baidu.iknow.common.widget;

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
import android.widget.Toast;

import com.baidu.consult.core.R;
import com.baidu.consult.usercenter.view.EditView;
import com.baidu.iknow.core.api.UserReportRequest;

public class AccuseAlertDialog extends Dialog {
    //dialog 控件
    private RecyclerView optionList;
    private OptionAdapter optionAdapter;
    private Button positiveButton;
    private Button negativeButton;

    /**
     * accuseType, reportUid and orderId are set only by the four-argument constructor and are
     * passed unchanged to UserReportRequest.
     */
    private int accuseType;
    private String reportUid;
    private String orderId;

    /**
     * Order matters here. The row position plus one is what gets reported, and only the last entry
     * shows the free-text editor.
     */
    private String []options = {
            "人身攻击",
            "淫秽色情",
            "垃圾信息",
            "其他"
    };

    public AccuseAlertDialog(final Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_choice_list);
        optionList = (RecyclerView) findViewById(R.id.options);
        optionList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        optionAdapter = new OptionAdapter();
        optionList.setAdapter(optionAdapter);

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
                // With nothing touched, checkedIndex is still 0, so the first reason is sent as 1.
                // Choosing the last reason (index 3) sends 4 together with the editor text.
                int index = optionAdapter.checkedIndex;
                String text = "";
                // otherEditor is set only after the last row has been bound while selected, so the
                // null check covers the case where that never happened.
                if (index == options.length - 1 && optionAdapter.otherEditor != null) {
                    text = optionAdapter.otherEditor.getContent();
                }
                // 上报的举报类型从1开始
                new UserReportRequest(accuseType, reportUid, ++index, text, orderId).send();
                Toast.makeText(context, "举报成功", Toast.LENGTH_SHORT).show();
                dismiss();
            }
        });
    }

    public AccuseAlertDialog(Context context, int accuseType, String reportUid, String orderId) {
        // The theme constructor builds the views first. The fields assigned after it are only read
        // when the positive button is clicked.
        this(context, R.style.CustomDialog);

        this.orderId = orderId;
        this.reportUid = reportUid;
        this.accuseType = accuseType;
    }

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

    public class OptionAdapter extends RecyclerView.Adapter<OptionViewHolder> {
        private EditView otherEditor;
        /**
         * Defaults to zero, so the first row starts checked. It holds an adapter position, not a
         * reported value.
         */
        private int checkedIndex;

        @Override
        public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_accuse_dailog, parent, false);
            OptionViewHolder vh = new OptionViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(final OptionViewHolder holder, final int position) {
            holder.editView.hideTitle();
            holder.checkBox.setText(options[position]);
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // getAdapterPosition gives the row the holder shows when clicked, because
                        // the holder can be recycled to another row after binding.
                        checkedIndex = holder.getAdapterPosition();
                    }
                    // The refresh is posted because this listener can fire from setChecked inside
                    // onBindViewHolder while RecyclerView is laying out, and RecyclerView does not
                    // allow change notifications during layout. The full refresh unchecks the
                    // previously selected row.
                    holder.checkBox.post(new Runnable() {
                        @Override
                        public void run() {
                            optionAdapter.notifyDataSetChanged();
                        }
                    });
                }
            });
            holder.checkBox.setChecked(checkedIndex == position);

            if (position == options.length - 1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }

            // The editor is shown only in the last row, and only while that row is selected.
            // Recording it here lets the positive button read its text.
            if (checkedIndex == options.length - 1 && checkedIndex == position) {
                otherEditor = holder.editView;
                holder.editView.setVisibility(View.VISIBLE);
            } else {
                holder.editView.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return options.length;
        }
    }
}
