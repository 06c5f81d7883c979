// Stand-in for the wallet/pay SDK's RNAuthBeanFactory: makes the bean for an id and files it under the
// screen's tag in BeanManager.
package com.baidu.wallet.rnauth.bean;

import android.content.Context;

import com.baidu.wallet.core.beans.BaseBean;
import com.baidu.wallet.core.beans.BeanManager;

public final class RNAuthBeanFactory {
    private static final RNAuthBeanFactory INSTANCE = new RNAuthBeanFactory();

    private RNAuthBeanFactory() {
    }

    public static RNAuthBeanFactory getInstance() {
        return INSTANCE;
    }

    /** The bean for the id, or null for an id this factory does not make. */
    public BaseBean<?> getBean(Context context, int beanId, String tag) {
        BaseBean<?> bean;
        switch (beanId) {
        case 2:
            bean = new CheckCertInfoBean(context);
            break;
        case 6:
            bean = new RNAuthManualApplyBean(context);
            break;
        case 7:
            bean = new RNAuthUploadBean(context);
            break;
        case 8:
            bean = new RNAuthConfirmBean(context);
            break;
        case 9:
            bean = new RNAuthReauthBean(context);
            break;
        default:
            return null;
        }
        BeanManager.getInstance().addBean(tag, bean);
        return bean;
    }
}
