/*
 * Abstract base screen for writing rich content: a RichEditText, a live character counter, a photo
 * pick/crop/upload flow and a submit button. Subclasses supply the initial content, the submit
 * action and the reaction to exceeding the length limit. setupInitContent fills the editor with
 * placeholder images and then swaps in real bitmaps as they load. A picked photo goes through
 * crop, then compress and upload, and is inserted under the returned pid.
 */
package com.baidu.iknow.common.rich;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.common.event.EventHandler;
import com.baidu.common.widgets.dialog.CustomAlertDialog;
import com.baidu.consult.core.R;
import com.baidu.consult.core.subscription.ErrorReportingSubscriber;
import com.baidu.iknow.common.listener.SimpleTextWatcher;
import com.baidu.iknow.core.activity.KsTitleActivity;
import com.baidu.iknow.core.model.BDImage;
import com.baidu.iknow.core.model.ContentItem;
import com.baidu.iknow.core.net.ErrorCode;
import com.baidu.iknow.core.widget.PhotoPickHelper;

import java.io.File;
import java.util.Collections;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public abstract class RichTextActivity extends KsTitleActivity implements View.OnClickListener {

    protected RichEditText mRichEditText;
    protected ImageView mPhotoPickIv;
    protected TextView mContentTipsTv;
    protected TextView mTemplateView;
    protected TextView mSubmitBtn;

    /**
     * Limit checked against RichTextUtils.countTextLength, where each image counts as one
     * character.
     */
    protected int mMaxTextLength = 4000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_rich_text);

        mPhotoPickIv = (ImageView) findViewById(R.id.pick_photo_iv);
        mContentTipsTv = (TextView) findViewById(R.id.content_count_tv);
        mTemplateView = (TextView) findViewById(R.id.use_expert_brief_template);
        mRichEditText = (RichEditText) findViewById(R.id.rich_text_editor);
        // The whole editor is reparsed on every change; going over the limit only calls
        // onTextExceedMax and does not truncate the text here.
        mRichEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                List<ContentItem> contentItems = RichTextUtils.parseContent(mRichEditText);
                int length = RichTextUtils.countTextLength(contentItems);
                updateTextCount(length);

                if (length > mMaxTextLength) {
                    onTextExceedMax();
                }
            }
        });
        // Shows "0/4000" before any input, as the watcher only fires on a change.
        updateTextCount(0);

        // The submit button shares onClick, which treats any view other than pick_photo_iv as a
        // submit.
        mSubmitBtn = mTitleBar.addRightTextBtn("提交", this);

        mPhotoPickIv.setOnClickListener(this);

        mTitleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    /**
     * Confirm finishes the activity and discards the input; cancel only closes the dialog.
     */
    protected void showGiveUpDialog() {
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
        builder.setLayout(R.layout.custom_blue_alert_dialog);
        builder.setTitle("提示");
        builder.setMessage("是否放弃本次所填信息");
        builder.setPositiveButton("确定"
                , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
        builder.setNegativeButton("取消"
                , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * Example: 12 renders as "12/4000" with "12" colored; 0 keeps the default color.
     */
    private void updateTextCount(int length) {

        String lengthStr = "" + length;
        SpannableString countStr = new SpannableString(lengthStr + "/" + mMaxTextLength);
        if (length > 0) {
            Resources resources = mContentTipsTv.getResources();
            countStr.setSpan(new ForegroundColorSpan(resources.getColor(R.color.ik_common_font_title_main))
                    , 0, lengthStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        mContentTipsTv.setText(countStr);
    }

    protected abstract List<ContentItem> getRichContentItems();

    /**
     * Must run after onCreate has bound mRichEditText. A null list is treated as empty, and items
     * with a cType other than 1 or 2 are skipped.
     */
    protected void setupInitContent() {
        List<ContentItem> contentItems = getRichContentItems();
        if (contentItems == null) {
            contentItems = Collections.emptyList();
        }
        // Clearing the text fires the watcher, so the counter is reset along with the content.
        mRichEditText.setText("");
        BitmapDrawable defDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.ic_default_picture);
        for (ContentItem contentItem : contentItems) {
            if (contentItem.cType == 1) {
                mRichEditText.insert(contentItem.value);
            } else if (contentItem.cType == 2) {
                // A placeholder bitmap is inserted with the item's stored width and height, so the
                // line reserves the right aspect ratio before the real image arrives.
                mRichEditText.insert(contentItem.value
                        , defDrawable.getBitmap()
                        , contentItem.width
                        , contentItem.height);
            }
        }

        // Each loaded bitmap is matched back by url, which works because insert stored
        // contentItem.value as the span url. Results arrive on the main thread because replace
        // changes spans in the view, and the subscription is tied to the activity lifecycle.
        RichTextUtils.loadContentBitmaps(contentItems)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Pair<ContentItem, Bitmap>>() {
                    @Override
                    public void call(Pair<ContentItem, Bitmap> itemBitmapPair) {
                        Log.d("Test", "call: " + itemBitmapPair.first.value);
                        mRichEditText.replace(itemBitmapPair.first.value, itemBitmapPair.second);
                    }
                });
    }

    protected abstract void onTextExceedMax();

    protected abstract void onTextSubmit();

    @Override
    public EventHandler getEventHandler() {
        return null;
    }

    @Override
    public void onNetWorkError(ErrorCode errorCode) {
        super.onNetWorkError(errorCode);
        dismissWaitingDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Two-step flow: a pick result starts cropping, and a later crop result triggers the
        // upload; both checks run on every result.
        if (PhotoPickHelper.isPhotoRequestCode(requestCode)) {
            PhotoPickHelper.parsePickedFile(requestCode, resultCode, data)
                    .subscribe(new ErrorReportingSubscriber<File>() {
                        @Override
                        public void onNext(File file) {
                            super.onNext(file);

                            if (file != null) {
                                PhotoPickHelper.startCrop(RichTextActivity.this, file, true);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }
                    });
        }

        if (PhotoPickHelper.isCropResult(requestCode, resultCode, data)) {
            File cropFile = PhotoPickHelper.getCropFile(this);

            // The waiting dialog is closed either in the upload callback or in onNetWorkError.
            showWaitingDialog("图片上传中...");
            RichTextUtils.compressAndUpload(cropFile)
                    .compose(bindToLifecycle())
                    .subscribe(new Action1<Pair<BDImage, Bitmap>>() {
                        @Override
                        public void call(Pair<BDImage, Bitmap> bdImageBitmapPair) {
                            dismissWaitingDialog();

                            // A null BDImage means the server reported failure; on success the
                            // returned pid becomes the image url stored in the editor.
                            if (bdImageBitmapPair.first != null) {
                                mRichEditText.insert(bdImageBitmapPair.first.pid
                                        , bdImageBitmapPair.second);
                            } else {
                                showToast("图片上传失败");
                            }
                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // The editor is parsed on every click, including a submit, to count the images it holds.
        List<ContentItem> items = RichTextUtils.parseContent(mRichEditText);
        int count = RichTextUtils.countImages(items);

        if (id == R.id.pick_photo_iv) {
            if (count >= 15) {
                showToast("图片个数不能大于15个");
            } else if (RichTextUtils.countTextLength(RichTextUtils.parseContent(mRichEditText)) + 3 > mMaxTextLength) {
                onTextExceedMax();
            } else {
                PhotoPickHelper.pickAvatar(this);
            }
        } else {
            onTextSubmit();
        }
    }
}
