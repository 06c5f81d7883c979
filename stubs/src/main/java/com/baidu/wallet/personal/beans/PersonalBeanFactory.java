// Stand-in for the wallet/pay SDK's PersonalBeanFactory: makes the bean for an id and files it under the
// screen's tag in BeanManager.
package com.baidu.wallet.personal.beans;

import android.content.Context;

import com.baidu.wallet.core.beans.BaseBean;
import com.baidu.wallet.core.beans.BeanManager;

public final class PersonalBeanFactory {
    private static final PersonalBeanFactory INSTANCE = new PersonalBeanFactory();

    private PersonalBeanFactory() {
    }

    public static PersonalBeanFactory getInstance() {
        return INSTANCE;
    }

    /** The bean for the id, or null for an id this factory does not make. */
    public BaseBean<?> getBean(Context context, int beanId, String tag) {
        BaseBean<?> bean;
        switch (beanId) {
        case 1:
            bean = new QueryTransRecordsBean(context);
            break;
        case 517:
            bean = new QueryHceTransRecordsBean(context);
            break;
        default:
            return null;
        }
        BeanManager.getInstance().addBean(tag, bean);
        return bean;
    }
}
