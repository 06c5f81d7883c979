// Stand-in for the social share SDK's panel and sender (com.baidu.cloudsdk), which no registry
// serves. The panel is a plain list dialog of the platforms; sharing hands the text and link to the
// system's share chooser (ACTION_SEND).
package com.baidu.cloudsdk.social.share;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.baidu.cloudsdk.BaiduException;
import com.baidu.cloudsdk.IBaiduListener;
import com.baidu.cloudsdk.IShareUIListener;
import com.baidu.cloudsdk.social.core.MediaType;

/** Shows the share panel and shares content to a platform. */
public class SocialShare {

    public enum Theme {
        LIGHT
    }

    private static SocialShare instance;

    private Context context;
    private AlertDialog panel;

    private SocialShare(Context context) {
        this.context = context;
    }

    public static synchronized SocialShare getInstance(Context context) {
        if (instance == null) {
            instance = new SocialShare(context);
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void show(View anchor, ShareContent content, Theme theme, IBaiduListener listener) {
        show(anchor, content, theme, listener, null, false);
    }

    public void show(View anchor, final ShareContent content, Theme theme,
                     final IBaiduListener listener, final IShareUIListener uiListener, boolean hideCancel) {
        final MediaType[] types = MediaType.values();
        String[] names = new String[types.length];
        for (int i = 0; i < types.length; i++) {
            names[i] = types[i].toString();
        }
        panel = new AlertDialog.Builder(context)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (uiListener == null
                                || !uiListener.onItemClicked(SocialShare.this, content, types[which], listener, which)) {
                            hide();
                            share(content, types[which].toString(), listener);
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (uiListener != null) {
                            uiListener.onCancel();
                        }
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                })
                .create();
        panel.show();
    }

    public void hide() {
        if (panel != null) {
            panel.dismiss();
            panel = null;
        }
    }

    public void share(ShareContent content, String platform, IBaiduListener listener) {
        share(content, platform, listener, false);
    }

    public void share(ShareContent content, String platform, IBaiduListener listener, boolean showEditor) {
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(content.getContent())) {
            text.append(content.getContent());
        }
        if (!TextUtils.isEmpty(content.getLinkUrl())) {
            if (text.length() > 0) {
                text.append(' ');
            }
            text.append(content.getLinkUrl());
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, content.getTitle());
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        Intent chooser = Intent.createChooser(send, platform);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(chooser);
        } catch (RuntimeException e) {
            if (listener != null) {
                listener.onError(new BaiduException("cannot share to " + platform + ": " + e));
            }
            return;
        }
        if (listener != null) {
            listener.onComplete();
        }
    }
}
