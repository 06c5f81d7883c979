/*
 * Drives a two-step form for applying as an expert. onCreate reads the user detail and topics from
 * the intent. restoreCache then lays any cached draft over them on a background thread, and
 * initFragments adds both step fragments to one container and shows step 1. The fragments read and
 * write the public fields directly, so those fields are the form's single state. Submitting runs a
 * fixed chain: compress and upload the ID photo, then compress and upload the cover photo, then
 * send the expert request with both returned pids. Any failure ends the chain and hides the
 * waiting dialog.
 */
package com.baidu.consult.usercenter.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.baidu.common.event.EventHandler;
import com.baidu.common.helper.JsonHelper;
import com.baidu.common.helper.NetworkUtils2;
import com.baidu.common.intent.IntentManager;
import com.baidu.consult.usercenter.R;
import com.baidu.consult.usercenter.fragment.BeExpertStep1Fragment;
import com.baidu.consult.usercenter.fragment.BeExpertStep2Fragment;
import com.baidu.iknow.core.account.AccountManager;
import com.baidu.iknow.core.activity.KsTitleActivity;
import com.baidu.iknow.core.atom.BeExpertSuccessActivityConfig;
import com.baidu.iknow.core.net.ErrorCode;
import com.baidu.iknow.core.model.BaseModel;
import com.baidu.iknow.core.model.CommonImgUploadV1Model;
import com.baidu.iknow.core.model.ExpertAddV1Model;
import com.baidu.iknow.core.model.NewTopicBrief;
import com.baidu.iknow.core.model.UserDetail;
import com.baidu.iknow.core.api.CommonImgUploadRequest;
import com.baidu.iknow.core.api.ExpertAddRequest;
import com.baidu.iknow.core.support.CommonUtils;
import com.baidu.asyncTask.Continuation;
import com.baidu.asyncTask.TaskRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Also serves as the title bar's back-click listener (set in initFragments), so a tap there goes
 * through onBackPressed and first returns from step 2 to step 1.
 */
public class BeExpertActivity extends KsTitleActivity implements View.OnClickListener {
    /**
     * Public so the step fragments can read and change the shared form state; restoreCache may
     * replace these with the cached draft.
     */
    public UserDetail mUserDetail;
    public List<NewTopicBrief> mTopics;
    /**
     * Local file paths, compressed and uploaded only when the form is submitted.
     */
    public String mCitizenIdPic;
    public String mPhoto;
    private FragmentManager mFragmentManager;
    private BeExpertStep1Fragment mStep1Fragment;
    private BeExpertStep2Fragment mStep2Fragment;
    /**
     * Kept in step with showStep1/showStep2 and read by onBackPressed to decide between going back
     * a step and leaving.
     */
    private boolean mIsStep1Shown = true;
    // true when the image picker was opened for step 1, false for the step 2 cover
    private boolean mIsPickingPhoto;

    /**
     * Draft snapshot handed to CacheUtils. saveCache fills all four fields, and restoreCache
     * copies them back, except that a null cached userDetail keeps the one from the intent.
     */
    private static class CacheData {
        public UserDetail userDetail;
        public List<NewTopicBrief> topics;
        public String citizenIdPic;
        public String photo;
    }

    /**
     * The NEW_TASK flag lets callers start this screen from a Context that is not an Activity.
     */
    public static void start(Context context, String name, UserDetail userDetail, ArrayList<NewTopicBrief> topics) {
        Intent intent = new Intent(context, BeExpertActivity.class);
        intent.putExtra("input_username", name);
        intent.putExtra("input_userdetail", userDetail);
        intent.putParcelableArrayListExtra("input_topics", topics);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Second link of the submit chain, called with the pid of the uploaded ID photo. Compression
     * runs in the background and the continuation runs on the UI thread, so the toast and dialog
     * calls happen on the main thread. A null compression result ends the chain with a toast. A
     * successful upload passes both pids to submitExpert.
     */
    private void uploadCover(final String citizenIppPid) {
        TaskRunner.callInBackground(new Callable<File>() {
            @Override
            public File call() {
                return CommonUtils.compressImageFile(new File(mPhoto), true);
            }
        }).continueWith(new Continuation<File, Object>() {
            @Override
            public Object then(TaskRunner<File> task) {
                if (task.getResult() == null) {
                    showToast("头像图片大小不合法");
                    dismissWaitingDialog();
                } else {
                    new CommonImgUploadRequest(task.getResult()).sendWithCallback(new com.baidu.net.NetResult.Callback<CommonImgUploadV1Model>() {
                        @Override
                        public void onComplete(com.baidu.net.NetResult<CommonImgUploadV1Model> m) {
                            if (m.isSuccess()) {
                                // The pid the server returns for the cover image becomes the cover
                                // argument of the expert request.
                                String pid = m.data.data.image.pid;
                                submitExpert(citizenIppPid, pid);
                            } else {
                                onDataError(m);
                                dismissWaitingDialog();
                            }
                        }
                    });
                }
                return null;
            }
        }, TaskRunner.UI_THREAD_EXECUTOR);
    }

    /**
     * Last link of the chain. Phone and citizen ID are encrypted before sending, and topics go as
     * a JSON string. On failure, the onDataError override hides the loading indicator.
     */
    private void submitExpert(String citizenIppPid, String pid) {
        // mTopics is not null here, because initFragments creates an empty list when none was
        // given and step 2 calls startSubmit only after checking that at least one topic exists.
        String topicsStr = JsonHelper.toJson(mTopics);
        String phone = com.baidu.iknow.core.support.AesUtil.encrypt(mUserDetail.phone);
        String citizenId = com.baidu.iknow.core.support.AesUtil.encrypt(mUserDetail.citizenId);
        // The arguments are positional: pid is the cover image, citizenIppPid is the ID image, and
        // the empty strings are fields this screen leaves blank.
        new ExpertAddRequest(mUserDetail.realName,
                mUserDetail.company, mUserDetail.title, phone, mUserDetail.eMail, mUserDetail.cityId, "", "",
                mUserDetail.region, citizenId, mUserDetail.brief, pid, "", "", citizenIppPid, topicsStr, "")
                .sendWithCallback(new com.baidu.net.NetResult.Callback<ExpertAddV1Model>() {
            @Override
            public void onComplete(com.baidu.net.NetResult<ExpertAddV1Model> m) {
                if (m.isSuccess()) {
                    onSubmitSucceeded();
                } else {
                    BeExpertActivity.this.onDataError(m);
                }
            }
        });
    }

    /**
     * Runs only after restoreCache has applied any draft, so both fragments start from the merged
     * state. The name from the intent overwrites realName even when a cached user detail was
     * restored.
     */
    private void initFragments() {
        if (mTopics == null) {
            mTopics = new ArrayList<NewTopicBrief>();
        }
        String name = getIntent().getStringExtra("input_username");
        mTitleBar.setOnBackClickListener(this);
        mFragmentManager = getSupportFragmentManager();
        mStep1Fragment = new BeExpertStep1Fragment();
        mStep2Fragment = new BeExpertStep2Fragment();
        mUserDetail.realName = name;
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // After the activity is recreated, the framework may already have restored fragments under
        // these tags; removing them in the same transaction leaves exactly one fresh pair in the
        // container.
        for (String tag : new String[]{"step1", "step2"}) {
            Fragment restored = mFragmentManager.findFragmentByTag(tag);
            if (restored != null) {
                transaction.remove(restored);
            }
        }
        transaction.add(R.id.step_container, mStep1Fragment, "step1");
        transaction.add(R.id.step_container, mStep2Fragment, "step2");
        transaction.commit();
        // commit is asynchronous; showStep1 queues its transaction after this one, so its
        // show/hide applies to the fragments just added.
        showStep1();
    }

    /**
     * First link of the submit chain: compresses the ID photo in the background, uploads it from
     * the UI thread, and on success passes the returned pid to uploadCover. A null compression
     * result or a failed upload stops the chain.
     */
    private void uploadCitizenId() {
        TaskRunner.callInBackground(new Callable<File>() {
            @Override
            public File call() {
                return CommonUtils.compressImageFile(new File(mCitizenIdPic), false);
            }
        }).continueWith(new Continuation<File, Object>() {
            @Override
            public Object then(TaskRunner<File> task) {
                if (task.getResult() == null) {
                    showToast("身份证图片存在问题，请重新选择身份证图片");
                    dismissWaitingDialog();
                } else {
                    new CommonImgUploadRequest(task.getResult()).sendWithCallback(new com.baidu.net.NetResult.Callback<CommonImgUploadV1Model>() {
                        @Override
                        public void onComplete(com.baidu.net.NetResult<CommonImgUploadV1Model> m) {
                            if (m.isSuccess()) {
                                String pid = m.data.data.image.pid;
                                uploadCover(pid);
                            } else {
                                onDataError(m);
                                dismissWaitingDialog();
                            }
                        }
                    });
                }
                return null;
            }
        }, TaskRunner.UI_THREAD_EXECUTOR);
    }

    /**
     * Refreshes the account so the changed user info is loaded, then opens the success screen.
     * super.finish skips this class's finish, which would otherwise ask whether to save the draft.
     */
    private void onSubmitSucceeded() {
        dismissWaitingDialog();
        AccountManager.getInstance().refreshUserInfo();
        IntentManager.launch(BeExpertSuccessActivityConfig.createConfig(this));
        super.finish();
    }

    /**
     * startSubmit calls this directly when offline, before any dialog is shown; dismissing here
     * also covers network failures inside the upload chain.
     */
    @Override
    public void onNetWorkError(ErrorCode error) {
        super.onNetWorkError(error);
        dismissWaitingDialog();
    }

    @Override
    public void onDataError(com.baidu.net.NetResult<? extends BaseModel> m) {
        super.onDataError(m);
        dismissWaitingDialog();
    }

    @Override
    public EventHandler getEventHandler() {
        return null;
    }

    /**
     * Records which step asked for the picker so onActivityResult can route the chosen image to
     * that step's fragment. The keyboard is hidden first, using the title bar's window token.
     */
    public void showImagePicker(boolean pickPhoto, ArrayList<String> photos, String photoTempFile) {
        CommonUtils.hideKeyboard(BeExpertActivity.this, mTitleBar.getWindowToken());
        mIsPickingPhoto = pickPhoto;
        com.baidu.iknow.core.widget.PhotoPickHelper.showPickDialog(this, photos, photoTempFile, 1);
    }

    /**
     * Both fragments stay added and only their visibility changes, so values entered in either
     * step survive switching between them.
     */
    public void showStep1() {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.show(mStep1Fragment);
        transaction.hide(mStep2Fragment);
        transaction.commit();
        mIsStep1Shown = true;
    }

    /**
     * Showing step 2 triggers its onHiddenChanged, which rebuilds its views from the shared
     * fields.
     */
    public void showStep2() {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.show(mStep2Fragment);
        transaction.hide(mStep1Fragment);
        transaction.commit();
        mIsStep1Shown = false;
    }

    /**
     * When offline, no upload starts. Otherwise the waiting dialog stays up until some link fails
     * or onSubmitSucceeded dismisses it.
     */
    public void startSubmit() {
        if (!NetworkUtils2.isNetworkConnected()) {
            onNetWorkError(ErrorCode.NETWORK_UNAVAILABLE);
        } else {
            showWaitingDialog();
            uploadCitizenId();
        }
    }

    /**
     * Called from onCreate. The dialog covers the background read, and initFragments runs whether
     * or not a draft was found, so the fragments exist only after this continuation. The key is
     * the prefix plus the user id; for example, user id 42 gives BE_EXPERT_CACHE_42.
     */
    public void restoreCache() {
        showWaitingDialog();
        TaskRunner.callInBackground(new Callable<CacheData>() {
            @Override
            public CacheData call() {
                return com.baidu.iknow.core.util.CacheUtils.readCache("BE_EXPERT_CACHE_" + mUserDetail.userId, CacheData.class);
            }
        }).continueWith(new Continuation<CacheData, Void>() {
            @Override
            public Void then(TaskRunner<CacheData> task) {
                dismissWaitingDialog();
                CacheData data = task.getResult();
                if (data != null) {
                    if (data.userDetail != null) {
                        mUserDetail = data.userDetail;
                    }
                    // Topics and image paths are replaced even when the cached values are null;
                    // initFragments turns a null topic list into an empty one.
                    mTopics = data.topics;
                    mCitizenIdPic = data.citizenIdPic;
                    mPhoto = data.photo;
                }
                initFragments();
                return null;
            }
        }, TaskRunner.UI_THREAD_EXECUTOR);
    }

    /**
     * Fire-and-forget write on a background thread, keyed like restoreCache. finish does not wait
     * for it. saveInput is called before the fields are copied, so whatever step 1 writes into the
     * shared state is included.
     */
    public void saveCache() {
        TaskRunner.callInBackground(new Callable<Void>() {
            @Override
            public Void call() {
                CacheData data = new CacheData();
                mStep1Fragment.saveInput();
                data.userDetail = mUserDetail;
                data.topics = mTopics;
                data.citizenIdPic = mCitizenIdPic;
                data.photo = mPhoto;
                com.baidu.iknow.core.util.CacheUtils.writeCache("BE_EXPERT_CACHE_" + mUserDetail.userId, data);
                return null;
            }
        });
    }

    /**
     * Every finish that goes through this method asks first. Both buttons call super.finish so the
     * activity really closes instead of asking again; either way, the dialog is dismissed before
     * closing.
     */
    @Override
    public void finish() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否保存本次所填信息");
        builder.setPositiveButton("保存", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                saveCache();
                BeExpertActivity.super.finish();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                BeExpertActivity.super.finish();
            }
        });
        builder.create().show();
    }

    /**
     * On cancel, only the result is set. Otherwise mIsPickingPhoto, set in showImagePicker,
     * decides which step gets the image. A gallery result takes the first path in selected_photos
     * and ignores a missing or empty list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // request code 0x1100: photo taken with the camera, 0x1101: photo picked from the gallery (PhotoPickHelper)
        if (resultCode == RESULT_CANCELED) {
            setResult(RESULT_CANCELED);
        } else {
            if (mIsPickingPhoto) {
                if (requestCode == 0x1100) {
                    mStep1Fragment.onImagePicked((String) null);
                } else if (requestCode == 0x1101) {
                    ArrayList<String> photos = data.getStringArrayListExtra("selected_photos");
                    if (photos != null && !photos.isEmpty()) {
                        mStep1Fragment.onImagePicked(photos.get(0));
                    }
                }
            } else {
                if (requestCode == 0x1100) {
                    // A null path makes onCoverPicked fall back to the temp file it handed to the
                    // picker.
                    mStep2Fragment.onCoverPicked((String) null);
                } else if (requestCode == 0x1101) {
                    ArrayList<String> photos = data.getStringArrayListExtra("selected_photos");
                    if (photos != null && !photos.isEmpty()) {
                        mStep2Fragment.onCoverPicked(photos.get(0));
                    }
                }
            }
        }
    }

    /**
     * From step 2, back returns to step 1. From step 1, the default handling calls finish, which
     * brings up the save prompt.
     */
    @Override
    public void onBackPressed() {
        if (!mIsStep1Shown) {
            showStep1();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Only the title bar's back button is registered with this listener.
     */
    @Override
    public void onClick(View view) {
        onBackPressed();
    }

    /**
     * A missing user detail becomes an empty one, so later field access does not hit null. Topics
     * may still be null here. Setup finishes asynchronously in restoreCache.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beexpert);
        mTitleBar.setTitle(getString(R.string.basic_info));
        mUserDetail = getIntent().getParcelableExtra("input_userdetail");
        if (mUserDetail == null) {
            mUserDetail = new UserDetail();
        }
        mTopics = getIntent().getParcelableArrayListExtra("input_topics");
        restoreCache();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
