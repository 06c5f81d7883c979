// Stand-in for the wallet/pay SDK's BalanceBeanFactory: makes the bean for an id and files it under the
// screen's tag in BeanManager.
package com.baidu.wallet.balance.beans;

import android.content.Context;

import com.baidu.wallet.core.beans.BaseBean;
import com.baidu.wallet.core.beans.BeanManager;

public final class BalanceBeanFactory {
    private static final BalanceBeanFactory INSTANCE = new BalanceBeanFactory();

    private BalanceBeanFactory() {
    }

    public static BalanceBeanFactory getInstance() {
        return INSTANCE;
    }

    /** The bean for the id, or null for an id this factory does not make. */
    public BaseBean<?> getBean(Context context, int beanId, String tag) {
        BaseBean<?> bean;
        switch (beanId) {
        case 4:
            bean = new BalanceTransBean(context);
            break;
        case 8:
            bean = new WithdrawInfoBean(context);
            break;
        default:
            return null;
        }
        BeanManager.getInstance().addBean(tag, bean);
        return bean;
    }
}
