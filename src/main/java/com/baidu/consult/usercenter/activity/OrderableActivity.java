/*
 * Settings screen that lists topics, each with a switch for whether it can currently be ordered.
 * Topics come from the "topic_list" intent extra, and each one becomes an inflated row in the
 * container. Flipping a switch updates the topic object, sends TopicOrderAbleSetRequest, and
 * notifies EventOrderableChange listeners with the topic's index in the list.
 */
package com.baidu.consult.usercenter.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.common.event.EventHandler;
import com.baidu.consult.usercenter.R;
import com.baidu.consult.usercenter.event.EventOrderableChange;
import com.baidu.iknow.core.activity.KsTitleActivity;
import com.baidu.iknow.core.api.TopicOrderAbleSetRequest;
import com.baidu.iknow.core.model.NewTopicBrief;
import com.baidu.iknow.core.switchbutton.SwitchButton;
import com.baidu.iknow.yap.core.EventBindingLocator;

import java.util.List;

public class OrderableActivity extends KsTitleActivity {
    private LinearLayout container;

    List<NewTopicBrief> topics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read straight from the intent, replacing any value the injector set.
        topics = getIntent().getParcelableArrayListExtra("topic_list");
        mTitleBar.setTitle("设置");
        setContentView(R.layout.activity_orderable);

        container = (LinearLayout) findViewById(R.id.topic_container);

        // With no list, the screen stays empty.
        if (topics != null) {
            for (int i = 0; i < topics.size(); i++) {
                addTopicView(topics.get(i), i);
            }
        }
    }

    private void addTopicView(final NewTopicBrief topic, final int index) {
        // Inflated with attachToRoot false and added to the container at the end of the method.
        LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.include_topic_orderable_item, container, false);
        TextView type = (TextView) view.findViewById(R.id.expert_topic_type);
        TextView name = (TextView) view.findViewById(R.id.expert_topic_name);
        SwitchButton orderAble = (SwitchButton) view.findViewById(R.id.expert_topic_orderable);

        // Topic type 1 is an offline meeting; every other value is shown as a nationwide call.
        if (topic.topicType == 1) {    //1为线下约见
            type.setText("线下约见");
        } else { //其余为全国通话
            type.setText("全国通话");
        }

        name.setText(topic.title);

        // The checked state is set before the listener is attached, so the initial state sends no
        // request.
        orderAble.setChecked(topic.orderAble);
        orderAble.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton v, boolean isChecked) {
                topic.orderAble = isChecked;
                // Sends 1 for orderable and 0 otherwise; the request's result is not observed
                // here, and the local flag has already changed.
                new TopicOrderAbleSetRequest(topic.topicId, topic.orderAble ? 1 : 0)
                        .prepareParams()
                        .subscribe();
                // index is the topic's position in the topics list, as passed from onCreate.
                EventBindingLocator.getNotifyAll(EventOrderableChange.class).onOrderableChange(index);
            }
        });

        container.addView(view);
    }

    @Override
    public EventHandler getEventHandler() {
        return null;
    }
}
