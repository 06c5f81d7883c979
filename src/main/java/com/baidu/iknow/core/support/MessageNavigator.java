/*
 * Maps messages and links to screens. handleMessageClick launches a screen chosen by msgType; for
 * a message with status 1 it then asks the server to clear it and broadcasts the change.
 * buildMessageIntent makes a similar choice but returns an Intent without launching it, and uses a
 * default for unknown types. openLink sends a raw link to an action-view config or the web view,
 * and launches it only if some activity resolves the intent. createReplyConfig picks the user's
 * expert detail page or the BeExpertReply screen from the signed-in user's role.
 */
package com.baidu.iknow.core.support;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.common.helper.ObjectUtils;
import com.baidu.common.intent.IntentConfig;
import com.baidu.common.intent.IntentManager;
import com.baidu.iknow.core.account.AccountManager;
import com.baidu.iknow.core.api.MsgClearRequest;
import com.baidu.iknow.core.atom.ActionViewIntentConfig;
import com.baidu.iknow.core.atom.BeExpertReplyActivityConfig;
import com.baidu.iknow.core.atom.ExpertDetailActivityConfig;
import com.baidu.iknow.core.atom.ExpertWalletActivityConfig;
import com.baidu.iknow.core.atom.IndexActivityConfig;
import com.baidu.iknow.core.atom.OrderActivityConfig;
import com.baidu.iknow.core.atom.WebViewActivityConfig;
import com.baidu.iknow.core.event.EventMsgStatusChange;
import com.baidu.iknow.core.item.MessageData;
import com.baidu.iknow.core.model.MsgClearV1Model;
import com.baidu.iknow.core.model.MsgItem;
import com.baidu.iknow.core.model.UserDetail;
import com.baidu.iknow.yap.core.EventBindingLocator;
import com.baidu.net.NetResult;

import java.util.regex.Pattern;

public class MessageNavigator {
    private static Pattern EXPERT_URL_PATTERN = Pattern.compile("wenka://com\\.baidu\\.mentor/expert\\?expertId=(\\d+)");
    private static Pattern TOPIC_URL_PATTERN = Pattern.compile("wenka://com\\.baidu\\.mentor/topic\\?topicId=(\\d+)");

    public static void handleMessageClick(Context context, final MsgItem msgItem, final int position) {
        // Type 1 opens the order, 2 the current user's expert detail, 3 createReplyConfig, 4 the
        // wallet and 5 the link; any other value launches nothing but still reaches the status
        // check below.
        switch (msgItem.msgType) {
            case 1:
                IntentManager.launch(OrderActivityConfig.createConfig(context, msgItem.orderId));
                break;

            case 2:
                // With no user detail, falls back to createReplyConfig, which returns the
                // BeExpertReply screen for a null user.
                if (AccountManager.getInstance().getUserDetail() == null) {
                    IntentManager.launch(createReplyConfig(context));
                    break;
                }
                IntentManager.launch(ExpertDetailActivityConfig.createConfig(
                        context, AccountManager.getInstance().getUserDetail().userId));
                break;

            case 3:
                IntentManager.launch(createReplyConfig(context));
                break;

            case 4:
                IntentManager.launch(ExpertWalletActivityConfig.createConfig(context));
                break;

            case 5:
                // An empty link opens IndexActivityConfig.createMessageConfig instead of parsing.
                if (TextUtils.isEmpty(msgItem.link)) {
                    IntentManager.launch(IndexActivityConfig.createMessageConfig(context));
                    break;
                }

                Uri uri = Uri.parse(msgItem.link);
                // Only http and https schemes go to the in-app web view; any other scheme is
                // passed to ActionViewIntentConfig.
                if (ObjectUtils.safeEquals(uri.getScheme(), "http") || ObjectUtils.safeEquals(uri.getScheme(), "https")) {
                    IntentManager.launch(WebViewActivityConfig.createConfig(context, msgItem.link));
                } else {
                    IntentManager.launch(ActionViewIntentConfig.createConfig(context, msgItem.link));
                }
                break;
        }

        // Runs after navigation for every type; msgItem and position are final so the callback can
        // use them.
        if (msgItem.status == 1) {
            MsgClearRequest request = new MsgClearRequest(msgItem.msgId);
            request.sendWithCallback(new NetResult.Callback<MsgClearV1Model>() {
                @Override
                public void onComplete(NetResult<MsgClearV1Model> response) {
                    if (response.isSuccess()) {
                        // The local status changes only when the server reports success, so after
                        // a failed request the status stays 1 and a later click sends the request
                        // again.
                        msgItem.status = 0;
                        // Passes the item and its list position to every EventMsgStatusChange
                        // subscriber.
                        EventBindingLocator.getNotifyAll(EventMsgStatusChange.class).OnReadMsg(msgItem, position);
                    }
                }
            });
        }
    }

    public static IntentConfig createReplyConfig(Context context) {
        UserDetail userDetail = AccountManager.getInstance().getUserDetail();
        // Only users with role 2 get their own expert detail page; a missing user or any other
        // role gets BeExpertReply.
        if (userDetail == null || userDetail.role != 2) {
            return BeExpertReplyActivityConfig.createConfig(context);
        }
        return ExpertDetailActivityConfig.createConfig(context,
                AccountManager.getInstance().getUserDetail().userId);
    }

    public static void openLink(final Context context, String link) {
        if (!TextUtils.isEmpty(link)) {
            IntentConfig config = null;
            // The login link only refreshes the account; config stays null, so nothing is
            // launched.
            if (ObjectUtils.safeEquals(link, "wenka://com.baidu.mentor/login")) {
                AccountManager.getInstance().refreshAccount(context);
            } else {
                Uri uri = Uri.parse(link);
                // Any wenka-scheme link goes to the action-view config; every other link,
                // including http and https, goes to the web view.
                if (ObjectUtils.safeEquals(uri.getScheme(), "wenka")) {
                    config = ActionViewIntentConfig.createConfig(context, link);
                } else {
                    config = WebViewActivityConfig.createConfig(context, link);
                }
            }

            if (config != null) {
                Intent intent = config.getIntent();
                // A link that no activity can handle is dropped without launching.
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    IntentManager.launch(config);
                }
            }
        }
    }

    public static Intent buildMessageIntent(Context context, MessageData messageData) {
        Intent intent = null;
        // Mirrors handleMessageClick but reads oid for orders; type 3 always uses BeExpertReply
        // with no role check, and unknown types fall to the index message config, so every branch
        // assigns intent.
        switch (messageData.msgType) {
            case 1:
                intent = OrderActivityConfig.createConfig(context, messageData.oid).getIntent();
                break;
            case 2:
                if (AccountManager.getInstance().getUserDetail() == null) {
                    intent = createReplyConfig(context).getIntent();
                    break;
                }
                intent = ExpertDetailActivityConfig.createConfig(
                        context,
                        AccountManager.getInstance().getUserDetail().userId).getIntent();
                break;
            case 3:
                intent = BeExpertReplyActivityConfig.createConfig(context).getIntent();
                break;
            case 4:
                intent = ExpertWalletActivityConfig.createConfig(context).getIntent();
                break;
            case 5:
                if (TextUtils.isEmpty(messageData.link)) {
                    intent = IndexActivityConfig.createMessageConfig(context).getIntent();
                    break;
                }
                Uri uri = Uri.parse(messageData.link);
                IntentConfig config = null;
                if (ObjectUtils.safeEquals(uri.getScheme(), "http") || ObjectUtils.safeEquals(uri.getScheme(), "https")) {
                    config = WebViewActivityConfig.createConfig(context, messageData.link);
                } else {
                    config = ActionViewIntentConfig.createConfig(context, messageData.link);
                }
                intent = config.getIntent();
                break;
            default:
                intent = IndexActivityConfig.createMessageConfig(context).getIntent();
                break;
        }
        return intent;
    }
}
