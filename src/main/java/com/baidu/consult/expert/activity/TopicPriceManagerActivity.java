/*
 * Edits the regular price and the discounted "优享" price of a topic. The editors hold whole units,
 * while the topic stores hundredths. onCreate wires the editors with five-character caps, prefills
 * them from the topic, shows the price guide until it is acknowledged, and adds a save button
 * handled by onClick. onClick validates the input and finishes; finish() reads the editors into
 * the topic again and broadcasts onTopicPriceUpdate. An onSaleStatus of 2 hides the discount row
 * and is kept as it is. Otherwise the status becomes 1 when a discount is set and 0 when it is
 * not. InnerHandler writes the editors into the matching cached topic and prefixes "price" to the
 * path.
 */
package com.baidu.consult.expert.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.common.kv.KvCache;
import com.baidu.common.event.EventHandler;
import com.baidu.common.widgets.dialog.CustomAlertDialog;
import com.baidu.consult.expert.event.EventTopicModify;
import com.baidu.consult.expert.cache.ExpertCache;
import com.baidu.consult.usercenter.R2;
import com.baidu.iknow.common.listener.SimpleTextWatcher;
import com.baidu.iknow.core.activity.KsTitleActivity;
import com.baidu.iknow.core.event.EventExpertApplyCache;
import com.baidu.iknow.core.model.NewTopicBrief;
import com.baidu.iknow.core.model.UserDetail;
import com.baidu.iknow.core.util.TextHelper;
import com.baidu.iknow.yap.core.EventBindingLocator;

import java.util.List;

/**
 * 話題價格設置
 */
public class TopicPriceManagerActivity extends KsTitleActivity implements View.OnClickListener{
    /**
     * Set by TopicPriceManagerActivityExtraInjector; fillFromTopic tolerates null, but onClick,
     * finish and the handler dereference it directly.
     */
    NewTopicBrief topic;

    private EditText priceEditor;

    private EditText discountEditor;

    private View discountContainer;

    private View priceDivider;

    public static final String PREF_PRICE_NEED_GUIDE = "price_need_guide";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R2.layout.activity_topic_price_manager);
        mTitleBar.setTitle("话题价格");

        initViews();
        fillFromTopic();

        finishLoading();
        mTitleBar.addRightTextBtn("保存", this);
    }

    private void finishLoading(){
        TextView guideView = mTitleBar.getTitleView();
        guideView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R2.drawable.icon_guide, 0);
        guideView.setCompoundDrawablePadding(mRes.getDimensionPixelOffset(R2.dimen.ds10));
        guideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPriceGuide();
            }
        });

        // The flag defaults to true and only the dialog's button clears it, so the guide shows on
        // each open until acknowledged.
        if (KvCache.getBoolean(PREF_PRICE_NEED_GUIDE, true)) {
            showPriceGuide();
        }
    }

    private void showPriceGuide() {
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
        builder.setLayout(R2.layout.custom_guide_price);
        builder.setMessage("价格说明");
        builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                KvCache.putBoolean(PREF_PRICE_NEED_GUIDE, false);
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void initViews() {
        priceEditor = (EditText)findViewById(R2.id.topic_price_editor);
        discountEditor = (EditText)findViewById(R2.id.topic_discount_editor);
        discountContainer = findViewById(R2.id.topic_discount_container);
        priceDivider = findViewById(R2.id.topic_price_divider);

        priceEditor.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                int len = (s == null ? 0 : s.length());
                // Caps the editor at five characters: typing "123456" leaves "12345" with the
                // cursor at the end, so the largest value is 99999. The setText call fires this
                // watcher again with a length of 5, which passes.
                if (len > 5) {
                    showToast("价格不能超过99999");
                    priceEditor.setText(s.subSequence(0, 5));
                    priceEditor.setSelection(5);
                }
            }
        });

        discountEditor.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                int len = (s == null ? 0 : s.length());
                // Same five-character cap as the price editor, so the discount can never exceed
                // 99999 units.
                if (len > 5) {
                    showToast("价格不能超过99999");
                    discountEditor.setText(s.subSequence(0, 5));
                    discountEditor.setSelection(5);
                }
            }
        });
    }

    private void fillFromTopic() {
        if (topic != null) {
            // A price of 0 leaves the editor empty; integer division drops the hundredths, so
            // 12345 is shown as "123".
            if (topic.price != 0) {
                priceEditor.setText(String.valueOf(topic.price / 100));
                priceEditor.setSelection(priceEditor.length());
            }
            // With status 2 the discount row is hidden and its editor stays empty, so it later
            // reads as 0.
            if (topic.onSaleStatus == 2) {
                priceDivider.setVisibility(View.GONE);
                discountContainer.setVisibility(View.GONE);
            } else if (topic.onSaleStatus == 1) {
                discountEditor.setText(String.valueOf(topic.onSalePrice / 100));
                discountEditor.setSelection(discountEditor.length());
            }
        }
    }

    @Override
    public EventHandler getEventHandler() {
        return new InnerHandler(this);
    }

    @Override
    public void onClick(View v) {
        // Checks run in order: empty price, non-digit price, then a non-digit discount only when
        // one was entered; an empty discount is allowed and reads as 0.
        if (TextHelper.isEmpty(priceEditor)) {
            showToast("话题价格不能为空");
        } else if (!TextHelper.isDigitsOnly(priceEditor)) {
            showToast("话题价格必须为整数");
        } else if (!TextHelper.isEmpty(discountEditor) && !TextHelper.isDigitsOnly(discountEditor)) {
            showToast("优享价格必须为整数");
        } else {
            // Writes into topic before the range checks, so a rejected value is already stored in
            // topic while the screen stays open.
            readPricesFromInputs();
            if (topic.price <= 0) {
                showToast("话题价格不能为零");
                return;
            } else if (topic.price > 9999900) {
                showToast("话题价格不能超过99999");
                return;
            } else if (topic.onSalePrice > topic.price * 0.5) {
                showToast("优享价格设置不能超过原价的50%");
                return;
            }
            if (topic.onSaleStatus != 2) {
                if (topic.onSalePrice != 0) {
                    topic.onSaleStatus = 1;
                } else {
                    topic.onSaleStatus = 0;
                }
            }
            finish();
        }
    }

    private void readPricesFromInputs() {
        // the editors hold whole units, the topic keeps hundredths
        topic.price = TextHelper.getIntOrDefault(priceEditor, 0) * 100;
        // An empty discount reads as 0 and so counts as no discount; five digits times 100 (at
        // most 9999900) fits in an int.
        topic.onSalePrice = TextHelper.getIntOrDefault(discountEditor, 0) * 100;
        // Status 2 is preserved whatever the discount is; otherwise the status comes from whether
        // the discount is non-zero.
        if (topic.onSaleStatus == 2) {
            topic.onSaleStatus = 2;
        } else if (topic.onSalePrice != 0) {
            topic.onSaleStatus = 1;
        } else {
            topic.onSaleStatus = 0;
        }
    }

    @Override
    public void finish() {
        // Reads on every call to finish, so listeners always receive the current editor values,
        // not only after a valid save.
        readPricesFromInputs();
        EventBindingLocator.getNotifyAll(EventTopicModify.class).onTopicPriceUpdate(topic);
        super.finish();
    }

    public class InnerHandler extends EventHandler implements EventExpertApplyCache{
        public InnerHandler(Context context) {
            super(context);
        }

        @Override
        public boolean onCacheTrigger(UserDetail detail, List<NewTopicBrief> brief, List<String> path) {
            int idx = ExpertCache.indexOfTopic(brief, topic);
            if (idx != -1) {
                // Writes to the cached entry only; unlike readPricesFromInputs, this only raises
                // status 0 to 1 and never lowers 1 to 0 when the discount is cleared.
                brief.get(idx).price = TextHelper.getIntOrDefault(priceEditor, 0) * 100;
                brief.get(idx).onSalePrice = TextHelper.getIntOrDefault(discountEditor, 0) * 100;
                if (brief.get(idx).onSalePrice != 0
                        && brief.get(idx).onSaleStatus == 0) {
                    brief.get(idx).onSaleStatus = 1;
                }
            }
            // Puts this screen's key at the head of the path list.
            path.add(0, "price");
            return false;
        }
    }
}
