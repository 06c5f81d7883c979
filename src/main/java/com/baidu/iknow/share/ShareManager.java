/*
 * Wraps the Baidu social share SDK behind one process-wide instance. share and shareWithMediaText
 * build a ShareContent with a title, text, link and optional image, then open the SDK's
 * light-themed share panel over the activity's decor view. A new ShareUiListener is created for
 * each call. It handles each panel tap by hiding the panel, applying per-platform title and
 * content overrides, and sharing. A ShareCallbackAdapter turns SDK results into calls on the
 * caller's ShareListener. shareLink either opens the panel or shares straight to a named channel,
 * and only prints errors. setContext must run before any panel tap or cancel, because both read
 * the shared context field.
 */
package com.baidu.iknow.share;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.cloudsdk.BaiduException;
import com.baidu.cloudsdk.IBaiduListener;
import com.baidu.cloudsdk.IShareUIListener;
import com.baidu.cloudsdk.social.core.MediaType;
import com.baidu.cloudsdk.social.share.ShareContent;
import com.baidu.cloudsdk.social.share.SocialShare;
import com.baidu.common.helper.ObjectHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShareManager {
    /**
     * Created eagerly when the class loads, so every caller shares this one object and its context
     * field.
     */
    private static ShareManager instance = new ShareManager();

    private ShareManager() {
    }

    public static ShareManager getInstance() {
        return instance;
    }

    /**
     * Stays null until setContext runs, and only the most recent value is kept. ShareUiListener
     * reads it for toasts and the WeChat install check, so a null here fails with a
     * NullPointerException on a panel tap or cancel.
     */
    private Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    public void share(Activity activity, String weixinTitle, String content, String link, Bitmap logo, ShareListener listener) {
        // Passes empty override maps, so every platform gets the same title and content. The one
        // exception is Sina Weibo, whose content is replaced by the title in onItemClicked.
        shareWithMediaText(activity, weixinTitle, content, link, logo, listener, new HashMap<MediaType, String>(),
                new HashMap<MediaType, String>());
    }

    public void shareWithMediaText(Activity activity, String weixinTitle, String weixinContent, String weixinlink,
                                   Bitmap logo, ShareListener listener, Map<MediaType, String> titles,
                                   Map<MediaType, String> contents) {
        // Both listeners are created fresh for each call, so overrides from one share never carry
        // into the next.
        IBaiduListener baiduListener = new ShareCallbackAdapter(listener);
        ShareUiListener shareUIListener = new ShareUiListener();
        // putAll copies the entries now, so later changes to the caller's maps are not seen. A
        // null map throws here, before the panel is shown.
        shareUIListener.titleOverrides.putAll(titles);
        shareUIListener.contentOverrides.putAll(contents);

        final ShareContent shareContent = new ShareContent();
        shareContent.setWXMediaObjectType(5);
        shareContent.setTitle(weixinTitle);
        shareContent.setContent(weixinContent);
        shareContent.setLinkUrl(weixinlink);
        // With a null logo no image data is set, and the share goes out as text and link only.
        if (logo != null) {
            shareContent.setImageData(logo);
        }
        SocialShare baiduShare = SocialShare.getInstance(activity);
        baiduShare.setContext(activity);
        /*
         * 展示分享窗口，分享面板主题为LIGHT（浅色）
         */
        baiduShare.show(activity.getWindow().getDecorView(), shareContent, SocialShare.Theme.LIGHT, baiduListener,
                shareUIListener, false);
    }

    private class ShareUiListener implements IShareUIListener {
        private Map<MediaType, String> titleOverrides = new HashMap<MediaType, String>();
        private Map<MediaType, String> contentOverrides = new HashMap<MediaType, String>();

        /*
         * 菜单条目被点击时的回调函数
         *
         * @param socialShare 分享控制类
         *
         * @param shareContent 分享内容
         *
         * @param mediaType 媒体平台类型
         *
         * @param baiduListener 对返回结果进行监听的实例
         *
         * @param position 被点击菜单项序号
         *
         * @return 是否支持该平台的分享
         */
        @Override
        public boolean onItemClicked(SocialShare socialShare, ShareContent shareContent, MediaType mediaType, IBaiduListener baiduListener,
                                     int position) {
            // WeChat friend and timeline taps first check for the "com.tencent.mm" package. If it
            // is missing, the panel is hidden, a toast is shown and nothing is shared. Every path,
            // including a null socialShare, returns true.
            if ((ObjectHelper.isEqual(MediaType.WEIXIN_FRIEND, mediaType) || ObjectHelper.isEqual(MediaType.WEIXIN_TIMELINE, mediaType))
                    && !isAppInstalled(ShareManager.this.context, "com.tencent.mm")) {
                socialShare.hide();
                Toast.makeText(ShareManager.this.context, "您还没有安装微信", Toast.LENGTH_SHORT).show();
            } else if (socialShare != null) {
                socialShare.hide();
                // The Weibo content swap runs before the overrides, so an override still wins.
                // Example: title "A", content "B" and no overrides gives Weibo content "A". Adding
                // a SINAWEIBO content override of "C" gives "C".
                if (mediaType == MediaType.SINAWEIBO) {
                    shareContent.setContent(shareContent.getTitle());
                }
                if (titleOverrides.containsKey(mediaType)) {
                    shareContent.setTitle(titleOverrides.get(mediaType));
                }
                if (contentOverrides.containsKey(mediaType)) {
                    shareContent.setContent(contentOverrides.get(mediaType));
                }
                // The platform is named to the SDK by the enum constant's toString value. The
                // ShareContent passed in has already been changed by the steps above.
                socialShare.share(shareContent, mediaType.toString(), baiduListener, true);
            }
            return true;
        }

        @Override
        public void onCancel() {
            // Uses the singleton's context, so it fails if setContext was never called.
            Toast.makeText(context, context.getString(ShareResources.Strings.share_cancel), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * getApplicationInfo throws NameNotFoundException when no package has the given name. That
     * case maps to false, and any other outcome counts as installed.
     */
    private boolean isAppInstalled(Context context, String uri) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            pm.getApplicationInfo(uri, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * Maps all three onComplete overloads to onShareComplete and onError to onShareFail. onCancel
     * does nothing, so a cancelled share calls neither ShareListener method. A null listener is
     * allowed and is simply skipped.
     */
    private class ShareCallbackAdapter implements IBaiduListener {

        private ShareListener listener;

        public ShareCallbackAdapter(ShareListener listener) {
            this.listener = listener;
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onComplete() {
            notifyComplete();
        }

        @Override
        public void onComplete(org.json.JSONObject arg0) {
            notifyComplete();
        }

        @Override
        public void onComplete(JSONArray arg0) {
            notifyComplete();
        }

        @Override
        public void onError(BaiduException arg0) {
            notifyFail();
        }

        private void notifyComplete() {
            if (listener != null) {
                listener.onShareComplete();
            }
        }

        private void notifyFail() {
            if (listener != null) {
                listener.onShareFail();
            }
        }

    }

    public interface ShareListener {
        void onShareComplete();

        void onShareFail();
    }

    /**
     * This path sets no image and no UI listener. The panel path therefore has no WeChat install
     * check and no per-platform overrides.
     */
    public void shareLink(Activity activity, String channel, String title, String desc, String link, String iconUrl) {
        // 创建ShareContent对象
        final ShareContent shareContent = new ShareContent();
        // 设置分享内容的标题参数
        shareContent.setTitle(title);
        // 设置分享内容的文本描述参数
        shareContent.setContent(desc);
        // 设置分享内容链接参数
        shareContent.setLinkUrl(link);
        SocialShare baiduShare = SocialShare.getInstance(activity);

        // Completion and cancel results are dropped. Only errors leave a trace, as a printed stack
        // trace.
        IBaiduListener baiduListener = new IBaiduListener() {

            @Override
            public void onComplete(JSONObject arg0) {

            }

            @Override
            public void onComplete(JSONArray arg0) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(BaiduException arg0) {
                arg0.printStackTrace();
            }
        };

        // 未指定渠道或为"all"时展示分享面板，否则直接分享到该渠道
        if (TextUtils.isEmpty(channel) || "all".equals(channel)) {

            // An empty, null or "all" channel opens the panel. Any other value is passed unchanged
            // to the SDK as the target platform name.
            baiduShare.show(activity.getWindow().getDecorView(), shareContent, SocialShare.Theme.LIGHT, baiduListener);
        } else {
            baiduShare.share(shareContent, channel, baiduListener);
        }

    }
}
