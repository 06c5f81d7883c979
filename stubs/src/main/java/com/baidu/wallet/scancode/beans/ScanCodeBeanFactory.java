// Stand-in for the wallet/pay SDK's ScanCodeBeanFactory: makes the bean for an id and files it under the
// screen's tag in BeanManager.
package com.baidu.wallet.scancode.beans;

import android.content.Context;

import com.baidu.wallet.core.beans.BaseBean;
import com.baidu.wallet.core.beans.BeanManager;

public final class ScanCodeBeanFactory {
    private static final ScanCodeBeanFactory INSTANCE = new ScanCodeBeanFactory();

    private ScanCodeBeanFactory() {
    }

    public static ScanCodeBeanFactory getInstance() {
        return INSTANCE;
    }

    /** The bean for the id, or null for an id this factory does not make. */
    public BaseBean<?> getBean(Context context, int beanId, String tag) {
        BaseBean<?> bean;
        switch (beanId) {
        case 3338:
            bean = new CloseScanCodeBean(context);
            break;
        case 53250:
            bean = new GetPayTypeInfoBean(context);
            break;
        case 53252:
            bean = new QueryPayCodeBean(context);
            break;
        case 53257:
            bean = new QueryPushResultBean(context);
            break;
        default:
            return null;
        }
        BeanManager.getInstance().addBean(tag, bean);
        return bean;
    }
}
