/*
 * Carries one help question and an expanded flag for a list row; class initialization registers
 * HelpQuestionAdapter as its binder in ItemTypeRegistry.
 */
package com.baidu.consult.usercenter.item2;

import com.baidu.consult.usercenter.adapter.HelpQuestionAdapter;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.adapter.ItemTypeRegistry;
import com.baidu.iknow.core.model.HelpQuestion;

public class HelpQuestionItem extends Item {
    public HelpQuestion question;
    public boolean expanded;

    static {
        ItemTypeRegistry.register(HelpQuestionItem.class, new HelpQuestionAdapter());
    }
}
