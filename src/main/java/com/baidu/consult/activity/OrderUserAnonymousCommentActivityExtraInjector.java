/*
 * Copies the "modify_order_comment_review" extra into initialContent when it is present, and
 * leaves the field unchanged otherwise. The returned map is always empty.
 */
package com.baidu.consult.activity;

import com.baidu.iknow.yap.core.ServiceProvider;
import com.baidu.iknow.yap.core.ExtraInjector;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * EXTRA注入器
 */
public class OrderUserAnonymousCommentActivityExtraInjector implements ExtraInjector<OrderUserAnonymousCommentActivity> {

    @Override
    public Map<String, Object> inject(final OrderUserAnonymousCommentActivity target, final ServiceProvider finder) {
        Map<String, Object> delegates = new LinkedHashMap<String, Object>();
        String initialContent = finder.getService(String.class, "modify_order_comment_review");
        if (initialContent != null) {
            target.initialContent = initialContent;
        }
        return delegates;
    }
}
