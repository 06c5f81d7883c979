/*
 * Lets an expert or an organization edit its introduction in the inherited rich text editor. A
 * userType of 2 picks the organization title, hint and messages and hides the template button; any
 * other value picks the personal ones. expertDetail and inputSync are filled by
 * ExpertBriefManagerActivityExtraInjector before onCreate reads them, and expertDetail is
 * dereferenced without a null check. On submit the text is checked against 30 to 4000 characters,
 * then either sent to the server with ExpertInfoEditRequest (inputSync true) or only broadcast
 * through EventExpertDetailManage before the screen closes. InnerHandler inserts chosen template
 * text and adds the current input to the apply cache.
 */
package com.baidu.consult.usercenter.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.baidu.common.intent.IntentManager;
import com.baidu.common.event.EventHandler;
import com.baidu.common.helper.NetworkUtils2;
import com.baidu.common.helper.ObjectUtils;
import com.baidu.common.helper.UiUtils;
import com.baidu.common.kv.KvCache;
import com.baidu.common.widgets.dialog.CustomAlertDialog;
import com.baidu.consult.core.intent.expert.ExpertApplyBriefTemplateActivityConfig;
import com.baidu.consult.expert.event.EventBriefTemplate;
import com.baidu.consult.expert.event.EventExpertDetailManage;
import com.baidu.consult.usercenter.R;
import com.baidu.iknow.common.rich.RichTextActivity;
import com.baidu.iknow.common.rich.RichTextUtils;
import com.baidu.iknow.core.api.ExpertInfoEditRequest;
import com.baidu.iknow.core.event.EventExpertApplyCache;
import com.baidu.iknow.core.model.ContentItem;
import com.baidu.iknow.core.model.ExpertInfoEditV1Model;
import com.baidu.iknow.core.model.NewTopicBrief;
import com.baidu.iknow.core.model.UserDetail;
import com.baidu.iknow.core.net.ErrorCode;
import com.baidu.iknow.yap.core.EventBindingLocator;
import com.baidu.net.NetResult;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 专家简介管理
 *
 */

public class ExpertBriefManagerActivity extends RichTextActivity {
    // 输入完成之后开启同步
    boolean inputSync;
    // 用户对象
    UserDetail expertDetail;

    public static final String CACHE_KEY = "expert_apply_brief_key";

    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // expertDetail must already hold the injected "user" service at this point, or this line
        // throws a NullPointerException.
        if (expertDetail.userType == 2) {
            mTitleBar.setTitle("机构介绍");
            mTemplateView.setVisibility(View.GONE);
            mRichEditText.setHint(R.string.tips_org_brief);
        } else {
            mTitleBar.setTitle("个人介绍");
            mTemplateView.setVisibility(View.VISIBLE);
            mRichEditText.setHint(R.string.tips_expert_brief);
        }
        // Matches the upper bound that onTextSubmit checks, and onTextExceedMax shows the same
        // 4000 character message.
        mMaxTextLength = 4000;
        finishLoading();
        // With inputSync true the inherited submit label is kept; otherwise it reads as a save,
        // because submitting then makes no network call.
        if (inputSync) {
            // 保持不变
        } else {
            // 非同步模式, 修改按钮文案
            mSubmitBtn.setText("保存");
        }
        mTemplateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentManager.launch(ExpertApplyBriefTemplateActivityConfig.createConfig(ExpertBriefManagerActivity.this));
            }
        });
        // Fills the editor through setupInitContent on the main thread 10 ms later, after onCreate
        // has returned, instead of during it.
        Observable.timer(10L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<Long>() {
                @Override
                public void call(Long aLong) {
                    setupInitContent();
                }
            });
    }

    @Override
    public void onBackPressed() {
        // In sync mode back only offers to give up; the edit is neither saved nor validated.
        if (inputSync) {
            showGiveUpDialog();
        } else {
            // 保存修改到内存
            expertDetail.contentList = RichTextUtils.parseContent(mRichEditText);
            expertDetail.brief = RichTextUtils.extractText(expertDetail.contentList);
            // The pattern removes every newline and every plain space, so "a b\nc" becomes "abc";
            // tabs and other whitespace stay.
            expertDetail.brief = expertDetail.brief.replaceAll("\\n| ", "");
            EventBindingLocator.getNotifyAll(EventExpertDetailManage.class).onExpertBriefChange(expertDetail);
            finish();
        }
    }

    /**
     * Adds a guide icon to the right of the title and makes a tap on the title reopen the guide.
     */
    private void finishLoading() {

        mTitleBar.getTitleView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_guide, 0);
        mTitleBar.getTitleView().setCompoundDrawablePadding(7);
        mTitleBar.getTitleView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showIntroGuide();
            }
        });

        // 第一次打开时显示介绍文字
        if (!KvCache.contains("should_show_intro_guide")
            || !ObjectUtils.safeEquals(
            KvCache.getBooleanStrict("should_show_intro_guide"),
            false)) {
            showIntroGuide();
        }
    }

    private void showIntroGuide() {
        CustomAlertDialog.Builder builder;
        builder = new CustomAlertDialog.Builder(this);

        if (expertDetail.userType == 2) {
            builder.setLayout(R.layout.custom_guide_org_brief);
            builder.setTitle("机构介绍是用户了解您企业的最直接渠道，建议您图文并茂地填写您的企业所在领域，公司的基本业务范围，所能分享的知识内容，以便用户更好地了解您的企业。");
        } else {
            builder.setLayout(R.layout.custom_guide_expert_brief);
            builder.setTitle("个人介绍是用户了解您的最直接的渠道，建议您图文并茂地填写您的职业经历、学习经历、项目经历以及所能分享的知识和技能，以便用户更好地了解您。注：如有明显广告，有可能不通过哦。");
        }

        builder.setMessage("大咖规范课程介绍");

        // Only this button records the flag, so the guide keeps opening with the screen until it
        // is tapped once.
        builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                markIntroGuideShown();
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void markIntroGuideShown() {
        KvCache.putBoolean("should_show_intro_guide", false);
    }

    @Override
    public EventHandler getEventHandler() {
        // Each call builds a new InnerHandler bound to this activity.
        return new InnerHandler(this);
    }

    @Override
    public void onNetWorkError(ErrorCode errorCode) {
        super.onNetWorkError(errorCode);
        // Also closes the waiting dialog that onTextSubmit shows before its request, and runs when
        // submit finds no network.
        dismissWaitingDialog();
    }

    @Override
    protected List<ContentItem> getRichContentItems() {
        // Supplies the editor's starting content from the injected user's stored content list.
        return expertDetail.contentList;
    }

    @Override
    protected void onTextSubmit() {
        List<ContentItem> contentList = RichTextUtils.parseContent(mRichEditText);
        String briefText = RichTextUtils.extractText(contentList);
        // An empty or all-markup body is rejected before the length checks run.
        if (TextUtils.isEmpty(briefText)) {
            showToast("内容为空，无法提交");
            return;
        }
        int textLength = RichTextUtils.countTextLength(RichTextUtils.parseContent(mRichEditText));
        // Both bounds are inclusive: 30 and 4000 characters pass, while 29 or 4001 show a toast
        // and return without changing expertDetail.
        if (textLength < 30) {
            if (expertDetail.userType == 2) {
                showToast("机构介绍不能少于30字");
            } else {
                showToast("个人介绍不能少于30字");
            }
            return;
        } else if (textLength > 4000) {
            if (expertDetail.userType == 2) {
                showToast("机构介绍不能多于4000字");
            } else {
                showToast("个人介绍不能多于4000字");
            }
            return;
        }
        // 获取内容, 并且保存到内存
        expertDetail.brief = briefText;

        // 去掉换行和空格
        expertDetail.brief = expertDetail.brief.replaceAll("\\n| ", "");
        expertDetail.contentList = contentList;

        // 添加状态信息
        expertDetail.userCacheStatus = 1;

        // 隐藏软键盘
        UiUtils.hideKeyboard(this);
        // Sync mode sends the content as HTML together with the existing orderAble (as 1 or 0) and
        // phoneDisplay values; the screen closes only on success.
        if (inputSync) {
            if (!NetworkUtils2.isNetworkConnected()) {
                onNetWorkError(ErrorCode.NETWORK_UNAVAILABLE);
                return;
            }
            // 提交接口请求
            showWaitingDialog();
            ExpertInfoEditRequest request =
                    new ExpertInfoEditRequest(
                            RichTextUtils.toHtml(contentList),
                            expertDetail.orderAble ? 1 : 0,
                            expertDetail.phoneDisplay
                    );
            request.sendWithCallback(new NetResult.Callback<ExpertInfoEditV1Model>() {
                @Override
                public void onComplete(NetResult<ExpertInfoEditV1Model> netResult) {
                    dismissWaitingDialog();
                    if (netResult.isSuccess()) {
                        expertDetail.userCacheStatus = 1;
                        EventBindingLocator.getNotifyAll(EventExpertDetailManage.class).onExpertBriefChange(expertDetail);
                        finish();
                    } else {
                        // On failure the screen stays open so the user can retry.
                        onDataError(netResult);
                    }
                }
            });
        } else {
            // 非同步模式, 直接返回上级
            EventBindingLocator.getNotifyAll(EventExpertDetailManage.class).onExpertBriefChange(expertDetail);
            finish();
        }
    }

    @Override
    protected void onTextExceedMax() {
        if (expertDetail.userType == 2) {
            showToast("机构介绍不能多于4000字");
        } else {
            showToast("个人介绍不能多于4000字");
        }
    }

    /**
     * 事件接收处理
     */
    private class InnerHandler extends EventHandler implements EventBriefTemplate, EventExpertApplyCache {

        public InnerHandler(Context context) {
            super(context);
        }

        @Override
        public void onBriefTemplateFinish(String str) {
            // Adds the string chosen on the template screen to the editor.
            mRichEditText.insert(str);
        }

        /**
         * Writes the current input into the cache's user and puts "brief" at the front of tags;
         * unlike submit, the brief here keeps its spaces and newlines.
         */
        @Override
        public boolean onCacheTrigger(UserDetail user, List<NewTopicBrief> list, List<String> tags) {
            // 保存当前用户输入进行缓存
            user.contentList = RichTextUtils.parseContent(mRichEditText);
            user.brief = RichTextUtils.extractText(user.contentList);
            tags.add(0, "brief");

            return false;
        }
    }
}
