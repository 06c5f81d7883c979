// Stand-in for the wallet/pay SDK's PayBeanFactory: makes the bean for an id and files it under the
// screen's tag in BeanManager.
package com.baidu.wallet.paysdk.beans;

import android.content.Context;

import com.baidu.wallet.core.beans.BaseBean;
import com.baidu.wallet.core.beans.BeanManager;

public final class PayBeanFactory {
    private static final PayBeanFactory INSTANCE = new PayBeanFactory();

    private PayBeanFactory() {
    }

    public static PayBeanFactory getInstance() {
        return INSTANCE;
    }

    /** The bean for the id, or null for an id this factory does not make. */
    public BaseBean<?> getBean(Context context, int beanId, String tag) {
        BaseBean<?> bean;
        switch (beanId) {
        case 6:
            bean = new UserInfoBean(context);
            break;
        case 521:
            bean = new PassFreeSaveBean(context);
            break;
        case 525:
            bean = new WalletInterfaceBean(context);
            break;
        default:
            return null;
        }
        BeanManager.getInstance().addBean(tag, bean);
        return bean;
    }
}
