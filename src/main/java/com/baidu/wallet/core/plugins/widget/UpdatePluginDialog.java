/*
 * Shows an update prompt that cannot be cancelled, built from one named layout, with setters for
 * its titles, network-type tip, content text and two buttons. Both constructors call initViews,
 * which sets up the window, inflates the layout and binds each view to a field. The setters
 * therefore work right after construction, even before show. Each button closes the dialog unless
 * a caller installs its own handler, and a null handler puts the closing behaviour back. With
 * back-key and outside-touch cancellation off, the user can leave only through a button.
 */
package com.baidu.wallet.core.plugins.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.apollon.utils.ResUtils;

public class UpdatePluginDialog extends Dialog {

    private final static String TAG = UpdatePluginDialog.class.getSimpleName();
    protected Context mContext;
    private TextView rightTitleView, leftTitleView;
    private TextView networkTypeTipsView;
    private TextView contentView;
    private Button positiveButton, negativeButton;
    private LinearLayout buttonLayout;

    public UpdatePluginDialog(Context context) {
        // Without an explicit theme, the style named "EbpayPromptDialog" is resolved by name
        // through ResUtils.
        super(context, ResUtils.style(context, "EbpayPromptDialog"));

        this.mContext = context;
        initViews();
    }

    public UpdatePluginDialog(Context context, int theme) {
        super(context, theme);

        this.mContext = context;
        initViews();
    }

    private void initViews() {
        // The no-title feature has to be requested before setContentView; Android refuses it once
        // content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResUtils.layout(mContext, "wallet_base_update_layout_dialog_base"));

        rightTitleView = (TextView) findViewById(ResUtils.id(mContext, "dialog_right_title"));
        leftTitleView = (TextView) findViewById(ResUtils.id(mContext, "dialog_title"));

        networkTypeTipsView = (TextView) findViewById(ResUtils.id(mContext, "network_type_tips"));

        contentView = (TextView) findViewById(ResUtils.id(mContext, "content_view"));

        positiveButton = (Button) findViewById(ResUtils.id(mContext, "positive_btn"));
        negativeButton = (Button) findViewById(ResUtils.id(mContext, "negative_btn"));

        buttonLayout = (LinearLayout) findViewById(ResUtils.id(mContext, "dialog_button_layout"));

        // Safe to use here because the dismissListener field initializer has already run by the
        // time the constructor body reaches initViews.
        positiveButton.setOnClickListener(dismissListener);
        negativeButton.setOnClickListener(dismissListener);

        // Both cancel paths are disabled, so no cancel event fires and only button handlers end
        // the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Shared default for both buttons; it closes the dialog and reports nothing else.
     */
    private View.OnClickListener dismissListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    /**
     * The one setter without a null check on its view; it relies on "content_view" being in the
     * layout.
     */
    public void setContentText(String strTxt) {
        contentView.setText(strTxt);
    }

    public void setRightTitleText(String text) {
        if (rightTitleView != null) {
            rightTitleView.setText(text);
        }
    }

    public void setLeftTitleText(String text) {
        if (leftTitleView != null) {
            leftTitleView.setText(text);
        }
    }

    public void setPositiveBtnText(String text) {
        if (positiveButton != null) {
            positiveButton.setText(text);
        }
    }

    /**
     * A non-null listener takes over the click completely and closes nothing unless it calls
     * dismiss; null restores the default close.
     */
    public void setPositiveBtn(View.OnClickListener lisenter) {
        if (positiveButton != null) {
            positiveButton.setOnClickListener(null == lisenter ? dismissListener : lisenter);
        }
    }

    /**
     * text is a string resource id handed to Button.setText(int).
     */
    public void setPositiveBtn(int text, View.OnClickListener lisenter) {
        if (positiveButton != null) {
            positiveButton.setText(text);
            positiveButton.setOnClickListener(null == lisenter ? dismissListener : lisenter);
        }
    }

    public void setOnclickListener(DialogInterface.OnClickListener listener){

    }

    /**
     * Null or empty text leaves the current label, so this call can swap only the handler.
     */
    public void setPositiveBtn(String text, View.OnClickListener listener) {
        if (positiveButton != null) {
            boolean isTxtNull = TextUtils.isEmpty(text);
            if (!isTxtNull) {
                positiveButton.setText(text);
            }
            positiveButton.setOnClickListener(null == listener ? dismissListener : listener);
        }
    }

    public void setNegativeBtn(View.OnClickListener lisenter) {
        if (negativeButton != null) {
            negativeButton.setOnClickListener(null == lisenter ? dismissListener : lisenter);
        }
    }

    public void setNegativeBtn(int text, View.OnClickListener lisenter) {
        if (negativeButton != null) {
            negativeButton.setText(text);
            negativeButton.setOnClickListener(null == lisenter ? dismissListener : lisenter);
        }
    }

    /**
     * Mirrors the positive form: label changes only for non-empty text, and a null listener
     * restores closing.
     */
    public void setNegativeBtn(String text, View.OnClickListener listener) {
        if (negativeButton != null) {
            boolean isTxtNull = TextUtils.isEmpty(text);
            if (!isTxtNull) {
                negativeButton.setText(text);
            }
            negativeButton.setOnClickListener(null == listener ? dismissListener : listener);
        }
    }

    /**
     * Writes the label as given, including an empty string.
     */
    public void setNegativeBtnText(String text) {
        if (negativeButton != null) {
            negativeButton.setText(text);
        }
    }

    public void setNetworkTypeText(String text) {
        if (networkTypeTipsView != null) {
            networkTypeTipsView.setText(text);
        }
    }

    /**
     * Accepts the View visibility constants; GONE also frees the tip's space in the layout.
     */
    public void setNetworkTyptViewVisibility(int visibility) {
        if (networkTypeTipsView != null) {
            networkTypeTipsView.setVisibility(visibility);
        }
    }

}
