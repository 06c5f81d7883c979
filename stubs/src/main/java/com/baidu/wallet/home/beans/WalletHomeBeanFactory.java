// Stand-in for the wallet/pay SDK's WalletHomeBeanFactory: makes the bean for an id and files it under the
// screen's tag in BeanManager.
package com.baidu.wallet.home.beans;

import android.content.Context;

import com.baidu.wallet.core.beans.BaseBean;
import com.baidu.wallet.core.beans.BeanManager;

public final class WalletHomeBeanFactory {
    private static final WalletHomeBeanFactory INSTANCE = new WalletHomeBeanFactory();

    private WalletHomeBeanFactory() {
    }

    public static WalletHomeBeanFactory getInstance() {
        return INSTANCE;
    }

    /** The bean for the id, or null for an id this factory does not make. */
    public BaseBean<?> getBean(Context context, int beanId, String tag) {
        BaseBean<?> bean;
        switch (beanId) {
        case 49158:
            bean = new HomeTabBean(context);
            break;
        default:
            return null;
        }
        BeanManager.getInstance().addBean(tag, bean);
        return bean;
    }
}
