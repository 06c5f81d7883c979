/*
 * Builds and shows two dialogs with CustomAlertDialog.Builder, each using a custom layout and
 * fixed text. One asks the user to confirm booking when their location is in a different city;
 * confirming starts the create-order screen and finishes the calling activity. The other is an
 * information dialog with a single button that lists topic rights as a left-aligned, numbered,
 * multi-line message.
 */
package com.baidu.consult.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.baidu.common.intent.IntentManager;
import com.baidu.common.widgets.dialog.CustomAlertDialog;
import com.baidu.consult.core.R;
import com.baidu.iknow.core.atom.CreateOrderActivityConfig;
import com.baidu.iknow.core.model.NewTopicBrief;
import com.baidu.iknow.core.model.UserDetail;

public class DialogUtils {
    /**
     * The topic, sourceType and the user's coupon flag are captured and only used if the user
     * confirms.
     */
    public static void showCreateOrderDialog(final Activity activity, final UserDetail user,
                                             final NewTopicBrief topic, final int sourceType) {
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(activity);
        builder.setLayout(R.layout.custom_blue_alert_dialog);
        builder.setTitle("提示");
        builder.setMessage("您当前所在位置与大咖不在同一城市,是否继续预约");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                IntentManager.launch(CreateOrderActivityConfig
                        .createConfig(activity, topic, sourceType, user.couponLimit == 1));
                // The calling activity is finished right after the launch, so the new screen
                // replaces it on the back stack.
                activity.finish();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling only closes the dialog, and the activity stays open.
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    public static void showTopicRightsDialog(Context context) {
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(context);
        builder.setLayout(R.layout.custom_blue_single_btn_dialog);
        builder.setTitle("话题权益");
        // This keeps the numbered lines left-aligned rather than centered.
        builder.setMessageCentered(false);
        builder.setMessage("1、问咖平台会把您的话题，推荐到平台首页及相关推广渠道。\n" +
                "2、用户通过话题，选择跟您一对一见面或电话交流。\n" +
                "3、您可以自由设置话题金额。");
        builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
