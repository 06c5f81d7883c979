/*
 * Shows the front and back photos of an ID card, lets the user retake either one through ID card
 * detection, and on commit sends them to the server and then files a manual real-name application.
 * Photo file paths and bitmaps are static, so all instances share them. They are restored from
 * saved state, from intent extras, or from a new detection result. The field uploadStep drives a
 * chain through handleResponse: step 1 uploads the front, step 2 uploads the back, and step 3
 * deletes both files and calls the apply bean. The apply response then picks a result screen using
 * the auth info held by RNAuthDataManager.
 */
package com.baidu.wallet.rnauth.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.apollon.statistics.PayStatisticsUtil;
import com.baidu.apollon.utils.GlobalUtils;
import com.baidu.apollon.utils.ResUtils;
import com.baidu.wallet.api.BaiduWallet;
import com.baidu.wallet.api.ILoginBackListener;
import com.baidu.wallet.base.camera.util.BitmapUtils;
import com.baidu.wallet.base.controllers.IdCardDetectionController;
import com.baidu.wallet.base.datamodel.AccountManager;
import com.baidu.wallet.core.beans.BeanManager;
import com.baidu.wallet.core.utils.LogUtil;
import com.baidu.wallet.core.utils.WalletGlobalUtils;
import com.baidu.wallet.rnauth.RNAuthFlowUtils;
import com.baidu.wallet.rnauth.flow.RNAuthFlowManager;
import com.baidu.wallet.rnauth.data.RNAuthDataManager;
import com.baidu.wallet.rnauth.bean.RNAuthBeanFactory;
import com.baidu.wallet.rnauth.bean.RNAuthManualApplyBean;
import com.baidu.wallet.rnauth.bean.RNAuthUploadBean;
import com.baidu.wallet.rnauth.datamodel.RNAuthInfoResponse;
import com.baidu.wallet.rnauth.datamodel.RNAuthManualApplyResponse;
import com.baidu.wallet.rnauth.ui.widget.WalletDatePickerDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 
 * 实名认证 上传照片
 */
public class RNAuthManualCertActivity extends RNAuthBaseActivity implements View.OnClickListener,
        IdCardDetectionController.IIdCardDetectionListener {
    public static String BEAN_TAG = "RNAuthManualCertActivity";
    private TextView validateTextView = null;
    private TextView dateTextView = null;
    /**
     * Upload sequence position: 1 sends the front image, 2 sends the back image, and any other
     * value skips uploading and goes straight to the application request.
     */
    private int uploadStep = 1;
    /**
     * These static bitmaps belong to the class, not to one activity, so they outlive a single
     * instance; onDetectOK recycles the old bitmap before loading a replacement.
     */
    private static Bitmap frontBitmap = null;
    private static Bitmap backBitmap = null;
    private static String frontPicPath;
    private static String backPicPath;
    private Button commitButton;
    private ImageView frontImageView, backImageView;
    private RNAuthUploadBean uploadBean;
    private RNAuthManualApplyBean authApplyBean;
    /**
     * Defaults to true and can only be changed by the "dirgoback" intent extra; when it is false,
     * pressing back exits the auth flow first.
     */
    private boolean dirGoBack = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(ResUtils
                .layout(getActivity(), "wallet_rn_cert_layout"));
        initActionBar("wallet_rn_idcard_upload_title");
        frontImageView = (ImageView) findViewById(ResUtils.id(getActivity(), "rn_cert_front"));
        backImageView = (ImageView) findViewById(ResUtils.id(getActivity(), "rn_cert_back"));
        dateTextView = (TextView) findViewById(ResUtils.id(getActivity(), "id_card_validate"));
        validateTextView = (TextView) findViewById(ResUtils
                .id(getActivity(), "id_card_validate"));
        validateTextView.setOnClickListener(this);
        commitButton = (Button) findViewById(ResUtils.id(getActivity(), "start_commit_pic_and_date"));
        frontImageView.setOnClickListener(this);
        backImageView.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        // Saved state takes precedence over intent extras. When a key is empty, the static bitmap
        // keeps whatever value it already had.
        if (savedInstanceState != null) {
            frontPicPath = savedInstanceState.getString("pic1");
            if (!TextUtils.isEmpty(frontPicPath)) {
                frontBitmap = BitmapUtils.loadBitmap(frontPicPath);
            }
            backPicPath = savedInstanceState.getString("pic2");
            if (!TextUtils.isEmpty(backPicPath)) {
                backBitmap = BitmapUtils.loadBitmap(backPicPath);
            }
        }
        else{
            Bundle tranBundle = getIntent().getExtras();
            if(tranBundle != null){
                frontPicPath = tranBundle.getString("pic1");
                if (!TextUtils.isEmpty(frontPicPath)) {
                    frontBitmap = BitmapUtils.loadBitmap(frontPicPath);
                }
                backPicPath = tranBundle.getString("pic2");
                if (!TextUtils.isEmpty(backPicPath)) {
                    backBitmap = BitmapUtils.loadBitmap(backPicPath);
                }
                dirGoBack = tranBundle.getBoolean("dirgoback", dirGoBack);
            }
        }

        // The commit button is enabled only when both bitmaps are non-null.
        frontImageView.setImageBitmap(frontBitmap);
        backImageView.setImageBitmap(backBitmap);
        updateComitButtonState();
        
        // The return value is discarded here; handleResponse calls the same getter again when the
        // application response arrives.
        RNAuthDataManager.getInstance().getAuthInfo();
    }

    /**
     * Only the two bitmaps decide the button state; the date text is not checked, even though the
     * date picker calls this method too.
     */
    public void updateComitButtonState() {
        if (backBitmap != null && frontBitmap != null) {
            commitButton.setEnabled(true);
        } else {
            commitButton.setEnabled(false);
        }
    }

    /**
     * Only the file paths are saved, not the bitmaps; onCreate reloads the bitmaps from these
     * paths.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("pic1", frontPicPath);
        outState.putSerializable("pic2", backPicPath);
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        if (v == commitButton) {
            // Progress dialog 0 stays open through both uploads and the application; it is
            // dismissed only by the application response or by handleFailure.
            WalletGlobalUtils.safeShowDialog(RNAuthManualCertActivity.this, 0, "");
            uploadImage();
        }
        else if (validateTextView == v) {
            
        } else if (frontImageView == v) {
            // Tapping either image resets uploadStep to 1, so the next commit starts again from
            // the front image; the new photos arrive in onDetectOK.
            uploadStep = 1;
            IdCardDetectionController.getInstance().startDetection(this, 3, this);
        } else if (backImageView == v) {
            uploadStep = 1;
            IdCardDetectionController.getInstance().startDetection(this, 4, this);
        }
    }

    /**
     * Compresses the current step's bitmap to JPEG at quality 90, Base64-encodes it without line
     * wraps, and sends it through bean 7. That bean is created once and reused, so each step only
     * replaces its data.
     */
    public void uploadImage() {
        String encodeImageDate = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        if (uploadStep == 1) {
            frontBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
        } else if (uploadStep == 2) {
            backBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
        } else {
            manualAuthApply();
            return;
        }

        byte[] imageBytes = bos.toByteArray();
        if (imageBytes != null) {
            byte[] outBuffer = Base64.encode(imageBytes, 0, imageBytes.length,
                    Base64.NO_WRAP);
            encodeImageDate = new String(outBuffer);
            
            LogUtil.i("RealNameManualCertActivity", "upload pic size: "+ outBuffer.length);
            
            if (uploadBean == null) {
                uploadBean = (RNAuthUploadBean) RNAuthBeanFactory.getInstance().getBean(
                        getActivity(), 7,
                        "RealNameManualCertActivity");
            }
            PayStatisticsUtil.onEventStart(this, "@idImgUpload");
            // The size sent is the raw JPEG byte count, not the encoded length. For example, a
            // 30000-byte JPEG becomes 40000 Base64 characters, but 30000 is passed, together with
            // the path that matches the step.
            uploadBean.setUploadData(encodeImageDate, ((uploadStep == 1) ? frontPicPath
                    : backPicPath), imageBytes.length, uploadStep);
            // Registering this activity as the callback routes the server reply to handleResponse
            // with id 7, which moves the chain to the next step.
            uploadBean.setResponseCallback(this);
            uploadBean.execBean();
        }

    }

    /**
     * Bean 6 is created on first use and reused on later calls; its reply comes back to
     * handleResponse with id 6.
     */
    public void manualAuthApply() {
        PayStatisticsUtil.onEventStart(this, "@idAuthApply");
        if (authApplyBean == null) {
            authApplyBean = (RNAuthManualApplyBean) RNAuthBeanFactory.getInstance().getBean(
                    getActivity(),
                    6,
                    "RealNameManualCertActivity");
        }
        authApplyBean.setResponseCallback(this);
        authApplyBean.execBean();
    }

    @Override
    public void handleResponse(int id, Object response, String rawData) {
        if (id == 7) {
        	PayStatisticsUtil.onEventEnd(this, "@idImgUpload", 0);
            // Trace: step 1 reply → step 2, upload back; step 2 reply → step 3, delete files,
            // apply. A reply at step 3 or later does nothing here.
            if (uploadStep < 2) {
                uploadStep++;
                uploadImage();
            } else if (uploadStep == 2) {
                uploadStep++;
                // The image files are removed only after both uploads succeed; the bitmaps stay in
                // memory.
                deleteFile();
                manualAuthApply();
            }
        } else if (id == 6) {
        	PayStatisticsUtil.onEventEnd(this, "@idAuthApply", 0);
            // The application reply ends the progress dialog that the commit button opened.
            WalletGlobalUtils.safeDismissDialog(RNAuthManualCertActivity.this, 0);
            RNAuthManualApplyResponse respon = (RNAuthManualApplyResponse)response;
            
            // With pre_pass_info present, show_step4 == 1 and result words set, a result screen
            // appears. For process_type 0 it uses the apply response texts, otherwise the auth
            // info texts. Any other pre_pass_info finishes the auth flow. When the info or
            // pre_pass_info is null, nothing further happens here.
            RNAuthInfoResponse result =  RNAuthDataManager.getInstance().getAuthInfo();
            if(result != null && result.pre_pass_info != null){
                if(result.pre_pass_info.show_step4 == 1 && result.auth_result_words != null){
                    if (result.pre_pass_info.process_type == 0) {
                    	RNAuthFlowManager.getInstance().showAuthResult(RNAuthManualCertActivity.this, respon.finish_title, respon.finish_msg,
                                "", result.pre_pass_info.process_type, 3);
                    }
                    else{
                    	RNAuthFlowManager.getInstance().showAuthResult(RNAuthManualCertActivity.this,
                    			result.auth_result_words.success_title, result.auth_result_words.success_subtitle_1,
                        		result.auth_result_words.success_subtitle_2, result.pre_pass_info.process_type, 3);
                    }
                }
                else{
                    RNAuthFlowUtils.finishAuth();
                }
            }
            else if(result != null  && result.pre_pass_info != null ){
            	RNAuthFlowManager.getInstance().showAuthResult(RNAuthManualCertActivity.this, respon.finish_title, respon.finish_msg,
                        "", result.pre_pass_info.process_type, 3);
            }
        }
    }

    /**
     * Deletes the back file and then the front file, each only if it exists, using the current
     * static paths.
     */
    public void deleteFile() {
        File file = null;
        file = new File(backPicPath);

        if (file != null && file.exists()) {
            file.delete();
        }
        file = new File(frontPicPath);

        if (file != null && file.exists()) {
            file.delete();
        }
    }

    @Override
    public void handleFailure(int id, int statusCode, String rawData) {

        // Every failure closes the progress dialog and ends the matching statistics event with the
        // failing status code, so the upload chain stops at the current uploadStep.
        WalletGlobalUtils.safeDismissDialog(RNAuthManualCertActivity.this, 0);
        if (id == 6) {
        	PayStatisticsUtil.onEventEnd(this, "@idAuthApply", statusCode);
        } else if (id == 7) {
        	PayStatisticsUtil.onEventEnd(this, "@idImgUpload", statusCode);
        }

        // Status 5003 is handled as an expired login: show a toast, log out, and start a new
        // login. Every other code goes to the base class handler.
        if (statusCode == 5003) {
            GlobalUtils.toast(getActivity(), ResUtils.getString(
                    getActivity(), "wallet_base_please_login"));
            AccountManager.getInstance(getActivity()).logout();
            BaiduWallet.getInstance().login(new ILoginBackListener() {

                @Override
                public void onSuccess(int resultCode, String msg) {
                    // On a successful login, the returned result is stored through AccountManager
                    // and onResume is called directly; a failed login closes this activity.
                    AccountManager.getInstance(RNAuthManualCertActivity.this.getActivity())
                            .saveBdussOrToken(resultCode, msg);
                    RNAuthManualCertActivity.this.onResume();
                }

                @Override
                public void onFail(int resultCode, String msg) {
                    RNAuthManualCertActivity.this.finish();
                }
            });
        } else {
            super.handleFailure(id, statusCode, rawData);
        }
    }

    @Override
    public void onDetectOK(Bundle saveBundle) {
        if(saveBundle != null){
            String filePath = saveBundle.getString("pic1");
            if (!TextUtils.isEmpty(filePath)) {
                frontPicPath = filePath;
                if(frontBitmap != null){
                    frontBitmap.recycle();
                }
                frontBitmap = BitmapUtils.loadBitmap(frontPicPath);
            }
            filePath = saveBundle.getString("pic2");
            if (!TextUtils.isEmpty(filePath)) {
                backPicPath = filePath;
                if(backBitmap != null){
                    backBitmap.recycle();
                }
                backBitmap = BitmapUtils.loadBitmap(backPicPath);
            }
            
        }
        frontImageView.setImageBitmap(frontBitmap);
        backImageView.setImageBitmap(backBitmap);
        updateComitButtonState();
    }

    @Override
    public void onDetectFailed(int errCode, String faliMessage) {
    }

    @Override
    public void onPrepareDialog(int id, final Dialog dialog) {
        // Dialog 39 is the date picker. Confirming writes the picked date into dateTextView,
        // refreshes the button and dismisses; cancelling only dismisses. Other ids go to the base
        // class.
        switch (id) {
        case 39:
            final WalletDatePickerDialog datePicker = (WalletDatePickerDialog) dialog;
            datePicker.setPositiveBtn(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    RNAuthManualCertActivity.this.dateTextView
                            .setText(datePicker.getCurrentDate());
                    updateComitButtonState();
                    WalletGlobalUtils.safeDismissDialog(RNAuthManualCertActivity.this, 39);
                }
            });
            datePicker.setNegativeBtn(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    WalletGlobalUtils.safeDismissDialog(RNAuthManualCertActivity.this, 39);

                }
            });
            break;
        default:
            super.onPrepareDialog(id, dialog);
            break;
        }

    }

    @Override
    public Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
        case 39:
            dialog = new WalletDatePickerDialog(this);
            break;
        default:
            dialog = super.onCreateDialog(id);
            break;
        }
        return dialog;
    }

    @Override
    public void onDestroy() {
        // The tag must match the one passed to getBean in uploadImage and manualAuthApply
        // ("RealNameManualCertActivity"), not BEAN_TAG, or the beans would not be removed.
        BeanManager.getInstance().removeAllBeans("RealNameManualCertActivity");
        IdCardDetectionController.getInstance().release();
        super.onDestroy();
    }    

    @Override
    public void onBackPressed() {
    	// Logs the back click. When dirGoBack is false, the whole auth flow is exited before the
    	// normal back handling closes this screen.
    	PayStatisticsUtil.onEvent(getActivity(), "PhotoSubmit_ClickBack");
        if(!dirGoBack){
            RNAuthFlowUtils.exitAuth(this.getApplicationContext());
        }
        super.onBackPressed();
    }
    
}
