/*
 * Shows a ten-row fill-in template for a personal introduction. When the right title button is
 * tapped, it joins the rows into one string, posts the string to every EventBriefTemplate listener
 * and closes. The rows come from three parallel constant arrays, which are read by the same index
 * both when onCreate builds the list and when the click handler assembles the text.
 */
package com.baidu.consult.expert.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.baidu.common.event.EventHandler;
import com.baidu.common.helper.ObjectUtils;
import com.baidu.consult.common.recycler.RecyclerAdapter;
import com.baidu.consult.core.decoration.ListDivider;
import com.baidu.consult.expert.adapter.model.TextPairItem;
import com.baidu.consult.expert.event.EventBriefTemplate;
import com.baidu.consult.usercenter.R2;
import com.baidu.iknow.core.activity.KsTitleActivity;
import com.baidu.iknow.core.widget.CustomRecyclerView;
import com.baidu.iknow.yap.core.EventBindingLocator;

import java.util.ArrayList;
import java.util.List;

public class ExpertApplyBriefTemplateActivity extends KsTitleActivity {

    /**
     * TEMPLATE_TITLE, TEMPLATE_HINT and TEMPLATE_DELIMITER are read at the same index, and the
     * click loop indexes TEMPLATE_DELIMITER once per row, so all three must keep the same length
     * and order.
     */
    public static final String[] TEMPLATE_TITLE = {"我是", "我现在", "现任",
            "我喜欢", "是一个", "我现在", "从业", "期间", "从中", "想与学员", };

    public static final String[] TEMPLATE_HINT = {"【姓名】", "【公司名称】", "【职位】", "【爱好】",
            "【性格】", "【某某领域】", "【N】", "【具体做哪些项目或者工作】",
            "【得到什么收获/经验】", "【分享什么心得】", };

    public static final String[] TEMPLATE_DELIMITER = {"，", "，", "。\n", "，", "。\n", "，", "年，", "，", "，", "。", };

    private List<TextPairItem> briefItems;
    private CustomRecyclerView recyclerView;
    private RecyclerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R2.layout.activity_expert_apply_brief_template);

        mTitleBar.setTitle("个人介绍");
        mTitleBar.addRightTextBtn("插入原文", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuilder builder = new StringBuilder();
                // Each row adds primary, then tag when tag is non-empty or secondary otherwise,
                // then the delimiter at its index; at index 0, a row with primary 我是, secondary
                // 【姓名】 and an empty tag gives 我是【姓名】，.
                for (int i = 0; i < briefItems.size(); ++i) {
                    TextPairItem item = briefItems.get(i);
                    builder.append(item.primary);
                    if (TextUtils.isEmpty(item.tag)) {
                        builder.append(item.secondary);

                    } else {
                        builder.append(item.tag);
                    }
                    builder.append(TEMPLATE_DELIMITER[i]);
                }

                EventBindingLocator.getNotifyAll(EventBriefTemplate.class)
                        .onBriefTemplateFinish(builder.toString());
                finish();
            }
        });

        recyclerView = (CustomRecyclerView) findViewById(R2.id.recycler_view);
        adapter = new RecyclerAdapter(this);
        recyclerView.setAdapter(adapter);

        briefItems = new ArrayList<>();
        for (int i = 0; i < TEMPLATE_TITLE.length; ++i) {
            // The 从业 row is the only one built with the extra 年 argument; every other row uses the
            // two-argument constructor.
            if (ObjectUtils.safeEquals(TEMPLATE_TITLE[i], "从业")) {
                briefItems.add(new TextPairItem(TEMPLATE_TITLE[i], TEMPLATE_HINT[i], "年"));
            } else {
                briefItems.add(new TextPairItem(TEMPLATE_TITLE[i], TEMPLATE_HINT[i]));
            }
        }

        recyclerView.addItemDecoration(new ListDivider(this));
        adapter.setItems(briefItems);
    }

    @Override
    public EventHandler getEventHandler() {
        return null;
    }
}
