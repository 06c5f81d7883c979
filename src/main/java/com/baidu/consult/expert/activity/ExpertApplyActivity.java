/*
 * Runs a two-step application form: a basic-information step and a detail step, hosted in two
 * fragments that share one UserDetail and one topic list. On start it reads a saved draft from
 * disk on an IO thread, builds both fragments, and reloads any local image files the draft points
 * to. It then starts a timer that copies the draft into ExpertCache every 60 seconds and raises an
 * EventExpertApplyCache event to write it to disk. The bottom button validates and advances the
 * first step; on the second step it validates again, uploads newly picked ID, avatar and licence
 * images, and sends either an organisation or a personal application depending on userType. A
 * successful submit clears the stored draft.
 */
package com.baidu.consult.expert.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.common.event.EventHandler;
import com.baidu.common.helper.JsonHelper;
import com.baidu.common.helper.ObjectUtils;
import com.baidu.common.intent.IntentManager;
import com.baidu.consult.core.event.EventTagSelect;
import com.baidu.consult.core.subscription.ErrorReportingSubscriber;
import com.baidu.consult.expert.event.EventExpertCover;
import com.baidu.consult.expert.fragment.ExpertBasicManagerFragment;
import com.baidu.consult.expert.fragment.ExpertDetailManagerFragment;
import com.baidu.consult.expert.cache.ExpertCache;
import com.baidu.consult.usercenter.R;
import com.baidu.crabsdk.CrabSDK;
import com.baidu.iknow.common.image.ImageObservables;
import com.baidu.iknow.common.rich.RichTextUtils;
import com.baidu.iknow.core.account.AccountManager;
import com.baidu.iknow.core.activity.KsTitleActivity;
import com.baidu.iknow.core.api.ExpertAddRequest;
import com.baidu.iknow.core.api.OrgAddRequest;
import com.baidu.iknow.core.atom.BeExpertSuccessActivityConfig;
import com.baidu.iknow.core.event.EventExpertApplyCache;
import com.baidu.iknow.core.model.BDImage;
import com.baidu.iknow.core.model.CategoryInfo;
import com.baidu.iknow.core.model.ExpertAddV1Model;
import com.baidu.iknow.core.model.NewTopicBrief;
import com.baidu.iknow.core.model.OrgAddV1Model;
import com.baidu.iknow.core.model.OrgInfo;
import com.baidu.iknow.core.model.UserDetail;
import com.baidu.iknow.core.support.AesUtil;
import com.baidu.iknow.core.support.CommonUtils;
import com.baidu.iknow.core.support.TouchAlphaListener;
import com.baidu.iknow.core.util.CacheUtils;
import com.baidu.iknow.core.util.ImageUrlUtils;
import com.baidu.iknow.core.widget.PhotoPickHelper;
import com.baidu.iknow.yap.core.EventBindingLocator;
import com.baidu.net.NetResult;
import com.trello.rxlifecycle.ActivityEvent;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.Func3;
import rx.schedulers.Schedulers;

/**
 * 大咖入驻页面
 *
 */

public class ExpertApplyActivity extends KsTitleActivity implements View.OnClickListener {

    /**
     * Working draft that both fragments edit; it is replaced by a restored draft in onCreate and
     * by fragment state during validation and submit.
     */
    UserDetail userDetail;

    /**
     * Topics of the draft, sent only with a personal application; initFragments creates an empty
     * list when none is restored.
     */
    List<NewTopicBrief> topicBriefs;

    private ExpertBasicManagerFragment basicFragment;
    private ExpertDetailManagerFragment detailFragment;
    private FragmentManager fragmentManager;
    private TextView actionView;

    /**
     * Locally picked images still waiting for upload. Null means submit falls back to the image id
     * already stored on userDetail.
     */
    private File citizenCardFile;
    private File avatarFile;
    private File licenceFile;

    /**
     * Read when a restored draft is checked: if false, a draft from another user is still adopted.
     */
    boolean fromCache;
    // 0 身份证照片，1 营业执照，其他为头像
    private int pickType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_apply);

        // Back clicks from the title bar go to onClick, which sends any view other than the action
        // button to onBackPressed.
        mTitleBar.setOnBackClickListener(this);

        fragmentManager = getSupportFragmentManager();

        actionView = (TextView) findViewById(R.id.expert_apply_action);
        actionView.setOnTouchListener(TouchAlphaListener.INSTANCE);
        actionView.setOnClickListener(this);

        // The dialog stays up until the draft read finishes, because the fragments are only
        // created in that callback.
        showWaitingDialog();
        loadCachedExpert().subscribe(new Action1<ApplyCache>() {
            @Override
            public void call(ApplyCache applyCache) {
                dismissWaitingDialog();
                UserDetail currentUser = AccountManager.getInstance().getUserDetail();

                if (applyCache != null) {
                    // A cached draft is adopted only when it belongs to the signed-in user, or
                    // when fromCache is false. userType is taken from the incoming userDetail
                    // when one is passed, so a draft never switches between a personal and an org
                    // application.
                    boolean sameUser = ObjectUtils.safeEquals(currentUser.userId, applyCache.detail.userId);
                    if (userDetail != null) {
                        applyCache.detail.userType = userDetail.userType;
                    }
                    if (sameUser || !fromCache) {
                        userDetail = applyCache.detail;
                        topicBriefs = applyCache.topics;
                    }
                }
                // Order matters: initFragments guarantees userDetail and topicBriefs are non-null,
                // which loadLocalImages, startCacheTimer (through saveToCache) and showBasicInfo
                // all depend on.
                initFragments();
                loadLocalImages();
                startCacheTimer();
                showBasicInfo();
            }
        });
    }

    /**
     * 开定时，每隔一段时间缓存草稿
     */
    private void startCacheTimer() {
        // Takes a snapshot right away, since the interval's first tick only comes 60 seconds
        // later.
        saveToCache();
        // The timer stops on the DESTROY lifecycle event, and onDestroy also unsubscribes
        // cacheSubscription.
        cacheSubscription = Observable.interval(60, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .takeUntil(lifecycle().filter(new Func1<ActivityEvent, Boolean>() {
                    @Override
                    public Boolean call(ActivityEvent activityEvent) {
                        return activityEvent == ActivityEvent.DESTROY;
                    }
                }))
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        // If ExpertCache was cleared elsewhere, the error is reported and a new
                        // snapshot is taken from the current draft so the steps below do not
                        // dereference null.
                        if (ExpertCache.userDetail == null || ExpertCache.topicBriefs == null) {
                            CrabSDK.uploadException(new IllegalStateException("ExpertApplyHelper Entity could be null"));
                            saveToCache();
                        }
                        // The snapshot is passed to the basic fragment's updateExpertEntity before
                        // the local file paths are written into it.
                        basicFragment.updateExpertEntity(ExpertCache.userDetail);

                        //缓存本地路径
                        if (citizenCardFile != null) {
                            // Storing the file URI lets loadLocalImages turn the ID image back
                            // into a File on the next launch.
                            ExpertCache.userDetail.citizenCardImg = Uri.fromFile(citizenCardFile).toString();
                        }
                        if (avatarFile != null) {
                            ExpertCache.userDetail.cover = Uri.fromFile(avatarFile).toString();
                        }

                        //距上次缓存超过3秒时触发一次缓存
                        if (System.currentTimeMillis() - lastCacheTime > 3 * 1000) {
                            // Handlers of EventExpertApplyCache, such as InnerHandler below,
                            // receive the snapshot and persist it through cacheExpert.
                            EventBindingLocator.getNotifyTail(EventExpertApplyCache.class)
                                    .onCacheTrigger(ExpertCache.userDetail, ExpertCache.topicBriefs, new ArrayList<String>());
                        }

                    }
                });

    }

    /**
     * Copies the working draft and each topic with copy() into the static ExpertCache. It needs
     * userDetail and topicBriefs to be non-null, which initFragments ensures.
     */
    private void saveToCache() {
        ExpertCache.userDetail = userDetail.copy();
        ExpertCache.topicBriefs = new ArrayList<>();
        for (NewTopicBrief brief : topicBriefs) {
            ExpertCache.topicBriefs.add(brief.copy());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cacheSubscription != null) {
            cacheSubscription.unsubscribe();
        }
    }


    /**
     * Both fragments are added to the same container and get the same draft objects. showBasicInfo
     * and showDetailInfo then switch between them with show and hide instead of replace.
     */
    private void initFragments() {
        if (userDetail == null) {
            userDetail = new UserDetail();
        }
        if (topicBriefs == null) {
            topicBriefs = new ArrayList<>();
        }
        basicFragment = ExpertBasicManagerFragment.newInstance(userDetail);
        detailFragment = ExpertDetailManagerFragment.newInstance(
                userDetail,
                topicBriefs);

        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(R.id.expert_fragment_container, basicFragment);
        ft.add(R.id.expert_fragment_container, detailFragment);
        // commitAllowingStateLoss is used because this runs in an asynchronous callback that may
        // fire after the activity state has been saved.
        ft.commitAllowingStateLoss();
    }

    /**
     * Only draft images whose URI uses the file scheme are turned back into File fields, so submit
     * uploads them again. Remote URLs keep their stored ids. Each file is resolved asynchronously.
     */
    private void loadLocalImages() {
        if (!TextUtils.isEmpty(userDetail.citizenCardImg) && ObjectUtils.safeEquals(
                Uri.parse(userDetail.citizenCardImg).getScheme(), "file")) {
            ImageObservables.loadFile(userDetail.citizenCardImg).subscribe(new Action1<File>() {
                @Override
                public void call(File file) {
                    citizenCardFile = file;
                }
            });
        }
        if (!TextUtils.isEmpty(userDetail.auditAvatar) && ObjectUtils.safeEquals(
                Uri.parse(userDetail.auditAvatar).getScheme(), "file")) {
            ImageObservables.loadFile(userDetail.auditAvatar).subscribe(new Action1<File>() {
                @Override
                public void call(File file) {
                    avatarFile = file;
                }
            });
        }

        // Guarantees orgInfo is present, because the licence check here and the org validation and
        // submit paths dereference it.
        if (userDetail.orgInfo == null) {
            userDetail.orgInfo = new OrgInfo();
        }

        if (!TextUtils.isEmpty(userDetail.orgInfo.licenceImg) && ObjectUtils.safeEquals(
                Uri.parse(userDetail.orgInfo.licenceImg).getScheme(), "file")) {
            ImageObservables.loadFile(userDetail.orgInfo.licenceImg).subscribe(new Action1<File>() {
                @Override
                public void call(File file) {
                    licenceFile = file;
                }
            });
        }
    }

    /**
     * Shows step one. If the detail fragment holds an edited detail, it becomes the working draft
     * and is handed back to the basic fragment so edits made on step two are kept.
     */
    private void showBasicInfo() {
        mTitleBar.setTitle("基本信息");
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.show(basicFragment);
        ft.hide(detailFragment);
        ft.commitAllowingStateLoss();

        if (detailFragment.getExpertDetail() != null) {
            userDetail = detailFragment.getExpertDetail();
            basicFragment.setExpertDetail(userDetail);
        }
        actionView.setText("下一步");
        CommonUtils.hideKeyboardForView(this, mTitleBar);
    }

    /**
     * Shows step two and pushes the draft, as validated in step one, into the detail fragment.
     */
    private void showDetailInfo() {
        mTitleBar.setTitle("详细资料");
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.show(detailFragment);
        ft.hide(basicFragment);
        ft.commitAllowingStateLoss();

        detailFragment.updateExpertDetail(userDetail);
        actionView.setText("提交");
        CommonUtils.hideKeyboardForView(this, mTitleBar);
    }

    /**
     * On step one, back saves the draft to disk and closes the screen, preferring the detail
     * fragment's copy when it has one. On step two, back returns to step one instead.
     */
    @Override
    public void onBackPressed() {
        if (basicFragment.isVisible()) {
            UserDetail d = detailFragment.getExpertDetail();
            if (d == null) {
                d = userDetail;
            }
            basicFragment.updateExpertEntity(d);
            cacheExpert(d, ExpertCache.topicBriefs);
            finish();
        } else {
            showBasicInfo();
        }
    }

    /**
     * Shape persisted under the key "expert_apply"; it is read in loadCachedExpert, written in
     * cacheExpert and removed in clearCache.
     */
    private static class ApplyCache {
        UserDetail detail;
        List<NewTopicBrief> topics;
    }

    private Subscription cacheSubscription;

    /**
     * Reads the stored draft on the IO scheduler and delivers it on the main thread. The result
     * may be null when nothing was saved.
     */
    private Observable<ApplyCache> loadCachedExpert() {
        return Observable.just(this).observeOn(Schedulers.io()).map(new Func1<ExpertApplyActivity, ApplyCache>() {
            @Override
            public ApplyCache call(ExpertApplyActivity expertApplyActivity) {
                return (ApplyCache) CacheUtils.readCache("expert_apply", (Type) ApplyCache.class);
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    private long lastCacheTime;

    /**
     * lastCacheTime is set at once on the calling thread so the timer's 3-second check sees it.
     * The disk write and the ExpertCache update then happen on the IO thread.
     */
    private void cacheExpert(final UserDetail detail, final List<NewTopicBrief> topics) {
        lastCacheTime = System.currentTimeMillis();
        Observable.just(this).observeOn(Schedulers.io()).subscribe(new Action1<ExpertApplyActivity>() {
            @Override
            public void call(ExpertApplyActivity activity) {
                ApplyCache cache = new ApplyCache();
                cache.detail = detail;
                cache.topics = topics;
                // ExpertCache receives the same objects passed in, not copies, unlike saveToCache.
                ExpertCache.userDetail = detail;
                ExpertCache.topicBriefs = topics;
                CacheUtils.writeCache("expert_apply", cache);
            }
        });
    }

    /**
     * The disk entry is removed asynchronously, while the in-memory snapshot is cleared
     * immediately.
     */
    private void clearCache() {
        Observable.just(this).observeOn(Schedulers.io()).subscribe(new Action1<ExpertApplyActivity>() {
            @Override
            public void call(ExpertApplyActivity expertApplyActivity) {
                CacheUtils.removeCache("expert_apply");
            }
        });
        ExpertCache.userDetail = null;
        ExpertCache.topicBriefs = null;
    }

    @Override
    public EventHandler getEventHandler() {
        return new InnerHandler(this);
    }

    /**
     * Receives tag selection, avatar click and cache trigger events and routes them to this
     * activity's draft and fragments.
     */
    private class InnerHandler extends EventHandler implements EventTagSelect, EventExpertCover, EventExpertApplyCache {

        public InnerHandler(Context context) {
            super(context);
        }

        @Override
        public boolean onCacheTrigger(UserDetail expert, List<NewTopicBrief> topics, List<String> path) {
            cacheExpert(expert, topics);
            return true;
        }

        @Override
        public void onExpertAvatarClk() {
            pickApplyAvatarPhoto();
        }

        @Override
        public void onTagSelected(List<CategoryInfo> tags) {
            // The selected tags replace the draft's categoryList, which validateDetailInfo
            // requires to be non-empty and submit joins into the categoryIds string.
            userDetail.categoryList = tags;
            detailFragment.notifyDataSetChange();
        }
    }

    private void onNextClicked() {
        if (validateBasicInfo()) {
            showDetailInfo();
        }
    }

    /**
     * 提交审核请求
     */
    private void submit() {
        // Picks up the latest edits from the detail fragment before both validations run on them.
        userDetail = detailFragment.getExpertDetail();
        topicBriefs = detailFragment.getTopicList();
        if (!validateBasicInfo()) {
            return;
        }
        if (!validateDetailInfo()) {
            return;
        }
        showWaitingDialog();

        // Each image id observable either uploads the local file and maps it to the returned pid,
        // or emits the stored id. zip waits for all of them before the request is built.
        Observable<String> idFile;
        if (citizenCardFile != null && citizenCardFile.exists()) {
            idFile = ImageUrlUtils.uploadImage(citizenCardFile)
                    .filter(new Func1<BDImage, Boolean>() {
                        @Override
                        public Boolean call(BDImage image) {
                            // A failed upload is dropped by this filter, so zip never emits and no
                            // request is sent; the dialog is closed and a toast names the image.
                            if (image == null) {
                                dismissWaitingDialog();
                                showToast("身份证照片上传失败");
                            }
                            return image != null;
                        }
                    })
                    .map(new Func1<BDImage, String>() {
                        @Override
                        public String call(BDImage image) {
                            return image.pid;
                        }
                    });
        } else {
            idFile = Observable.just(userDetail.citizenCardImgId);
        }

        Observable<String> avatarImgId;
        if (this.avatarFile != null && this.avatarFile.exists()) {
            avatarImgId = ImageUrlUtils.uploadImage(this.avatarFile)
                    .filter(new Func1<BDImage, Boolean>() {
                        @Override
                        public Boolean call(BDImage image) {
                            if (image == null) {
                                dismissWaitingDialog();
                                showToast("大咖头像上传失败");
                            }
                            return image != null;
                        }
                    })
                    .map(new Func1<BDImage, String>() {
                        @Override
                        public String call(BDImage image) {
                            return image.pid;
                        }
                    });
        } else {
            avatarImgId = Observable.just(userDetail.auditAvatarId);
        }

        // userType 2 selects the organisation request, which also needs the business licence
        // image. Any other value sends a personal request.
        if (isOrgApply()) {
            Observable<String> licenseFile;
            if (this.licenceFile != null && this.licenceFile.exists()) {
                licenseFile = ImageUrlUtils.uploadImage(this.licenceFile)
                        .filter(new Func1<BDImage, Boolean>() {
                            @Override
                            public Boolean call(BDImage image) {
                                if (image == null) {
                                    dismissWaitingDialog();
                                    showToast("营业执照上传失败");
                                }
                                return image != null;
                            }
                        })
                        .map(new Func1<BDImage, String>() {
                            @Override
                            public String call(BDImage image) {
                                return image.pid;
                            }
                        });
            } else {
                licenseFile = Observable.just(userDetail.orgInfo.licenceImgId);
            }

            Observable.zip(idFile, avatarImgId, licenseFile, new Func3<String, String, String, UserDetail>() {
                @Override
                public UserDetail call(String idImgId, String avatarId, String licenseId) {
                    // The uploaded ids and their sized image URLs are written back into the draft.
                    userDetail.citizenCardImgId = idImgId;
                    userDetail.citizenCardImg = ImageUrlUtils.getImageUrlBySize(idImgId);
                    userDetail.auditAvatarId = avatarId;
                    userDetail.auditAvatar = ImageUrlUtils.getImageUrlBySize(avatarId);
                    userDetail.orgInfo.licenceImgId = licenseId;
                    userDetail.orgInfo.licenceImg = ImageUrlUtils.getImageUrlBySize(licenseId);

                    // Clearing the files makes a later retry reuse the stored ids instead of
                    // uploading the same images again.
                    citizenCardFile = null;
                    licenceFile = null;
                    avatarFile = null;
                    return userDetail;
                }
            }).flatMap(new Func1<UserDetail, Observable<NetResult<OrgAddV1Model>>>() {
                @Override
                public Observable<NetResult<OrgAddV1Model>> call(UserDetail detail) {
                    // Joins the category ids with commas and then drops the trailing comma; for
                    // ids 3 and 7 this gives "3,7," and then "3,7". The length check skips the
                    // delete for an empty list, where deleteCharAt(-1) would throw.
                    StringBuilder categoryIds = new StringBuilder();
                    for (CategoryInfo info : userDetail.categoryList) {
                        categoryIds.append(info.categoryId).append(",");
                    }

                    if (categoryIds.length() != 0) {
                        categoryIds.deleteCharAt(categoryIds.length() - 1);
                    }

                    // Phone and citizen ID are passed through AesUtil.encrypt before sending. The
                    // organisation request carries no topic list; rich content is sent as HTML.
                    return new OrgAddRequest(userDetail.realName,
                            userDetail.title,
                            userDetail.orgInfo.contactorName,
                            userDetail.orgInfo.contactorPosition,
                            AesUtil.encrypt(userDetail.phone),
                            userDetail.eMail,
                            userDetail.cityId,
                            userDetail.region,
                            userDetail.orgInfo.licenceImgId,
                            AesUtil.encrypt(userDetail.citizenId),
                            userDetail.citizenCardImgId,
                            userDetail.weChatId,
                            userDetail.weiboId,
                            userDetail.reference,
                            userDetail.auditAvatarId,
                            categoryIds.toString(),
                            RichTextUtils.toHtml(userDetail.contentList)).toObservable();
                }
            }).subscribe(new Action1<NetResult<OrgAddV1Model>>() {
                @Override
                public void call(NetResult<OrgAddV1Model> result) {
                    dismissWaitingDialog();
                    // On success the screen shows the success page, refreshes account info,
                    // removes the saved draft and closes. Failures go to onDataError.
                    if (result.isSuccess()) {
                        IntentManager.launch(BeExpertSuccessActivityConfig.createConfig(mCtx));
                        AccountManager.getInstance().refreshUserInfo();
                        clearCache();
                        finish();
                    } else {
                        onDataError(result);
                    }
                }
            });

        } else {

            Observable.zip(idFile, avatarImgId, new Func2<String, String, UserDetail>() {
                @Override
                public UserDetail call(String idImgId, String avatarId) {
                    userDetail.citizenCardImgId = idImgId;
                    userDetail.citizenCardImg = ImageUrlUtils.getImageUrlBySize(idImgId);
                    userDetail.auditAvatarId = avatarId;
                    userDetail.auditAvatar = ImageUrlUtils.getImageUrlBySize(avatarId);
                    citizenCardFile = null;
                    avatarFile = null;
                    return userDetail;
                }
            }).flatMap(new Func1<UserDetail, Observable<NetResult<ExpertAddV1Model>>>() {
                @Override
                public Observable<NetResult<ExpertAddV1Model>> call(UserDetail detail) {
                    // If building the JSON throws, json stays the empty string it starts as, and
                    // the request is still sent with it.
                    String json = "";
                    try {
                        JSONArray contentList = new JSONArray();
                        for (NewTopicBrief brief : topicBriefs) {
                            JSONObject topicObject = new JSONObject();
                            // Topics whose id starts with "local_" are sent without a topicId
                            // field. All other topics keep their id.
                            if (!brief.topicId.startsWith("local_")) {
                                topicObject.put("topicId", brief.topicId);
                            }
                            topicObject.put("title", brief.title);
                            topicObject.put("price", brief.price);
                            topicObject.put("content", RichTextUtils.toHtml(brief.contentList));
                            topicObject.put("duration", brief.duration);
                            topicObject.put("topicType", brief.topicType);
                            topicObject.put("onSalePrice", brief.onSalePrice);
                            topicObject.put("onSaleStatus", brief.onSaleStatus);
                            // The question list is serialised to a JSON string and embedded as a
                            // string value.
                            topicObject.put("questionListStr", JsonHelper.toJson(brief.questionList));
                            contentList.put(topicObject);
                        }
                        json = contentList.toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    StringBuilder categoryIds = new StringBuilder();
                    for (CategoryInfo info : userDetail.categoryList) {
                        categoryIds.append(info.categoryId).append(",");
                    }

                    if (categoryIds.length() != 0) {
                        categoryIds.deleteCharAt(categoryIds.length() - 1);
                    }

                    // Phone and citizen ID are AES-encrypted, and topics go as the JSON array
                    // string built above.
                    return new ExpertAddRequest(
                            userDetail.realName,
                            "",
                            userDetail.title,
                            AesUtil.encrypt(userDetail.phone),
                            userDetail.eMail,
                            userDetail.cityId,
                            userDetail.auditAvatarId,
                            categoryIds.toString(),
                            userDetail.region,
                            AesUtil.encrypt(userDetail.citizenId),
                            RichTextUtils.toHtml(userDetail.contentList),
                            "",
                            userDetail.weChatId,
                            userDetail.weiboId,
                            userDetail.citizenCardImgId,
                            json,
                            userDetail.reference).toObservable();
                }
            }).subscribe(new Action1<NetResult<ExpertAddV1Model>>() {
                @Override
                public void call(NetResult<ExpertAddV1Model> result) {
                    dismissWaitingDialog();
                    if (result.isSuccess()) {
                        IntentManager.launch(BeExpertSuccessActivityConfig.createConfig(mCtx));
                        AccountManager.getInstance().refreshUserInfo();
                        clearCache();
                        finish();
                    } else {
                        onDataError(result);
                    }
                }
            });
        }

    }

    /**
     * First pulls the basic form into the draft, then checks the fields in a fixed order and stops
     * at the first failure with a toast. Organisation applications use different messages plus
     * extra rules. Name length must be at least 2; organisations also allow at most 10 for the
     * short name and 20 for the full title. For example, an 11-character organisation short name
     * is rejected, and a 2-character one passes.
     */
    private boolean validateBasicInfo() {
        basicFragment.updateExpertEntity(userDetail);
        userDetail = basicFragment.getExpertDetail();
        if (TextUtils.isEmpty(userDetail.realName)) {
            if (isOrgApply()) {
                showToast("机构简称不能为空");
            } else {
                showToast("真实姓名不能为空！");
            }
            return false;
        } else if (userDetail.realName.length() < 2) {
            if (isOrgApply()) {
                showToast("机构简称不能少于2个字");
            } else {
                showToast("真实姓名不能少于2个字");
            }
            return false;
        } else if (isOrgApply() && userDetail.realName.length() > 10) {
            showToast("机构简称过长");
            return false;
        } else if (isOrgApply()) {
            if (TextUtils.isEmpty(userDetail.orgInfo.contactorName)) {
                showToast("联系人姓名不能为空！");
                return false;
            } else if (TextUtils.isEmpty(userDetail.orgInfo.contactorPosition)) {
                showToast("联系人职位不能为空！");
                return false;
            }
        }

        if (TextUtils.isEmpty(userDetail.title)) {
            if (isOrgApply()) {
                showToast("机构全称不能为空");
            } else {
                showToast("职位不能为空！");
            }
            return false;
        } else if (isOrgApply() && userDetail.title.length() > 20) {
            showToast("机构全称要求20个字内");
            return false;
        }

        if (TextUtils.isEmpty(userDetail.phone)) {
            if (isOrgApply()) {
                showToast("联系人电话不能为空！");
            } else {
                showToast("电话不能为空！");
            }
            return false;
        }
        if (TextUtils.isEmpty(userDetail.eMail)) {
            showToast("邮箱不能为空！");
            return false;
        }
        if (!CommonUtils.isEmail(userDetail.eMail)) {
            showToast("邮箱格式错误！");
            return false;
        }
        if (TextUtils.isEmpty(userDetail.cityName)) {
            showToast("所在城市不能为空！");
            return false;
        }
        if (TextUtils.isEmpty(userDetail.region)) {
            showToast("所在区域不能为空！");
            return false;
        }
        if (TextUtils.isEmpty(userDetail.citizenId)) {
            showToast("身份证号不能为空！");
            return false;
        }
        // The ID image counts as present when a picked local file still exists on disk or an
        // uploaded id is stored.
        if ((citizenCardFile == null || !citizenCardFile.exists())
                && TextUtils.isEmpty(userDetail.citizenCardImgId)) {
            showToast("身份证图片没有上传！");
            return false;
        }
        // The licence check applies only to organisation applications and uses the same
        // local-file-or-stored-id rule.
        if (isOrgApply() && (licenceFile == null || !licenceFile.exists())
                && TextUtils.isEmpty(userDetail.orgInfo.licenceImgId)) {
            showToast("营业执照不能为空");
            return false;
        }
        return true;
    }

    public boolean isOrgApply() {
        // userType 2 marks an organisation application; every other value is treated as personal.
        return userDetail.userType == 2;
    }

    /**
     * The avatar fails when no picked file exists and either auditAvatar is the same string as
     * avatar or auditAvatarId is empty. For example, a draft whose auditAvatar still equals avatar
     * is rejected until a new image is cropped. The brief and at least one category are also
     * required; categoryList must be non-null here.
     */
    private boolean validateDetailInfo() {
        if ((avatarFile == null || !avatarFile.exists())
                && (ObjectUtils.safeEquals(userDetail.avatar, userDetail.auditAvatar)
                || TextUtils.isEmpty(userDetail.auditAvatarId))) {
            if (isOrgApply()) {
                showToast("机构头像不能为空");
            } else {
                showToast("大咖头像没有上传！");
            }
            return false;
        }
        if (TextUtils.isEmpty(userDetail.brief)) {
            if (isOrgApply()) {
                showToast("机构介绍还未填写");
            } else {
                showToast("大咖个人介绍还未填写");
            }
            return false;
        }
        if (userDetail.categoryList.isEmpty()) {
            if (isOrgApply()) {
                showToast("机构标签不能为空");
            } else {
                showToast("大咖标签不能为空");
            }
            return false;
        }
        return true;
    }

    /**
     * pickType is recorded before the picker opens because the choice is only read later, when the
     * result reaches onActivityResult.
     */
    public void pickApplyIdPhoto() {
        pickType = 0;
        PhotoPickHelper.pickAvatar(this);
    }

    public void pickApplyLicensePhoto() {
        pickType = 1;
        PhotoPickHelper.pickAvatar(this);
    }

    public void pickApplyAvatarPhoto() {
        pickType = 2;
        PhotoPickHelper.pickAvatar(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The two checks are independent: a pick result is parsed asynchronously into a File for
        // handlePickedFile, and a crop result installs the cropped avatar.
        if (PhotoPickHelper.isPhotoRequestCode(requestCode)) {
            PhotoPickHelper.parsePickedFile(requestCode, resultCode, data).subscribe(new ErrorReportingSubscriber<File>() {
                @Override
                public void onNext(File file) {
                    super.onNext(file);
                    handlePickedFile(file);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }
            });
        }

        if (PhotoPickHelper.isCropResult(requestCode, resultCode, data)) {
            // The cropped file becomes the avatar to upload, and its URI is shown in the detail
            // fragment at once.
            avatarFile = PhotoPickHelper.getCropFile(this);
            userDetail.auditAvatar = Uri.fromFile(avatarFile).toString();
            detailFragment.refreshCoverImg();
        }
    }

    /**
     * A null file is ignored. ID and licence images are stored directly and their previews
     * refreshed. Any other pickType sends the file to a 500 by 500 crop, whose result comes back
     * through onActivityResult.
     */
    private void handlePickedFile(File file) {
        if (file != null) {
            if (pickType == 0) {
                citizenCardFile = file;
                userDetail.citizenCardImg = Uri.fromFile(file).toString();
                basicFragment.refreshIdImg();
            } else if (pickType == 1) {
                licenceFile = file;
                if (userDetail.orgInfo == null) {
                    userDetail.orgInfo = new OrgInfo();
                }
                userDetail.orgInfo.licenceImg = Uri.fromFile(file).toString();
                basicFragment.refreshLicenseImg();
            } else {
                PhotoPickHelper.startCrop(this, file, 500, 500, false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The action button's meaning depends on the visible step: Next on the basic step, submit
        // on the detail step.
        if (v.getId() == R.id.expert_apply_action) {
            if (basicFragment.isVisible()) {
                onNextClicked();
            } else {
                submit();
            }
        } else {
            onBackPressed();
        }
    }

    /**
     * Returns the live draft object itself, so callers change the same instance this activity
     * validates and submits.
     */
    public UserDetail getExpertDetail() {
        return userDetail;
    }

    public List<NewTopicBrief> getExpertTopics() {
        return topicBriefs;
    }

    /**
     * Always returns true in this class.
     */
    public boolean isExpertApply() {
        return true;
    }

}
