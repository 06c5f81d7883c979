/*
 * Maps the four fingerprint bean ids to new request beans. getInstance hands out one lazily
 * created factory, and each getBean call builds a fresh bean bound to the given context.
 */
package com.baidu.wallet.fido.fingerprint.bean;

import android.content.Context;

import com.baidu.apollon.beans.IBeanFactory;
import com.baidu.wallet.core.beans.BaseBean;

/**
 * 指纹相关Bean工厂
 */
public final class FidoBeanFactory implements IBeanFactory {

    private FidoBeanFactory() {
    }

    /**
     * The holder class is loaded only when getInstance first reads it, so the factory is created
     * on first use and class initialization guards it without explicit locking.
     */
    private static class InstanceHolder {
        private static FidoBeanFactory instance = new FidoBeanFactory();

    }

    public static FidoBeanFactory getInstance() {
        return InstanceHolder.instance;
    }

    public static final int BEAN_ID_FINGERPRINT_CHANLLENGE = 768;

    public static final int BEAN_ID_FINGERPRINT_REGISTER = 769;

    public static final int BEAN_ID_FINGERPRINT_UNREGISTER = 770;

    public static final int BEAN_ID_FINGERPRINT_STATUS = 771;

    @Override
    public BaseBean<?> getBean(Context context, int beanId, String beanKey) {
        BaseBean bean = null;
        // Any id outside 768 to 771 matches no case, so null is returned. beanKey is not used
        // here.
        switch (beanId) {
            case BEAN_ID_FINGERPRINT_UNREGISTER:
                bean = new UnregisterBean(context);
                break;
            case BEAN_ID_FINGERPRINT_REGISTER:
                bean = new RegisterBean(context);
                break;
            case BEAN_ID_FINGERPRINT_CHANLLENGE:
                bean = new ChallengeBean(context);
                break;
            case BEAN_ID_FINGERPRINT_STATUS:
                bean = new StatusBean(context);
                break;
        }
        return bean;
    }
}
