/*
 * Collects the details needed to add the current user: real name, a phone number confirmed by a
 * code, a job (omitted when isOrder is true) and a replaced avatar. The phone field's 60-second
 * countdown starts only after a code request has been sent, and a failed send stops it. Submitting
 * validates the fields, then submitInfo either sends UserAddRequest at once or first compresses
 * and uploads the new avatar, stores its pid and calls itself again. A picked avatar is cropped to
 * 400x400 and becomes avatarFile, and avatarPid is cleared so the next submit uploads it.
 */
package com.baidu.consult.usercenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.asyncTask.Continuation;
import com.baidu.asyncTask.TaskRunner;
import com.baidu.common.event.EventHandler;
import com.baidu.common.helper.NetworkUtils2;
import com.baidu.consult.core.subscription.ErrorReportingSubscriber;
import com.baidu.consult.usercenter.R2;
import com.baidu.consult.usercenter.view.BeExpertItemView;
import com.baidu.iknow.core.account.AccountManager;
import com.baidu.iknow.core.activity.KsTitleActivity;
import com.baidu.iknow.core.api.CommonImgUploadRequest;
import com.baidu.iknow.core.api.CommonSendVcodeRequest;
import com.baidu.iknow.core.api.UserAddRequest;
import com.baidu.iknow.core.support.AesUtil;
import com.baidu.iknow.core.support.CommonUtils;
import com.baidu.iknow.core.support.TouchAlphaListener;
import com.baidu.iknow.core.model.CommonImgUploadV1Model;
import com.baidu.iknow.core.model.CommonSendVcodeV1Model;
import com.baidu.iknow.core.model.UserAddV1Model;
import com.baidu.iknow.core.model.UserDetail;
import com.baidu.iknow.core.net.ErrorCode;
import com.baidu.iknow.core.widget.CountDownTimerView;
import com.baidu.iknow.core.widget.PhotoPickHelper;
import com.baidu.iknow.imageloader.widgets.CustomImageView;
import com.baidu.net.NetResult;

import java.io.File;
import java.util.concurrent.Callable;

public class BasicInfomationActivity extends KsTitleActivity{
	
	boolean isOrder;//是否能预约服务
	
	private BeExpertItemView nameView;//姓名输入
	
	private BeExpertItemView phoneView;//电话号码
	
	private BeExpertItemView jobView;//职业输入
	
	private BeExpertItemView verifyCodeView;//验证码
	
	private TextView submitButton;
	
	private CustomImageView avatarView;//头像视图
	
	private File avatarFile;//头像
	
	/**
	 * Server id of the uploaded avatar; empty means the current avatarFile, if any, has not been
	 * uploaded yet.
	 */
	private String avatarPid = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mTitleBar.setTitle("基本信息");
		mTitleBar.setOnBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		setContentView(R2.layout.activity_basicinformation);
		
		nameView = (BeExpertItemView) findViewById(R2.id.nameview);
		nameView.setTitle(R2.string.name_title);
		nameView.setValueHint("填写后不能更改");
		nameView.setValueMaxLength(7);
		avatarView = (CustomImageView) findViewById(R2.id.my_avatar);
		UserDetail userDetail = AccountManager.getInstance().getUserDetail();		
		// Shows the account's current avatar URL, with default_avatar used while it loads and on
		// error.
		avatarView.getBuilder().setPlaceholderDrawable(R2.drawable.default_avatar).setErrorDrawable(R2.drawable.default_avatar).build().url(userDetail.avatar);
		avatarView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				changeAvatar();
			}
		});
		//设置手机号
		phoneView = (BeExpertItemView) findViewById(R2.id.phoneview);
		phoneView.setTitle(R2.string.phone_title);
		phoneView.setValueInputType(InputType.TYPE_CLASS_PHONE);
		phoneView.showCountDownView(60000L, new CountDownTimerView.CountDownListener() {
			
			@Override
			public boolean canStart() {
				String phoneNumber = phoneView.getValue();
				if(TextUtils.isEmpty(phoneNumber)){
					showToast("手机号码不能为空");
					return false;
				} else if (!NetworkUtils2.isNetworkConnected()) {
					onNetWorkError(ErrorCode.NETWORK_UNAVAILABLE);
					return false;
				} else{
					sendVerifyCode(phoneNumber);
					return true;
				}
			}
			
			@Override
			public void onReset() {
				
			}
		});
		
		verifyCodeView = (BeExpertItemView) findViewById(R2.id.verifycodeview);
		verifyCodeView.setTitle(R2.string.verifycode_title);
		
		jobView = (BeExpertItemView) findViewById(R2.id.jobview);
		jobView.setTitle(R2.string.job_title);
		jobView.setValueMaxLength(15);
		//isOrder为true时隐藏职业输入
		if(isOrder){
			jobView.setVisibility(View.GONE);
		}
		//设置提交按钮
		submitButton = (TextView) findViewById(R2.id.submit);
		submitButton.setOnTouchListener(TouchAlphaListener.INSTANCE);
		submitButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UserDetail userDetail = AccountManager.getInstance().getUserDetail();
				//真实姓名不能为空
				String name = nameView.getValue();
				if(TextUtils.isEmpty(name)){
					showToast("真实姓名不能为空");
					return;
				}
				//手机号不能为空
				String phoneNumber = phoneView.getValue();
				if(TextUtils.isEmpty(phoneNumber)){
					showToast("手机号码不能为空");
					return;
				}
				//验证码不能为空
				String verifyCodeStr = verifyCodeView.getValue();
				if(TextUtils.isEmpty(verifyCodeStr)){
					showToast("验证码不能为空");
					return;
				}
				//头像必须已替换
				if((avatarFile == null) && (!userDetail.avatarChanged)){
					showToast("用户头像未替换");
					return;
				}
				//职业不能为空
				String jobStr = "";
				if(!isOrder){
					jobStr = jobView.getValue();
					if(TextUtils.isEmpty(jobStr)){
						showToast("职业不能为空");
						return;
					}
				}
				
				submitInfo(name,phoneNumber,verifyCodeStr,jobStr);
			}
		});
	}
	
	/**
	 * 切换头像
	 */
	private void changeAvatar(){
		PhotoPickHelper.pickAvatar(this);
	}
	
	/**
	 * 发送验证码
	 * @param phoneNumber
	 */
    private void sendVerifyCode(String phoneNumber) {
        if (!NetworkUtils2.isNetworkConnected()) {
            onNetWorkError(ErrorCode.NETWORK_UNAVAILABLE);
            return;
        }

        // The phone number is encrypted with AesUtil before it is sent, both here and in
        // submitInfo.
        String authPhone = AesUtil.encrypt(phoneNumber);
        CommonSendVcodeRequest commonSendVcodeRequest = new CommonSendVcodeRequest(authPhone);
        commonSendVcodeRequest.sendWithCallback(new NetResult.Callback<CommonSendVcodeV1Model>() {
			
			@Override
			public void onComplete(NetResult<CommonSendVcodeV1Model> result) {
				// Only failures are handled: the countdown is stopped so the user can request a
				// new code, and the error is reported.
				if(!result.isSuccess()){
					phoneView.stopCountDownView();
					onDataError(result);
				}
			}
		});
    }
    
    private void submitInfo(final String realName,final String phone,final String vcode,final String job){
    	//判断网络是否可用
        if (!NetworkUtils2.isNetworkConnected()) {
            onNetWorkError(ErrorCode.NETWORK_UNAVAILABLE);
            return;
        }
        //已有图片pid或没有新头像时直接提交，否则先上传头像
        if(!avatarPid.isEmpty() || avatarFile == null){
        	// The dialog is shown here only on a direct submit; after an upload, the dialog opened
        	// by the upload branch is still showing.
        	if(TextUtils.isEmpty(avatarPid)){
                showWaitingDialog();
        	}
            String firstPhone = AesUtil.encrypt(phone);
            UserAddRequest userAddRequest = new UserAddRequest(firstPhone, realName, avatarPid, vcode, job, "");
            userAddRequest.sendWithCallback(new NetResult.Callback<UserAddV1Model>() {
				
				@Override
				public void onComplete(NetResult<UserAddV1Model> result) {
					dismissWaitingDialog();
					if(result.isSuccess()){
						UserDetail userDetail = AccountManager.getInstance().getUserDetail();
						//修改用户角色
						userDetail.role = 1;
						AccountManager.getInstance().refreshUserInfo();
						finish();
					}else{
						onDataError(result);
					}
				}
			});
        }else{
        	showWaitingDialog();
            // Compression runs off the main thread, and the continuation runs on
            // TaskRunner.UI_THREAD_EXECUTOR so it can show toasts and dialogs.
            TaskRunner.callInBackground(new Callable<File>() {
                /**
                 * Computes a result, or throws an exception if unable to do so.
                 *
                 * @return computed result
                 * @throws Exception if unable to compute a result
                 */
                @Override
                public File call() throws Exception {
                    return CommonUtils.compressImageFile(avatarFile, false);
                }
            }).continueWith(new Continuation<File, Object>() {

                @Override
                public Object then(TaskRunner<File> taskRunner) throws Exception {
                    File file = taskRunner.getResult();
                    // A null compressed file stops the submit and asks the user to pick the avatar
                    // again.
                    if (file == null) {
                        showToast("图片获取失败，请重新选择头像");
                        dismissWaitingDialog();
                    } else {
                        CommonImgUploadRequest commonImgUploadRequest = new CommonImgUploadRequest(file);
                        commonImgUploadRequest.sendWithCallback(new NetResult.Callback<CommonImgUploadV1Model>() {
							
							@Override
							public void onComplete(NetResult<CommonImgUploadV1Model> result) {
								if(result.isSuccess()){
									CommonImgUploadV1Model data = result.data;
		                            // Storing the pid before the recursive call makes the second
		                            // submitInfo take the direct-send branch; a later retry after
		                            // a failed add reuses this pid without uploading again.
		                            avatarPid = data.data.image.pid;
		                            submitInfo(realName,phone,vcode,job);
								}else{
									onDataError(result);
									dismissWaitingDialog();
								}
							}
						});
                    }
                    return null;                }
            }, TaskRunner.UI_THREAD_EXECUTOR);            
        }
    }

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public EventHandler getEventHandler() {
		return null;
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Picker results are parsed into a file and sent to cropping, and crop results are handled
        // by the check below.
        if (PhotoPickHelper.isPhotoRequestCode(requestCode)) {
            PhotoPickHelper
                .parsePickedFile(requestCode, resultCode, data)
                .subscribe(new ErrorReportingSubscriber<File>() {
                    @Override
                    public void onNext(File pickedFile) {
                        super.onNext(pickedFile);
                        cropAvatar(pickedFile);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
        }

        if (PhotoPickHelper.isCropResult(requestCode, resultCode, data)) {
            File file = PhotoPickHelper.getCropFile(this);

            // Clearing avatarPid makes the next submit upload this new file instead of reusing the
            // pid of an earlier upload.
            this.avatarFile = file;
            this.avatarPid = "";
            avatarView.file(file.getAbsolutePath());
        }
    }

    private void cropAvatar(File inputFile) {
        if (inputFile != null) {
            // Crops to 400x400; a null picked file is ignored.
            PhotoPickHelper.startCrop(this, inputFile, 400, 400, false);
        }
    }	
    
}
