/*
 * An AlertDialog placed at the bottom centre of the screen that shows one line of waiting text
 * from its own layout. The static create overloads build the dialog and store the message and
 * cancel listener. onCreate inflates the layout and finds the TextView, and onStart copies the
 * stored message into it each time the dialog starts. Because the text is applied only in onStart,
 * calling setMessage on a dialog that is already showing takes effect the next time it starts.
 */
package com.baidu.common.widgets.dialog.core;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

import com.baidu.common.widgets.ResourceIds;

public class WaitingDialog extends AlertDialog implements DialogInterface {
    TextView messageView;

    public WaitingDialog(Context context) {
        super(context, ResourceIds.Style.common_alert_dialog_theme);
    }

    public WaitingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        this(context);
        this.setCancelable(cancelable);
        this.setOnCancelListener(cancelListener);
    }

    /**
     * The message is kept apart from the view because the TextView exists only after onCreate. A
     * null message leaves the TextView empty.
     */
    private String message;

    public static WaitingDialog create(Context context) {
        return create(context, null, null);
    }
    
    public static WaitingDialog create(Context context, String message) {
    	return create(context, message, null);
    }

    public static WaitingDialog create(Context context, int messageID) {
        return create(context, context.getString(messageID), null);
    }

    public static WaitingDialog create(Context context, int messageID, OnCancelListener cancelListener) {
        return create(context, context.getString(messageID), cancelListener);
    }

    public static WaitingDialog create(Context context, String message, OnCancelListener cancelListener) {
        WaitingDialog dialog = new WaitingDialog(context);
        dialog.message = message;
        dialog.setOnCancelListener(cancelListener);
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(ResourceIds.Layout2.vw_waiting);
        this.messageView = (TextView) findViewById(ResourceIds.Id.waiting_message);
        Window dialogWindow = this.getWindow();
        // CENTER | BOTTOM combines horizontal centring with bottom alignment, so the window sits
        // at the bottom middle.
        dialogWindow.setGravity(Gravity.CENTER | Gravity.BOTTOM);
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.messageView.setText(message);
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (IllegalArgumentException e) {
            // 窗口已不在WindowManager中时忽略
        }
    }

    public void setMessage(int content) {
        // The string resource is resolved at once through the dialog's context. The argument must
        // be a string resource id, or getString throws.
        message = getContext().getString(content);
    }

    public void setMessage(String content) {
        message = content;
    }

}
