// Stand-in for the wallet/pay SDK's BaseDialog: a plain dialog with a title, a message, a content
// area and two buttons, built in code.
package com.baidu.wallet.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BaseDialog extends Dialog {
    protected Context mContext;
    private LinearLayout root;
    private TextView titleView;
    private TextView messageView;
    private LinearLayout contentArea;
    private Button positiveButton;
    private Button negativeButton;

    public BaseDialog(Context context) {
        super(context);
        this.mContext = context;
        build();
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme == 0 ? android.R.style.Theme_Dialog : theme);
        this.mContext = context;
        build();
    }

    private void build() {
        root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(mContext);
        messageView = new TextView(mContext);
        messageView.setVisibility(View.GONE);
        contentArea = new LinearLayout(mContext);
        contentArea.setOrientation(LinearLayout.VERTICAL);
        LinearLayout buttons = new LinearLayout(mContext);
        negativeButton = new Button(mContext);
        negativeButton.setText(android.R.string.cancel);
        positiveButton = new Button(mContext);
        positiveButton.setText(android.R.string.ok);
        View.OnClickListener dismiss = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        negativeButton.setOnClickListener(dismiss);
        positiveButton.setOnClickListener(dismiss);
        buttons.addView(negativeButton);
        buttons.addView(positiveButton);
        root.addView(titleView);
        root.addView(messageView);
        root.addView(contentArea);
        root.addView(buttons);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(root);
    }

    public void addContentView(View view) {
        contentArea.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void hideTitle() {
        titleView.setVisibility(View.GONE);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }

    public void setTitleMessage(String title) {
        setTitleText(title);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
    }

    public void setMessage(int resId) {
        setMessage(mContext.getString(resId));
    }

    public CharSequence getMessage() {
        return messageView.getText();
    }

    public void setPositiveBtn(CharSequence text, View.OnClickListener listener) {
        positiveButton.setText(text);
        setPositiveBtn(listener);
    }

    public void setPositiveBtn(int resId, View.OnClickListener listener) {
        setPositiveBtn(mContext.getString(resId), listener);
    }

    public void setPositiveBtn(View.OnClickListener listener) {
        positiveButton.setOnClickListener(listener);
    }

    public void setNegativeBtn(CharSequence text, View.OnClickListener listener) {
        negativeButton.setText(text);
        setNegativeBtn(listener);
    }

    public void setNegativeBtn(int resId, View.OnClickListener listener) {
        setNegativeBtn(mContext.getString(resId), listener);
    }

    public void setNegativeBtn(View.OnClickListener listener) {
        negativeButton.setOnClickListener(listener);
    }

    public void hideNegativeButton() {
        negativeButton.setVisibility(View.GONE);
    }

    public void hidePositiveButton() {
        positiveButton.setVisibility(View.GONE);
    }

    public Button getPositiveButton() {
        return positiveButton;
    }

    public Button getNegativeButton() {
        return negativeButton;
    }
}
