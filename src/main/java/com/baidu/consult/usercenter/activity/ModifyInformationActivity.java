/*
 * Shows and edits the signed-in user's profile: name, phone, profession, avatar and, for some
 * expert accounts, a cover picture. onCreate reads the cached UserDetail, chooses the layout by
 * role and userType, and wires the clicks. A picture click sets `type` and opens the picker, and
 * onActivityResult sends the picked file to crop and stores the cropped file in avatarFile or
 * coverFile. Phone changes go through ModifyPhoneFragment, which reports back through
 * hideModifyPhoneFragment. Submit uploads any new pictures with uploadPicture, combines their pids
 * in a PicIdPair, sends UserAddRequest and finishes on success.
 */
package com.baidu.consult.usercenter.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.common.kv.KvCache;
import com.baidu.common.event.EventHandler;
import com.baidu.common.helper.AppEnvironment;
import com.baidu.common.helper.NetworkUtils2;
import com.baidu.common.widgets.dialog.CustomAlertDialog;
import com.baidu.consult.core.subscription.ErrorReportingSubscriber;
import com.baidu.consult.core.subscription.ThreadTransformers;
import com.baidu.consult.core.util.ResourceUtils;
import com.baidu.consult.usercenter.R2;
import com.baidu.consult.usercenter.fragment.ModifyPhoneFragment;
import com.baidu.consult.usercenter.view.BeExpertItemView;
import com.baidu.iknow.core.account.AccountManager;
import com.baidu.iknow.core.activity.KsTitleActivity;
import com.baidu.iknow.core.api.CommonImgUploadRequest;
import com.baidu.iknow.core.api.UserAddRequest;
import com.baidu.iknow.core.support.AesUtil;
import com.baidu.iknow.core.support.CommonUtils;
import com.baidu.iknow.core.support.HashUtils;
import com.baidu.iknow.core.support.TouchAlphaListener;
import com.baidu.iknow.core.support.ViewUtils;
import com.baidu.iknow.core.model.CommonImgUploadV1Model;
import com.baidu.iknow.core.model.FieldsStatusItem;
import com.baidu.iknow.core.model.UserAddV1Model;
import com.baidu.iknow.core.model.UserDetail;
import com.baidu.iknow.core.net.ErrorCode;
import com.baidu.iknow.core.widget.PhotoPickHelper;
import com.baidu.iknow.imageloader.widgets.CustomImageView;
import com.baidu.net.NetResult;

import java.io.File;

import rx.functions.Func1;
import rx.functions.Func2;
import rx.Observable;

public class ModifyInformationActivity extends KsTitleActivity implements View.OnClickListener {

    /**
     * Values stored in `type` so onActivityResult knows which picture a pick or crop result
     * belongs to. Both pick methods launch the same picker, so this field is the only thing that
     * tells the two apart.
     */
    public static final int PIC_COVER = 1;
    public static final int PIC_AVATAR = 2;

    /**
     * Messages carried by CustomException and shown as a toast by submitProfile's onError.
     */
    public static final String EXP_GETPIC = "图片获取失败，请重新选择头像";
    public static final String EXP_UPLOAD = "图片上传异常";
    // 默认的(普通用户)
    private RelativeLayout defaultLayout;
    public CustomImageView mAvatarViewDefault;
    // 专家，机构专家
    private RelativeLayout expertLayout;
    private RelativeLayout topLayout;
    public View mViewTopPadding;
    public ImageView mAvatarViewMask;
    public TextView mTipAvatar;
    public TextView mTipCover;
    public View mCoverMask;
    public ImageView mIvCamara;
    public TextView mTvEditBg;
    public ImageView mIvQuestion;
    public CustomImageView mIvCover;
    public CustomImageView mAvatarViewExpert;
    private BeExpertItemView phoneView;
    private BeExpertItemView jobView;
    private BeExpertItemView nameView;
    private TextView submitView;

    // 0,默认，1图片，2头像
    public int type = 0;

    /**
     * Starts as the cached phone and changes only when hideModifyPhoneFragment receives a
     * non-empty phone. It is checked by the submit click and written back to the cached detail on
     * success.
     */
    public String mCurrentPhone;
    /**
     * Stays null unless the phone fragment returned a number, and is passed to UserAddRequest as
     * it is.
     */
    public String mCurrentVerifyCode;

    private ModifyPhoneFragment modifyPhoneFragment;
    private FragmentManager fragmentManager;
    /**
     * Holds the most recently shown guide dialog so onDestroy can dismiss it.
     */
    CustomAlertDialog guideDialog = null;

    /**
     * Set only after a successful crop. The submit click treats a non-null file as a change, even
     * when the text fields are unchanged.
     */
    private File coverFile, avatarFile;
    /**
     * An empty string means no uploaded picture yet. Once a submit assigns these fields, a later
     * submit reuses them instead of uploading again, unless a new picture has been picked.
     */
    private String avatarPicId = "";
    private String coverPicId = "";
    /**
     * Cleared by finishLoading while the avatar is under review. It gates only the expert avatar
     * click, not the default-layout avatar.
     */
    private boolean avatarEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.setTitle("用户信息");
        mTitleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        fragmentManager = getSupportFragmentManager();
        // One instance is added hidden at the end of onCreate, and showPhoneFragment and
        // hideModifyPhoneFragment reuse it.
        modifyPhoneFragment = new ModifyPhoneFragment();

        // The submit listener keeps this snapshot and compares the edited values against it to
        // decide whether anything changed.
        UserDetail detail = AccountManager.getInstance().getUserDetail();
        mCurrentPhone = detail.phone;

        setContentView(R2.layout.activity_modifyinformation);

        topLayout = (RelativeLayout) ViewUtils.findView(this, R2.id.rlTop);
        // 下面为专家和机构专家的View
        mAvatarViewExpert = (CustomImageView) findViewById(R2.id.my_avatar);
        // 默认用户的View
        mAvatarViewDefault = (CustomImageView) ViewUtils.findView(this, R2.id.my_avatar_default);

        mAvatarViewMask = (ImageView) ViewUtils.findView(this, R2.id.myAvatarMask);
        mViewTopPadding = ViewUtils.findView(this, R2.id.view_top_padding);
        // An oval fill so the audit mask matches the round avatar. It stays hidden until
        // showAvatarAuditTip shows it.
        ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());
        shapeDrawable.getPaint().setColor(ResourceUtils.getColor(this, R2.color.bg_modifyinfo_mask));
        shapeDrawable.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        mAvatarViewMask.setBackgroundDrawable(shapeDrawable);
        mAvatarViewMask.setVisibility(View.GONE);
        mTipAvatar = (TextView) ViewUtils.findView(this, R2.id.tvTip4Avatar);
        mTipCover = (TextView) ViewUtils.findView(this, R2.id.tvTip4Cover);
        mCoverMask = ViewUtils.findView(this, R2.id.viewCoverMask);
        mCoverMask.setBackgroundColor(ResourceUtils.getColor(this, R2.color.bg_modifyinfo_mask));
        mIvCamara = (ImageView) ViewUtils.findView(this, R2.id.ivCamara);
        // submit监听
        submitView = (TextView) findViewById(R2.id.submit);
        mTvEditBg = (TextView) ViewUtils.findView(this, R2.id.tvEditBg);
        mIvQuestion = (ImageView) ViewUtils.findView(this, R2.id.ibModifyQues);

        // 两种View
        defaultLayout = (RelativeLayout) ViewUtils.findView(this, R2.id.layout_default);
        expertLayout = (RelativeLayout) ViewUtils.findView(this, R2.id.layout_expert);
        mIvCover = (CustomImageView) ViewUtils.findView(this, R2.id.ivPreCover);
        // 编辑背景监听
        mTvEditBg.setOnClickListener(this);
        mAvatarViewExpert.setOnClickListener(this);
        mAvatarViewDefault.setOnClickListener(this);
        mIvQuestion.setOnClickListener(this);

        // Enlarges the small question icon's touch area by 25dp.
        int size = AppEnvironment.dpToPx(25.0F);
        ViewUtils.expandTouchArea(mIvQuestion, size);

        // 姓名
        nameView = (BeExpertItemView) findViewById(R2.id.username);
        nameView.setTitle(R2.string.name_title);
        nameView.setValue(detail.displayName);
        // The name can be typed only while the account has no display name. Once set, it is shown
        // read-only.
        nameView.setValueEditable(TextUtils.isEmpty(detail.displayName));
        nameView.setValueTextColor(getResources().getColor(R2.color.ik_common_font_paragraph_main));
        // 是否为普通用户
        if (isCommonUser(detail)) {
            mTvEditBg.setVisibility(View.GONE);
            mIvCover.getBuilder()
                    .setPlaceholderDrawable(R2.drawable.ic_cover_bg)
                    .setErrorDrawable(R2.drawable.ic_cover_bg)
                    .build()
                    .url(null);
            expertLayout.setVisibility(View.GONE);
            defaultLayout.setVisibility(View.VISIBLE);
            // 头像
            mAvatarViewDefault.getBuilder()
                    .setPlaceholderDrawable(R2.drawable.default_avatar)
                    .setErrorDrawable(R2.drawable.default_avatar)
                    .build()
                    .url(detail.avatar);

            topLayout.setVisibility(View.GONE);
            mViewTopPadding.setVisibility(View.GONE);

        } else {
            topLayout.setVisibility(View.VISIBLE);
            mViewTopPadding.setVisibility(View.VISIBLE);

            defaultLayout.setVisibility(View.GONE);
            mAvatarViewExpert.getBuilder()
                    .setPlaceholderDrawable(R2.drawable.default_avatar)
                    .setErrorDrawable(R2.drawable.default_avatar)
                    .build()
                    .url(detail.auditAvatar);

            // userType 2 gets the organisation name title, a fixed default cover, and no
            // edit-background button or help icon. finishLoading and the guide check also skip
            // this type.
            if (detail.userType == 2) {
                mTvEditBg.setVisibility(View.GONE);
                mIvCover.getBuilder()
                        .setPlaceholderDrawable(R2.drawable.ic_expert_default_cover)
                        .setErrorDrawable(R2.drawable.ic_expert_default_cover)
                        .build()
                        .url(null);
                nameView.setTitle(R2.string.name_title_org);
                mIvQuestion.setVisibility(View.GONE);
            } else {
                mTvEditBg.setVisibility(View.VISIBLE);
                mIvCover.getBuilder()
                        .setPlaceholderDrawable(R2.drawable.ic_cover_bg)
                        .setErrorDrawable(R2.drawable.ic_cover_bg)
                        .build()
                        .url(detail.cover);
            }
            // Runs after the defaults above so its audit states can override them, for example by
            // hiding the edit button while the cover is under review.
            finishLoading();

            // The flag defaults to true and is cleared right after the dialog shows. So the guide
            // appears automatically only the first time a non-type-2 expert opens this screen; the
            // question icon can still reopen it.
            if (KvCache.getBoolean("cover_need_guide", true) && detail.userType != 2) {
                showGuideDialog();
                KvCache.putBoolean("cover_need_guide", false);
            }
        }

        // 电话号码任何人都有
        phoneView = (BeExpertItemView) findViewById(R2.id.modify_phoneview);
        // The phone is never typed here. A tap opens ModifyPhoneFragment instead.
        phoneView.setValueEditable(false);
        phoneView.setTitle(R2.string.phone_title);
        phoneView.setValue(detail.phone);
        phoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhoneFragment();
            }
        });
        jobView = (BeExpertItemView) findViewById(R2.id.modify_job);
        jobView.setTitle(R2.string.job_title);
        jobView.setValue(detail.profession);
        jobView.setValueMaxLength(15);

        // Validates name, then phone, then job, and stops at the first empty one with a toast. If
        // all three match the snapshot and no picture was cropped, the screen just closes without
        // a request.
        submitView.setOnTouchListener(TouchAlphaListener.INSTANCE);
        // 提交修改。头像，姓名，图片，专业
        submitView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String name, phone, verifyCode, job;
                name = nameView.getValue();
                if (TextUtils.isEmpty(name)) {
                    showToast("真实姓名不能为空");
                    return;
                }
                phone = mCurrentPhone;
                if (TextUtils.isEmpty(phone)) {
                    showToast("手机号码不能为空");
                    return;
                }

                job = jobView.getValue();
                if (TextUtils.isEmpty(job)) {
                    showToast("职业不能为空");
                    return;
                }

                // 检测信息是否被更改过
                if (detail.phone.equals(phone) && detail.profession.equals(job)
                        && TextUtils.equals(name, detail.displayName)
                        && avatarFile == null && coverFile == null) {
                    finish();
                } else {
                    // Null unless the phone fragment returned a new number.
                    verifyCode = mCurrentVerifyCode;

                    submitProfile(name, phone, verifyCode, job);
                }
            }
        });

        // 默认没打开
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The fragment is attached hidden up front so showPhoneFragment only has to show it.
        // commitAllowingStateLoss lets the commit go through even after state has been saved.
        transaction.add(R2.id.base_content, modifyPhoneFragment);
        transaction.hide(modifyPhoneFragment);
        transaction.commitAllowingStateLoss();
    }


    @Override
    public void onBackPressed() {
        // Hides the soft keyboard before leaving, using the title bar as the view for the window.
        CommonUtils.hideKeyboardForView(this, mTitleBar);
        super.onBackPressed();
    }

    private boolean isCommonUser(UserDetail userDetail) {
        return userDetail.role != 2;
    }

    /**
     * 根据封面和头像的审核状态显示提示
     */
    private void finishLoading() {
        // Reads the cached per-field status. Status 1 shows an in-review tip, status 10 shows a
        // failed-review tip, and 0 clears the tip. Each block is skipped when the detail, its
        // status container or that field's status is null.
        UserDetail info = AccountManager.getInstance().getUserDetail();

        if (info != null && info.fieldsCacheStatus != null
                && info.fieldsCacheStatus.cover != null) {
            // The cover block is skipped for userType 2, whose cover is a fixed default.
            if (info.userType != 2) {
                FieldsStatusItem cover = info.fieldsCacheStatus.cover;
                if (cover.status == 0) {
                    clearCoverTip();
                    submitView.setVisibility(View.VISIBLE);
                } else if (cover.status == 1) {
                    showCoverAuditTip("审核中");
                    mTvEditBg.setVisibility(View.GONE);
                } else if (cover.status == 10) {
                    showCoverAuditTip("审核失败");
                    mTvEditBg.setText("重新上传");
                    mTvEditBg.setVisibility(View.VISIBLE);
                } else {
                    mCoverMask.setVisibility(View.VISIBLE);
                    mTipCover.setVisibility(View.VISIBLE);
                    mIvCamara.setVisibility(View.VISIBLE);
                    submitView.setVisibility(View.VISIBLE);
                }
            }
        }
        if (info != null && info.fieldsCacheStatus != null  && info.fieldsCacheStatus.avatar != null) {
            FieldsStatusItem avatar = info.fieldsCacheStatus.avatar;
            if (avatar.status == 0) {
                clearAvatarTip();
                mTipAvatar.setVisibility(View.VISIBLE);
            } else if (avatar.status == 1) {
                showAvatarAuditTip("审核中");
                // Blocks the expert avatar click in onClick until the screen is opened again with
                // another status.
                avatarEnabled = false;
            } else if (avatar.status == 10) {
                showAvatarAuditTip("审核失败");
                mIvCamara.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 图片引导弹窗
     */
    private void showGuideDialog() {
        // Called from onCreate and from the question icon. Each call builds a new dialog and
        // overwrites guideDialog, so only the latest one is tracked for onDestroy.
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
        builder.setLayout(R2.layout.custom_guide_coverview);
        builder.setMessage("照片建议");
        builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        guideDialog = builder.create();
        guideDialog.show();
    }

    private void clearCoverTip() {
        // Clears only the text; the cover mask keeps whatever visibility it had.
        mTipCover.setText("");
    }

    private void showCoverAuditTip(String str) {
        mCoverMask.setVisibility(View.VISIBLE);
        mTipCover.setText(str);
    }


    private void showAvatarAuditTip(String str) {
        mIvCamara.setVisibility(View.GONE);
        mAvatarViewMask.setVisibility(View.VISIBLE);
        mTipAvatar.setText(str);
    }

    private void clearAvatarTip() {
        mAvatarViewMask.setVisibility(View.GONE);
        mIvCamara.setVisibility(View.VISIBLE);
        mTipAvatar.setText("");
    }


    private void pickAvatarImage() {
        // Both pick methods call the same picker; only the value written to `type` differs.
        type = PIC_AVATAR;
        PhotoPickHelper.pickAvatar(this);
    }

    private void pickCoverImage() {
        type = PIC_COVER;
        PhotoPickHelper.pickAvatar(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles two stages. A picker result is parsed and sent to crop, and a crop result is
        // stored. `type`, set by the last pick method, decides between avatar and cover at both
        // stages.
        if (PhotoPickHelper.isPhotoRequestCode(requestCode)) {
            if (type == PIC_AVATAR) {
                PhotoPickHelper.parsePickedFile(requestCode, resultCode, data)
                        .subscribe(new ErrorReportingSubscriber<File>() {
                            @Override
                            public void onNext(File file) {
                                handlePicked(file);
                            }

                            public void handlePicked(File file) {
                                super.onNext(file);
                                if (file != null) {
                                    // The avatar is cropped to a fixed 500 by 500; the cover uses
                                    // the helper's default crop.
                                    PhotoPickHelper.startCrop(ModifyInformationActivity.this, file, 500, 500, false);
                                }
                            }

                            @Override
                            public void onError(Throwable t) {
                                super.onError(t);
                            }
                        });
            } else if (type == PIC_COVER) {
                PhotoPickHelper.parsePickedFile(requestCode, resultCode, data)
                        .subscribe(new ErrorReportingSubscriber<File>() {
                            @Override
                            public void onNext(File file) {
                                handlePicked(file);
                            }

                            public void handlePicked(File file) {
                                super.onNext(file);
                                if (file != null) {
                                    PhotoPickHelper.startCrop(ModifyInformationActivity.this, file);
                                }
                            }

                            @Override
                            public void onError(Throwable t) {
                                super.onError(t);
                            }
                        });
            }
        }
        // This is a separate `if`, not an `else`, so the crop check runs for every result,
        // including one just handled by the picker branch.
        if (PhotoPickHelper.isCropResult(requestCode, resultCode, data)) {
            File file = PhotoPickHelper.getCropFile(this);
            if (file != null) {
                if (type == PIC_AVATAR) {
                    avatarFile = file;
                    // Resetting the pid makes uploadPicture upload this new file instead of
                    // reusing a pid from an earlier submit.
                    avatarPicId = "";
                    UserDetail info = AccountManager.getInstance().getUserDetail();
                    if (isCommonUser(info)) {
                        mAvatarViewDefault.file(file.getAbsolutePath());
                    } else {
                        mAvatarViewExpert.file(file.getAbsolutePath());
                        // For experts, the old audit mask and tip are cleared so the newly picked
                        // avatar shows without the previous status.
                        clearAvatarTip();
                    }
                } else if (type == PIC_COVER) {
                    coverFile = file;
                    coverPicId = "";
                    if (coverFile != null) {
                        mIvCover.file(coverFile.getAbsolutePath());
                        clearCoverTip();
                        // Restores the normal edit label, which finishLoading may have changed to
                        // re-upload after a failed review.
                        mTvEditBg.setText("编辑背景");
                    }
                }
            }
        }
    }

    /**
     * Adding the show to the back stack lets the back key undo it and hide the fragment again.
     */
    private void showPhoneFragment() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.show(modifyPhoneFragment);
        transaction.addToBackStack("modifyphone");
        transaction.commitAllowingStateLoss();
    }

    /**
     * Always hides the fragment. An empty phone counts as a cancel and leaves the phone and code
     * as they were; a non-empty one replaces both and updates the displayed value.
     */
    public void hideModifyPhoneFragment(String phone, String verifycode) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.hide(modifyPhoneFragment);
        transaction.commitAllowingStateLoss();

        if (!TextUtils.isEmpty(phone)) {
            CommonUtils.hideKeyboardForView(this, mTitleBar);
            mCurrentPhone = phone;
            mCurrentVerifyCode = verifycode;
            phoneView.setValue(phone);
        }
    }

    @Override
    protected void onDestroy() {
        if (guideDialog != null && guideDialog.isShowing()) {
            guideDialog.dismiss();
        }

        super.onDestroy();
    }

    /**
     * Carries the avatar and cover pids through the submit chain, from the upload stage to the
     * profile request.
     */
    public class PicIdPair {
        public String avatarPicId;
        public String coverPicId;

        public PicIdPair(String arPic, String cvPic) {
            this.avatarPicId = arPic;
            this.coverPicId = cvPic;
        }
    }

    /**
     * When the pid is empty and a file exists, compresses the file, uploads it and emits the
     * returned pid; otherwise emits the given pid unchanged. For example, a new avatar with pid ""
     * is uploaded, while a null cover file with pid "" just emits "".
     */
    private Observable<String> uploadPicture(File file, String pid) {
        if (HashUtils.isEmpty(pid) && file != null) {
            return Observable.just(file)
                    .map(new Func1<File, File>() {
                        public File call(File file) {
                            File compressFile = null;
                            try {
                                compressFile = CommonUtils.compressImageFile(file, false);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            return compressFile;
                        }
                    })
                    .flatMap(new Func1<File, Observable<NetResult<CommonImgUploadV1Model>>>() {
                        public Observable<NetResult<CommonImgUploadV1Model>> call(File file) {
                            Observable<NetResult<CommonImgUploadV1Model>> returnData;
                            // A null here means compression failed, so the chain fails with
                            // EXP_GETPIC and submitProfile's onError shows it.
                            if (file == null) {
                                returnData = Observable.error(new CustomException(EXP_GETPIC));
                            } else {
                                CommonImgUploadRequest request = new CommonImgUploadRequest(file);
                                returnData = request.toObservable();
                            }
                            return returnData;
                        }
                    })
                    .map(new Func1<NetResult<CommonImgUploadV1Model>, String>() {
                        public String call(NetResult<CommonImgUploadV1Model> arg) {
                            String returnData = "";
                            // An unsuccessful upload emits "" instead of an error, so the profile
                            // request still goes out with an empty pid for that picture.
                            if (arg.isSuccess()) {
                                returnData = arg.data.data.image.pid;
                            }
                            return returnData;
                        }
                    });
        }
        return Observable.just(pid);
    }


    private void submitProfile(final String realName, final String phone, final String verifyCode, final String profession) {
        // Without a network the request is never built; onNetWorkError handles the message.
        if (!NetworkUtils2.isNetworkConnected()) {
            onNetWorkError(ErrorCode.NETWORK_UNAVAILABLE);
        } else {
            // Starts from the current pids and continues on the io scheduler for the upload stage.
            Observable.just(new PicIdPair(avatarPicId, coverPicId))
                    .observeOn(rx.schedulers.Schedulers.io())
                    .flatMap(new Func1<PicIdPair, Observable<PicIdPair>>() {
                        public Observable<PicIdPair> call(PicIdPair arg) {
                            Observable<PicIdPair> returnData = null;
                            // If both pids are already known, or no picture was picked, the pair
                            // goes on unchanged. Otherwise each picture is uploaded if needed, and
                            // zip waits for both pids before building the new pair.
                            if (!HashUtils.isEmpty(avatarPicId) && !HashUtils.isEmpty(coverPicId)) {
                                returnData = Observable.just(arg);
                            } else if (avatarFile == null && coverFile == null) {
                                returnData = Observable.just(arg);
                            } else {
                                Observable<String> ava = uploadPicture(avatarFile, avatarPicId);
                                Observable<String> cover = uploadPicture(coverFile, coverPicId);
                                try {
                                    returnData = Observable.zip(ava, cover, new Func2<String, String, PicIdPair>() {
                                        public PicIdPair call(String avaPid, String coverPid) {
                                            return new PicIdPair(avaPid, coverPid);
                                        }
                                    });
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    returnData = Observable.error(new CustomException(EXP_UPLOAD));
                                }
                            }
                            return returnData;
                        }
                    })
                    .flatMap(new Func1<PicIdPair, Observable<NetResult<UserAddV1Model>>>() {

                        public Observable<NetResult<UserAddV1Model>> call(PicIdPair arg) {
                            // Storing the pids lets a later submit, after a failed profile
                            // request, reuse the uploaded pictures instead of uploading them
                            // again.
                            avatarPicId = arg.avatarPicId;
                            coverPicId = arg.coverPicId;

                            // Only the phone is AES-encrypted; name, verification code and
                            // profession are sent as given.
                            String encryptedPhone = AesUtil.encrypt(phone);
                            UserAddRequest request = new UserAddRequest(encryptedPhone, realName, avatarPicId, verifyCode, profession, coverPicId);
                            return request.toObservable();
                        }
                    })
                    .compose(ThreadTransformers.<NetResult<UserAddV1Model>>getNewThreadTransformer())
                    .subscribe(new ErrorReportingSubscriber<NetResult<UserAddV1Model>>() {
                        @Override
                        public void onNext(NetResult<UserAddV1Model> result) {
                            handleResult(result);
                        }

                        public void handleResult(NetResult<UserAddV1Model> result) {
                            // The cached detail is read before refreshUserInfo. On success its
                            // phone and profession are updated locally, then the screen closes. On
                            // failure the error is shown and the screen stays open so the user can
                            // retry.
                            UserDetail info = AccountManager.getInstance().getUserDetail();
                            super.onNext(result);
                            if (result.isSuccess()) {
                                AccountManager.getInstance().refreshUserInfo();
                                info.phone = mCurrentPhone;
                                info.profession = profession;
                                ModifyInformationActivity.this.finish();
                            } else {
                                onDataError(result);
                                dismissWaitingDialog();
                            }
                        }

                        @Override
                        public void onStart() {
                            super.onStart();
                            // The waiting dialog shown here is dismissed on every end of the
                            // chain: a failed result, onError or onCompleted.
                            showWaitingDialog();
                        }

                        @Override
                        public void onError(Throwable t) {
                            super.onError(t);
                            // A CustomException carries EXP_GETPIC or EXP_UPLOAD, which are shown
                            // as they are. Any other failure gets a generic retry message.
                            if (t instanceof CustomException) {
                                showToast(((CustomException) t).getMsg());
                            } else {
                                showToast("修改异常请稍候再试");
                            }
                            dismissWaitingDialog();
                        }

                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                            dismissWaitingDialog();
                        }
                    });
        }
    }

    @Override
    public EventHandler getEventHandler() {
        return null;
    }

    @Override
    public void onClick(View view) {
        // The expert avatar opens the picker only while avatarEnabled is true; the default-layout
        // avatar always opens it.
        int id = view.getId();
        if (id == R2.id.tvEditBg) {
            pickCoverImage();
        } else if (id == R2.id.my_avatar) {
            if (avatarEnabled) {
                pickAvatarImage();
            }
        } else if (id == R2.id.ibModifyQues) {
            showGuideDialog();
        } else if (id == R2.id.my_avatar_default) {
            pickAvatarImage();
        }
    }

    /**
     * Keeps its own msg, which onError reads through getMsg. setMsg changes only that field, not
     * the message passed to Exception.
     */
    public static class CustomException extends Exception {
        private String msg;

        public CustomException(String msg) {
            super(msg);
            this.msg = msg;
        }

        public String getMsg() {
            return msg;
        }

        public CustomException setMsg(String msg) {
            this.msg = msg;
            return this;
        }
    }
}
