package com.baidu.consult.event;

import com.baidu.common.event.Event;

import java.io.File;
import java.util.List;

/**
 * The interface Event order user change .
 */
public interface EventOrderUserEvaluate extends Event {

    /**
     * on order user evaluate change
     *
     * @param evaluate   评价内容
     * @param imageFiles 图片
     */
    void onOrderUserEvaluateChange(String evaluate, List<File> imageFiles);

}
