package com.baidu.iknow.core.holder;

import android.view.View;
import android.widget.TextView;

import com.baidu.consult.core.R;
import com.baidu.iknow.core.adapter.ItemHolder;
import com.baidu.iknow.core.widget.LocationView;
import com.baidu.iknow.imageloader.widgets.CustomImageView;

/**
 * Holder of one row of R.layout.item_topic_list: the expert's avatar, name, job title, city, score
 * and help count, and the topic's title.
 */
public class TopicHolder extends ItemHolder {
    public CustomImageView avatarView;
    public TextView nameView;
    public TextView titleView;
    public TextView jobTitleView;
    public LocationView locationView;
    public TextView scoreView;
    public TextView helpNumView;

    public TopicHolder(View view) {
        super(view);
        avatarView = (CustomImageView) view.findViewById(R.id.topic_avatar);
        nameView = (TextView) view.findViewById(R.id.topic_user_name);
        titleView = (TextView) view.findViewById(R.id.topic_title);
        jobTitleView = (TextView) view.findViewById(R.id.topic_job_title);
        locationView = (LocationView) view.findViewById(R.id.topic_location);
        scoreView = (TextView) view.findViewById(R.id.topic_score);
        helpNumView = (TextView) view.findViewById(R.id.topic_help_num);
    }
}
