// Stand-in for the wallet/pay SDK's BeanManager: the beans made for each screen tag, so that a
// screen going away silences the answers still on their way to it.
package com.baidu.wallet.core.beans;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BeanManager {
    private static final BeanManager INSTANCE = new BeanManager();
    private final Map<String, List<BaseBean<?>>> beans = new HashMap<>();

    private BeanManager() {
    }

    public static BeanManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addBean(String tag, BaseBean<?> bean) {
        List<BaseBean<?>> list = beans.get(tag);
        if (list == null) {
            list = new ArrayList<>();
            beans.put(tag, list);
        }
        bean.setTag(tag);
        list.add(bean);
    }

    public synchronized void removeBean(BaseBean<?> bean) {
        if (bean == null) {
            return;
        }
        List<BaseBean<?>> list = beans.get(bean.getTag());
        if (list != null) {
            list.remove(bean);
        }
        bean.destroyBean();
    }

    public synchronized void removeAllBeans(String tag) {
        List<BaseBean<?>> list = beans.remove(tag);
        if (list != null) {
            for (BaseBean<?> bean : list) {
                bean.destroyBean();
            }
        }
    }
}
