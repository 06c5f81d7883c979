/*
 * Shows a promotional image dialog driven by a LauchBrief: the image is loaded from the brief's
 * imgUrl, tapping the image opens the brief's url and then dismisses, and the close button only
 * dismisses. setLauchBrief must be called before setSplashImg and before any image tap, because
 * both read the brief field and throw on null.
 */
package com.baidu.consult.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.baidu.consult.R;
import com.baidu.iknow.core.model.LauchBrief;
import com.baidu.iknow.core.support.MessageNavigator;
import com.baidu.iknow.imageloader.widgets.CustomImageView;

import java.io.File;

public class ActivitySplashDialog extends Dialog {

    private CustomImageView image;

    private ImageView closeButton;

    private LauchBrief brief;

    public ActivitySplashDialog(Context context) {
        this(context, R.style.CustomDialog);
    }

    public ActivitySplashDialog(final Context context, int theme) {
        super(context, theme);

        setContentView(R.layout.dialog_activity_splash);

        image = (CustomImageView) findViewById(R.id.activity_splash_img);
        closeButton = (ImageView) findViewById(R.id.activity_splash_close);

        // Touches outside do not dismiss the dialog, so it closes through the two buttons or the
        // back key.
        setCanceledOnTouchOutside(false);

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageNavigator.openLink(context, brief.url);
                ActivitySplashDialog.this.dismiss();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivitySplashDialog.this.dismiss();
            }
        });
    }

    public void setSplashImg(File file) {
        // The image always comes from the brief's imgUrl, so the brief must already be set.
        image.url(brief.imgUrl);
    }

    public void setLauchBrief(LauchBrief brief) {
        this.brief = brief;
    }
}
