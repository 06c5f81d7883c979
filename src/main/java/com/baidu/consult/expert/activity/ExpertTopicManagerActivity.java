/*
 * Lets an expert create a new topic or edit an existing one, either inside the expert application
 * flow or against the server. All form state lives in the single topic object. Title, content,
 * price and questions are edited on separate screens launched from here, and their results come
 * back through InnerHandler callbacks or onActivityResult, which write into topic and call
 * refreshViews to redraw the form. Type and duration are picked inline by tapping children of two
 * layouts. A new topic keeps a draft in one cache slot: it is loaded at start, saved every minute
 * and on back, and cleared after a successful save. Saving either broadcasts the topic locally in
 * the apply flow or sends an add or edit request.
 */
package com.baidu.consult.expert.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.common.intent.IntentManager;
import com.baidu.common.event.EventHandler;
import com.baidu.common.helper.JsonHelper;
import com.baidu.common.helper.ObjectUtils;
import com.baidu.common.widgets.dialog.CustomAlertDialog;
import com.baidu.consult.expert.cache.ExpertCache;
import com.baidu.consult.expert.event.EventExpertDetailManage;
import com.baidu.consult.expert.event.EventTopicModify;
import com.baidu.consult.usercenter.R;
import com.baidu.iknow.common.rich.RichTextUtils;
import com.baidu.consult.expert.util.EditTextWatcher;
import com.baidu.iknow.core.activity.KsTitleActivity;
import com.baidu.iknow.core.api.TopicAddRequest;
import com.baidu.iknow.core.api.TopicEditRequest;
import com.baidu.iknow.core.atom.QuestionListManagerActivityConfig;
import com.baidu.iknow.core.atom.TopicContentManagerActivityConfig;
import com.baidu.iknow.core.atom.TopicPriceManagerActivityConfig;
import com.baidu.iknow.core.atom.TopicTitleManagerActivityConfig;
import com.baidu.iknow.core.event.EventExpertApplyCache;
import com.baidu.iknow.core.model.NewTopicBrief;
import com.baidu.iknow.core.model.QuestionItem;
import com.baidu.iknow.core.model.TopicAddV1Model;
import com.baidu.iknow.core.model.TopicEditV1Model;
import com.baidu.iknow.core.model.UserDetail;
import com.baidu.iknow.core.support.HashUtils;
import com.baidu.iknow.core.util.CacheUtils;
import com.baidu.iknow.core.util.TextHelper;
import com.baidu.iknow.yap.core.EventBindingLocator;
import com.baidu.net.NetResult;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 话题添加/修改
 */
public class ExpertTopicManagerActivity extends KsTitleActivity implements View.OnClickListener {

    /**
     * Each label is stored verbatim as topic.duration, so it is both display text and value. Type
     * 1 topics use the hour list and type 2 the minute list, and both lists are indexed through
     * the same duration views.
     */
    private static final String[] HOUR_DURATIONS = new String[]{"1小时", "1.5小时", "2小时", "3小时"};
    private static final String[] MINUTE_DURATIONS = new String[]{"15分钟", "30分钟", "45分钟", "60分钟"};

    /**
     * One shared slot, so only one new-topic draft exists at a time; loadCachedTopic reads it,
     * saveCachedTopic writes it and clearCachedTopic removes it.
     */
    private static final String CACHE_KEY = "expert_apply_topic_new";

    /**
     * The topic being edited. Child screens receive it in their launch configs, and InnerHandler
     * writes their results back into it. A null value at onCreate means a new topic.
     */
    NewTopicBrief topic;

    /**
     * When true, saving never contacts the server: the topic is only broadcast through
     * EventExpertDetailManage.
     */
    boolean isExpertApply;

    private EditText titleEditor;
    private LinearLayout typeContainer;
    private LinearLayout durationContainer;
    private LinearLayout priceContainer;
    private ImageView priceIndicator;
    private EditText priceEditor;
    private TextView priceDiscount;
    private EditText contentEditor;
    private EditText questionEditor;

    private boolean isNewTopic; // 新建话题/修改话题

    private TextView selectedTypeView;
    /**
     * Duration children in layout order. selectTopicType and refreshViews write labels into them
     * by index, so the container needs at least four children.
     */
    private TextView[] durationViews;
    private TextView selectedDurationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_manager);

        // topic and isExpertApply are expected to be set before this runs, as
        // ExpertTopicManagerActivityExtraInjector does. Without a topic, finishLoading creates a
        // blank one to fill in.
        if (topic == null) {
            mTitleBar.setTitle("添加话题");
            finishLoading();
            isNewTopic = true;
        } else {
            mTitleBar.setTitle("修改话题");
            isNewTopic = false;
        }

        if (isExpertApply) {
            mTitleBar.addRightTextBtn("保存", this);
        } else {
            mTitleBar.addRightTextBtn("提交", this);
        }

        // 初始化布局
        initViews();

        // 定时保存当前编辑数据
        if (!isExpertApply && isNewTopic) {
            // Autosaves the draft every 60 seconds, and only for new topics outside the apply
            // flow. bindToLifecycle ties the timer to the activity's lifecycle.
            Observable.interval(60L, TimeUnit.SECONDS)
                    .compose(this.<Long>bindToLifecycle())
                    .observeOn(Schedulers.io())
                    .subscribe(new Action1<Long>() {

                        @Override
                        public void call(Long location) {
                            saveCachedTopic();
                        }
                    });
        }

        // 返回按钮点击
        mTitleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // 新建话题时读取草稿
        if (isNewTopic) {
            // Drafts load asynchronously, so for a new topic the form is first drawn in
            // onTopicLoaded. An existing topic is drawn at once.
            loadCachedTopic();
        } else {
            refreshViews();
        }
    }

    @Override
    public void onBackPressed() {

        // 直接退出
        if (isExpertApply || isNewTopic) {

            // A new topic keeps its edits as a draft. An existing topic in the apply flow is
            // merged into ExpertCache.topicBriefs with an empty modified list, so every field is
            // copied, and the cache change is then broadcast.
            if (isNewTopic) {
                saveCachedTopic();
            } else { // 合并修改
                List<String> modifiedList = new ArrayList<>();
                mergeCachedTopic(ExpertCache.topicBriefs, modifiedList);
                EventBindingLocator.getNotifyAll(EventExpertApplyCache.class)
                        .onCacheTrigger(ExpertCache.userDetail, ExpertCache.topicBriefs, modifiedList);
            }
            finish();
            return;
        }

        // 放弃编辑提醒
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
        builder.setLayout(R.layout.custom_blue_alert_dialog);
        builder.setTitle("提示");
        builder.setMessage("是否放弃本次所填信息");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void finishLoading() {
        // Default new topic: a local id made from the current time, type 1 with the first hour
        // duration, and empty content so that refreshViews can call replaceAll on it.
        topic = new NewTopicBrief();
        topic.topicId = "local_" + System.currentTimeMillis();
        topic.topicType = 1;
        topic.content = "";
        topic.duration = HOUR_DURATIONS[0];
    }

    // 读取草稿
    private void loadCachedTopic() {
        // Reads the draft on the IO scheduler and returns to the main thread before touching
        // views. With no draft, the blank topic from finishLoading stays and the form is still
        // refreshed.
        Observable.just(this)
                .observeOn(Schedulers.io())
                .map(new Func1<ExpertTopicManagerActivity, NewTopicBrief>() {
                    @Override
                    public NewTopicBrief call(ExpertTopicManagerActivity activity) {
                        return readCachedTopic(activity);
                    }

                    public NewTopicBrief readCachedTopic(ExpertTopicManagerActivity activity) {
                        return (NewTopicBrief) CacheUtils.readCache(CACHE_KEY, (Type) NewTopicBrief.class);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NewTopicBrief>() {
                    @Override
                    public void call(NewTopicBrief newTopicBrief) {
                        onTopicLoaded(newTopicBrief);
                    }

                    public void onTopicLoaded(NewTopicBrief cachedTopic) {
                        if (cachedTopic != null) {
                            topic = cachedTopic;
                        }

                        refreshViews();
                    }
                });
    }

    // 存储草稿
    private void saveCachedTopic() {
        // The topic field is read when the IO thread runs the action, not when this method is
        // called.
        Observable.just(this)
                .observeOn(Schedulers.io())
                .subscribe(new Action1<ExpertTopicManagerActivity>() {
                    @Override
                    public void call(ExpertTopicManagerActivity activity) {
                        writeCachedTopic(activity);
                    }

                    public void writeCachedTopic(ExpertTopicManagerActivity activity) {
                        CacheUtils.writeCache(CACHE_KEY, topic);
                    }
                });
    }

    // 清除草稿
    private void clearCachedTopic() {
        // Called only after a new topic has been saved, either by a successful submitNewTopic or
        // by the apply-flow save.
        Observable.just(this)
                .observeOn(Schedulers.io())
                .subscribe(new Action1<ExpertTopicManagerActivity>() {
                    @Override
                    public void call(ExpertTopicManagerActivity activity) {
                        clearCache(activity);
                    }

                    public void clearCache(ExpertTopicManagerActivity activity) {
                        CacheUtils.removeCache(CACHE_KEY);
                    }
                });
    }

    /**
     * 初始化布局
     */
    private void initViews() {
        // 标题
        titleEditor = (EditText) findViewById(R.id.topic_title_editor);
        // 类型
        typeContainer = (LinearLayout) findViewById(R.id.topic_type_container);
        // 时长
        durationContainer = (LinearLayout) findViewById(R.id.topic_duration_container);
        // 价格
        priceContainer = (LinearLayout) findViewById(R.id.topic_price_container);
        priceIndicator = (ImageView) findViewById(R.id.topic_price_indicator);
        priceEditor = (EditText) findViewById(R.id.topic_price_editor);
        priceDiscount = (TextView) findViewById(R.id.topic_price_discount);
        // 内容
        contentEditor = (EditText) findViewById(R.id.topic_content_editor);
        // 问题
        questionEditor = (EditText) findViewById(R.id.topic_question_editor);

        // Title, price, content and question taps open separate editing screens with the current
        // topic. Title, price and content edits come back through InnerHandler callbacks, and a
        // question list comes back in onActivityResult.
        titleEditor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentManager.launch(TopicTitleManagerActivityConfig.createConfig(mCtx, topic));
            }
        });
        // One listener is shared by the container, the price field and the struck-through original
        // price, so tapping any of them opens the price screen.
        View.OnClickListener launchPriceActivity = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentManager.launch(TopicPriceManagerActivityConfig.createConfig(mCtx, topic));
            }
        };
        priceContainer.setOnClickListener(launchPriceActivity);
        priceEditor.setOnClickListener(launchPriceActivity);
        priceDiscount.setOnClickListener(launchPriceActivity);

        // 点击类型
        for (int i = 0; i < typeContainer.getChildCount(); i++) {
            TextView textView = (TextView) typeContainer.getChildAt(i);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped child's index picks the type: index 0 means type 1, and any other
                    // index means type 2.
                    selectTopicType(typeContainer.indexOfChild(v));
                }
            });
        }
        // These defaults match finishLoading's type 1 and first duration. refreshViews later
        // reselects both from the loaded topic.
        selectedTypeView = (TextView) typeContainer.getChildAt(0);
        selectedTypeView.setSelected(true);

        // 点击时长
        durationViews = new TextView[durationContainer.getChildCount()];
        for (int i = 0; i < durationContainer.getChildCount(); i++) {
            TextView textView = (TextView) durationContainer.getChildAt(i);
            durationViews[i] = textView;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectDuration(durationContainer.indexOfChild(v));
                }
            });
        }
        selectedDurationView = durationViews[0];
        selectedDurationView.setSelected(true);

        // 点击内容
        contentEditor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentManager.launch(TopicContentManagerActivityConfig.createConfig(mCtx, topic));
            }
        });

        // 文本变化监听
        priceEditor.addTextChangedListener(new EditTextWatcher(priceEditor));
        contentEditor.addTextChangedListener(new EditTextWatcher(contentEditor));

        // 点击问题
        questionEditor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentManager.launch(
                        QuestionListManagerActivityConfig.createTopicQuestionConfig(mCtx,
                                topic.questionList));
            }
        });
        questionEditor.addTextChangedListener(new EditTextWatcher(questionEditor));
    }

    /**
     * Keeps the selected duration index and relabels the duration views from the new type's list,
     * so the duration changes along with the type. With the second duration selected, switching to
     * type 2 turns 1.5小时 into 30分钟 and stores that label in topic.duration.
     */
    private void selectTopicType(int typePosition) {
        if (selectedTypeView != null) {
            selectedTypeView.setSelected(false);
        }
        selectedTypeView = (TextView) typeContainer.getChildAt(typePosition);
        selectedTypeView.setSelected(true);

        // 修改topic类型
        topic.topicType = (typePosition == 0) ? 1 : 2;

        String[] durations = (topic.topicType == 1) ? HOUR_DURATIONS : MINUTE_DURATIONS;
        for (int i = 0; i < durations.length; i++) {
            String duration = durations[i];
            TextView textView = durationViews[i];
            textView.setText(duration);
        }
        topic.duration = selectedDurationView.getText().toString();
    }

    /**
     * Stores the label from the current type's list rather than the view text, so topic.topicType
     * must already be set when this runs.
     */
    private void selectDuration(int durationPosition) {
        if (selectedDurationView != null) {
            selectedDurationView.setSelected(false);
        }
        selectedDurationView = (TextView) durationContainer.getChildAt(durationPosition);
        selectedDurationView.setSelected(true);

        String[] durations = (topic.topicType == 1) ? HOUR_DURATIONS : MINUTE_DURATIONS;
        topic.duration = durations[durationPosition];
    }

    /**
     * Redraws every field from topic, after loading and after each child screen returns. Order
     * matters: the duration loop selects by index using the stored topicType, and then
     * selectTopicType relabels the views and re-derives topic.duration from the selected view.
     */
    private void refreshViews() {
        // 更新标题
        titleEditor.setText(topic.title);

        // 更新话题简介
        contentEditor.setText(topic.content.replaceAll("\n", ""));

        // 更新价格
        if (topic.onSaleStatus == 1) {
            priceIndicator.setVisibility(View.VISIBLE);
            priceDiscount.setVisibility(View.VISIBLE);
            priceDiscount.setText(TextHelper.strikethrough(
                    mRes.getString(R.string.expert_topic_price, topic.price / 100)));
            priceEditor.setText(mRes.getString(R.string.expert_topic_price, topic.onSalePrice / 100));
        } else {
            priceIndicator.setVisibility(View.GONE);
            priceDiscount.setVisibility(View.GONE);
            // A zero price leaves the field empty instead of showing 0.
            if (topic.price == 0) {
                priceEditor.setText("");
            } else {
                priceEditor.setText(mRes.getString(R.string.expert_topic_price, topic.price / 100));
            }
        }

        // 更新持续时间
        String[] durations = HOUR_DURATIONS;
        if (topic.topicType == 1) {
            durations = HOUR_DURATIONS;
        } else if (topic.topicType == 2) {
            durations = MINUTE_DURATIONS;
        }
        for (int i = 0; i < durations.length; i++) {
            String duration = durations[i];
            TextView textView = durationViews[i];
            textView.setText(duration);
            // If the stored duration matches no label, the previous selection stays.
            if (ObjectUtils.safeEquals(duration, topic.duration)) {
                selectDuration(i);
            }
        }

        // 更新类型
        selectTopicType((topic.topicType == 1) ? 0 : 1);

        // 更新问题列表
        if (topic.questionList != null) {
            StringBuilder stringBuilder = new StringBuilder();
            List<QuestionItem> questions = topic.questionList;
            for (int i = 0; i < questions.size(); i++) {
                QuestionItem item = questions.get(i);
                stringBuilder.append(i + 1).append("、 ").append(item.content).append("\n");
            }
            questionEditor.setText(stringBuilder.toString());
        }

    }

    @Override
    public EventHandler getEventHandler() {
        // Creates a new handler on each call. It receives topic edits from the child screens and
        // apply-cache triggers.
        return new InnerHandler(this);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();

        // The title bar's right button, labelled 保存 in the apply flow and 提交 otherwise. Nothing is
        // saved unless validateInput passes.
        if (viewId == R.id.title_text_btn) {
            if (!validateInput()) {
                return;
            }

            // In the apply flow the topic is only broadcast and the screen closed. A new topic's
            // draft is cleared first.
            if (isExpertApply) {
                if (isNewTopic) {
                    clearCachedTopic();
                }

                EventBindingLocator.getNotifyAll(EventExpertDetailManage.class).onExpertTopicChange(topic);
                finish();
            } else {
                // Edits to an existing topic go for review, so they need confirmation. New topics
                // are sent straight away.
                if (!isNewTopic) {
                    CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
                    builder.setLayout(R.layout.custom_blue_alert_dialog);
                    builder.setTitle("提示");
                    builder.setMessage("您的修改需等待审核，请谨慎操作");
                    builder.setPositiveButton("提交", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            submitTopicEdit();
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                } else {
                    // 直接提交
                    submitNewTopic();
                }
            }
        }
    }

    /**
     * 提交数据
     */
    private void submitNewTopic() {
        // The waiting dialog is dismissed in the callback on both success and failure. Content is
        // sent as HTML built from contentList, and questions as JSON.
        showWaitingDialog();
        TopicAddRequest request = new TopicAddRequest("", "", topic.topicType, topic.price, topic.onSalePrice,
                topic.title, RichTextUtils.toHtml(topic.contentList), topic.duration, JsonHelper.toJson(topic.questionList), "", "");
        request.prepareParams()
                .subscribe(new Action1<NetResult<TopicAddV1Model>>() {
                    @Override
                    public void call(NetResult<TopicAddV1Model> netResult) {
                        onSubmitResult(netResult);
                    }

                    public void onSubmitResult(NetResult<TopicAddV1Model> result) {
                        dismissWaitingDialog();

                        // On success, the server's topicId replaces the local_ id and status
                        // becomes 1. The draft is then removed and listeners get the updated topic
                        // before the screen closes.
                        if (result.isSuccess()) {
                            topic.topicId = result.data.data.topicId;
                            topic.status = 1;

                            clearCachedTopic();

                            EventBindingLocator.getNotifyAll(EventExpertDetailManage.class).onExpertTopicChange(topic);
                            finish();
                        } else {
                            onDataError(result);
                        }
                    }
                });
    }

    /**
     * Checks run in order and stop at the first failure, which shows one toast. Price is in
     * hundredths: it must be positive and at most 9999900 (99999 shown). The sale price may be at
     * most half of it, e.g. a price of 10000 allows an onSalePrice up to 5000.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(topic.title)) {
            showToast("话题标题不能为空");
            return false;
        }

        if (topic.price == 0) {
            showToast("话题价格不能为空");
            return false;
        } else if (topic.price <= 0) {
            showToast("话题价格不能为零");
            return false;
        } else if (topic.price > 9999900) {
            showToast("话题价格不能超过99999");
            return false;
        }

        if ((topic.onSalePrice) > (topic.price * 0.5)) {
            showToast("优享价格设置不能超过原价的50%");
            return false;
        }

        // Emptiness is checked on content, but length is measured on contentList through
        // RichTextUtils and must be between 30 and 4000.
        if (HashUtils.isEmpty((CharSequence) topic.content)) {
            showToast("话题内容介绍不能为空");
            return false;
        }

        if (HashUtils.isEmpty((CharSequence) topic.duration)) {
            showToast("话题时长不能为空");
            return false;
        }

        int textLength = RichTextUtils.countTextLength(topic.contentList);
        if (textLength < 30) {
            showToast("话题介绍最少30字");
            return false;
        }

        if (textLength > 4000) {
            showToast("话题介绍最多4000字");
            return false;
        }


        // A null or empty question list is allowed. Otherwise each question needs 5 to 100
        // characters, and the toast numbers questions from 1.
        List<QuestionItem> questions = topic.questionList;
        if (questions != null && !questions.isEmpty()) {
            for (int i = 0; i < questions.size(); i++) {
                QuestionItem questionItem = questions.get(i);

                String content = questionItem.content;
                if (content.length() < 5) {
                    showToast("询问学员的问题" + (i + 1) + "内容不能少于5个字");
                    return false;
                } else if (content.length() > 100) {
                    showToast("询问学员的问题" + (i + 1) + "内容不能多余100个字");
                    return false;
                }
            }
        }

        return true;
    }


    // 提交编辑
    private void submitTopicEdit() {
        showWaitingDialog();
        // Sends the same fields as submitNewTopic, keyed by the existing topicId. On success
        // status becomes 1 and listeners are notified; on failure onDataError reports it and the
        // screen stays open.
        TopicEditRequest request = new TopicEditRequest(topic.topicId, topic.title, topic.topicType, RichTextUtils.toHtml(topic.contentList),
                topic.price, topic.onSalePrice, topic.duration, JsonHelper.toJson(topic.questionList), "", "");
        request.prepareParams()
                .subscribe(new Action1<NetResult<TopicEditV1Model>>() {
                    @Override
                    public void call(NetResult<TopicEditV1Model> result) {
                        onEditResult(result);
                    }

                    public void onEditResult(NetResult<TopicEditV1Model> result) {
                        dismissWaitingDialog();

                        if (result.isSuccess()) {
                            topic.status = 1;
                            EventBindingLocator.getNotifyAll(EventExpertDetailManage.class).onExpertTopicChange(topic);
                            finish();
                        } else {
                            onDataError(result);
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 256 with RESULT_OK is handled, and the returned list replaces the
        // whole question list.
        if (requestCode == 256
                && resultCode == Activity.RESULT_OK) {
            topic.questionList = data.getParcelableArrayListExtra("question_list");
            refreshViews();
        }
    }

    // 合并草稿 处理
    private void mergeCachedTopic(List<NewTopicBrief> topicBriefs, List<String> modifiedList) {
        // For a new topic this only saves the draft. For an existing topic, fields are copied onto
        // the cached brief at this topic's index, except the field named by the first entry of
        // modifiedList. E.g. a list of ["price"] copies title, content and questions but keeps the
        // cached prices. Type and duration are always copied, and an unmatched topic copies
        // nothing.
        if (isNewTopic) {
            saveCachedTopic();
        } else {
            int topicIndex = ExpertCache.indexOfTopic(topicBriefs, topic);
            if (topicIndex != -1) {
                NewTopicBrief topicBrief = topicBriefs.get(topicIndex);

                String modifyEvent = "";
                if (modifiedList.size() != 0) {
                    modifyEvent = modifiedList.get(0);
                }

                if (!ObjectUtils.safeEquals(modifyEvent, "title")) {
                    topicBrief.title = topic.title;
                }

                if (!ObjectUtils.safeEquals(modifyEvent, "content")) {
                    topicBrief.content = topic.content;
                    topicBrief.contentList = topic.contentList;
                }

                if (!ObjectUtils.safeEquals(modifyEvent, "price")) {
                    topicBrief.price = topic.price;
                    topicBrief.onSalePrice = topic.onSalePrice;
                    topicBrief.onSaleStatus = topic.onSaleStatus;
                }

                if (!ObjectUtils.safeEquals(modifyEvent, "question")) {
                    topicBrief.questionList = topic.questionList;
                }

                topicBrief.topicType = topic.topicType;
                topicBrief.duration = topic.duration;
            }

        }

        // Prepended in every case, so ["price"] becomes ["topic", "price"].
        modifiedList.add(0, "topic");
    }

    /**
     * Each update from a child screen copies only its own fields into the activity's topic and
     * then redraws the form.
     */
    public class InnerHandler extends EventHandler implements EventTopicModify, EventExpertApplyCache {

        public InnerHandler(Context context) {
            super(context);
        }

        @Override
        public void onTopicPriceUpdate(NewTopicBrief topic) {
            ExpertTopicManagerActivity.this.topic.price = topic.price;
            ExpertTopicManagerActivity.this.topic.onSalePrice = topic.onSalePrice;
            ExpertTopicManagerActivity.this.topic.onSaleStatus = topic.onSaleStatus;

            refreshViews();
        }

        @Override
        public void onTopicContentUpdate(NewTopicBrief topic) {
            ExpertTopicManagerActivity.this.topic.content = topic.content;
            ExpertTopicManagerActivity.this.topic.contentList = topic.contentList;

            refreshViews();
        }

        @Override
        public void onTopicTitleUpdate(NewTopicBrief topic) {
            ExpertTopicManagerActivity.this.topic.title = topic.title;

            refreshViews();
        }

        @Override
        public boolean onCacheTrigger(UserDetail userData, List<NewTopicBrief> topicBriefs, List<String> modifiedList) {
            // Merges this screen's topic into the broadcast cache list. The return value is always
            // false.
            mergeCachedTopic(topicBriefs, modifiedList);

            return false;
        }
    }
}
