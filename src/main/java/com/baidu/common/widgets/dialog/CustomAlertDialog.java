/*
 * Alert dialog whose window content is built by a DialogController, plus a Builder that gathers
 * settings in an AlertParams and copies them onto the controller in create. Each constructor makes
 * the controller from the dialog's window, and onCreate calls installContent, so settings must be
 * applied before the dialog is first shown. The button-state methods pass straight to the
 * controller and act on the buttons it looks up during installContent.
 */
package com.baidu.common.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.baidu.common.widgets.ResourceIds;

public class CustomAlertDialog extends Dialog implements DialogInterface {

    /**
     * Created once in every constructor and also returned by getControl.
     */
    public DialogController control;
    private static final int defaultTheme = ResourceIds.Style.common_alert_dialog_theme;

    protected CustomAlertDialog(Context context) {
        this(context, defaultTheme);
    }

    protected CustomAlertDialog(Context context, int theme) {
        super(context, theme);
        this.control = new DialogController(context, this, getWindow());
    }
    
    /**
     * Cancelable state and cancel listener are set before the controller exists; this constructor
     * always uses the default theme.
     */
    protected CustomAlertDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, defaultTheme);
        setCancelable(cancelable);
        setOnCancelListener(cancelListener);
        this.control = new DialogController(context, this, getWindow());
    }

    public DialogController getControl() {
        return control;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // installContent requests the no-title feature and then sets the content view, and the
        // window rejects feature requests once content is set, so this call belongs here.
        control.installContent();
    }

    /**
     * Acts on the button found during installContent, so call it only after the dialog has been
     * created.
     */
    public void setPositiveButtonState(boolean enabled) {
        control.setPositiveButtonEnabled(enabled);
    }

    public void setNegativeButtonState(boolean enabled) {
        control.setNegativeButtonEnabled(enabled);
    }
    
    public void setNeutralButtonState(boolean enabled) {
        control.setNeutralButtonEnabled(enabled);
    }
    
    /**
     * Returns without change when there is no list or no footer to remove.
     */
    public void removeListFooterView() {
        control.removeFooterView();
    }
    
    public void removeListHeaderView() {
        control.removeHeaderView();
    }
    
    
    /**
     * Collects settings in an AlertParams; every setter returns this for chaining and nothing
     * reaches a dialog until create.
     */
    public static class Builder {
        private DialogController.AlertParams params;

        public Builder(Context context) {
            params = new DialogController.AlertParams(context);
        }

        /**
         * 设置dialog使用的布局文件
         */
        public Builder setLayout(int layout) {
            params.layout = layout;
            return this;
        }

        /**
         * 设置dialog标题资源ID
         */
        public Builder setTitle(int titleId) {
            // The resource text is resolved now from the builder's context, not when the dialog is
            // shown.
            params.title = params.context.getText(titleId);
            return this;
        }

        /**
         * 设置dialog标题
         */
        public Builder setTitle(CharSequence title) {
            params.title = title;
            return this;
        }

        /**
         * 设置dialog主体内容
         */
        public Builder setMessage(CharSequence message) {
            params.message = message;
            return this;
        }

        /**
         * message默认是居中显示，除非设置为false
         */
        public Builder setMessageCentered(boolean state) {
            // AlertParams starts this at true.
            params.centerMessage = state;
            return this;
        }

        /**
         * 设置确定按钮文字资源ID,以及按钮事件监听
         */
        public Builder setPositiveButton(int textId, OnClickListener listener) {
            params.positiveText = params.context.getText(textId);
            params.positiveListener = listener;
            return this;
        }

        /**
         * 设置确定按钮文字,以及按钮事件监听
         */
        public Builder setPositiveButton(CharSequence text, OnClickListener listener) {
            params.positiveText = text;
            params.positiveListener = listener;
            return this;
        }

        /**
         * 设置取消按钮文字资源ID,以及按钮事件监听
         */
        public Builder setNegativeButton(int textId, OnClickListener listener) {
            params.negativeText = params.context.getText(textId);
            params.negativeListener = listener;
            return this;
        }

        /**
         * 设置取消按钮文字,以及按钮事件监听
         */
        public Builder setNegativeButton(CharSequence text, OnClickListener listener) {
            params.negativeText = text;
            params.negativeListener = listener;
            return this;
        }

        /**
         * 设置中间按钮文字资源ID,以及按钮事件监听
         */
        public Builder setNeutralButton(int textId, OnClickListener listener) {
            params.neutralText = params.context.getText(textId);
            params.neutralListener = listener;
            return this;
        }

        /**
         * 设置dialog是否可以通过返回键取消
         */
        public Builder setCancelable(boolean cancelable) {
            params.cancelable = cancelable;
            return this;
        }

        /**
         * 设置dialog取消监听
         */
        public Builder setOnCancelListener(OnCancelListener onCancelListener) {
            params.cancelListener = onCancelListener;
            return this;
        }

        /**
         * 设置dialog body为ListView形式的item文字
         */
        public Builder setItems(CharSequence[] items) {
            // A non-null array makes apply build a list view, even if it is empty.
            params.items = items;
            return this;
        }

        /**
         * 设置dialog body为ListView形式item 点击监听
         */
        public Builder setItemsClickListener(DialogInterface.OnClickListener listener) {
            // The listener gets the dialog and the raw ListView position; it is installed only
            // when no AdapterView item listener is set in params.
            params.itemsClickListener = listener;
            return this;
        }

        /**
         * 设置dialog body为View
         */
        public Builder setCustomView(View view) {
            params.view = view;
            return this;
        }

        /**
         * 产生一个dialog实例
         */
        public CustomAlertDialog create() {
            CustomAlertDialog dialog;
            // A theme of 0 selects the constructor that uses the default theme.
            if (params.theme == 0) {
                dialog = new CustomAlertDialog(params.context);
            } else {
                dialog = new CustomAlertDialog(params.context, params.theme);
            }
            // Runs before onCreate, so the controller only stores values here and builds its views
            // later when the dialog is shown.
            params.apply(dialog.getControl());
            dialog.setCancelable(params.cancelable);
            // A cancelable dialog is also made to cancel on an outside touch; otherwise that
            // setting is left as it was.
            if (params.cancelable) {
                dialog.setCanceledOnTouchOutside(true);
            }
            dialog.setOnCancelListener(params.cancelListener);
            return dialog;
        }

        /**
         * 展示dialog
         */
        public CustomAlertDialog show() {
            final CustomAlertDialog dialog = create();
            // Any exception from parsing the level or showing is swallowed, and the dialog is
            // returned regardless.
            try {
                // Build.VERSION.SDK is the API level as a string; at level 9 or below the show is
                // posted 800 ms later on a Handler bound to the calling thread's looper, so the
                // returned dialog may not be showing yet.
                if (Integer.parseInt(Build.VERSION.SDK) <= 9) {
                    Handler handler = new Handler();
                    handler.postDelayed(
                            new Runnable() {
                                public void run() {
                                    dialog.show();
                                }
                            }, 800);
                } else {
                    dialog.show();
                }
            } catch (Exception e) {
                // do nothing
            }
            return dialog;
        }
    }
}
