/*
 * Holds a count, a duration, a list of BDImage avatars and message text.
 */
package com.baidu.consult.video.model;

import com.baidu.iknow.core.model.BDImage;

import java.util.List;

public class LiveViewerInfoMsg{
    public int duration;
    public int cnt;
    public List<BDImage> avatarList;
    public String msg;
}
