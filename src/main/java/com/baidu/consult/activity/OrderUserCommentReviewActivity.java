/*
 * Collects a written review of a finished order, with up to four attached photos, and hands it
 * back through an EventOrderUserEvaluate broadcast rather than sending it to a server. The
 * injector fills the order, any earlier text and any photo list before onCreate runs. The shared
 * photos list drives everything: picking adds to it, tapping a delete control removes from it, and
 * after each change finishLoading redraws the photo slots. Submitting checks the text and then
 * closes through super.finish(). Every other exit goes through the overridden finish(), which asks
 * the user to confirm discarding the edit.
 */
package com.baidu.consult.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.common.intent.IntentManager;
import com.baidu.common.event.EventHandler;
import com.baidu.common.helper.NetworkUtils2;
import com.baidu.common.helper.UiUtils;
import com.baidu.common.kv.KvCache;
import com.baidu.common.widgets.dialog.CustomAlertDialog;
import com.baidu.consult.R;
import com.baidu.consult.core.subscription.ErrorReportingSubscriber;
import com.baidu.consult.event.EventOrderUserEvaluate;
import com.baidu.iknow.common.listener.SimpleTextWatcher;
import com.baidu.iknow.core.activity.KsTitleActivity;
import com.baidu.iknow.core.atom.ImageBrowserActivityConfig;
import com.baidu.iknow.core.model.OrderDetail;
import com.baidu.iknow.core.net.ErrorCode;
import com.baidu.iknow.core.util.ArrayUtils;
import com.baidu.iknow.core.widget.PhotoPickHelper;
import com.baidu.iknow.imageloader.widgets.CustomImageView;
import com.baidu.iknow.yap.core.EventBindingLocator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OrderUserCommentReviewActivity extends KsTitleActivity implements View.OnClickListener {

    /**
     * Ids of the photo slot groups, in display order. In each group, child 0 is the image and
     * child 1 is its delete control, and a slot's position in this array is its index in photos.
     */
    public static final int[] COMMENT_PHOTO_GROUP = {
    };

    /**
     * Set by the injector under the key "order".
     */
    OrderDetail orderDetail;

    /**
     * Earlier review text, set by the injector. onCreate reads its length, so it must be non-null
     * by then.
     */
    String reviewContent;

    /**
     * Picked photo files in slot order. They may arrive from the injector; otherwise onCreate
     * creates an empty list.
     */
    List<File> photos;

    private ScrollView scrollView;
    private EditText commentEdit;
    private TextView contentCountView;
    private CustomImageView[] photoViews;
    private ImageView pickPhotoButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.setTitle("");
        setContentView(R.layout.activity_order_user_comment);

        // The injector only assigns a non-null list, so without an injected list the field is
        // still null here.
        if (photos == null) {
            photos = new ArrayList<File>();
        }

        photoViews = new CustomImageView[COMMENT_PHOTO_GROUP.length];
        for (int i = 0; i < COMMENT_PHOTO_GROUP.length; i++) {
            final ViewGroup group = (ViewGroup) findViewById(COMMENT_PHOTO_GROUP[i]);
            CustomImageView photo = (CustomImageView) group.getChildAt(0);
            photoViews[i] = photo;
            photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The slot index comes from the group's id, so the image browser opens the
                    // whole photo list at the tapped photo.
                    int index = ArrayUtils.indexOf(COMMENT_PHOTO_GROUP, group.getId());
                    IntentManager.launch(ImageBrowserActivityConfig.createFileConfig(mCtx, photos, index));
                }
            });
            group.getChildAt(1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = ArrayUtils.indexOf(COMMENT_PHOTO_GROUP, group.getId());
                    // Removing shifts later photos down one place. The redraw then moves them
                    // left, so with three photos, deleting slot 1 leaves slots 0 and 1 filled and
                    // slot 2 hidden.
                    photos.remove(index);
                    finishLoading();
                }
            });
        }
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        pickPhotoButton = (ImageView) findViewById(R.id.pick_photo_iv);
        contentCountView = (TextView) findViewById(R.id.content_count_tv);
        commentEdit = (EditText) findViewById(R.id.order_user_comment_edt);
        commentEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Shows the length as "count/2000", for example "35/2000", and colours only the
                // count digits once at least one character is typed.
                int count = s.length();
                String text = count + "";
                SpannableString ss = new SpannableString(text + "/2000");
                if (count > 0) {
                    Resources res = contentCountView.getResources();
                    ss.setSpan(new ForegroundColorSpan(res.getColor(R.color.ik_common_font_title_main)), 0,
                            text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                contentCountView.setText(ss);
            }
        });
        // Setting the text fires the watcher above, so the counter is right from the start. The
        // cursor is then put at the end of the text.
        commentEdit.setText(reviewContent);
        commentEdit.setSelection(reviewContent.length());

        pickPhotoButton.setOnClickListener(this);

        mTitleBar.addRightTextBtn("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitComment();
            }
        });

        initTitleBar();

        finishLoading();
    }

    /**
     * Makes slot i visible with photo i while i is below the photo count, and hides the rest.
     * INVISIBLE keeps their layout space, so the pick button does not move.
     */
    private void finishLoading() {
        for (int i = 0; i < photoViews.length; i++) {
            CustomImageView imageView = photoViews[i];
            // The image's parent is the slot group, which is shown or hidden as a whole.
            View maskView = (View) imageView.getParent();
            if (i < photos.size()) {
                maskView.setVisibility(View.VISIBLE);
                imageView.url(Uri.fromFile(photos.get(i)).toString());
            } else {
                maskView.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void initTitleBar() {
        mTitleBar.getTitleView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_guide, 0);
        mTitleBar.getTitleView().setCompoundDrawablePadding(7);
        mTitleBar.getTitleView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGuideDialog();
            }
        });
        // The guide opens by itself until its positive button stores false under this key. Tapping
        // the title reopens it at any time.
        boolean needShow = KvCache.getBoolean("common_need_guide", true);
        if (needShow) {
            showGuideDialog();
        }
    }

    private void showGuideDialog() {
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
        builder.setLayout(R.layout.custom_guide_comment);
        builder.setTitle("请您对大咖的服务做出评价，尽量详尽地描述约见的过程以及带给您的帮助，以便其它用户的参考。");
        builder.setMessage("大咖规范课程介绍");
        builder.setPositiveButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                KvCache.putBoolean("common_need_guide", false);
                dialog.dismiss();
            }
        });
        builder.create()
                .show();
    }

    /**
     * Checks run in order: empty, under 30 characters, over 2000, no network. Only text of 30 to
     * 2000 characters with a connection gets through. The first failing check shows its message
     * and keeps the screen open.
     */
    private void submitComment() {
        String content = commentEdit.getText().toString();
        if (TextUtils.isEmpty(content)) {
            showToast("评价回顾不能为空");
        } else if (content.length() < 30) {
            showToast("");
        } else if (content.length() > 2000) {
            showToast("评价回顾不能大于2000字");
        } else if (!NetworkUtils2.isNetworkConnected()) {
            onNetWorkError(ErrorCode.NETWORK_UNAVAILABLE);
        } else {
            UiUtils.hideKeyboard(this);
            // Sends the text and the current photo list to listeners and then calls
            // super.finish(), which skips the discard confirmation in the overridden finish().
            EventBindingLocator.getNotifyAll(EventOrderUserEvaluate.class).onOrderUserEvaluateChange(content, photos);
            super.finish();
        }
    }

    /**
     * Every close that is not a submit, such as back, ends up here. The activity closes only when
     * the positive button calls super.finish().
     */
    @Override
    public void finish() {
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
        builder.setLayout(R.layout.custom_blue_alert_dialog);
        builder.setTitle("");
        builder.setMessage("是否放弃此次编辑");
        builder.setPositiveButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                OrderUserCommentReviewActivity.super.finish();
            }
        });
        builder.setNegativeButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create()
                .show();
    }

    @Override
    public EventHandler getEventHandler() {
        return null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pick_photo_iv) {
            // At most four photos. The picker is asked only for the remaining room, so with one
            // photo it may return up to three.
            if (photos.size() >= 4) {
                showToast("评价中图片个数不能超过4张");
            } else {
                PhotoPickHelper.pickAvatar(this, 4 - photos.size());
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (PhotoPickHelper.isPhotoRequestCode(requestCode)) {
            // The parsed result arrives as a raw List of files. It is appended after any existing
            // photos and the slots are redrawn. A null list changes nothing.
            PhotoPickHelper.parsePickedFiles(requestCode, resultCode, data).subscribe(new ErrorReportingSubscriber() {
                @Override
                public void onNext(Object o) {
                    addPhotos((List) o);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }

                public void addPhotos(List<File> files) {
                    if (files != null) {
                        OrderUserCommentReviewActivity.this.photos.addAll(files);
                        OrderUserCommentReviewActivity.this.finishLoading();
                    }
                }
            });
        }
    }
}
