/*
 * Builds share content for questions, experts, gathers and plain links, then hands it to the
 * ShareManager singleton. Each method first loads the share image as a Bitmap through
 * ImageObservables.loadBitmap and calls ShareManager only inside the subscribe callback, so the
 * share starts once the image arrives. Values used in the callback are declared final so the
 * anonymous Action1 can capture them.
 */
package com.baidu.iknow.core.util;

import android.app.Activity;
import android.graphics.Bitmap;

import com.baidu.cloudsdk.social.core.MediaType;
import com.baidu.iknow.common.image.ImageObservables;
import com.baidu.iknow.core.model.GatherListV1Data;
import com.baidu.iknow.core.model.QuestionDetail;
import com.baidu.iknow.core.model.ShareInfo;
import com.baidu.iknow.core.model.UserBrief;
import com.baidu.iknow.core.model.UserDetail;
import com.baidu.iknow.share.ShareManager;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;

public class ShareHelper {

    public static void shareQuestion(
            final Activity activity, UserBrief brief, QuestionDetail detail, final ShareManager.ShareListener listener) {
        // The link carries the question id as a query parameter.
        final String url = "http://share.example/capi/wap/questiondetailpage?questionId=" + detail.questionId;
        // Title joins the fixed bracketed prefix, the answerer's display name and title with a
        // hyphen.
        final String title = "【星语咨询】" + brief.displayName + "-" + brief.title;

        // Per-platform texts: WeChat friend and timeline go in one map, Sina Weibo in the other,
        // and ShareManager gets both.
        final Map<MediaType, String> weixinTexts = new HashMap<MediaType, String>();
        final Map<MediaType, String> weiboTexts = new HashMap<MediaType, String>();

        String question = detail.question;
        // Keeps at most the first 50 characters of the question, so a 120-character question is
        // shared as its first 50.
        if (detail.question.length() > 50) {
            question = question.substring(0, 50);
        }
        String weiboText = "【星语咨询】大咖" + brief.displayName + "回答：“" + question + "”|星语咨询，约见发现新世界";
        String weixinText = "【星语咨询】" + brief.displayName + "回答：" + question;

        weiboTexts.put(MediaType.SINAWEIBO, weiboText);
        // Put before weixinText is reassigned; the map keeps the friend text, and the next line
        // builds a different timeline text.
        weixinTexts.put(MediaType.WEIXIN_FRIEND, weixinText);
        weixinText = "【星语咨询】大咖" + brief.displayName + "回答：" + question;
        weixinTexts.put(MediaType.WEIXIN_TIMELINE, weixinText);

        // The share waits for the avatar to load; nothing is shared until a bitmap is emitted.
        ImageObservables.loadBitmap(brief.avatar).subscribe(new Action1<Bitmap>() {
            @Override
            public void call(Bitmap bitmap) {
                // Uses shareWithMediaText so each platform can get its own text; the summary
                // passed here is a fixed phrase.
                ShareManager.getInstance().shareWithMediaText(
                        activity, title, "星语咨询，大咖为您解忧", url, bitmap, listener, weixinTexts, weiboTexts);
            }
        });
    }

    public static void shareExpert(
            final Activity activity, UserDetail detail, final ShareManager.ShareListener listener) {
        final String url = "http://share.example/capi/wap/expertdetailpage?expertId=" + detail.userId;
        final String title = "【星语咨询】" + detail.displayName + "-" + detail.title;
        // Caps the summary at 100 characters; a 40-character brief is used whole, a 300-character
        // one is cut to 100.
        int len = Math.min(100, detail.brief.length());
        final String summary = detail.brief.substring(0, len);

        // Avatar bitmap is loaded first and the share happens in the callback.
        ImageObservables.loadBitmap(detail.avatar).subscribe(new Action1<Bitmap>() {
            @Override
            public void call(Bitmap bitmap) {
                ShareManager.getInstance().share(activity, title, summary, url, bitmap, listener);
            }
        });
    }

    public static void shareGather(
            final Activity activity, int gatherId, GatherListV1Data data, final ShareManager.ShareListener listener) {
        // Link built from the gatherId argument, while title, summary and image all come from
        // data.banner.
        final String url = "http://share.example/capi/wap/gatherlist?gatherId=" + gatherId;
        final String title = data.banner.shareTitle;
        final String summary = data.banner.content;
        ImageObservables.loadBitmap(data.banner.shareImg).subscribe(new Action1<Bitmap>() {
            @Override
            public void call(Bitmap bitmap) {
                ShareManager.getInstance().share(activity, title, summary, url, bitmap, listener);
            }
        });
    }

    /**
     * General form: the caller supplies all texts and an image source, and only the image is
     * loaded before sharing.
     */
    public static void shareWithImageUrl(
                final Activity activity, final String title, final String content,
                final String link, String src, final ShareManager.ShareListener listener) {
        ImageObservables.loadBitmap(src).subscribe(new Action1<Bitmap>() {
            @Override
            public void call(Bitmap bitmap) {
                ShareManager.getInstance().share(activity, title, content, link, bitmap, listener);
            }
        });
    }

    public static void shareInfo(final Activity activity,
            final ShareInfo shareInfo, final ShareManager.ShareListener listener) {
        // Reads img, title, content and link from the ShareInfo; the other fields are read only in
        // the callback, after the image has loaded.
        ImageObservables.loadBitmap(shareInfo.img).subscribe(new Action1<Bitmap>() {
            @Override
            public void call(Bitmap bitmap) {
                ShareManager.getInstance().share(activity, shareInfo.title,
                        shareInfo.content, shareInfo.link, bitmap, listener);
            }
        });
    }
}
