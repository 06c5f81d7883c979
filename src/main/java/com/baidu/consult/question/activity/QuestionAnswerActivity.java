/*
 * Rich-text editor screen for writing a new answer to a question or supplementing an existing one.
 * The fields questionId, answerId, remainPatchNum, isPatch and answerBrief are read in onCreate,
 * so they must be set before it runs; isPatch decides whether submit sends the add request or the
 * patch request. A draft stored under the question id is read from the cache on open. The draft is
 * written when the user agrees to save on back, and removed when discarded or after a successful
 * add. For new answers, a once-per-second ticker compares the elapsed time since
 * answerBrief.timestamp with answerBrief.countDown. It shows a countdown in the last half hour and
 * the expired message once time runs out. Photos go through pick, crop, then compress-and-upload,
 * and the uploaded image id is inserted into the editor.
 */
package com.baidu.consult.question.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.common.event.EventHandler;
import com.baidu.common.intent.IntentManager;
import com.baidu.common.widgets.dialog.CustomAlertDialog;
import com.baidu.consult.common.event.EventQuestionAnswer;
import com.baidu.consult.core.subscription.ErrorReportingSubscriber;
import com.baidu.consult.core.subscription.SubscriptionManager;
import com.baidu.consult.core.util2.TimeUtils;
import com.baidu.consult.core.util.CollectionUtils;
import com.baidu.consult.question.R;
import com.baidu.iknow.common.rich.RichEditText;
import com.baidu.iknow.common.rich.RichTextUtils;
import com.baidu.iknow.core.activity.KsTitleActivity;
import com.baidu.iknow.core.api.QuestionAnswerAddRequest;
import com.baidu.iknow.core.api.QuestionAnswerPatchRequest;
import com.baidu.iknow.core.atom.QuestionDetailActivityConfig;
import com.baidu.iknow.core.atom.WebViewActivityConfig;
import com.baidu.iknow.core.model.AnswerBrief;
import com.baidu.iknow.core.model.BDImage;
import com.baidu.iknow.core.model.ContentItem;
import com.baidu.iknow.core.model.QuestionAnswerAddV1Model;
import com.baidu.iknow.core.model.QuestionAnswerPatchV1Model;
import com.baidu.iknow.core.support.HashUtils;
import com.baidu.iknow.core.util.CacheUtils;
import com.baidu.iknow.core.widget.PhotoPickHelper;
import com.baidu.iknow.yap.core.EventBindingLocator;
import com.baidu.net.NetResult;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.trello.rxlifecycle.ActivityEvent;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 回答编辑器
 */
public class QuestionAnswerActivity extends KsTitleActivity implements View.OnClickListener {

    /**
     * Gson type token for List<ContentItem>, handed to CacheUtils.readCache so the cached draft is
     * read back with its generic element type.
     */
    @SuppressWarnings("unchecked")
    Type draftType = new com.google.gson.reflect.TypeToken<List<ContentItem>>() {
    }.getType();

    /**
     * Prefix of the draft cache key; the question id is appended so each question has its own
     * draft, e.g. id "42" gives "key_cache_draft42".
     */
    public static final String KEY_CACHE_DRAFT = "key_cache_draft";

    String questionId;
    String answerId;
    /**
     * Number of supplements still allowed; only shown on screen in patch mode.
     */
    int remainPatchNum;
    /**
     * True means supplementing the answer answerId; false means a new answer to questionId, with
     * the protocol check and the expiry countdown.
     */
    boolean isPatch;
    /**
     * Holds timestamp and countDown, both in seconds; isExpired dereferences it without a null
     * check whenever isPatch is false.
     */
    AnswerBrief answerBrief;

    private RichEditText editor;

    private ViewGroup protocolContainer;

    private CheckBox protocolCheckBox;

    private TextView protocolView;

    private TextView lengthText;

    private ImageView pickPhotoView;

    private TextView remainPatchNumText;

    /**
     * Kept so saveDraftAndFinish can dismiss the save-draft dialog before closing.
     */
    CustomAlertDialog dialog;

    /**
     * Draft loaded from the cache; stays null unless a non-empty draft was read, and serves as the
     * baseline for onBackPressed and hasChanged.
     */
    private List<ContentItem> contentItems = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_answer);
        mTitleBar.setTitle("回答");
        mTitleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        editor = (RichEditText) findViewById(R.id.question_answer_editor);
        remainPatchNumText = (TextView) findViewById(R.id.expert_remain_patch_num);
        lengthText = (TextView) findViewById(R.id.question_answer_length);
        pickPhotoView = (ImageView) findViewById(R.id.pick_photo_iv);
        protocolContainer = (ViewGroup) findViewById(R.id.expert_answer_protocol_container);
        protocolCheckBox = (CheckBox) findViewById(R.id.expert_answer_agree_protocol);
        protocolView = (TextView) findViewById(R.id.expert_answer_view_protocol);

        RxTextView.textChanges(editor).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                updateLengthText(charSequence);
            }

            // Ignores the emitted sequence and re-parses the editor, so the counter uses the same
            // countTextLength measure that submitAnswer checks against 2000.
            public void updateLengthText(CharSequence charSequence) {
                String lengthStr = String.valueOf(RichTextUtils.countTextLength(RichTextUtils
                        .parseContent(editor)));
                SpannableString spannableString = new SpannableString(lengthStr + "/2000");
                // Only the number part is coloured, e.g. "120" gives "120/2000" with the span over
                // characters 0 to 3.
                spannableString.setSpan(new ForegroundColorSpan(mRes.getColor(R.color
                        .ik_common_font_title_main)), 0, lengthStr.length(), Spannable
                        .SPAN_EXCLUSIVE_EXCLUSIVE);
                lengthText.setText(spannableString);
            }
        });

        // Agreement starts checked; submitAnswer refuses a new answer while it is unchecked.
        protocolCheckBox.setChecked(true);
        protocolCheckBox.setSelected(true);

        protocolView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentManager.launch(WebViewActivityConfig.createConfig(mCtx, "http://service"
                        + ".example/s/procotol/service-protocol.html"));
            }
        });
        // Three start states: a patch hides the protocol row and shows remaining supplements; an
        // unexpired new answer starts the ticker; an expired one shows the expired message at
        // once.
        if (isPatch) {
            protocolContainer.setVisibility(View.GONE);
            remainPatchNumText.setVisibility(View.VISIBLE);
            remainPatchNumText.setText("您还有" + remainPatchNum + "次补充回答机会");
        } else if (!isExpired()) {
            finishLoading();
        } else {
            showExpired();
        }

        // 提交答案
        mTitleBar.addRightTextBtn("提交", this);
        // The title button and the photo button share onClick, which tells them apart by view id.
        pickPhotoView.setOnClickListener(this);
        // The draft arrives asynchronously, so the editor may be filled after onCreate has
        // returned.
        readDraft();
    }

    private void finishLoading() {
        // Emits at once and then every second on the main thread, ends on DESTROY, and is also
        // registered under hashCode() so cancelCountdown can stop it as soon as the answer
        // expires.
        Subscription subscription = Observable.interval(0L, 1L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Long>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ErrorReportingSubscriber<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        updateCountdown(aLong);
                    }

                    public void updateCountdown(Long aLong) {

                        long currentTime = TimeUtils.getElapsedRealtimeSeconds();
                        long elapse = currentTime - answerBrief.timestamp;
                        if (isExpired()) {
                            showExpired();
                        } else {
                            //最后半小时显示倒计时
                            if (answerBrief.countDown - elapse <= 1800L) {
                                if (remainPatchNumText.getVisibility() != View.VISIBLE) {
                                    remainPatchNumText.setVisibility(View.VISIBLE);
                                }

                                elapse = currentTime - answerBrief.timestamp;
                                String leftTime = formatCountdown(answerBrief.countDown - elapse);
                                remainPatchNumText.setText(getString(R.string
                                        .question_ask_left_time, leftTime));
                            } else if (remainPatchNumText.getVisibility() != View.GONE) {
                                remainPatchNumText.setVisibility(View.GONE);
                            }

                        }
                    }
                });
        SubscriptionManager.getInstance().add(hashCode(), subscription);

    }

    /**
     * Replaces the countdown with the expired message and stops the ticker, so the text is not
     * overwritten on the next tick.
     */
    private void showExpired() {
        if (remainPatchNumText.getVisibility() != View.VISIBLE) {
            remainPatchNumText.setVisibility(View.VISIBLE);
        }
        remainPatchNumText.setText(getString(R.string
                .question_answer_invalid));
        cancelCountdown();
    }

    @Override
    public void onBackPressed() {
        // currentContent is the editor serialized to HTML, the same form hasChanged compares with.
        String currentContent = getPlainText();
        // No loaded draft and an empty editor: any cached draft is removed and the screen closes
        // without asking.
        if(CollectionUtils.isEmpty(contentItems) && HashUtils.isEmpty((CharSequence) currentContent)){
            clearDraft();
            finish();
        } else if (hasChanged(currentContent)) {
            showSaveDraftDialog();
        } else {
            finish();
        }
    }

    /**
     * With no draft, or if converting the draft throws, the baseline is "", so any non-empty
     * editor counts as changed.
     */
    private boolean hasChanged(String currentContent) {
        String originContent = "";
        try{
            if(!CollectionUtils.isEmpty(contentItems)) {
                originContent = RichTextUtils.toHtml(contentItems);
            }
        }catch(Exception e) {
            e.printStackTrace();
        }
        return !originContent.equals(currentContent);
    }

    /**
     * 显示保存草稿弹框
     */
    private void showSaveDraftDialog() {
        // Confirm saves the draft then closes; cancel removes any cached draft then closes.
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
        builder.setLayout(R.layout.custom_blue_alert_dialog);
        builder.setTitle("提示");
        builder.setMessage("是否保存草稿");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                saveDraftAndFinish();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                clearDraft();
                finish();
            }
        });
        dialog = builder.create();
        dialog.show();
    }

    private void clearDraft() {
        // defer runs the removal at subscription time on the io thread; it is not bound to the
        // lifecycle, so it still completes after finish().
        Observable.defer(new Func0<Observable<String>>() {
            @Override
            public Observable<String> call() {
                return clearDraftObservable();
            }

            public Observable<String> clearDraftObservable() {
                CacheUtils.removeCache(KEY_CACHE_DRAFT + questionId);
                return Observable.just("");
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorReportingSubscriber<String>());
    }

    private void saveDraftAndFinish() {

        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Observable.just evaluates its argument right away, so the editor is parsed on the
        // calling thread; only the cache write in doOnNext runs on io.
        Observable.just(RichTextUtils.parseContent(editor)).doOnNext(new Action1<List<ContentItem>>() {
            @Override
            public void call(List<ContentItem> contentItems) {
                cacheDraftContents(contentItems);
            }

            public void cacheDraftContents(List<ContentItem> contentItems) {
                CacheUtils.writeCache(KEY_CACHE_DRAFT + questionId, contentItems);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorReportingSubscriber<List<ContentItem>>() {
            // Closing is done from this subscriber's finish() override, not directly after the
            // write is scheduled.
            @Override
            public void finish() {
                super.finish();
                QuestionAnswerActivity.this.finish();
            }
        });
    }

    public void readDraft() {
        // defer moves the cache read to subscription time on the io thread; an exception becomes
        // onError for the reporting subscriber instead of escaping.
        Observable.defer(new Func0<Observable<List<ContentItem>>>() {
            @Override
            public Observable<List<ContentItem>> call() {
                return readDraftObservable();
            }

            @SuppressWarnings("unchecked")
            public Observable<List<ContentItem>> readDraftObservable() {
                try {
                    return Observable
                            .just((List<ContentItem>) CacheUtils.readCache(KEY_CACHE_DRAFT + questionId,
                                    draftType));
                } catch (Exception e) {
                    return Observable.error(e);
                }
            }
        }).filter(new Func1<List<ContentItem>, Boolean>() {
            @Override
            public Boolean call(List<ContentItem> contentItems) {
                return hasContent(contentItems);
            }

            public Boolean hasContent(List<ContentItem> contentItems) {
                return !CollectionUtils.isEmpty(contentItems);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle())
                .subscribe(new ErrorReportingSubscriber<List<ContentItem>>() {

                    @Override
                    public void onNext(List<ContentItem> contentItems) {
                        applyDraft(contentItems);
                    }

                    public void applyDraft(List<ContentItem> contentItems) {
                        // Falls back to an empty list so the fill and image loops below can
                        // iterate without a null check.
                        if (contentItems == null) {
                            contentItems = Collections.emptyList();
                        }
                        QuestionAnswerActivity.this.contentItems = contentItems;
                        // Text and placeholder images go in first; real bitmaps replace the
                        // placeholders later as loadImages delivers them.
                        fillEditor(contentItems);
                        loadImages(contentItems);
                    }
                });
    }

    /**
     * Clears the editor so a draft replaces rather than appends. Items with cType 1 are inserted
     * as text and cType 2 as an image using the default picture at the stored width and height;
     * other types are skipped.
     */
    private void fillEditor(List<ContentItem> contentItems) {
        editor.setText("");
        BitmapDrawable drawable = (BitmapDrawable) getResources()
                .getDrawable(R.drawable.ic_default_picture);
        for (ContentItem item : contentItems) {
            if (item.cType == 1) {
                editor.insert(item.value);
            } else if (item.cType == 2) {
                editor.insert(item.value, drawable.getBitmap(), item.width, item.height);
            }
        }
    }

    private void loadImages(List<ContentItem> contentItems) {
        // Each loaded pair swaps the placeholder identified by the item's value for its bitmap, on
        // the main thread, and stops with the activity lifecycle.
        RichTextUtils.loadContentBitmaps(contentItems).compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Action1<Pair<ContentItem, Bitmap>>() {
                    @Override
                    public void call(Pair<ContentItem, Bitmap> contentItemBitmapPair) {
                        onBitmapLoaded(contentItemBitmapPair);
                    }

                    public void onBitmapLoaded(Pair<ContentItem, Bitmap> contentItemBitmapPair) {
                        editor.replace(contentItemBitmapPair.first.value,
                                contentItemBitmapPair.second);
                    }
                });
    }

    /**
     * Returns the editor content serialized to HTML, not stripped text.
     */
    private String getPlainText() {
        return RichTextUtils.toHtml(RichTextUtils.parseContent(editor));
    }

    /**
     * Checks run in order: no text, fewer than 100, more than 2000, then protocol agreement for
     * new answers only. So 99 is rejected, while 100 and 2000 pass.
     */
    private void submitAnswer() {
        List<ContentItem> contentItems = RichTextUtils.parseContent(editor);
        if (TextUtils.isEmpty(RichTextUtils.extractText(contentItems))) {
            showToast("输入内容为空，不可提交");
            return;
        }

        int length = RichTextUtils.countTextLength(RichTextUtils.parseContent(editor));
        if (length < 100) {
            showToast("输入小于100字，不可提交");
            return;
        }

        if (length > 2000) {
            showToast("输入大于2000字，不可提交");
            return;
        }

        if (!isPatch && !protocolCheckBox.isChecked()) {
            showToast("请先阅读并同意示例服务协议");
            return;
        }

        // The HTML built here is what is sent; the waiting dialog is dismissed in both result
        // handlers, success or failure.
        String content = RichTextUtils.toHtml(contentItems);
        showWaitingDialog("提交回答中...");

        if (!isPatch) {
            new QuestionAnswerAddRequest(questionId, content).bindToActivity(this).subscribe
                    (new Action1<NetResult<QuestionAnswerAddV1Model>>() {
                        @Override
                        public void call(NetResult<QuestionAnswerAddV1Model> result) {
                            onDataResult(result);
                        }

                        public void onDataResult(NetResult<QuestionAnswerAddV1Model> result) {
                            dismissWaitingDialog();
                            // Success opens the question detail, removes the draft, closes and
                            // notifies EventQuestionAnswer listeners with the question id;
                            // failures go to onDataError and the screen stays open.
                            if (result.isSuccess()) {
                                IntentManager.launch(QuestionDetailActivityConfig.createConfig(mCtx, questionId));
                                clearDraft();
                                finish();
                                EventBindingLocator.getNotifyAll(EventQuestionAnswer.class)
                                        .onQuestionAnswer(questionId);
                            } else {
                                onDataError(result);
                            }
                        }
                    });
        } else {
            new QuestionAnswerPatchRequest(answerId, content).bindToActivity(this).subscribe
                    (new Action1<NetResult<QuestionAnswerPatchV1Model>>() {
                        @Override
                        public void call(NetResult<QuestionAnswerPatchV1Model> result) {
                            onDataResult(result);
                        }

                        public void onDataResult(NetResult<QuestionAnswerPatchV1Model> result) {
                            dismissWaitingDialog();
                            // The supplement path sends answerId but opens detail for questionId,
                            // and leaves the cached draft in place.
                            if (result.isSuccess()) {
                                IntentManager.launch(QuestionDetailActivityConfig.createConfig(mCtx, questionId));
                                finish();
                                EventBindingLocator.getNotifyAll(EventQuestionAnswer.class)
                                        .onQuestionAnswer(questionId);
                            } else {
                                onDataError(result);
                            }
                        }
                    });
        }
    }

    @Override
    public EventHandler getEventHandler() {
        return null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_text_btn) {
            // Only new answers are blocked once expired; supplements skip the expiry check.
            if (!isPatch && isExpired()) {
                showToast(getString(R.string.question_answer_invalid));
            } else {
                submitAnswer();
            }
        }

        if (v.getId() == R.id.pick_photo_iv) {
            List<ContentItem> contentItems = RichTextUtils.parseContent(editor);
            int count = RichTextUtils.countImages(contentItems);
            // At 15 images the picker is not opened, which caps an answer at 15 images.
            if (count >= 15) {
                showToast("图片个数不能大于15个");
            } else {
                PhotoPickHelper.pickAvatar(this);
            }
        }
    }

    /**
     * Expired once elapsed seconds reach countDown, e.g. timestamp 1000, countDown 3600, now 4600
     * gives 3600, which is at least 3600, so expired. timestamp must come from the same
     * elapsed-realtime clock.
     */
    private boolean isExpired() {
        long answerGenerateTime = answerBrief.timestamp;
        long currentTime = TimeUtils.getElapsedRealtimeSeconds();
        return (currentTime - answerGenerateTime) >= answerBrief.countDown;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Two independent stages: a pick result is turned into a file and cropping starts; a crop
        // result is compressed and uploaded. Both checks run for every result.
        if (PhotoPickHelper.isPhotoRequestCode(requestCode)) {
            PhotoPickHelper.parsePickedFile(requestCode, resultCode, data)
                    .subscribe(new ErrorReportingSubscriber<File>() {

                        @Override
                        public void onNext(File file) {
                            onFileReady(file);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }

                        public void onFileReady(File file) {
                            super.onNext(file);
                            uploadImage(file);
                        }
                    });
        }

        if (PhotoPickHelper.isCropResult(requestCode, resultCode, data)) {
            File cropFile = PhotoPickHelper.getCropFile(this);
            showWaitingDialog("图片上传中...");
            RichTextUtils.compressAndUpload(cropFile).compose(bindToLifecycle())
                    .subscribe(new Action1<Pair<BDImage, Bitmap>>() {
                        @Override
                        public void call(Pair<BDImage, Bitmap> bdImageBitmapPair) {
                            onImageUploaded(bdImageBitmapPair);
                        }

                        public void onImageUploaded(Pair<BDImage, Bitmap> bdImageBitmapPair) {
                            dismissWaitingDialog();
                            // A null image means the upload failed; otherwise its pid and bitmap
                            // are inserted at the editor's cursor.
                            if (bdImageBitmapPair.first != null) {
                                editor.insert(bdImageBitmapPair.first.pid, bdImageBitmapPair.second);
                            } else {
                                showToast("图片上传失败");
                            }
                        }
                    });
        }
    }

    /**
     * Only starts cropping for an existing file; the upload happens when the crop result returns
     * to onActivityResult.
     */
    private void uploadImage(File file) {
        if (file != null && file.exists()) {
            PhotoPickHelper.startCrop(this, file, true);
        }
    }

    private String formatCountdown(long seconds) {
        String res;
        // Over an hour, minutes are rounded up: 5400 gives "01小时30分钟", 3659 gives "01小时01分钟". 7170
        // rounds to 60 minutes and rolls over to "02小时00分钟".
        if (seconds > 3600L) {
            int hour = (int) seconds / 3600;
            int minute = (int) Math.ceil(1F * (seconds - hour * 3600) / 60);
            if (minute == 60) {
                minute = 0;
                hour++;
            }
            res = String.format("%02d小时%02d分钟", hour, minute);
        } else if (seconds > 1800L) {
            int minute = (int) Math.floor(1F * seconds / 60);
            int second = (int) Math.ceil(seconds - minute * 60);
            if (second == 60) {
                second = 0;
                minute++;
            }
            res = String.format("%02d分钟%02d秒", minute, second);
        } else if (seconds <= 1800L) {
            int minute = (int) Math.floor(1F * seconds / 60);
            int second = (int) Math.ceil(seconds - minute * 60);
            if (minute <= 0) {
                res = String.format("%02d秒", second);
            } else {
                res = String.format("%02d分钟%02d秒", minute, second);
            }
        } else {
            int minute = (int) Math.floor(1F * seconds / 60);
            int second = (int) Math.ceil(seconds - minute * 60);
            res = String.format("%2d分钟%2d秒", minute, second);
        }

        return res;
    }

    /**
     * Stops the ticker registered under this activity's hashCode() in finishLoading.
     */
    private void cancelCountdown() {
        SubscriptionManager.getInstance().cancel(hashCode());
    }

    @Override
    protected void onDestroy() {
        // The ticker is cancelled here as well as ending on DESTROY.
        cancelCountdown();
        super.onDestroy();
    }
}
