/*
 * Coordinates fingerprint payment setup: it checks device support through FidoAppSDK, and it
 * registers, unregisters or queries the user's fingerprint binding using server requests built by
 * FidoBeanFactory. Each public operation first calls init, which settles fingerprintSupported
 * once, and reports its outcome as an Action plus a code through a ResultCallback. Registration
 * runs a password check, then a server challenge, then the local authenticator on a worker thread,
 * then a server request carrying the authenticator's response. The loading dialog is shown through
 * DialogHandler before the register and unregister requests and dismissed on their outcomes. The
 * singleton caches registered, enabled and hasPassword for other screens.
 */
package com.baidu.wallet.fido.fingerprint;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Base64;

import com.baidu.apollon.armor.SafePay;
import com.baidu.apollon.beans.IBeanResponseCallback;
import com.baidu.apollon.utils.NetworkUtils;
import com.baidu.wallet.base.controllers.PasswordController;
import com.baidu.wallet.core.NoProguard;
import com.baidu.wallet.core.beans.BaseBean;
import com.baidu.wallet.core.utils.LogUtil;
import com.baidu.wallet.fido.fingerprint.bean.ChallengeBean;
import com.baidu.wallet.fido.fingerprint.bean.FidoBeanFactory;
import com.baidu.wallet.fido.fingerprint.bean.RegisterBean;
import com.baidu.wallet.fido.fingerprint.bean.UnregisterBean;
import com.baidu.wallet.fido.fingerprint.datamodel.ChallengeResponse;
import com.baidu.wallet.fido.fingerprint.datamodel.StatusResponse;
import com.baidu.wallet.paysdk.ui.FingerprintSwitchActivity;
import com.lenovo.appsdk.FIDOReInfo;
import com.lenovo.appsdk.FidoAppSDK;
import com.lenovo.appsdk.util.AppSDKFIDOStatus;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class FidoAndroid implements NoProguard {

    private static final String TAG = FidoAndroid.class.getSimpleName();

    /**
     * These result codes are passed to ResultCallback.onResult. A successful queryStatus reports 0
     * instead of any of them.
     */
    public static final int CODE_FP_NOT_SUPPORT = 1000;
    public static final int CODE_FP_NO_NEWWORK = 1001;
    public static final int CODE_FP_REG_OK = 1002;
    public static final int CODE_FP_REG_FAIL = 1003;
    public static final int CODE_FP_REG_CANCEL = 1004;
    public static final int CODE_FP_UNREG_OK = 1005;
    public static final int CODE_FP_UNREG_FAIL = 1006;

    // 统计需要的key
    public static String STAT_FP_REGISTER = "fingerprint_register";// 注册
    public static String STAT_FP_UNREGISTER = "fingerprint_unregister";// 解绑
    public static String STAT_FP_PAY = "fingerprint_pay";// 指纹支付
    

    public enum Action {
        Register, Unregister, Auth, QueryStatus
    }

    /**
     * Receives each operation's outcome. This class reports only the Register, Unregister and
     * QueryStatus actions.
     */
    public interface ResultCallback {
        public void onResult(Action action, int code);
    }

    private FidoAndroid() {
        fingerprintSupported = false;
    }

    /**
     * The holder class creates the single instance when getInstance first loads it.
     */
    private static class InstanceHolder{
        private static FidoAndroid INSTANCE = new FidoAndroid();
    }

    public static FidoAndroid getInstance(){
        return InstanceHolder.INSTANCE;
    }

    private boolean fingerprintSupported = false;// 是否支持指纹认证
    private boolean registered = false;// 本用户是否已经注册（绑定）
    private boolean enabled = false;// 当前设备的指纹设置是否可用
    private boolean hasPassword = false;// 当前用户是否设置密码
    
    /**
     * Stands in for a null caller callback in the asynchronous paths and only logs the action and
     * code, so those paths need no null checks.
     */
    private ResultCallback dummyCallback = new ResultCallback() {
        @Override
        public void onResult(Action action, int code) {
            LogUtil.i(TAG, "dummy("+action.name()+":"+code+")");
        }
    };

    /**
     * Reports CODE_FP_NOT_SUPPORT at once if the FIDO service is missing. Otherwise it shows the
     * loading dialog and asks for the payment password, and success continues in launchRegister2.
     * A failed or cancelled password check dismisses the dialog and reports CODE_FP_NO_NEWWORK
     * when offline, or CODE_FP_REG_CANCEL otherwise.
     */
    public void register(final Context cntx, final ResultCallback regCb){
        init(cntx);
        if (!fingerprintSupported) {
            if(regCb != null) {
                regCb.onResult(Action.Register, CODE_FP_NOT_SUPPORT);
            }
            return;
        }
        // The context is bound before the show message is sent, so handleMessage has an activity
        // to show the dialog on.
        DialogHandler.getInstance().setContext(cntx);
        DialogHandler.getInstance().sendDialogMessage(true);
            PasswordController.getPassWordInstance().checkPwd(cntx, "from_fingerprint", new PasswordController.IPwdListener() {

                ResultCallback callback = (regCb == null) ? dummyCallback : regCb;
                
                @Override
                public void onSucceed(String pwdEnc) {
                    // The dialog stays up here, because launchRegister2's outcomes dismiss it. The
                    // entered password is combined with a fresh seed, the seed is encrypted, and
                    // both are sent with the SafePay proxy value in the challenge request.
                    String seed = PasswordController.getSeed();
                    String seedEnc = SafePay.getInstance().encryptProxy(seed);
                    String pwd = PasswordController.handlePwd(pwdEnc, seed);
                    String pp = SafePay.getInstance().getpwProxy();
                    launchRegister2(cntx, pwd, seedEnc, pp, callback);
                }

                @Override
                public void onFail(int code, String msg) {

                    LogUtil.w(TAG, "onFail("+msg+")");
                    DialogHandler.getInstance().sendDialogMessage(false);
                    if(!NetworkUtils.isNetworkAvailable(cntx)){
                        callback.onResult(Action.Register, CODE_FP_NO_NEWWORK);
                    } else {
                        callback.onResult(Action.Register, CODE_FP_REG_CANCEL);
                    }
                }

            });
        

    }

    /**
     * This is set before the SDK calls, so the checks in init run only once per process, even if
     * they fail. A null context leaves it false, so a later call can retry.
     */
    private boolean initialized = false;
    private final FidoAppSDK appSdk = FidoAppSDK.getInstance();
    final FidoBeanFactory beanFactory = FidoBeanFactory.getInstance();
    /**
     * Initialises the FIDO SDK with the application context. fingerprintSupported becomes true
     * only when the service check returns INSTALLED; any other status, and any init failure, is
     * only logged and leaves it false. Returns this for chaining.
     */
    public FidoAndroid init(Context context){
        if(!initialized && context != null){
            initialized = true;
            Context appCntx = context.getApplicationContext();
            FIDOReInfo info = appSdk.initFido(appCntx);
            if(info.getStatus() == AppSDKFIDOStatus.SUCCESS){
                LogUtil.i(TAG, "initFido(//初始化成功)");

                // 检查是否支持指纹认证
                FIDOReInfo ifo = appSdk.checkMfacInstall(appCntx);
                if(ifo.getStatus() == AppSDKFIDOStatus.INSTALLED){
                    LogUtil.i(TAG, "initFido(//支持指纹服务)");
                    fingerprintSupported = true;
                }else if(ifo.getStatus() == AppSDKFIDOStatus.NOT_INSTALLED){
                    LogUtil.i(TAG, "initFido(//不支持指纹服务)");
                }else if(ifo.getStatus() == AppSDKFIDOStatus.NOT_PARAMERROR){
                    LogUtil.i(TAG, "initFido(//入参Context为空)");
                }else{
                    LogUtil.i(TAG, "initFido()" + ifo.getStatus());
                }

            }else if(info.getStatus() == AppSDKFIDOStatus.FAILED){
                LogUtil.i(TAG, "initFido(//初始化失败)");
            }else if(info.getStatus() == AppSDKFIDOStatus.NOT_PARAMERROR){
                LogUtil.i(TAG, "initFido(//入参Context为空)");
            }
        }

        return this;
    }


    /**
     * On success, the challenge request's UAF request is handed to the local authenticator on a
     * new thread, and a REG_SUCCESS result is sent back to the server as a UAF response. A cancel
     * at the authenticator reports CODE_FP_REG_CANCEL. Other failures dismiss the dialog and
     * report CODE_FP_NO_NEWWORK when offline, or CODE_FP_REG_FAIL otherwise.
     */
    private void launchRegister2(final Context context, String pwdEnc, String seedEnc, String pp, final ResultCallback callback){
        // 请求Server端获取挑战值
        LogUtil.e("gq", "launchRegister", null);
        final BaseBean challengeBean = beanFactory.getBean(context, 768, null);
        ((ChallengeBean)challengeBean).setRequestParams(pwdEnc, seedEnc, pp);
        challengeBean.setResponseCallback(new IBeanResponseCallback() {
            @Override
            public void onBeanExecSuccess(int beanId, Object result, String msg) {
                // Each bean is destroyed as soon as either of its callbacks runs.
                challengeBean.destroyBean();
                final ChallengeResponse cResp = (ChallengeResponse) result;
                LogUtil.i(TAG, "onBeanExecSuccess(获取的挑战值:"+cResp.getUafRequest()+")");


                // 拿挑战值向本地认证器请求注册
                new Thread(){
                    public void run() {
                        // Dismisses the loading dialog 500 ms later, while the authenticator's own
                        // prompt is starting. The dismiss is skipped when the context is null or
                        // is an Activity that is finishing.
                        DialogHandler.getInstance().postDelayed(new Runnable(){
                            public void run(){
                                if(context == null || ((context instanceof Activity) && ((Activity) context).isFinishing())){
                                }else{
                                    DialogHandler.getInstance().sendDialogMessage(false);
                                }
                            }
                        }, 500);
                        FIDOReInfo info = appSdk.registerAuthenticator(cResp.getUafRequest());
                        AppSDKFIDOStatus status = info.getStatus();
                        if(status == AppSDKFIDOStatus.REG_SUCCESS){

                            LogUtil.i(TAG, "onBeanExecSuccess(//获取挑战值成功)");
                            String uafResponse = info.getMfacResponse();

                            // The authenticator's response is forwarded to the server. registered
                            // becomes true only after the server accepts it.
                            final BaseBean bean = beanFactory.getBean(context, 769, null);
                            ((RegisterBean) bean).setUafResponse(uafResponse);
                            bean.setResponseCallback(new IBeanResponseCallback() {
                                @Override
                                public void onBeanExecSuccess(int beanId, Object result, String msg) {
                                    LogUtil.i(TAG, "register(ok)");
                                    DialogHandler.getInstance().sendDialogMessage(false);
                                    bean.destroyBean();
                                    registered = true;
                                    callback.onResult(Action.Register, CODE_FP_REG_OK);
                                }

                                @Override
                                public void onBeanExecFailure(int beanId, int code, String msg) {
                                    LogUtil.i(TAG, "register(failed:"+code+msg+")");
                                    DialogHandler.getInstance().sendDialogMessage(false);
                                    bean.destroyBean();

                                    if(!NetworkUtils.isNetworkAvailable(context)){
                                        callback.onResult(Action.Register, CODE_FP_NO_NEWWORK);
                                    } else {
                                        callback.onResult(Action.Register, CODE_FP_REG_FAIL);
                                    }
                                }
                            });
                            bean.execBean();
                        }else if(status == AppSDKFIDOStatus.REG_CANCELED){
                            LogUtil.i(TAG, "launchRegister(用户取消或转到录指纹activity)");
                            DialogHandler.getInstance().sendDialogMessage(false);
                            // Posting with a delay of 0 moves the callback from the worker thread
                            // onto the main looper.
                            DialogHandler.getInstance().postDelayed(new Runnable(){
                                public void run(){
                                    callback.onResult(Action.Register, CODE_FP_REG_CANCEL);
                                }
                            }, 0);
                        }else{
                            //error process
                            LogUtil.i(TAG, "获取挑战值失败:"+status);
                            DialogHandler.getInstance().sendDialogMessage(false);

                            //error process
                            DialogHandler.getInstance().postDelayed(new Runnable(){
                                public void run(){
                                    if(!NetworkUtils.isNetworkAvailable(context)){
                                        callback.onResult(Action.Register, CODE_FP_NO_NEWWORK);
                                    } else {
                                        callback.onResult(Action.Register, CODE_FP_REG_FAIL);
                                    }
                                }
                            }, 0);
                        }
                    }
                }.start();

            }

            @Override
            public void onBeanExecFailure(int beanId, int code, String msg) {

                DialogHandler.getInstance().sendDialogMessage(false);
                challengeBean.destroyBean();

                //error process
                if(!NetworkUtils.isNetworkAvailable(context)){
                    callback.onResult(Action.Register, CODE_FP_NO_NEWWORK);
                } else {
                    callback.onResult(Action.Register, CODE_FP_REG_FAIL);
                }
            }
        });

        challengeBean.execBean();

    }

    /**
     * Removes the user's fingerprint binding on the server without calling the local
     * authenticator. Unsupported devices get CODE_FP_NOT_SUPPORT at once. Success clears
     * registered and reports CODE_FP_UNREG_OK, and failure reports CODE_FP_NO_NEWWORK when
     * offline, or CODE_FP_UNREG_FAIL otherwise.
     */
    public void unregister(Context cntx, final ResultCallback unregCb){
        init(cntx);
        if (!fingerprintSupported) {
            if(unregCb != null) {
                unregCb.onResult(Action.Unregister, CODE_FP_NOT_SUPPORT);
            }
            return;
        }
        DialogHandler.getInstance().setContext(cntx);
        DialogHandler.getInstance().sendDialogMessage(true);
        BaseBean bean = beanFactory.getBean(cntx, 770, null);
        ((UnregisterBean)bean).setResponseCallback(new IBeanResponseCallback() {

            ResultCallback callback = (unregCb == null) ? dummyCallback : unregCb;
            @Override
            public void onBeanExecSuccess(int beanId, Object result, String msg) {
                registered = false;
                DialogHandler.getInstance().sendDialogMessage(false);

                bean.destroyBean();
                callback.onResult(Action.Unregister, CODE_FP_UNREG_OK);
            }

            @Override
            public void onBeanExecFailure(int beanId, int code, String msg) {
                DialogHandler.getInstance().sendDialogMessage(false);
                bean.destroyBean();
                if(!NetworkUtils.isNetworkAvailable(cntx)){
                    callback.onResult(Action.Unregister, CODE_FP_NO_NEWWORK);
                } else {
                    callback.onResult(Action.Unregister, CODE_FP_UNREG_FAIL);
                }
            }
        });
        bean.execBean();
    }

    /**
     * Returns true only when the FIDO service is supported and the SDK returns 1. Any exception,
     * including one from init, yields false.
     */
    public boolean hasEnrolledFingerprints(Context cntx) {
        try {
            init(cntx);
            if (fingerprintSupported) {
                return (1 == appSdk.hasEnrolledFingerprints(cntx));
            }
        } catch (Exception e) {
            // Nothing
        }
        return false;
    }
    
    /**
     * Prints a key hash of this app's signing certificate to standard output: SHA-1 over the first
     * signature's encoded X.509 certificate, in Base64 without padding or line wraps. The 20-byte
     * digest becomes 27 characters instead of the 28 that padded Base64 would give. Lookup,
     * certificate and digest errors are only printed as stack traces.
     */
    public static void genAPKHash(Context cntx) {
        try {
            System.out.println("packageInfo:" + cntx.getPackageName());
            PackageInfo packageInfo = cntx.getPackageManager().getPackageInfo(cntx.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            byte[] cert = packageInfo.signatures[0].toByteArray();
            InputStream input = new ByteArrayInputStream(cert);
            CertificateFactory cf = CertificateFactory.getInstance("X509");
            X509Certificate c = (X509Certificate) cf.generateCertificate(input);
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(c.getEncoded());
            String apkHash = Base64.encodeToString(publicKey, Base64.NO_PADDING
                    | Base64.NO_WRAP);
            System.out.println("android:apk-key-hash:" + apkHash);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Fetches the fingerprint status from the server and refreshes the cached flags. Unsupported
     * devices get CODE_FP_NOT_SUPPORT at once. Success always reports code 0, even when the
     * response is null and no flag changes. Failure reports CODE_FP_NO_NEWWORK when offline, or
     * CODE_FP_NOT_SUPPORT otherwise. No dialog is shown here, though the failure path still sends
     * a dismiss.
     */
    public void queryStatus(final Context cntx, final ResultCallback queryCb){
        init(cntx);
        if (!fingerprintSupported) {
            if(queryCb != null) {
                queryCb.onResult(Action.QueryStatus, CODE_FP_NOT_SUPPORT);
            }
            return;
        }

        final BaseBean bean = beanFactory.getBean(cntx, 771, null);
        bean.setResponseCallback(new IBeanResponseCallback() {
            ResultCallback callback = (queryCb == null) ? dummyCallback : queryCb;

            @Override
            public void onBeanExecSuccess(int beanId, Object result, String msg) {
                LogUtil.i(TAG, "onBeanExecSuccess(QueryStatusBean)");
                bean.destroyBean();

                StatusResponse sResp = (StatusResponse) result;
                if (sResp != null) {
                    // Each flag is true only when its field equals the string "1"; a missing field
                    // yields false.
                    if(sResp.user_info != null){
                        hasPassword = "1".equals(sResp.user_info.optString("has_mobile_pwd"));
                    }
                    if (sResp.fingerprint != null) {
                        enabled = "1".equals(sResp.fingerprint.optString("device_support"));
                        // registered is read only when the device supports fingerprints, so on an
                        // unsupported device it keeps its previous value.
                        if (enabled) {
                            registered = "1".equals(sResp.fingerprint.optString("user_reg"));
                        }
                    }
                }

                callback.onResult(Action.QueryStatus, 0);
                if (sResp != null) {
                    sResp.print();
                }
            }

            @Override
            public void onBeanExecFailure(int beanId, int code, String msg) {
                LogUtil.i(TAG, "onBeanExecFailure(QueryStatusBean)");
                DialogHandler.getInstance().sendDialogMessage(false);

                bean.destroyBean();
                if(!NetworkUtils.isNetworkAvailable(cntx)){
                    callback.onResult(Action.QueryStatus, CODE_FP_NO_NEWWORK);
                } else {
                    callback.onResult(Action.QueryStatus, CODE_FP_NOT_SUPPORT);
                }
            }
        });
        bean.execBean();

    }

    /**
     * These are cached values from the last queryStatus, register or unregister, and other code
     * can overwrite them through the update methods.
     */
    public boolean isEnabled() {
        return this.enabled;
    }

    public void updateEnabled(boolean en) {
        this.enabled = en;
    }

    public boolean isRegistered() {
        return this.registered;
    }

    public void updateRegisterState(boolean reg) {
        this.registered = reg;
    }

    public boolean hasPwd() {
        return this.hasPassword;
    }

    public void updateHasPwd(boolean pwd) {
        this.hasPassword = pwd;
    }

    /**
     * Starts FingerprintSwitchActivity and returns true only when the cached enabled flag is set
     * and a context is given. Otherwise it returns false without starting anything.
     */
    public boolean launchConfig(Context context) {

        if (this.isEnabled()) {
            if(context != null){

                Intent intent = new Intent();
                intent.setClass(context,FingerprintSwitchActivity.class);
                context.startActivity(intent);
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

}
