/*
 * Adapts an Intent's extras to the ServiceProvider lookup: getService returns the extra stored
 * under the given name, cast to the requested type. It returns null when the intent, its extras or
 * that entry is absent.
 */
package com.baidu.iknow.yap.core.extras;

import android.content.Intent;
import android.os.Bundle;

import com.baidu.iknow.yap.core.ServiceProvider;

public class IntentParams implements ServiceProvider {

    private Intent intent;

    public IntentParams(Intent intent) {
        this.intent = intent;
    }

    @Override
    public <T> T getService(Class<T> type, String name) {
        T target = null;
        if (intent != null) {
            Bundle bundle = intent.getExtras();

            if (bundle != null) {
                Object value = bundle.get(name);
                if (value != null) {
                    // A present value of an incompatible class throws instead of being returned,
                    // so an Integer extra requested as String fails here.
                    if (!type.isAssignableFrom(value.getClass())) {
                        throw new IllegalArgumentException("参数类型不匹配:" + name);
                    }
                    target = (T) value;
                }
            }
        }
        return target;
    }
}
