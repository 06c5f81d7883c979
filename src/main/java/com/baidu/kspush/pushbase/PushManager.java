/*
 * Singleton front end that registers the app with up to three push providers. Each provider is
 * reached by reflection on its manager class, so a missing provider only prints a stack trace. A
 * bitmask of providers that registered without error is the shared state: registerInner sets bits,
 * and changeAccount, pull and getDeviceType read them to choose which providers to call or which
 * device type to report. init stores the Context returned by getContext and passes the credentials
 * to Config. The date-message flag is kept apart from the mask.
 */
package com.baidu.kspush.pushbase;

import android.content.Context;

import com.baidu.kspush.common.Config;
import com.baidu.kspush.common.OSCheckUtil;

import java.lang.reflect.Method;

public class PushManager {

    /**
     * Device type codes that getDeviceType returns for the devicetype request parameter. They are
     * strings because they go straight into the request map.
     */
    public static final String DEVICETYPE_KSPUSH = "1";

    public static final String DEVICETYPE_MIPUSH = "2";

    public static final String DEVICETYPE_HUAWEIPUSH = "3";

    /**
     * Provider flags are distinct bits (1, 2, 4), so they can be OR-ed into one clientType
     * argument or into mCurrentClientType. For example, CLIENT_KSPUSH | CLIENT_HUAWEIPUSH is 5.
     */
    public static final int CLIENT_KSPUSH = 1;

    public static final int CLIENT_MIPUSH = 1 << 1;

    public static final int CLIENT_HUAWEIPUSH = 1 << 2;

    /**
     * Holds the bits of providers whose reflective register call returned without throwing. It
     * starts at 0 and is only ever OR-ed, never cleared.
     */
    private int mCurrentClientType;

    /**
     * Created eagerly, so getInstance and the static changeAccount and pull always work on this
     * one object.
     */
    private static PushManager sInstance = new PushManager();

    /**
     * Set by init; getContext returns null until then.
     */
    private Context mContext;

    /**
     * Only records the last value given to enableDateMessage; within this class only
     * isDateMessageEnable reads it.
     */
    private boolean mEnableDateMessage = false;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return sInstance;
    }

    /**
     * 初始化Push
     *
     * @param context 应用上下文
     * @param cuid    设备ID
     * @param uid     帐号在各业务产品里的UID
     * @param bduss   用户帐号BDUSS
     */
    public void init(Context context, String cuid, String uid, String bduss) {
        init(context, cuid, uid, bduss, false);
    }

    /**
     * 初始化Push
     *
     * @param context 应用上下文
     * @param cuid    设备ID
     * @param uid     帐号在各业务产品里的UID
     * @param bduss   用户帐号BDUSS
     * @param debug   是否debug模式
     */
    public void init(Context context, String cuid, String uid, String bduss, boolean debug) {
        mContext = context;
        Config.init(context, cuid, uid, bduss, debug);
    }

    /**
     * 切换账户通知
     *
     * @param uid   同 {@link PushManager#init(Context, String, String, String)} 中的 uid
     * @param bduss 同 {@link PushManager#init(Context, String, String, String)} 中的 bduss
     * @param ext   扩展参数
     */
    public static void changeAccount(String uid, String bduss, String ext) {
        // Delegates to the singleton so callers need no instance. Only providers already in
        // mCurrentClientType are notified, so a call made before any registration does nothing.
        sInstance.changeAccountInner(uid, bduss, ext);
    }

    /**
     * 主动拉取消息
     *
     * @param isForce          是否强制拉取
     * @param bduss            同 {@link PushManager#init(Context, String, String, String)} 中的 bduss
     * @param useLcsPullFirst  是否能够首先使用lcs管道传输
     */
    public static void pull(boolean isForce, String bduss, boolean useLcsPullFirst) {
        // Pulling goes only through KsPush. If KsPush has not registered, the call is dropped
        // without notice.
        sInstance.pullInner(isForce, bduss, useLcsPullFirst);
    }

    public void registerInner(Context context, int clientType, RegisterParam registerParam, boolean enableDebugService) {
        // 已注册就跳过
        if (registerParam == null) {
            return;
        }
        // Returns if any requested bit is already set, not only when all of them are. For example,
        // asking for CLIENT_KSPUSH | CLIENT_MIPUSH (3) after KsPush alone succeeded leaves MiPush
        // unregistered.
        if ((mCurrentClientType & clientType) != 0) {
            return;
        }
        // Each requested provider is tried on its own in a fixed order, so a failure in one does
        // not stop the next.
        if ((clientType & CLIENT_KSPUSH) != 0) {
            registerKsPush(context, registerParam, enableDebugService);
        }
        if ((clientType & CLIENT_MIPUSH) != 0) {
            registerMiPush(context, registerParam, enableDebugService);
        }
        if ((clientType & CLIENT_HUAWEIPUSH) != 0) {
            registerHuaweiPush(context, registerParam, enableDebugService);
        }
    }

    private void registerKsPush(Context context, RegisterParam registerParam, boolean enableDebugService) {
        try {
            // The Class object is passed as the receiver to invoke, which Method.invoke ignores
            // when the target method is static. Any reflection or target exception is caught and
            // the KsPush bit stays unset, so a later registerInner call can try again.
            Class clazz = Class.forName("com.baidu.kspush.KsPushServiceManager");
            Method register = clazz.getDeclaredMethod("register", Context.class, RegisterParam.class, boolean.class);
            register.setAccessible(true);
            register.invoke(clazz, context, registerParam, enableDebugService);
            // Set only after invoke returns normally.
            mCurrentClientType |= CLIENT_KSPUSH;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initKspushDateMessage(Context context){
        try {
            Class clazz = Class.forName("com.baidu.kspush.KsPushServiceManager");
            Method register = clazz.getDeclaredMethod("initDateMessage", Context.class);
            register.setAccessible(true);
            register.invoke(clazz, context);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Turning the flag off only clears it. Every call with true runs the date-message
     * initialization again.
     */
    public void enableDateMessage(Context context, boolean enable){
        mEnableDateMessage = enable;
        if(enable){
            initKspushDateMessage(context);
        }

    }

    public boolean isDateMessageEnable(){
        return mEnableDateMessage;
    }

    private void registerMiPush(Context context, RegisterParam registerParam, boolean enableDebugService) {
        // MiPush is registered only on MIUI. Elsewhere its bit stays clear, so changeAccount and
        // getDeviceType skip it.
        if (!OSCheckUtil.isMiui()) {
            return;
        }
        try {
            Class clazz = Class.forName("com.baidu.kspush.mipush.MiPushServiceManager");
            Method register = clazz.getDeclaredMethod("register", Context.class, RegisterParam.class, boolean.class);
            register.setAccessible(true);
            register.invoke(clazz, context, registerParam, enableDebugService);
            mCurrentClientType |= CLIENT_MIPUSH;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void registerHuaweiPush(Context context, RegisterParam registerParam, boolean enableDebugService) {
        // Huawei push follows the same rule and requires EMUI.
        if (!OSCheckUtil.isEmui()) {
            return;
        }
        try {
            Class clazz = Class.forName("com.baidu.kspush.huaweipush.HuaweiPushServiceManager");
            Method register = clazz.getDeclaredMethod("register", Context.class, RegisterParam.class, boolean.class);
            register.setAccessible(true);
            register.invoke(clazz, context, registerParam, enableDebugService);
            mCurrentClientType |= CLIENT_HUAWEIPUSH;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each provider is checked against the registration mask. The MiPush and Huawei helpers also
     * check the OS again.
     */
    private void changeAccountInner(String uid, String bduss, String ext) {
        if ((mCurrentClientType & CLIENT_KSPUSH) != 0) {
            changeAccountKsPush(uid, bduss, ext);
        }

        if ((mCurrentClientType & CLIENT_MIPUSH) != 0) {
            changeAccountMiPush(uid, bduss, ext);
        }

        if ((mCurrentClientType & CLIENT_HUAWEIPUSH) != 0) {
            changeAccountHuaweiPush(uid, bduss, ext);
        }
    }

    private void changeAccountKsPush(String uid, String bduss, String ext) {
        try {
            Class clazz = Class.forName("com.baidu.kspush.KsPushServiceManager");
            Method changeAccount = clazz.getDeclaredMethod("changeAccount", String.class, String.class, String.class);
            changeAccount.setAccessible(true);
            changeAccount.invoke(clazz, uid, bduss, ext);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void changeAccountMiPush(String uid, String bduss, String ext) {
        if (!OSCheckUtil.isMiui()) {
            return;
        }
        try {
            Class clazz = Class.forName("com.baidu.kspush.mipush.MiPushServiceManager");
            Method changeAccount = clazz.getDeclaredMethod("changeAccount", String.class, String.class, String.class);
            changeAccount.setAccessible(true);
            changeAccount.invoke(clazz, uid, bduss, ext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void changeAccountHuaweiPush(String uid, String bduss, String ext) {
        if (!OSCheckUtil.isEmui()) {
            return;
        }
        try {
            Class clazz = Class.forName("com.baidu.kspush.huaweipush.HuaweiPushServiceManager");
            Method changeAccount = clazz.getDeclaredMethod("changeAccount", String.class, String.class, String.class);
            changeAccount.setAccessible(true);
            changeAccount.invoke(clazz, uid, bduss, ext);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Public instance form of the static pull. Exceptions from the reflective call are printed and
     * swallowed, so the caller gets no sign of failure.
     */
    public void pullInner(boolean isForce, String bduss, boolean useLcsPullFirst) {
        if ((mCurrentClientType & CLIENT_KSPUSH) != 0) {
            try {
                Class clazz = Class.forName("com.baidu.kspush.KsPushServiceManager");
                Method changeAccount = clazz.getDeclaredMethod("pull", boolean.class, String.class, boolean.class);
                changeAccount.setAccessible(true);
                changeAccount.invoke(clazz, isForce, bduss, useLcsPullFirst);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Picks the code reported at device registration. MiPush wins over Huawei when both bits are
     * set, and each also needs the matching OS at call time. For example, mask 6 on EMUI gives
     * "3", and mask 1 gives "1". RegisterManager.registerDevice reads this, so the result depends
     * on which providers have registered by then.
     */
    String getDeviceType() {
        String deviceType = DEVICETYPE_KSPUSH;
        if (((mCurrentClientType & CLIENT_MIPUSH) != 0) && OSCheckUtil.isMiui()) {
            deviceType = DEVICETYPE_MIPUSH;
        } else if (((mCurrentClientType & CLIENT_HUAWEIPUSH) != 0) && OSCheckUtil.isEmui()) {
            deviceType = DEVICETYPE_HUAWEIPUSH;
        }
        return deviceType;
    }

    public Context getContext() {
        return mContext;
    }


    /**
     * Plain value holder. It is handed unchanged to each provider's register method and read field
     * by field by RegisterManager.registerDevice; no field is checked here.
     */
    public static class RegisterParam {
        /**
         * 业务平台分配的唯一性标识
         */
        public String appkey;
        /**
         * app版本code
         */
        public String versionCode;
        /**
         * app版本Name
         */
        public String versionName;

        /**
         * app版本号过滤过滤器，示例：demo|demo:123
         */
        public String appVersionFilterString;
        /**
         * 帐号在各业务产品里的uid
         */
        public String uid;
        /**
         * 用户帐号BDUSS
         */
        public String bduss;
        /**
         * 设备唯一ID
         */
        public String cuid;
        /**
         * 推送URL是否encode, 1是0否, 默认否
         */
        public String urlencode;

        public String extraAppId;

        public String extraAppKey;

    }
}
