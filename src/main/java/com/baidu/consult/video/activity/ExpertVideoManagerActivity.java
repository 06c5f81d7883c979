/*
 * Runs a form for publishing a new expert video or editing an existing one. The form covers the
 * title, introduction, cover image, up to three tags before the add button is hidden, and the
 * video file. Picking a video leads through onActivityResult into startUpload. The VideoUploader
 * then reports back through the UploadCallback methods, which drive a three-state machine (stop,
 * uploading, pause) and an animated progress bar. A connectivity receiver is registered while
 * uploading and can pause the upload. The release button checks every field, then either edits
 * videoBrief or publishes a new video, and the uploader answers through onRelease or
 * onEditRelease.
 */
package com.baidu.consult.video.activity;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.common.intent.IntentManager;
import com.baidu.common.event.EventHandler;
import com.baidu.common.widgets.dialog.CustomAlertDialog;
import com.baidu.consult.core.subscription.ErrorReportingSubscriber;
import com.baidu.consult.core.subscription.ThreadTransformers;
import com.baidu.consult.core.event.EventTagSelect;
import com.baidu.consult.video.R;
import com.baidu.consult.video.Video;
import com.baidu.consult.video.VideoAlbumActivity;
import com.baidu.consult.video.expertlive.VideoUploader;
import com.baidu.consult.video.input.TextCountWatcher;
import com.baidu.consult.video.upload.UploadCallback;
import com.baidu.consult.video.event.EventVideoListChange;
import com.baidu.iknow.core.activity.KsBaseActivity;
import com.baidu.iknow.core.activity.KsTitleActivity;
import com.baidu.iknow.core.atom.SelectVideoTagActivityConfig;
import com.baidu.iknow.core.support.CommonUtils;
import com.baidu.iknow.core.model.CategoryInfo;
import com.baidu.iknow.core.model.CategoryNameItem;
import com.baidu.iknow.core.model.VideoBrief;
import com.baidu.iknow.core.widget.PhotoPickHelper;
import com.baidu.iknow.imageloader.widgets.CustomImageView;
import com.baidu.iknow.yap.core.EventBindingLocator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ExpertVideoManagerActivity extends KsTitleActivity implements UploadCallback {

    /**
     * 2 * 1024 * 1024 = 2,097,152 bytes.
     */
    public static final long MAX_COVER_FILE_SIZE = 2 * 1024 * 1024;
    /**
     * 1024 * 1024 * 1024 = 1,073,741,824 bytes, which still fits in an int before widening to
     * long; it is compared with the picked file's length in onActivityResult.
     */
    public static final long MAX_VIDEO_FILE_SIZE = 1024 * 1024 * 1024;

    /**
     * Request code for the video album; the picked video itself is recognised by result code 10,
     * not by this value.
     */
    public static final int REQUEST_CODE = 1;

    /**
     * STOP means idle, finished or cancelled, UPLOADING means the uploader is sending, and PAUSE
     * means the upload is suspended and the file label resumes it.
     */
    public static final int UPLOAD_STATUS_STOP = 50;
    public static final int UPLOAD_STATUS_UPLOADING = 51;
    public static final int UPLOAD_STATUS_PAUSE = 52;

    private TextView releaseButton;

    private VideoUploader uploader;

    private EditText titleEditor;
    private TextView titleCount;

    private EditText introEditor;
    private TextView introCount;

    private CustomImageView coverImage;
    private ViewGroup coverGroup;

    private ViewGroup fileTipsGroup;
    private ViewGroup fileInfoGroup;
    private CustomImageView fileCover;
    private TextView uploadStatus;
    private TextView uploadProgress;
    private ProgressBar uploadProgressBar;

    /**
     * maxProgress is the bar's maximum, while displayedProgress and targetProgress are the start
     * and end values of the next animateProgress run, kept in bar units rather than percent.
     */
    private int maxProgress;
    private float displayedProgress;
    private float targetProgress;

    private TextView fileName;

    private File videoFile;
    private File coverFile;

    /**
     * Non-null means edit mode: onCreate fills the form from it, and release calls editVideo
     * instead of publishVideo.
     */
    VideoBrief videoBrief;

    /**
     * Index of the edited video, passed back unchanged with the edit event so the list can update
     * that row.
     */
    int position;

    // Tag views.
    private LinearLayout tagsContainer;
    private ImageView addTagView;

    // Selected tags.
    private List<CategoryInfo> categories;

    private int uploadState = UPLOAD_STATUS_STOP;
    /**
     * Set once a non-wifi warning has been shown, so the connectivity receiver does not show its
     * own dialog again.
     */
    private boolean networkWarningShown = false;

    /**
     * Tracks whether networkReceiver is registered, so that onUploadFinish and onDestroy
     * unregister it at most once.
     */
    private boolean receiverRegistered = false;

    /**
     * Set on a successful upload; the non-wifi dialog's dismiss handlers then leave the file panel
     * in place.
     */
    private boolean uploadSucceeded = false;

    private View.OnClickListener tagClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens tag selection seeded with the current tags; the chosen list comes back through
            // InnerHandler.onTagSelected.
            IntentManager.launch(
                SelectVideoTagActivityConfig.createConfig(ExpertVideoManagerActivity.this, "选择视频标签", categories));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_expert_video_manager);

        mTitleBar.setTitle("上传视频");

        releaseButton = (TextView) findViewById(R.id.video_action_release);
        releaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in a fixed order, and the first one that fails shows a toast and
                // returns; lengths are measured after trim, so the title must be 8 to 40
                // characters and the intro 30 to 300.
                if (titleEditor.getText().toString().trim().length() < 8) {
                    showToast("视频标题长度不小于8个字");
                    return;
                }

                if (titleEditor.getText().toString().trim().length() > 40) {
                    showToast("标题最多40个字");
                    return;
                }

                // A cover is required only for a new video; in edit mode the existing cover
                // stands.
                if (videoBrief == null && uploader.getCoverImage() == null) {
                    showToast("视频封面不能为空");
                    return;
                }

                if (categories.isEmpty()) {
                    showToast("视频标签不能为空");
                    return;
                }

                if (introEditor.getText().toString().trim().length() < 30) {
                    showToast("视频介绍长度不小于30个字");
                    return;
                }

                if (introEditor.getText().toString().trim().length() > 300) {
                    showToast("简介最多300个字");
                    return;
                }

                // Releasing is blocked while an upload is running or paused, so only STOP gets
                // through.
                if (uploadState != UPLOAD_STATUS_STOP) {
                    showToast("视频还未上传完毕");
                    return;
                }

                // A new video needs a completed upload response; edit mode needs none.
                if (videoBrief == null && uploader.getCompleteResponse() == null) {
                    showToast("视频内容不能为空");
                    return;
                }

                // Network type 0 is treated here as no connection.
                if (CommonUtils.getNetworkType(ExpertVideoManagerActivity.this) == 0) {
                    showToast("网络未连接，请检查网络");
                    return;
                }

                if (videoBrief != null) {
                    uploader.editVideo(titleEditor.getText().toString().trim(),
                        introEditor.getText().toString().trim(), categories, videoBrief);
                } else {
                    uploader.publishVideo(titleEditor.getText().toString().trim(),
                        introEditor.getText().toString().trim(), categories);
                }
            }
        });

        titleEditor = (EditText) findViewById(R.id.expert_video_title_editor);
        titleCount = (TextView) findViewById(R.id.expert_video_title_count);
        // The counter's limit of 40 matches the upper bound the release check enforces.
        com.jakewharton.rxbinding.widget.RxTextView.afterTextChangeEvents(titleEditor).subscribe(new TextCountWatcher(titleCount, 40));

        introEditor = (EditText) findViewById(R.id.expert_video_intro_editor);
        introCount = (TextView) findViewById(R.id.expert_video_intro_count);
        com.jakewharton.rxbinding.widget.RxTextView.afterTextChangeEvents(introEditor).subscribe(new TextCountWatcher(introCount, 300));

        coverGroup = (ViewGroup) findViewById(R.id.expert_video_cover_group);

        coverImage = (CustomImageView) findViewById(R.id.expert_video_cover_img);

        // The placeholder group and the shown image both open the picker, so a chosen cover can be
        // replaced.
        coverGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoPickHelper.pickAvatar(ExpertVideoManagerActivity.this);
            }
        });

        coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoPickHelper.pickAvatar(ExpertVideoManagerActivity.this);
            }
        });

        // Init tags
        tagsContainer = (LinearLayout) findViewById(R.id.tags_container);
        // The add button is inflated once and reused; refreshTagViews removes it and adds it back
        // when there is room.
        addTagView = (ImageView) getLayoutInflater().inflate(R.layout.add_tag, tagsContainer, false);
        tagsContainer.addView(addTagView);
        categories = new ArrayList<>();
        addTagView.setOnClickListener(tagClickListener);

        fileTipsGroup = (ViewGroup) findViewById(R.id.expert_video_file_tips_group);
        fileInfoGroup = (ViewGroup) findViewById(R.id.expert_video_file_info_group);
        fileCover = (CustomImageView) findViewById(R.id.expert_video_file_cover);
        uploadStatus = (TextView) findViewById(R.id.expert_video_upload_status);
        uploadProgress = (TextView) findViewById(R.id.expert_video_upload_progress);
        uploadProgressBar = (ProgressBar) findViewById(R.id.upload_progressbar);
        fileName = (TextView) findViewById(R.id.expert_video_file_name);

        // Tapping the empty file area starts the permission and album flow.
        fileTipsGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishLoading();
            }
        });

        // The file label acts as a three-way button: while uploading it pauses and asks whether to
        // cancel, while paused it resumes, and when stopped it picks a new file.
        fileName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (uploadState == UPLOAD_STATUS_UPLOADING) {
                    pauseUpload();
                    showCancelUploadDialog();
                } else if (uploadState == UPLOAD_STATUS_PAUSE) {
                    startUpload();
                } else {
                    finishLoading();
                }
            }
        });

        // Init fields
        if (videoBrief != null) {
            titleEditor.setText(videoBrief.title);
            introEditor.setText(videoBrief.brief);

            coverGroup.setVisibility(View.GONE);
            coverImage.setVisibility(View.VISIBLE);
            coverImage.url(videoBrief.cover);

            fileTipsGroup.setVisibility(View.GONE);
            fileInfoGroup.setVisibility(View.VISIBLE);
            fileCover.url(videoBrief.cover);

            // Converts each server name item into a CategoryInfo, the type the tag picker and
            // uploader take.
            for (CategoryNameItem item : videoBrief.categoryNames) {
                CategoryInfo info = new CategoryInfo();
                info.categoryId = item.cId;
                info.categoryName = item.cName;
                categories.add(info);
            }
            refreshTagViews();

            fileName.setVisibility(View.GONE);
            uploadStatus.setText("已上传");

            // Shows the existing video as fully uploaded: target and displayed progress are both
            // the maximum, so the animation starts and ends at a full bar.
            maxProgress = uploadProgressBar.getMax();
            targetProgress = maxProgress;
            displayedProgress = maxProgress;
            animateProgress();
            uploadProgress.setText("100");
        }

        mTitleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The release and upload paths read this uploader only after onCreate returns.
        uploader = new VideoUploader(this);
    }

    private void finishLoading() {
        // Storage permission is requested first; only if it is granted is the album opened, and a
        // refusal does nothing.
        requestPermissions(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
            new KsBaseActivity.PermissionCallback() {
                @Override
                public void onResult(String[] permissions, boolean granted) {
                    if (granted) {
                        Intent intent = new Intent(ExpertVideoManagerActivity.this, VideoAlbumActivity.class);
                        startActivityForResult(intent, REQUEST_CODE);
                    }
                }
            });
    }

    @Override
    public void onBackPressed() {
        // Back, including the title bar's back button, always asks before leaving.
        showDiscardDialog();
    }

    @Override
    public EventHandler getEventHandler() {
        // Each call builds a new handler bound to this activity, so tag-select events reach
        // onTagSelected.
        return new InnerHandler(this);
    }

    /**
     * progress is a percentage; with a bar maximum of 1000 and progress 37, the int arithmetic
     * gives 37000 / 100 = 370 before it is stored as float.
     */
    @Override
    public void onProgressUpdate(int progress) {
        uploadStatus.setText("上传中");

        // A progress of 0 changes only the status text, so the bar and number keep their values.
        if (progress > 0) {
            uploadProgress.setText(progress + "");
            targetProgress = maxProgress * progress / 100;
            animateProgress();
        }

        // An update that arrives after pausing must not make the status read as uploading.
        if (uploadState == UPLOAD_STATUS_PAUSE) {
            uploadStatus.setText("暂停中");
        }
    }

    @Override
    public void onUploadPause() {
        pauseUpload();
    }

    @Override
    public void onUploadFinish(boolean isSuccess) {
        // The state returns to STOP on success or failure, which lets release proceed and lets the
        // label pick a new file.
        uploadState = UPLOAD_STATUS_STOP;
        if (isSuccess) {
            uploadStatus.setText("上传完成");
            uploadSucceeded = true;
        } else {
            uploadStatus.setText("上传失败");
            // On failure, both progress values are zeroed so the animation runs from 0 to 0 and
            // the bar drops at once.
            targetProgress = 0f;
            displayedProgress = 0f;
            uploadProgress.setText(0 + "");
            animateProgress();
        }

        fileName.setText("重新上传");

        // Network changes stop mattering once the upload ends.
        if (receiverRegistered) {
            unregisterReceiver(networkReceiver);
            receiverRegistered = false;
        }
    }

    @Override
    public void onRelease(boolean isSuccess, VideoBrief video) {
        if (isSuccess) {
            showToast("提交成功");
            // Notifies list screens of the new video before closing.
            EventBindingLocator.getNotifyAll(EventVideoListChange.class).onVideoAdd(video);
            finish();
        } else {
            showToast("提交失败");
        }
    }

    @Override
    public void onEditRelease(boolean isSuccess, VideoBrief videoBrief) {
        if (isSuccess) {
            showToast("修改成功");
            // Sends the edited video and its original position, then closes.
            EventBindingLocator.getNotifyAll(EventVideoListChange.class).onVideoEdit(videoBrief, position);
            finish();
        } else {
            showToast("修改失败");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (PhotoPickHelper.isPhotoRequestCode(requestCode)) {
            // The picked file is parsed on a new thread, and a non-null file is sent to a 720 by
            // 450 crop.
            PhotoPickHelper.parsePickedFile(requestCode, resultCode, data)
                .compose(ThreadTransformers.<File>getNewThreadTransformer()).subscribe(new ErrorReportingSubscriber<File>() {
                    @Override
                    public void onNext(File file) {
                        super.onNext(file);
                        if (file != null) {
                            PhotoPickHelper.startCrop(ExpertVideoManagerActivity.this, file, 720, 450, false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
        }

        // A crop result sets the cover, shows it in place of the placeholder, and hands it to the
        // uploader.
        if (PhotoPickHelper.isCropResult(requestCode, resultCode, data)) {
            coverFile = PhotoPickHelper.getCropFile(this);
            if (coverFile != null) {
                coverGroup.setVisibility(View.GONE);
                coverImage.setVisibility(View.VISIBLE);
                coverImage.file(coverFile.getAbsolutePath());
                uploader.setCover(coverFile);
            }
        }

        // A video was picked in the album.
        if (resultCode == 10) {
            // The album returns a parcelable Video under the "video" key, whose path and thumbnail
            // are used below.
            Video video = data.getParcelableExtra("video");
            videoFile = new File(video.path);
            // Larger files are refused with a toast, and the file panel stays hidden.
            if (videoFile.length() > (MAX_VIDEO_FILE_SIZE)) {
                Toast.makeText(this, "上传视频超过1G，请重新选择文件", Toast.LENGTH_SHORT).show();
            } else {
                fileTipsGroup.setVisibility(View.GONE);
                fileInfoGroup.setVisibility(View.VISIBLE);
                fileCover.setImageBitmap(video.thumbnail);

                // Metadata is read before any upload starts, whichever network branch follows.
                uploader.readVideoMetadata(videoFile);

                // Type 1 uploads at once, type 0 rolls the panel back, and any other type asks
                // first with a dialog.
                if (CommonUtils.getNetworkType(this) == 1) {
                    startUpload();
                } else if (CommonUtils.getNetworkType(this) == 0) {
                    Toast.makeText(this, "网络已中断，请检查网络", Toast.LENGTH_SHORT).show();
                    fileTipsGroup.setVisibility(View.VISIBLE);
                    fileInfoGroup.setVisibility(View.GONE);
                } else {
                    showAlertDialog("提示", "当前为非WIFI网络是否上传？", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startUpload();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Declining or cancelling rolls the panel back and forces STOP, unless
                            // an earlier upload in this screen succeeded.
                            if (!uploadSucceeded) {
                                fileTipsGroup.setVisibility(View.VISIBLE);
                                fileInfoGroup.setVisibility(View.GONE);
                                uploadState = UPLOAD_STATUS_STOP;
                            }
                        }
                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (!uploadSucceeded) {
                                fileTipsGroup.setVisibility(View.VISIBLE);
                                fileInfoGroup.setVisibility(View.GONE);
                                uploadState = UPLOAD_STATUS_STOP;
                            }
                        }
                    }).create().show();
                    // Marks the warning as given so the receiver does not ask again for this
                    // upload.
                    networkWarningShown = true;
                }
            }
        }
    }

    /**
     * Receives tag-select events; the new list replaces categories outright, then the tag row is
     * rebuilt.
     */
    private class InnerHandler extends EventHandler implements EventTagSelect {

        public InnerHandler(Context context) {
            super(context);
        }

        @Override
        public void onTagSelected(List<CategoryInfo> tags) {
            categories = tags;
            refreshTagViews();
        }
    }

    /**
     * Confirming finishes without saving, while declining only closes the dialog.
     */
    private void showDiscardDialog() {
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
        builder.setLayout(R.layout.custom_blue_alert_dialog);
        builder.setTitle("提示");
        builder.setMessage("是否放弃当前视频?");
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

    /**
     * Shown by the connectivity receiver; confirming resumes the upload, while declining leaves it
     * paused.
     */
    private void showNonWifiDialog() {
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
        builder.setLayout(R.layout.custom_blue_alert_dialog);
        builder.setTitle("提示");
        builder.setMessage("当前为非WIFI网络，是否继续上传?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startUpload();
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
    }

    /**
     * Shown after the label has already paused the upload; confirming cancels it, and declining or
     * cancelling resumes it.
     */
    private void showCancelUploadDialog() {
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
        builder.setLayout(R.layout.custom_blue_alert_dialog);
        builder.setTitle("提示");
        builder.setMessage("确认取消上传？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancelUpload();
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startUpload();
                dialog.dismiss();
            }
        });

        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                startUpload();
            }
        });

        builder.create().show();
    }

    private void startUpload() {
        // Starting twice is refused, so only STOP or PAUSE can begin an upload.
        if (uploadState == UPLOAD_STATUS_UPLOADING) {
            showToast("状态错误");
            return;
        }

        // A fresh start zeroes the bar, while resuming from PAUSE keeps it where it stopped.
        if (uploadState == UPLOAD_STATUS_STOP) {
            uploadProgressBar.setProgress(0);
            uploadProgress.setText(0 + "");
        }

        // Both progress values start from the bar's current value, so the next animation grows
        // from there.
        maxProgress = uploadProgressBar.getMax();
        targetProgress = uploadProgressBar.getProgress();
        displayedProgress = uploadProgressBar.getProgress();
        uploadProgressBar.setProgress((int) targetProgress);
        uploadStatus.setText("初始化...");
        fileName.setText("取消上传");

        uploadState = UPLOAD_STATUS_UPLOADING;

        // The uploader gets videoFile whether it is starting fresh or resuming.
        uploader.upload(videoFile);

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The flag is set only on a non-null return, which is the sticky intent Android hands back
        // for this filter; it stops a second registration on resume.
        if (!receiverRegistered && registerReceiver(networkReceiver, filter) != null) {
            receiverRegistered = true;
        }
    }

    /**
     * On a network that is neither type 1 nor 0, the first change pauses a running upload and asks
     * once before continuing. On type 0 it shows a toast and pauses a running upload.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (CommonUtils.getNetworkType(ExpertVideoManagerActivity.this) != 1
                && CommonUtils.getNetworkType(ExpertVideoManagerActivity.this) != 0 && !networkWarningShown) {
                if (uploadState == UPLOAD_STATUS_UPLOADING) {
                    pauseUpload();
                }
                showNonWifiDialog();
                networkWarningShown = true;
            } else if (CommonUtils.getNetworkType(ExpertVideoManagerActivity.this) == 0) {
                showToast("网络已断开，请检查网络后继续上传");
                if (uploadState == UPLOAD_STATUS_UPLOADING) {
                    pauseUpload();
                }
            }
        }
    };

    private void pauseUpload() {
        // This is used both for user pauses and for the uploader's own onUploadPause callback, and
        // it always sets PAUSE before calling the uploader.
        uploadStatus.setText("暂停中");
        fileName.setText("继续上传");

        uploadState = UPLOAD_STATUS_PAUSE;
        uploader.pause();
    }

    /**
     * This has an effect only while an upload is running or paused. It hides the file panel,
     * zeroes the bar and percentage and goes back to STOP, where the label picks a new file.
     */
    private void cancelUpload() {
        // This is reached from the cancel dialog's confirm button, after the label has already
        // paused the upload.
        if (uploadState != UPLOAD_STATUS_STOP) {
            fileTipsGroup.setVisibility(View.VISIBLE);
            fileInfoGroup.setVisibility(View.GONE);
            uploadProgressBar.setProgress(0);
            targetProgress = 0f;
            uploadProgress.setText("0");
            uploadState = UPLOAD_STATUS_STOP;
            fileName.setText("重新上传");
            uploader.resume();
        }
    }

    /**
     * Animates the bar from displayedProgress to targetProgress over 300 ms. For example, 200 to
     * 450 sets the bar through values such as 200, 310 and 450, cast to int.
     */
    private void animateProgress() {
        ValueAnimator animator = ValueAnimator.ofFloat(displayedProgress, targetProgress);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                uploadProgressBar.setProgress((int) value);
            }
        });
        animator.start();
        // The end point is recorded at once rather than when the animation ends, so the next call
        // starts from this target.
        displayedProgress = targetProgress;
    }

    @Override
    protected void onDestroy() {
        // Unregistering here means the receiver does not outlive the activity, and a running
        // upload is paused on the way out.
        if (receiverRegistered) {
            unregisterReceiver(networkReceiver);
            receiverRegistered = false;
        }
        if (uploadState == UPLOAD_STATUS_UPLOADING) {
            uploader.pause();
        }
        super.onDestroy();
    }

    private void refreshTagViews() {
        // The row is rebuilt from scratch on every change, with one tag view per category, each of
        // which reopens the picker.
        tagsContainer.removeAllViews();

        for (CategoryInfo category : categories) {
            TextView tagView = (TextView) getLayoutInflater()
                .inflate(R.layout.selected_tag, tagsContainer, false);
            tagView.setText(category.categoryName);
            tagView.setOnClickListener(tagClickListener);
            tagsContainer.addView(tagView);
        }

        // The add button returns only while there are fewer than 3 tags; with 3 it is left out.
        if (categories.size() < 3) {
            tagsContainer.addView(addTagView);
        }
    }
}
