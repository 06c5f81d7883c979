/*
 * Looks up every view of a user-topic row once, at construction, so an adapter can fill them
 * without repeated lookups. Each field is found by id in the given row view, so a layout missing
 * one of the ids leaves that field null. The location view is then styled with a text size, a
 * color and a left padding read from resources.
 */
package com.baidu.iknow.core.holder;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.baidu.consult.core.R;
import com.baidu.iknow.core.adapter.ItemHolder;
import com.baidu.iknow.core.widget.LocationView;
import com.baidu.iknow.imageloader.widgets.CustomImageView;

public class UserTopicHolder extends ItemHolder {
    public CustomImageView avatar;
    public TextView username;
    public TextView topicName;
    public LocationView location;
    public TextView evaluate;
    public TextView influence;
    public TextView title;

    public UserTopicHolder(View view) {
        super(view);
        avatar = (CustomImageView) view.findViewById(R.id.avatar);
        username = (TextView) view.findViewById(R.id.username);
        topicName = (TextView) view.findViewById(R.id.topicname);
        location = (LocationView) view.findViewById(R.id.location);
        evaluate = (TextView) view.findViewById(R.id.evaluate);
        influence = (TextView) view.findViewById(R.id.influence);
        title = (TextView) view.findViewById(R.id.title);

        Resources resources = view.getResources();
        int usernameTextSize = resources.getDimensionPixelSize(R.dimen.ds26);
        int usernameTextColor = resources.getColor(R.color.ik_common_font_paragraph_main);
        int locationLeftPadding = resources.getDimensionPixelSize(R.dimen.ds6);
        // Runs right after the lookups, so a layout without R.id.location throws here on the null
        // location.
        location.setTextSizeColor(usernameTextSize, usernameTextColor, locationLeftPadding);
    }
}
